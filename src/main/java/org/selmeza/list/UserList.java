/*
 * Describes a user-made list by its id, name, description, language, type, poster path and two
 * counts, all filled through setters.
 */
package org.selmeza.list;

public class UserList {

    private String description;
    /**
     * favoriteCount and itemCount are separate stored figures. A 0 in either means unset or empty
     * alike.
     */
    private int favoriteCount;
    private int id;
    /**
     * itemCount is not counted from any items, since the class holds none; it is only the number
     * last set.
     */
    private int itemCount;
    private String language;
    /**
     * listType is free text, and the class checks it against no set of allowed values.
     */
    private String listType;
    private String name;
    private String posterPath;

    public int getId() {
        return id;
    }

    public int getItemCount() {
        return itemCount;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }
}
