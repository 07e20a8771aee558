package org.jaltetor.bean.person;

/**
 * A person named on a title page: the "nm..." id of the name link and the shown name.
 */
public class Person {

    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name, so that lists of people join into a list of names.
     */
    @Override
    public String toString() {
        return name;
    }
}
