/*
 * Names a user account through six string fields, each written by its own setter. No getters are
 * declared here, and nothing checks that id and uid are present or agree.
 */
package org.talderex.person;

/**
 * A user account as the review, comment and photo lists name it.
 */
public class User {
    private String id;
    private String name;
    private String uid;
    private String signature;
    private String alt;
    private String avatar;

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
