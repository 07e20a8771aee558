/*
 * Loads and matches content-rating certifications. The lists are read from a private cache file,
 * or from bundled assets when the cache is missing, empty or unreadable, and a background thread
 * downloads a fresh list from TMDB when the cache is older than seven days or was not usable. The
 * per-instance movie and TV arrays are filled lazily from that loader using the configured
 * certification country. The static finders then match release dates or regional names against
 * those arrays. A static singleton holds the instance: init or getInstance(Context) must run
 * before getInstance(), and release() clears it.
 */
package com.selnolia.poster.scrap.scrape.match;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.Utils;

import api.movie.MovieDetails;
import api.movie.RegionReleases;
import api.movie.ReleaseDate;
import api.net.HttpRequest;
import api.net.TmdbParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONObject;
import org.garrotec.tool.Toolc;
import org.selmeza.certification.Certification;
import org.selmeza.other.RegionName;
import org.selmeza.other.Translation;

public class CertificationManager {
    /**
     * Created by init or getInstance(Context), returned unchanged by getInstance(), and set back
     * to null by release().
     */
    private static CertificationManager instance;
    private Context context;
    /**
     * Null until the first getMovieCertifications or getTvCertifications call fills them. A null
     * load result is tried again on the next call.
     */
    private Certification[] movieCertifications = null;
    private Certification[] tvCertifications = null;

    private CertificationManager(Context context) {
        this.context = context;
    }

    /**
     * Passes the configured certification country, or null when there is no TheaterConfig, so that
     * getCertifications can derive a country from the language or fall back to US.
     */
    private Certification[] loadConfiguredCertifications(Context context, boolean isMovie) {
        TheaterConfig config = TheaterConfig.getInstance();
        String country;
        if (config != null) {
            country = config.getCertificationCountry();
        } else {
            country = null;
        }
        return getCertifications(context, country, isMovie);
    }

    /**
     * Reads a bundled JSON asset line by line, joins the lines without separators, and parses the
     * result into a country-to-certifications map. An empty file or any exception gives null.
     */
    private static HashMap<String, Certification[]> loadCertificationsFromAssets(Context context, String fileName) {
        try {
            InputStream stream = context.getAssets().open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder builder = new StringBuilder();
            for (; ; ) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }

                builder.append(line);
            }

