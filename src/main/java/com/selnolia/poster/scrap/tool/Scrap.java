/*
 * Integer codes shared by the scraping code: tag flags, person sources and data sources, plus
 * tests on a data type or tag. Each NFO data type is 1000 plus its base source's code, such as
 * DATA_NFO_DOUBAN 1002 beside DATA_DOU_BAN 2.
 */
package com.selnolia.poster.scrap.tool;

public class Scrap {

    /**
     * The TAG values are distinct powers of two, so they can be combined and tested bit by bit.
     */
    public static final int TAG_SIMPLE = 1;
    public static final int TAG_COMPLETE = 2;
    public static final int TAG_LOAD_FAIL = 8;
    public static final int TAG_AUTO_CREATE = 4;

    public static final int PERSON_TMDB = 0;
    public static final int PERSON_DOUBAN = 1;
    public static final int PERSON_TVDB = 12;
    public static final int PERSON_IMDB = 3;
    public static final int PERSON_MTIME = 4;
    public static final int PERSON_NFO = 1000;
    public static final int PERSON_UN_DEFINITION = -1;

    public static final int TAG_DOB_CELEBRITY = 2;

    public static final int DATA_UN_DEFINITION = 0;
    public static final int DATA_TMDB = 1;
    public static final int DATA_DOU_BAN = 2;
    public static final int DATA_IMDB = 3;
    public static final int DATA_MTIME = 4;
    public static final int DATA_TVDB = 12;
    public static final int DATA_TVDB_V4 = 13;
    public static final int DATA_TMDB_TRAILER = 22;
    public static final int DATA_TVMAZE = 20;
    public static final int DATA_NFO = 1000;
    public static final int DATA_NFO_TMDB = 1001;
    public static final int DATA_NFO_DOUBAN = 1002;
    public static final int DATA_NFO_IMDB = 1003;
    public static final int DATA_NFO_TVDB = 1012;
    public static final int DATA_NFO_TVDB_V4 = 1013;

    public static final int DATA_LOCAL = 10000;
    public static final int DATA_USER = 10001;

    /**
     * Integer division by 1000 is non-zero for any code of 1000 or more: 1002 gives 1 and true,
     * and 22 gives 0 and false. DATA_LOCAL and DATA_USER also give true.
     */
    public static boolean isNfo(int dataType) {
        return dataType / DATA_NFO != 0;
    }

    /**
     * The same test, but also true for DATA_UN_DEFINITION, 0.
     */
    public static boolean isNfoRefreshShow(int dataType) {
        return dataType / DATA_NFO != 0 || dataType == DATA_UN_DEFINITION;
    }


    /**
     * Tests the bit of value 2, so a tag of 3 gives true and a tag of 1 gives false.
     */
    public static boolean isLoadDouBanCelebrity(int tag) {
        return (tag & TAG_DOB_CELEBRITY) != 0;
    }


}
