package client.hellowtime.hallowMain.allSpinnerEntities;

/**
 * A job type that a job seeker can apply for, by id and name.
 */
public class JobTypeEntity
{

    private String job_id;
    private String job_type;

    public JobTypeEntity(String job_id, String job_type)
    {
        this.job_id=job_id;
        this.job_type=job_type;
    }

    public String getJob_type()
    {
        return job_type;
    }
}
