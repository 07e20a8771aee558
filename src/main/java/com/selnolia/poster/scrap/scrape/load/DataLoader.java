/*
 * Contract for one unit of loading work: load() produces the result, getKey() returns the key for
 * the request, and getId() returns one of the category constants below, such as ID_CREW or
 * ID_DEVICE.
 */
package com.selnolia.poster.scrap.scrape.load;

public interface DataLoader<T> {

    int ID_MOVIE = 0;
    int ID_TV = 1;
    int ID_MOVIE_COLLECTION = 2;
    int ID_AGGREGATION = 3;
    int ID_SEARCH_HISTORY = 4;
    int ID_FIND_HISTORY = 5;
    int ID_PERSON = 6;
    int ID_CREW = 7;
    int ID_CAST = 8;
    int ID_GUEST_START = 9;
    int ID_GENRE = 10;
    int ID_EPISODE = 11;
    int ID_MATCH_HISTORY = 13;
    int ID_SEASON = 14;
    int ID_VIDEO = 15;
    int ID_DEVICE = 16;
    int ID_IMAGES = 17;
    int ID_VIDEO_OF_AGG = 18;
    int ID_TV_DIRECTORY = 19;


    T load();

    Object getKey();

    int getId();
}
