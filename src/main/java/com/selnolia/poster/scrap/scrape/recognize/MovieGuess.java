/*
 * A serializable record of what was guessed about one media file: title candidates, year, external
 * ids, season and episode numbers, and technical tags. Another guess can be folded into it in two
 * ways. combine and merge both fill only this guess's null String fields and unset season or
 * episode numbers, and they add title candidates whose names are new. They differ in how the
 * media-info maps are joined. The resolution predicates derive their answers from the definition
 * and resolution strings with whole-string, case-sensitive regexes, so those strings are expected
 * in lowercase.
 */
package com.selnolia.poster.scrap.scrape.recognize;

import com.selnolia.poster.scrap.scrape.guess.LikelyName;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.garrotec.tool.Toolc;

public class MovieGuess implements Serializable {

    /**
     * Shared instance, so any change made through it is seen by every user of FAILED_GUESS.
     */
    public static final MovieGuess FAILED_GUESS = new MovieGuess();

    private String fileName;

    private String format;

    private String container;

    private String resolution; // standard resolution (1920x1080, 1280x720)

    private String effects;

    private String audioChannels;

    private String soundTrack;

    private String audioSamplingRate;

    private String audioCodec;

    private String hdr;

    private String definition;

    private String videoCodec;

    private String year; // year released (1971, 1982, ...)

    private String yearTitle;

    private String imdbId; // IMDb id

    private String tvdbId;

    private String tmdbId;

    private HashMap<String, String> mediaInfos;

    private String numberOfCollection;

    /**
     * -1 marks an unset season; merge and combine only fill fields still at -1.
     */
    private int seasonNumber = -1;

    private int episodeNumber = -1;

    private boolean isParent;

    private List<LikelyName> likelyNames;

    public void setLikelyNames(List<LikelyName> authorityLikelyNames) {
        this.likelyNames = authorityLikelyNames;
    }

    /**
     * Does nothing while the list is null; mergeLikelyNames creates the list, so adding works
     * after a merge or combine.
     */
    public void addLikelyNames(LikelyName likelyName) {
        if (likelyNames != null) {
            likelyNames.add(likelyName);
        }
    }

    public List<LikelyName> getLikelyNames() {
        return likelyNames;
    }

    public String getAudioChannels() {
        return audioChannels;
    }

    public void setAudioChannels(String audioChannels) {
        this.audioChannels = audioChannels;
    }

