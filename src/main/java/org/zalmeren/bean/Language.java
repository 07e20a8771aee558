package org.zalmeren.bean;

import java.io.Serializable;

/**
 * A language TVDB v4 offers (/languages, under "data"): its three-letter id and names.
 */
public class Language implements Serializable {

    private String id;
    private String name;
    private String nativeName;
    private String shortCode;
}
