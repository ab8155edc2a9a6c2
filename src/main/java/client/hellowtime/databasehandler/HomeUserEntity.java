package client.hellowtime.databasehandler;

/**
 * The user kept in the local store, so that the splash can log in again: e-mail, password and a
 * flag ("login" while logged in).
 */
public class HomeUserEntity {

    private String emailId;
    private String flag;
    private String passw;

    public HomeUserEntity() {

    }

    public HomeUserEntity(String emailId, String flag, String passw) {
        this.emailId = emailId;
        this.flag = flag;
        this.passw = passw;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getPassw() {
        return passw;
    }

    public void setPassw(String passw) {
        this.passw = passw;
    }
}
