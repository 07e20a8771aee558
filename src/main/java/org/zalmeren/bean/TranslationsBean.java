package org.zalmeren.bean;

import java.io.Serializable;

/**
 * A translation of an episode (/episodes/{id}/translations/{language}, under "data").
 */
public class TranslationsBean implements Serializable {

    private String language;
    private String name;
    private String overview;

    public String getName() {
        return name;
    }

    public String getOverview() {
        return overview;
    }
}
