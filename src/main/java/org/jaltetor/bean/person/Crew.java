package org.jaltetor.bean.person;

/**
 * A director or creator; job says which.
 */
public class Crew extends Person {

    private String job;

    public void setJob(String job) {
        this.job = job;
    }
}
