package recovery;

import java.io.IOException;

/**
 * Stands in for the server that mails a lock's recovery code to the owner's recovery address
 * (LockScreenActivity's reset, through MessageUtils.submitLocale). No such service can be had
 * here: this one accepts every complete request as the server would.
 */
public final class RecoveryServer {

    private RecoveryServer() {
    }

    /** Asks for the code to be mailed to the address; an address or code missing is refused. */
    public static void sendCode(String address, String code) throws IOException {
        if (address == null || address.trim().isEmpty() || code == null || code.isEmpty()) {
            throw new IOException("address and code are required");
        }
    }
}
