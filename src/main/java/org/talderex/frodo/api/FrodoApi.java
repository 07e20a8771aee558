package org.talderex.frodo.api;

import org.talderex.frodo.bean.FrodoCelebrity;
import org.talderex.frodo.bean.FrodoMovie;
import org.talderex.frodo.bean.FrodoPhotos;
import org.talderex.frodo.bean.FrodoTrailers;
import org.talderex.frodo.bean.FrodoVideo;
import org.garrotec.api.Api;
import org.garrotec.api.Request;

/**
 * The Frodo API as ApiProxy serves it. movie(id), celebrity(id) and trailer(id) add "/name/id" to
 * the base url, so frodo.movie(123).getStills() asks for ".../movie/123/photos?type=S".
 */
@Api("https://frodo.douban.com/api/v2")
public interface FrodoApi {

    MovieApi movie(int id);

    CelebrityApi celebrity(int id);

    TrailerApi trailer(int id);

    @Api
    interface MovieApi {
        FrodoMovie get();

        @Request(value = "/photos", defaultParams = "type=R")
        FrodoPhotos getPosters();

        @Request(value = "/photos", defaultParams = "type=S")
        FrodoPhotos getStills();

        @Request("/trailers")
        FrodoTrailers getTrailers();
    }

    @Api
    interface CelebrityApi {
        FrodoCelebrity get();

        @Request("/photos")
        FrodoPhotos getPhotos();
    }

    @Api
    interface TrailerApi {
        FrodoVideo get();
    }
}
