package org.selmeza.credit;

import org.selmeza.kernel.tv.TvShow;

/**
 * A person's job on a show: the show's fields plus department and job.
 */
public class TvShowCrew extends TvShow {

    private String creditId;
    private String department;
    private String job;

    public String getCreditId() {
        return creditId;
    }

    public String getDepartment() {
        return department;
    }

    public String getJob() {
        return job;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setJob(String job) {
        this.job = job;
    }
}
