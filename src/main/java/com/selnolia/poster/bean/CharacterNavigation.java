/*
 * Immutable pairing of a character with an index, with the character also kept as a one-letter
 * string name.
 */
package com.selnolia.poster.bean;

public class CharacterNavigation {
    private char character;
    private String name;
    private int index;

    public CharacterNavigation(char character, int position) {
        this.character = character;
        // For 'A', name is "A", computed once so getName does not rebuild the string.
        this.name = String.valueOf(character);
        this.index = position;
    }

    public char getCharacter() {
        return character;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
