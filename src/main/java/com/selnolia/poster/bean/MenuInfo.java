/*
 * Describes menu entries as a Type plus int icon and name IDs. The fixed entries are shared static
 * instances created when the class loads, while the album and private entries come from factory
 * methods that build a new instance on each call. The constructor is private, so every instance
 * comes from one of these. Several entries share a Type, so a Type alone does not identify an
 * entry.
 */
package com.selnolia.poster.bean;

public class MenuInfo {
    public static final MenuInfo EDIT_MODE = new MenuInfo(Type.EDIT_MODE, 2131231426, 2131755150);
    public static final MenuInfo SELECT_ALL = new MenuInfo(Type.SELECT_ALL, 2131231427, 2131755870);
    public static final MenuInfo CANCEL_SELECT = new MenuInfo(Type.CANCEL_SELECT, 2131231425, 2131755154);
    /**
     * Both lock entries carry Type.LOCK and differ only in icon and name, so code that switches on
     * getType sees them as the same action.
     */
    public static final MenuInfo CHILDREN_LOCK = new MenuInfo(Type.LOCK, 2131230946, 2131755174);
    public static final MenuInfo CHILDREN_UNLOCK = new MenuInfo(Type.LOCK, 2131230947, 2131755177);
    /**
     * CHANGE_IMAGE and REFRESH_DATA share an icon ID but have different types.
     */
    public static final MenuInfo CHANGE_IMAGE = new MenuInfo(Type.CHANGE, 2131230945, 2131755164);
    public static final MenuInfo REFRESH_DATA = new MenuInfo(Type.REFRESH_DATA, 2131230945, 2131755806);
    public static final MenuInfo ADD_TO_COLLECTION = new MenuInfo(Type.ADD, 2131230929, 2131755046);
    public static final MenuInfo REMOVE_FROM_COLLECTION = new MenuInfo(Type.REMOVE, 2131231096, 2131755807);
    public static final MenuInfo RE_MATCH = new MenuInfo(Type.MATCH, 2131231093, 2131755801);
    public static final MenuInfo CLEAR_MATCH_INFO = new MenuInfo(Type.CLEAR, 2131230948, 2131756066);
    public static final MenuInfo DISBAND_COLLECTION = new MenuInfo(Type.DISBAND, 2131230989, 2131755267);
    public static final MenuInfo REMOVE_FORM_FAVORITE = new MenuInfo(Type.REMOVE_FAVORITE, 2131231098, 2131755812);
    public static final MenuInfo DELETE_HISTORY = new MenuInfo(Type.DELETE_HISTORY, 2131231041, 2131755240);
    public static final MenuInfo REMOVE_FROM_APP = new MenuInfo(Type.REMOVE_FROM_APP, 2131231043, 2131756069);
    public static final MenuInfo DELETE_VIDEO = new MenuInfo(Type.DELETE_VIDEO, 2131231041, 2131756067);
    public static final MenuInfo MARK_AS_WATCHED = new MenuInfo(Type.MARK_AS_WATCHED, 2131231033, 2131755534);
    public static final MenuInfo MARK_AS_NOT_WATCHED = new MenuInfo(Type.MARK_AS_NOT_WATCHED, 2131231032, 2131755533);
    public static final MenuInfo BLU_RAY_NAVIGATION = new MenuInfo(Type.BLU_RAY_NAVIGATION, 2131231040, 2131755093);
    public static final MenuInfo MOVIES_MANAGEMENT = new MenuInfo(Type.MOVIES_MANAGEMENT, 2131231046, 2131755584);
    public static final MenuInfo EPISODES_MANAGEMENT = new MenuInfo(Type.EPISODES_MANAGEMENT, 2131230929, 2131755361);

    private MenuInfo(Type type, int icon, int name) {
        this.type = type;
        this.icon = icon;
        this.name = name;
    }

    /**
     * Returns a new instance on every call, unlike the static entries, so compare these by getType
     * rather than by reference.
     */
    public static MenuInfo addToAlbum(){
        return new MenuInfo(Type.ADD_TO_ALBUM, 2131230928, 2131755044);
    }

    public static MenuInfo addToAlbum2(){
        return new MenuInfo(Type.ADD_TO_ALBUM_2, 2131230928, 2131755045);
    }

    public static MenuInfo removeFromAlbum(){
        return new MenuInfo(Type.REMOVE_FROM_ALBUM, 2131231097, 2131755809);
    }

    public static MenuInfo removeFromAlbum2(){
        return new MenuInfo(Type.REMOVE_FROM_ALBUM_2, 2131231097, 2131755810);
    }

    public static MenuInfo addToPrivate(){
        return new MenuInfo(Type.ADD_TO_PRIVATE, 2131230930, 2131755049);
    }

    public static MenuInfo removeOutPrivate(){
        return new MenuInfo(Type.REMOVE_OUT_PRIVATE, 2131231099, 2131755580);
    }

    /**
     * These instance fields are declared after the static entries that create instances. That is
     * legal in Java because the fields have no initializers and only the constructor sets them.
     */
    private Type type;

    public int getIcon() {
        return icon;
    }

    private int icon;
    private int name;

    public int getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    /**
     * The _2 album values are separate from the plain album values, and each factory method uses
     * its own one.
     */
    public enum Type{
        EDIT_MODE, SELECT_ALL, CANCEL_SELECT, SELECT_SIMILAR, BLU_RAY_NAVIGATION,
        REMOVE_FAVORITE, DELETE_HISTORY, MOVIES_MANAGEMENT, EPISODES_MANAGEMENT,
        CHANGE, MATCH, ADD, MARK_AS_WATCHED, MARK_AS_NOT_WATCHED,
        LOCK, DISBAND, REMOVE, CLEAR, REMOVE_FROM_APP, DELETE_VIDEO,ADD_TO_ALBUM,
        REMOVE_FROM_ALBUM,ADD_TO_ALBUM_2,REMOVE_FROM_ALBUM_2,REFRESH_DATA,ADD_TO_PRIVATE,
        REMOVE_OUT_PRIVATE
    }
}
