package recovery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the server that mails a lock's recovery code to the owner's recovery address
 * (LockScreenActivity's reset, through MessageUtils.submitLocale). No such service can be had
 * here: this one accepts every complete request as the server would and keeps it, so a test can
 * see what was asked for.
 */
public final class RecoveryServer {

    private static final List<String[]> requests = Collections.synchronizedList(new ArrayList<String[]>());

    private RecoveryServer() {
    }

    /** Asks for the code to be mailed to the address; an address or code missing is refused. */
    public static void sendCode(String address, String code) throws IOException {
        if (address == null || address.trim().isEmpty() || code == null || code.isEmpty()) {
            throw new IOException("address and code are required");
        }
        requests.add(new String[]{address, code});
    }

    /** The requests accepted so far, each {address, code}. */
    public static List<String[]> requests() {
        synchronized (requests) {
            return new ArrayList<String[]>(requests);
        }
    }
}
