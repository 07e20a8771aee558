/*
 * Mutable holder that pairs a remind ID with an icon ID; the constructor's first argument becomes
 * remindId.
 */
package com.selnolia.poster.bean;

public class RemindsBean {
    private int remindId;

    public int getIconId() {
        return iconId;
    }

    private int iconId;
    public RemindsBean(int bean,int iconId){
        this.remindId = bean;
        this.iconId = iconId;
    }

    public int getRemindId() {
        return remindId;
    }

    public void setRemindId(int remindId) {
        this.remindId = remindId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}
