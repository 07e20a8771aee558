/*
 * Holds a genre entry's position index, name, linked genre id and display flag, with a nullable
 * Long id. Plain accessors read and write the fields with no checks, and toString prints all five.
 */
package com.selnolia.poster.scrap.bean;

public class CustomGenres {
    /**
     * A boxed Long, so it is null until set by the five-argument constructor or by setId.
     */
    private Long id;
    private int index;
    private String name;
    /**
     * Also a boxed Long that may be null; the constructors store it as given.
     */
    private Long genresId;

    /**
     * Defaults to true, so the no-argument constructor gives a displayable genre.
     */
    private boolean displayable = true;


    public CustomGenres() {
    }

    /**
     * Leaves id null; the other constructor differs only by also setting id.
     */
    public CustomGenres(int index, String name, Long genresId, boolean displayable) {
        this.index = index;
        this.name = name;
        this.genresId = genresId;
        this.displayable = displayable;
    }

    public CustomGenres(Long id, int index, String name, Long genresId, boolean displayable) {
        this.id = id;
        this.index = index;
        this.name = name;
        this.genresId = genresId;
        this.displayable = displayable;
    }

    public boolean getDisplayable() {
        return this.displayable;
    }

    public Long getGenresId() {
        return genresId;
    }

    public Long getId() {
        return this.id;
    }

    public int getIndex() {
        return this.index;
    }

    public String getName() {
        return this.name;
    }

    public void setDisplayable(boolean displayable) {
        this.displayable = displayable;
    }

    public void setGenresId(Long genresId) {
        this.genresId = genresId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "CustomGenres{" +
                "id=" + id +
                ", index=" + index +
                ", name='" + name + '\'' +
                ", genresId=" + genresId +
                ", displayable=" + displayable +
                '}';
    }
}
