/*
 * Pairs a number with an optional character string; the one-argument constructor leaves character
 * null.
 */
package com.selnolia.poster.bean;

public class Keyboard {

    private int number;
    private String character;

    public Keyboard(int number) {
        this.number = number;
    }

    public Keyboard(int number, String name) {
        this.number = number;
        this.character = name;
    }

    public String getCharacter() {
        return character;
    }

    public int getNumber() {
        return number;
    }

}