    public String getAudioCodec() {
        return audioCodec;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public String getSoundTrack() {
        return soundTrack;
    }

    public void setSoundTrack(String soundTrack) {
        this.soundTrack = soundTrack;
    }

    public String getAudioSamplingRate() {
        return audioSamplingRate;
    }

    public void setAudioSamplingRate(String audioSamplingRate) {
        this.audioSamplingRate = audioSamplingRate;
    }

    public String getContainer() {
        return container;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public String getNumberOfCollection() {
        return numberOfCollection;
    }

    public void setNumberOfCollection(String numberOfCollection) {
        this.numberOfCollection = numberOfCollection;
    }

    public String getHdr() {
        return hdr;
    }

    public void setHdr(String hdr) {
        this.hdr = hdr;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setEffects(String effects) {
        this.effects = effects;
    }

    public String getEffects() {
        return effects;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public String getYearTitle() {
        return yearTitle;
    }

    public void setYearTitle(String yearTitle) {
        this.yearTitle = yearTitle;
    }

    /**
     * True for any non-null effects text, whatever it says.
     */
    public boolean is3D() {
        return this.effects != null;
    }


    public boolean is4K() {
        // matches() needs the whole string, e.g. definition "ultra-hd" or "uhd" passes, but "4K"
        // in upper case or "uhd bluray" does not.
        if (definition != null && definition.matches("(4k)|(uhd)|(ultra[-\\s]?hd)|(2160p)")
                || (resolution != null && resolution.matches("(2160[ip])|(4k)"))) {
            return true;
        }
        return false;
    }

    public boolean is2K() {
        if (definition != null && definition.matches("2k")
                || (resolution != null && resolution.matches("2k"))) {
            return true;
        }
        return false;
    }

    public boolean isFHD() {
        if (definition != null && definition.matches("fhd")
                || (resolution != null && resolution.matches("((\\d{3,4}[x*])?1080[pi]?)"))) {
            return true;
        }
        return false;
    }

    public boolean isHD() {
        // Definition must be exactly "hd", so "fhd" does not also count as HD.
        if (definition != null && definition.matches("hd") || (resolution != null && resolution.matches("((\\d{3,4}[x*])?720[pi]?)"))) {
            return true;
        }
        return false;
    }

    public boolean isSD() {
        if (definition != null && definition.matches("sd") || (resolution != null && resolution.matches("((\\d{3,4}[x*])?480[pi]?)"))) {
            return true;
        }
        return false;
    }

    public String getImdbId() {
        return imdbId;
    }

    public void setImdbId(String imdbId) {
        this.imdbId = imdbId;
    }

    public String getTvdbId() {
        return tvdbId;
    }

    public void setTvdbId(String tvdbId) {
        this.tvdbId = tvdbId;
    }

    public String getTmdbId() {
        return tmdbId;
    }

    public void setTmdbId(String tmdbId) {
        this.tmdbId = tmdbId;
    }

    public HashMap<String, String> getMediaInfos() {
        return mediaInfos;
    }

    public void setMediaInfos(HashMap<String, String> mediaInfos) {
        this.mediaInfos = mediaInfos;
    }

    public boolean isParent() {
        return isParent;
    }

    public void setParent(boolean parent) {
        isParent = parent;
    }

    /**
     * Unlike combine, the other guess's map becomes this guess's map, with this guess's entries
     * written over it. On a key clash, this guess's value wins, and the other guess's map object
     * is changed in place and then shared.
     */
    public void merge(MovieGuess guess) {
        combineString(guess);
        mergeLikelyNames(guess);
        HashMap<String, String> infos = guess.getMediaInfos();
        boolean result = infos != null && !infos.isEmpty();
        if (result) {
            HashMap<String, String> mediaInfos = this.mediaInfos;
            if (mediaInfos != null && !mediaInfos.isEmpty()) {
                for (Map.Entry<String, String> entry : this.mediaInfos.entrySet()) {
                    infos.put(entry.getKey(), entry.getValue());
                }
            }
            this.mediaInfos = infos;
        }
        if (seasonNumber == -1) {
            seasonNumber = guess.getSeasonNumber();
        }
        if (episodeNumber == -1) {
            episodeNumber = guess.getEpisodeNumber();
        }
    }

    /**
     * Keeps this guess's media info unless it is null or empty, in which case it takes the other
     * guess's map object as is.
     */
    public void combine(MovieGuess guess) {
        combineString(guess);
        mergeLikelyNames(guess);
        if (mediaInfos == null || mediaInfos.isEmpty()) {
            this.mediaInfos = guess.getMediaInfos();
        }
        if (seasonNumber == -1) {
            seasonNumber = guess.getSeasonNumber();
        }
        if (episodeNumber == -1) {
            episodeNumber = guess.getEpisodeNumber();
        }
    }

    /**
     * Matches candidates by name only: a new name from the other guess is added as the same
     * object, and a duplicate name keeps this guess's entry and its probability.
     */
    private void mergeLikelyNames(MovieGuess guess) {
        if (likelyNames == null) {
            likelyNames = new ArrayList<>();
        }
        if (!Toolc.isEmpty(guess.likelyNames)) {
            HashSet<String> names = new HashSet<>();
            for (LikelyName likelyName : likelyNames) {
                names.add(likelyName.getName());
            }
            for (LikelyName name : guess.likelyNames) {
                if (!names.contains(name.getName())) {
                    likelyNames.add(name);
                }
            }
        }
    }

    /**
     * Passes 1000 to every current candidate; does nothing while the list is null.
     */
    public void increaseProbability() {
        if (likelyNames != null) {
            for (LikelyName likelyName : likelyNames) {
                likelyName.increaseProbability(1000);
            }
        }
    }

    /**
     * Reflection copies every declared String field the other guess has and this one lacks.
     * Non-String fields such as seasonNumber, isParent, the map and the list are not touched here.
     * A failure partway is logged and leaves the fields copied so far.
     */
    private void combineString(MovieGuess guess) {
        try {
            Field[] fields = MovieGuess.class.getDeclaredFields();
            for (Field field : fields) {
                if (field.getType() == String.class) {
                    field.setAccessible(true);
                    Object father = field.get(this);
                    if (father == null) {
                        Object child = field.get(guess);
                        field.set(this, child);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
