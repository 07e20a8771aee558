/*
 * One crew credit: the person's id, name, gender and profile path with the department and job of
 * the credit. Values are stored unchecked through setters and read back through getters.
 */
package org.selmeza.credit;

public class Crew {

    /**
     * The credit id is a string, separate from the int id.
     */
    private String creditId;
    private String department;
    /**
     * Gender stays the raw int code, and the string fields stay null until set.
     */
    private int gender;
    private int id;
    private String job;
    private String name;
    private String profilePath;

    public String getCreditId() {
        return creditId;
    }

    public String getDepartment() {
        return department;
    }

    public int getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public String getJob() {
        return job;
    }

    public String getName() {
        return name;
    }

    public String getProfilePath() {
        return profilePath;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfilePath(String profilePath) {
        this.profilePath = profilePath;
    }
}
