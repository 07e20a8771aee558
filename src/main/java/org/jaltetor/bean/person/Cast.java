package org.jaltetor.bean.person;

import org.jaltetor.bean.Image;

/**
 * An actor with the photo of the cast table and the characters played.
 */
public class Cast extends Person {

    private Image image;
    private Character[] characters;

    public void setCharacters(Character[] characters) {
        this.characters = characters;
    }

    public void setImage(Image image) {
        this.image = image;
    }
}
