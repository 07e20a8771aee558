/*
 * Holds a colour set as plain mutable properties: three colour strings, two lists of Double
 * components and a dark flag. Each has a getter and setter that do no checking or conversion.
 * Unset fields stay null, and the flag stays false.
 */
package org.talderex.frodo.bean;

import java.util.List;

public class ColorScheme {
    private String primary_color_dark;
    private String primary_color_light;
    private String secondary_color;
    private List<Double> _avg_color;
    private List<Double> _base_color;
    private boolean is_dark;

    public String getPrimary_color_dark() {
        return primary_color_dark;
    }

    public String getPrimary_color_light() {
        return primary_color_light;
    }

    public String getSecondary_color() {
        return secondary_color;
    }

    public List<Double> get_avg_color() {
        return _avg_color;
    }

    public List<Double> get_base_color() {
        return _base_color;
    }

    public boolean isIs_dark() {
        return is_dark;
    }

    public void setIs_dark(boolean is_dark) {
        this.is_dark = is_dark;
    }

    public void setPrimary_color_dark(String primary_color_dark) {
        this.primary_color_dark = primary_color_dark;
    }

    public void setPrimary_color_light(String primary_color_light) {
        this.primary_color_light = primary_color_light;
    }

    public void setSecondary_color(String secondary_color) {
        this.secondary_color = secondary_color;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list show through
     * get_avg_color. set_base_color behaves the same way.
     */
    public void set_avg_color(List<Double> _avg_color) {
        this._avg_color = _avg_color;
    }

    public void set_base_color(List<Double> _base_color) {
        this._base_color = _base_color;
    }
}
