package org.selmeza.kernel;

import org.selmeza.other.RegionName;

/**
 * Each title is a RegionName whose name holds the title text.
 */
public class AlternativeTitles {

    private int id;
    private RegionName[] titles;

    public int getId() {
        return id;
    }

    public RegionName[] getTitles() {
        return titles;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitles(RegionName[] titles) {
        this.titles = titles;
    }
}
