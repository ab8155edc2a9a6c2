/*
 * Holds one job seeker's profile as a plain mutable object with no logic of its own. Values arrive
 * through either constructor or the setters. Each of the fifteen fields has a matching getter and
 * setter, so any field can be changed after construction.
 */
package client.hellowtime.jobSeeker.entity;

public class JobSeekerEntity {

    /**
     * Id of the job seeker; it stays 0 unless set by the fifteen-argument constructor or
     * setJobSeekerId.
     */
    private long jobSeekerId;
    private String name;
    private String email;
    private String dateofbirth;
    /**
     * Stored as a number, so leading zeros in an entered number are not kept: "0987" is held as
     * 987.
     */
    private long mobilenumber;
    private String password;
    private String genderid;
    private String city;
    private String knowabout;
    private String appliedfor;
    private String devicetype;
    private String macaddress;
    private String devicetoken;
    private String area;
    private String profilepic;

    /**
     * Leaves every String field null and both long fields 0, ready to be filled in through the
     * setters.
     */
    public JobSeekerEntity() {

    }

    /**
     * Takes all fifteen fields, id first, in an order different from the other constructor. Email
     * and password come second and third and name comes last, so arguments must be matched by
     * position with care.
     */
    public JobSeekerEntity(long jobSeekerId, String email, String password, long mobilenumber,
                           String dateofbirth, String genderid, String profilepic, String knowabout,
                           String appliedfor, String devicetoken, String devicetype,
                           String macaddress, String city, String area, String name) {
        this.jobSeekerId = jobSeekerId;
        this.email = email;
        this.password = password;
        this.mobilenumber = mobilenumber;
        this.dateofbirth = dateofbirth;
        this.genderid = genderid;
        this.profilepic = profilepic;
        this.knowabout = knowabout;
        this.appliedfor = appliedfor;
        this.devicetoken = devicetoken;
        this.devicetype = devicetype;
        this.macaddress = macaddress;
        this.city = city;
        this.area = area;
        this.name = name;
    }

    /**
     * Takes fourteen fields without the id, so jobSeekerId stays 0. Name comes first here, unlike
     * the constructor above.
     */
    public JobSeekerEntity(String name, String email, String dateofbirth, long mobilenumber,
                           String password, String genderid, String city, String knowabout, String appliedfor,
                           String devicetype, String macaddress, String devicetoken, String area, String profilepic) {
        this.name = name;
        this.email = email;
        this.dateofbirth = dateofbirth;
        this.mobilenumber = mobilenumber;
        this.password = password;
        this.genderid = genderid;
        this.city = city;
        this.knowabout = knowabout;
        this.appliedfor = appliedfor;
        this.devicetype = devicetype;
        this.macaddress = macaddress;
        this.devicetoken = devicetoken;
        this.area = area;
        this.profilepic = profilepic;
    }

    public long getJobSeekerId() {
        return jobSeekerId;
    }

    /**
     * Lets an id be attached later, for example to an object built with the constructor that
     * leaves it at 0.
     */
    public void setJobSeekerId(long jobSeekerId) {
        this.jobSeekerId = jobSeekerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getDateofbirth() {
        return dateofbirth;
    }

    public void setDateofbirth(String dateofbirth) {
        this.dateofbirth = dateofbirth;
    }

    public String getGenderid() {
        return genderid;
    }

    public void setGenderid(String genderid) {
        this.genderid = genderid;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public void setProfilepic(String profilepic) {
        this.profilepic = profilepic;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAppliedfor() {
        return appliedfor;
    }

    public void setAppliedfor(String appliedfor) {
        this.appliedfor = appliedfor;
    }

    public String getDevicetoken() {
        return devicetoken;
    }

    public void setDevicetoken(String devicetoken) {
        this.devicetoken = devicetoken;
    }

    public String getMacaddress() {
        return macaddress;
    }

    public void setMacaddress(String macaddress) {
        this.macaddress = macaddress;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }


    public String getKnowabout() {
        return knowabout;
    }

    public void setKnowabout(String knowabout) {
        this.knowabout = knowabout;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Returns the number as a long; callers needing text must convert it, and 987 converts to
     * "987" with no leading zero.
     */
    public long getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(long mobilenumber) {
        this.mobilenumber = mobilenumber;
    }
}
