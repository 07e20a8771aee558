package com.dravonex.trakt5.enums;

import s0.c_2;

/**
 * Sort order to use, either ascending or descending.
 */
public enum SortHow {
    /**
     * The lowercase strings live in the annotations, while the constant names themselves are upper
     * case.
     */
    @c_2("asc") ASC,
    @c_2("desc") DESC
}