            reader.close();
            if (builder.length() > 0) {
                return TmdbParser.parseCertificationList(new JSONObject(builder.toString()));
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Optionally localizes the title, tagline and overview of the details in place for zh-CN, then
     * returns the movie certification whose name matches the first non-empty certification in the
     * release dates for the configured country. Returns null if either array is empty, if no
     * region matches, or if no name matches.
     */
    public static Certification findBestCertification(MovieDetails details) {
        RegionReleases[] releaseDates = details.getReleaseDates();
        Certification[] certifications = getInstance().getMovieCertifications();
        String language = TheaterConfig.getInstance().getLanguage();
        Log.i("dev", "CertificationManager - findBestCertification: language = " + language);
        try {
            // Localization is tried only when the title has no Chinese characters and is not
            // purely digits. Any exception here is logged and swallowed, so the certification
            // lookup below still runs.
            if ("zh-CN".equals(language) && !Utils.containsChinese(details.getTitle()) && !Utils.isAllDigits(details.getTitle())) {
                boolean titleTranslated = false;
                // Only the first translation with region "CN" is used. Its non-empty name, tagline
                // and overview replace the current values, and empty fields leave the current
                // values as they are.
                for (int i = 0; i < details.getTranslations().length; i++) {
                    Translation translation = details.getTranslations()[i];
                    if ("CN".equals(translation.getRegion())) {
                        Log.i("dev", "CertificationManager - findBestCertification: \u4e2d\u6587translation = " + translation.toString());
                        String name = translation.getName();
                        if (!TextUtils.isEmpty(name)) {
                            details.setTitle(name);
                            titleTranslated = true;
                        }
                        String tagline = translation.getTagline();
                        if (!TextUtils.isEmpty(tagline)) {
                            details.setTagLine(tagline);
                        }
                        String overview = translation.getOverview();
                        if (!TextUtils.isEmpty(overview)) {
                            details.setOverview(overview);
                        }
                        break;
                    }
                }
                // If the CN translation had no name, or there was none, the first alternative
                // title for region "CN" supplies the title instead.
                if (!titleTranslated) {
                    for (int i = 0; i < details.getAlternativeTitles().length; i++) {
                        RegionName alternativeTitle = details.getAlternativeTitles()[i];
                        if ("CN".equals(alternativeTitle.getRegion())) {
                            Log.i("dev", "CertificationManager - findBestCertification: \u4e2d\u6587translation = " + alternativeTitle.getName());
                            String name = alternativeTitle.getName();
                            if (!TextUtils.isEmpty(name)) {
                                details.setTitle(name);
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!Toolc.isEmpty(releaseDates) && !Toolc.isEmpty(certifications)) {
            String country = TheaterConfig.getInstance().getCertificationCountry();
            RegionReleases regionReleases = null;
            // Release entries are matched by exact region code against the certification country.
            // The first entry that matches wins.
            for (RegionReleases releases : releaseDates) {
                if (releases.getRegion().equals(country)) {
                    regionReleases = releases;
                    break;
                }
            }
            if (regionReleases == null) {
                return null;
            }
            ReleaseDate[] dates = regionReleases.getDates();
            String certificationName = null;
            if (!Toolc.isEmpty(dates)) {
                // Takes the first date whose certification text is non-empty. For example, dates
                // with certifications "", "PG-13" and "R" give "PG-13".
                for (ReleaseDate date : dates) {
                    certificationName = date.getCertification();
                    if (!TextUtils.isEmpty(certificationName)) {
                        break;
                    }
                }
            }
            if (certificationName != null) {
                for (Certification certification : certifications) {
                    if (certificationName.equals(certification.getCertification())) {
                        return certification;
                    }
                }
            }
            return null;
        }

        return null;

    }

    /**
     * Builds a child-safe preference for a country, or for "US" when the country is null.
     * ScrapTool supplies the default order value for each list, and the first certification with
     * that order supplies the name. If no entry has that order, the name stays null, but the order
     * is still stored.
     */
    public static CertificationPreference findSuitableForChildrenCertification(Context context, String country) {
        if (country == null) {
            country = "US";
        }
        CertificationPreference preference = new CertificationPreference();
        preference.setCertificationCountry(country);
        CertificationManager manager = getInstance(context);
        Certification[] movieCertifications = manager.getCertifications(context, country, true);
        Certification[] tvCertifications = manager.getCertifications(context, country, false);
        int movieOrder = ScrapTool.getDefaultMovieCertification(country);
        int tvOrder = ScrapTool.getDefaultTvCertification(country);
        for (Certification certification : movieCertifications) {
            if (certification.getOrder() == movieOrder) {
                preference.setMovieCertification(certification.getCertification());
                break;
            }
        }
        for (Certification certification : tvCertifications) {
            if (certification.getOrder() == tvOrder) {
                preference.setTvCertification(certification.getCertification());
                break;
            }
        }
        preference.setMovieOrder(movieOrder);
        preference.setTvOrder(tvOrder);

        return preference;

    }

    /**
     * Returns null until init or getInstance(Context) has run, and again after release().
     */
    public static CertificationManager getInstance() {
        return instance;
    }

    public static CertificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new CertificationManager(context);
        }
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new CertificationManager(context);

        }
    }

    /**
     * TV variant: takes the first rating entry for the configured country that has a non-empty
     * name and returns the TV certification with exactly that name. Returns null if the TV list or
     * the names are empty, or if nothing matches.
     */
    public static Certification findBestCertification(RegionName[] names) {
        Certification[] certifications = getInstance().getTvCertifications();
        if (Toolc.isEmpty(certifications)) {
            return null;
        } else if (Toolc.isEmpty(names)) {
            return null;
        }

        String country = TheaterConfig.getInstance().getCertificationCountry();

        String certificationName = null;
        for (RegionName regionName : names) {
            if (country.equals(regionName.getRegion()) && !TextUtils.isEmpty(regionName.getName())) {
                certificationName = regionName.getName();
                break;
            }
        }
        if (certificationName != null) {
            for (Certification certification : certifications) {
                if (certificationName.equals(certification.getCertification())) {
                    return certification;
                }
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive search by certification name in the lazily loaded movie or TV list.
     * Returns null when no entry matches.
     */
    public Certification getCertification(String name, boolean isMovie) {
        Certification[] certifications;
        if (isMovie) {
            certifications = getMovieCertifications();
        } else {
            certifications = getTvCertifications();
        }

        for (Certification certification : certifications) {
            if (certification.getCertification().equals(name)) {
                return certification;
            }
        }

        return null;
    }

    /**
     * Returns the certifications for a country. The cached download is tried first, then the
     * bundled asset. A missing country is taken from the language suffix, and any country without
     * a list falls back to US. The country actually used is written back to TheaterConfig.
     */
    public Certification[] getCertifications(Context context, String country, boolean isMovie) {
        TheaterConfig config = TheaterConfig.getInstance();
        boolean refresh = false;
        HashMap<String, Certification[]> map;
        try {
            // The cache is stored under the app's private "certification" directory, in a file
            // named "movie" or "tv". CertificationDownloader writes the same path.
            File dir = context.getDir("certification", 0);
            File file = new File(dir, isMovie ? "movie" : "tv");
            if (file.exists()) {
                // The cached list is downloaded again when it is older than seven days.
                if (System.currentTimeMillis() - file.lastModified() > 604800000L) {
                    refresh = true;
                }
                BufferedReader reader = new BufferedReader(new FileReader(file));
                StringBuilder builder = new StringBuilder();
                try {
                    for (; ; ) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }

                        builder.append(line);
                    }
                } finally {
                    reader.close();
                }
                if (builder.length() > 0) {
                    map = TmdbParser.parseCertificationList(new JSONObject(builder.toString()));
                } else {
                    map = null;
                }
            } else {
                map = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        // Any failure to get a non-empty map from the cache falls back to the asset and forces a
        // download, so a usable cache file exists for a later call.
        if (map == null || map.size() == 0) {
            map = loadCertificationsFromAssets(context, isMovie ? "movie_certifications.txt" : "tv_certifications.txt");
            refresh = true;
        }

        Certification[] certifications;
        if (map != null) {
            // With no explicit country, the part after the first '-' of the language is used, so
            // "zh-CN" gives "CN". A language without a dash, such as "en", leaves the country
            // null, which leads to the US fallback below.
            if (country == null && config != null) {
                String language = config.getLanguage();
                if (language != null) {
                    int index = language.indexOf('-');
                    if (index != -1) {
                        country = language.substring(index + 1);
                    }
                }
            }
            if (country != null) {
                certifications = map.get(country);
            } else {
                certifications = null;
            }
            // A country missing from the map, for example "BR" with no "BR" key, is replaced by
            // "US". If "US" itself has no entry, the result stays null.
            if (certifications == null && !"US".equals(country)) {
                certifications = map.get("US");
                country = "US";
            }

            // Stores the chosen country in the config only when a list was found and it differs
            // from the stored one, so later lookups by getCertificationCountry use the same
            // country.
            if (certifications != null && config != null && !country.equals(config.getCertificationCountry())) {
                config.setCertificationCountry(country);
            }
        } else {
            certifications = null;
        }
        // The download runs asynchronously. This call still returns the old cached or asset data,
        // and the fresh file is only read on a later call.
        if (refresh) {
            new CertificationDownloader(context, isMovie).start();
        }
        return certifications;


    }

    /**
     * Synchronized so that concurrent first calls load the list only once per instance.
     */
    public synchronized Certification[] getMovieCertifications() {
        if (this.movieCertifications == null) {
            this.movieCertifications = loadConfiguredCertifications(this.context, true);

        }
        return this.movieCertifications;
    }

    public synchronized Certification[] getTvCertifications() {
        if (this.tvCertifications == null) {
            this.tvCertifications = loadConfiguredCertifications(this.context, false);


        }
        return this.tvCertifications;

    }

    /**
     * Dropping the singleton also drops its cached arrays, so the next instance loads them again.
     */
    public static void release() {
        instance = null;
    }


    /**
     * Background thread that fetches the TMDB certification list and overwrites the cache file
     * with the raw response text.
     */
    private class CertificationDownloader extends Thread {
        private Context context;
        private boolean isMovie;

        private CertificationDownloader(Context context, boolean isMovie) {
            this.context = context;
            this.isMovie = isMovie;
        }

        @Override
        public void run() {
            String response = new HttpRequest(isMovie ? "https://api.themoviedb.org/3/certification/movie/list" : "https://api.themoviedb.org/3/certification/tv/list").get();

            // An empty or failed response leaves the old file and its timestamp untouched, so the
            // next getCertifications call requests a refresh again. Write errors are only logged.
            if (!TextUtils.isEmpty(response)) {
                try {
                    File dir = this.context.getDir("certification", 0);
                    File file = new File(dir, isMovie ? "movie" : "tv");
                    FileWriter writer = new FileWriter(file);
                    try {
                        writer.write(response);
                        writer.flush();
                    } finally {
                        writer.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
