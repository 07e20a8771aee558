package com.dravonex.trakt5.enums;

import com.google.gson.annotations.SerializedName;

/**
 * Sort order to use, either ascending or descending.
 */
public enum SortHow {
    /**
     * The lowercase strings live in the annotations, while the constant names themselves are upper
     * case.
     */
    @SerializedName("asc") ASC,
    @SerializedName("desc") DESC
}
