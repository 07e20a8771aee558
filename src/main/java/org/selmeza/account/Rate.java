/*
 * Wraps one rating value so it can be absent as null.
 */
package org.selmeza.account;

public class Rate {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
