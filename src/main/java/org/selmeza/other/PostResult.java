/*
 * Holds a status code and a status message, each stored through its own setter.
 */
package org.selmeza.other;

public class PostResult {

    private int statusCode;
    private String statusMessage;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }
}
