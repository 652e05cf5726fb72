package ads2;

import java.util.Date;

/**
 * A class-0 (flash) message that arrived while a conversation was open; MainActivity shows it
 * when the user comes back from the conversation.
 */
public class PendingMessage {

    public String address;
    public String body;
    public Date date;

    public PendingMessage(String address, String body, Date date) {
        this.address = address;
        this.body = body;
        this.date = date;
    }
}
