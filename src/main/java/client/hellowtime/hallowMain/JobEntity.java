/*
 * Holds one job posting as a mutable bean of text fields plus two numeric ids, with a getter and
 * setter for each field. HallowTimeHome creates one per "job_list" entry and sets only some of the
 * fields. userId, the age range, benefits, gender, salary status, vacancy, end time and posted
 * date are never set on that path, so they stay 0 or null.
 */
package client.hellowtime.hallowMain;

/**
 * No constructor is declared, so every field starts as null or 0 until a setter assigns it.
 */
public class JobEntity {

    /**
     * HallowTimeHome parses job_id with Integer.parseInt, so a value outside int range fails there
     * and never reaches this long field.
     */
    private long jobId,userId;
    /**
     * Every String field stores the server text exactly as received. Dates, times, salary and
     * experience are not parsed or checked, so callers must handle any format.
     */
    private String jobCity,jobToAge,jobExperience,jobDescription,jobBenefits;
    private String jobGender,jobEduCriteria,jobFromAge,jobSalaryAsPerStatus,jobSalary,jobVacancy;
    private String jobToTime,jobFromTime,jobToDate,jobFromDate,jobArea,jobCompany;
    private String jobTittle,jobEligibility,jobPostedDate;

    public long getJobId() {
        return jobId;
    }

    /**
     * Takes any long without a range or uniqueness check, so two entities can share an id.
     */
    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getJobCity() {
        return jobCity;
    }

    public void setJobCity(String jobCity) {
        this.jobCity = jobCity;
    }

    public String getJobToAge() {
        return jobToAge;
    }

    public void setJobToAge(String jobToAge) {
        this.jobToAge = jobToAge;
    }

    public String getJobExperience() {
        return jobExperience;
    }

    public void setJobExperience(String jobExperience) {
        this.jobExperience = jobExperience;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public String getJobBenefits() {
        return jobBenefits;
    }

    public void setJobBenefits(String jobBenefits) {
        this.jobBenefits = jobBenefits;
    }

    public String getJobGender() {
        return jobGender;
    }

    public void setJobGender(String jobGender) {
        this.jobGender = jobGender;
    }

    public String getJobEduCriteria() {
        return jobEduCriteria;
    }

    public void setJobEduCriteria(String jobEduCriteria) {
        this.jobEduCriteria = jobEduCriteria;
    }

    public String getJobFromAge() {
        return jobFromAge;
    }

    public void setJobFromAge(String jobFromAge) {
        this.jobFromAge = jobFromAge;
    }

    public String getJobSalaryAsPerStatus() {
        return jobSalaryAsPerStatus;
    }

    public void setJobSalaryAsPerStatus(String jobSalaryAsPerStatus) {
        this.jobSalaryAsPerStatus = jobSalaryAsPerStatus;
    }

    public String getJobSalary() {
        return jobSalary;
    }

    public void setJobSalary(String jobSalary) {
        this.jobSalary = jobSalary;
    }

    public String getJobVacancy() {
        return jobVacancy;
    }

    public void setJobVacancy(String jobVacancy) {
        this.jobVacancy = jobVacancy;
    }

    public String getJobToTime() {
        return jobToTime;
    }

    public void setJobToTime(String jobToTime) {
        this.jobToTime = jobToTime;
    }

    /**
     * Filled from the "job_time" key in HallowTimeHome, which makes it the only time value that
     * path supplies.
     */
    public String getJobFromTime() {
        return jobFromTime;
    }

    public void setJobFromTime(String jobFromTime) {
        this.jobFromTime = jobFromTime;
    }

    /**
     * Holds the "to_date" text unchanged. Nothing here checks that it falls after jobFromDate.
     */
    public String getJobToDate() {
        return jobToDate;
    }

    public void setJobToDate(String jobToDate) {
        this.jobToDate = jobToDate;
    }

    public String getJobFromDate() {
        return jobFromDate;
    }

    public void setJobFromDate(String jobFromDate) {
        this.jobFromDate = jobFromDate;
    }

    public String getJobArea() {
        return jobArea;
    }

    public void setJobArea(String jobArea) {
        this.jobArea = jobArea;
    }

    public String getJobCompany() {
        return jobCompany;
    }

    public void setJobCompany(String jobCompany) {
        this.jobCompany = jobCompany;
    }

    public String getJobTittle() {
        return jobTittle;
    }

    /**
     * Set from the "job_title" key. Missing that key skips the whole entry, so entities from that
     * path always have this field set.
     */
    public void setJobTittle(String jobTittle) {
        this.jobTittle = jobTittle;
    }

    public String getJobEligibility() {
        return jobEligibility;
    }

    public void setJobEligibility(String jobEligibility) {
        this.jobEligibility = jobEligibility;
    }

    /**
     * Stays null for entities built by HallowTimeHome, so callers must handle null.
     */
    public String getJobPostedDate() {
        return jobPostedDate;
    }

    public void setJobPostedDate(String jobPostedDate) {
        this.jobPostedDate = jobPostedDate;
    }


}
