package org.selmeza.credit;

import org.selmeza.kernel.movie.Movie;

/**
 * A person's job on a movie: the movie's fields plus department and job.
 */
public class MovieCrew extends Movie {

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
