/*
 * Holds one review by its string id, author, content and URL, each stored through its own setter.
 */
package org.selmeza.review;

public class Review {

    private String id;
    private String author;
    /**
     * content is kept as one string of any length, and nothing here trims or shortens it.
     */
    private String content;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
