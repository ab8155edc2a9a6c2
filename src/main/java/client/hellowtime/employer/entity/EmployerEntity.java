/*
 * Holds one employer's profile, company and device details as plain fields with no checks. Every
 * String starts null, the id starts at 0, and each getter returns what its setter last stored.
 * Nothing here converts, trims or validates a value, so the caller decides what format each field
 * takes.
 */
package client.hellowtime.employer.entity;

/**
 * Plain holder for an employer's profile and device details.
 */
public class EmployerEntity {

    /**
     * A long id that stays 0 until setEmplId is called.
     */
    private long emplId;
    private String name;
    private String designation;
    private String email;
    /**
     * Stored exactly as given, as plain text.
     */
    private String password;
    /**
     * Kept as a String, so leading zeros and any formatting the caller passes survive, as they do
     * for phonenumber.
     */
    private String mobilenumber;
    private String phonenumber;
    private String companyname;
    private String companyaddress;
    private String city;
    private String area;
    private String comment;
    private String knowabout;
    /**
     * A String, so a picture has to be passed in as text.
     */
    private String profilepic;
    private String devicetoken;
    private String devicetype;
    private String macaddress;

    public long getEmplId() {
        return emplId;
    }

    public void setEmplId(long emplId) {
        this.emplId = emplId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCompanyaddress() {
        return companyaddress;
    }

    public void setCompanyaddress(String companyaddress) {
        this.companyaddress = companyaddress;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getKnowabout() {
        return knowabout;
    }

    public void setKnowabout(String knowabout) {
        this.knowabout = knowabout;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public void setProfilepic(String profilepic) {
        this.profilepic = profilepic;
    }

    public String getDevicetoken() {
        return devicetoken;
    }

    public void setDevicetoken(String devicetoken) {
        this.devicetoken = devicetoken;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getMacaddress() {
        return macaddress;
    }

    public void setMacaddress(String macaddress) {
        this.macaddress = macaddress;
    }
}
