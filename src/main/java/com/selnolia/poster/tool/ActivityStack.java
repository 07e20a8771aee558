/*
 * Keeps a list of activities registered through add and dropped through remove, so callers can ask
 * whether any remain and close activities of chosen classes.
 */
package com.selnolia.poster.tool;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityStack {

    private ArrayList<Activity> activities = new ArrayList<>();

    /**
     * Matches are collected into a separate list before any finish call, so activities is only
     * read while it is iterated. Matching uses the exact runtime class, so a subclass of a listed
     * class is not matched, and me is never finished.
     */
    public void finishOther(Activity me, Class... activity){
        ArrayList<Activity> list = new ArrayList<>();
        for (Activity activity2 : activities) {
            if(activity2.equals(me))
                continue;
            for (Class aClass : activity) {
                if(activity2.getClass() == aClass) {
                    list.add(activity2);
                }
            }
        }
        for (Activity activity2 : list) {
            activity2.finish();
        }
    }

    public void add(Activity activity){
        activities.add(activity);
    }

    public boolean isEmpty(){
        return activities.size() == 0;
    }

    public void remove(Activity activity){
        activities.remove(activity);
    }

}
