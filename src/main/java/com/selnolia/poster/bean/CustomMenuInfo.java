/*
 * Fixed set of four menu entries, each pairing a Type with an icon id and a name id.
 */
package com.selnolia.poster.bean;

public class CustomMenuInfo {
    public static final CustomMenuInfo RENAME = new CustomMenuInfo(Type.RENAME, 2131230945, 2131755818);
    public static final CustomMenuInfo CHANGE_IMAGE = new CustomMenuInfo(Type.CHANGE_IMAGE, 2131231093, 2131755167);
    public static final CustomMenuInfo DELETE = new CustomMenuInfo(Type.DELETE, 2131230948, 2131755448);
    public static final CustomMenuInfo MERGE_EDIT = new CustomMenuInfo(Type.MERGE_EDIT, 2131231092, 2131755158);
    private int icon;
    private int name;
    private Type type;

    /**
     * Private, so the four constants are the only instances. Entries can be compared by reference
     * or by getType.
     */
    private CustomMenuInfo(Type type, int icon, int name) {
        this.type = type;
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public int getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        CHANGE_IMAGE, RENAME, DELETE, MERGE_EDIT
    }
}
