/*
 * One message's id, text, sender, date and subject, kept as plain Strings. Every field can be set,
 * but only the text and the subject have getters.
 */
package client.hellowtime.hallowMain.messageEntity;

/**
 * One message of the user's conversation with the admin.
 */
public class MessageEntity {

    private String message_id;
    private String message;
    private String send_by;
    private String sender_date;
    private String subject;

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSend_by(String send_by) {
        this.send_by = send_by;
    }

    public void setSender_date(String sender_date) {
        this.sender_date = sender_date;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
