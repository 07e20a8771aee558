package org.selmeza.kernel.person;

/**
 * The few person fields that TMDb repeats wherever a person is named, such as a show's creators.
 */
public class Person {

    private String profilePath;
    private boolean adult;
    private int id;
    private String name;

    public boolean isAdult() {
        return adult;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfilePath() {
        return profilePath;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfilePath(String profilePath) {
        this.profilePath = profilePath;
    }
}
