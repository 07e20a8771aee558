/*
 * Available detail styles, each carrying a fixed integer code returned by getType.
 */
package ui.detail;

public enum StyleType {
    NONE(0),
    COLLAPSED(1);

    private final int type;

    StyleType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
