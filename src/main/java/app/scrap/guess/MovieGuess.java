/*
 * Holds what was guessed about one media file: candidate titles, quality tags, ids, and season and
 * episode numbers. Two guesses are joined with combine or merge. Both fill only this instance's
 * null String fields, add the other's names not already present, and take season and episode
 * numbers only while they are still -1. Both then force season 0 if either side marked an explicit
 * special episode. They differ in the media-info map: combine adopts the other's map only when its
 * own is empty or null, while merge unites the two maps. The quality checks match definition and
 * resolution strings against regexes.
 */
package app.scrap.guess;

import com.selnolia.poster.scrap.scrape.guess.LikelyName;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.garrotec.tool.Toolc;

public class MovieGuess implements Serializable {

    /**
     * One shared instance, with every field at its default.
     */
    public static final MovieGuess FAILED_GUESS = new MovieGuess();

    private List<LikelyName> likelyNames;
    private String audioChannels;
    private String audioCodec;
    private String soundTrack;
    private String audioSamplingRate;
    private String container;
    private String numberOfCollection;
    private String hdr;
    private String format; // media format
    private String resolution;
    private String definition;
    private String videoCodec;
    private String year;
    private String effects;
    private String yearTitle;
    private String imdbId;
    private String tvdbId;
    private String tmdbId;
    /**
     * After merge this may be the very map object of the other guess.
     */
    private HashMap<String, String> mediaInfos;
    private boolean isParent;
    private boolean explicitSpecialEpisode;

    private int seasonNumber = -1;               // value -1: have'nt been set.

    private int episodeNumber = -1;              // value -1: have'nt been set.
    private int episodeCount = -1;               // value -1: have'nt been set.
    private String fileName;


    /**
     * Try to complete missing fields of this instance with the incoming instance's
     * corresponding fields.
     */
    private void copyMissingStrings(MovieGuess other) {
        try {
            // Handles only declared String fields; the list, map, ints and booleans are left
            // alone. An empty string counts as present and is not overwritten. setAccessible is
            // needed because the fields are private.
            Field[] declaredFields = MovieGuess.class.getDeclaredFields();
            for (Field field : declaredFields) {
                if (field.getType() == String.class) {
                    field.setAccessible(true);
                    if (field.get(this) == null) field.set(this, field.get(other));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Add the incoming instance's likely names that this instance doesn't have yet.
     */
    private void mergeLikelyNames(MovieGuess other) {
        // The list is made non-null even when the other guess has no names.
        if (likelyNames == null) {
            likelyNames = new ArrayList<>();
        }
        if (Toolc.isEmpty(other.likelyNames)) {
            return;
        }
        // Names are collected from this list only. The set is not updated while adding, so two
        // same-named entries from the other guess are both appended.
        HashSet<String> names = new HashSet<>();
        Iterator<LikelyName> iter = likelyNames.iterator();
        while (iter.hasNext()) {
            names.add(iter.next().getName());
        }
        for (LikelyName onam : other.likelyNames) {
            if (!names.contains(onam.getName())) {
                // The other guess's LikelyName objects are added as they are, so both guesses hold
                // the same objects.
                likelyNames.add(onam);
            }
        }
    }


    public void addLikelyNames(LikelyName name) {
        if (likelyNames == null) {
            likelyNames = new ArrayList<>();
        }
        likelyNames.add(name);
    }

    /**
     * The map is adopted by reference, not copied. episodeCount is not carried over.
     */
    public void combine(MovieGuess guess) {
        copyMissingStrings(guess);
        mergeLikelyNames(guess);
        if (mediaInfos == null || mediaInfos.isEmpty()) {
            mediaInfos = guess.getMediaInfos();
        }

        if (this.seasonNumber == -1) {
            this.seasonNumber = guess.getSeasonNumber();
        }
        if (this.episodeNumber == -1) {
            this.episodeNumber = guess.getEpisodeNumber();
        }

        // The special-episode flag is sticky and forces season 0 even when both guesses had a
        // different season.
        this.explicitSpecialEpisode = this.explicitSpecialEpisode || guess.isExplicitSpecialEpisode();
        if (this.explicitSpecialEpisode) {
            this.seasonNumber = 0;
        }
    }

    public List<LikelyName> getLikelyNames() {
        if (likelyNames == null) {
            likelyNames = new ArrayList<>();
        }
        return likelyNames;
    }

    /**
     * Adds 1000 to each name; because names can be shared after a merge, other guesses holding
     * them see the change too.
     */
    public void increaseProbability() {
        if (likelyNames != null) {
            for (LikelyName r : likelyNames) {
                r.increaseProbability(1000);
            }
        }
    }

    /**
     * matches covers the whole string and is case-sensitive, so only exactly "2k" counts; "2K" or
     * "2k bluray" do not.
     */
    public boolean is2K() {
        if (definition != null && definition.matches("2k")) {
            return true;
        } else if (resolution != null && resolution.matches("2k")) {
            return true;
        }
        return false;
    }

    public boolean is4K() {
        // Accepts, for example, "ultra-hd", "ultra hd" and "ultrahd" as definitions, or "2160i"
        // and "4k" as resolutions.
        if (definition != null && definition.matches("(4k)|(uhd)|(ultra[-\\s]?hd)|(2160p)")) {
            return true;
        } else if (resolution != null && resolution.matches("(2160[ip])|(4k)")) {
            return true;
        }
        return false;
    }

    public boolean isFHD() {
        if (definition != null && definition.matches("fhd")) {
            return true;
        } else if (resolution != null && resolution.matches("((\\d{3,4}[x*])?1080[pi]?)")) {
            return true;
        }
        return false;
    }

    public boolean isHD() {
        if (definition != null && definition.matches("hd")) {
            return true;
        } else if (resolution != null && resolution.matches("((\\d{3,4}[x*])?720[pi]?)")) {
            return true;
        }
        return false;
    }

    public boolean isSD() {
        if (definition != null && definition.matches("sd")) {
            return true;
        } else if (resolution != null && resolution.matches("((\\d{3,4}[x*])?480[pi]?)")) {
            return true;
        }
        return false;
    }

    /**
     * When both maps have entries, this guess's entries are written into the other guess's map, so
     * this side wins on equal keys. That map, changed in place, then becomes this guess's map. An
     * empty or null map on the other side leaves this guess's map untouched.
     */
    public void merge(MovieGuess guess) {
        copyMissingStrings(guess);
        mergeLikelyNames(guess);
        if (guess.mediaInfos != null && !guess.mediaInfos.isEmpty()) {
            if (this.mediaInfos != null && !this.mediaInfos.isEmpty()) {
                for (Map.Entry<String, String> ent : this.mediaInfos.entrySet()) {
                    guess.mediaInfos.put(ent.getKey(), ent.getValue());
                }
            }
            this.mediaInfos = guess.mediaInfos;
        }

        if (this.seasonNumber == -1) {
            this.seasonNumber = guess.getSeasonNumber();
        }
        if (this.episodeNumber == -1) {
            this.episodeNumber = guess.getEpisodeNumber();
        }

        this.explicitSpecialEpisode = this.explicitSpecialEpisode || guess.isExplicitSpecialEpisode();
        if (this.explicitSpecialEpisode) {
            this.seasonNumber = 0;
        }
    }

    public String getAudioChannels() {
        return audioChannels;
    }

    public String getAudioCodec() {
        return audioCodec;
    }

    public String getAudioSamplingRate() {
        return audioSamplingRate;
    }

    public String getContainer() {
        return container;
    }

    public String getDefinition() {
        return definition;
    }

    public String getEffects() {
        return effects;
    }

    public int getEpisodeCount() {
        return episodeCount;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFormat() {
        return format;
    }

    public String getHdr() {
        return hdr;
    }

    public String getImdbId() {
        return imdbId;
    }

    public HashMap<String, String> getMediaInfos() {
        return mediaInfos;
    }

    public String getNumberOfCollection() {
        return numberOfCollection;
    }

    public String getResolution() {
        return resolution;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public String getSoundTrack() {
        return soundTrack;
    }

    public String getTmdbId() {
        return tmdbId;
    }

    public String getTvdbId() {
        return tvdbId;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public String getYear() {
        return year;
    }

    public String getYearTitle() {
        return yearTitle;
    }

    /**
     * Any non-null effects value counts as 3D, including an empty string.
     */
    public boolean is3D() {
        return effects != null;
    }

    public boolean isExplicitSpecialEpisode() {
        return explicitSpecialEpisode;
    }

    public boolean isParent() {
        return isParent;
    }

    public void setAudioChannels(String audioChannels) {
        this.audioChannels = audioChannels;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public void setAudioSamplingRate(String audioSamplingRate) {
        this.audioSamplingRate = audioSamplingRate;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setEffects(String effects) {
        this.effects = effects;
    }

    public void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public void setExplicitSpecialEpisode(boolean explicitSpecialEpisode) {
        this.explicitSpecialEpisode = explicitSpecialEpisode;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setHdr(String hdr) {
        this.hdr = hdr;
    }

    public void setImdbId(String imdbId) {
        this.imdbId = imdbId;
    }

    /**
     * Stores the given list itself; later addLikelyNames and merges append to it.
     */
    public void setLikelyNames(List<LikelyName> likelyNames) {
        this.likelyNames = likelyNames;
    }

    public void setMediaInfos(HashMap<String, String> mediaInfos) {
        this.mediaInfos = mediaInfos;
    }

    public void setNumberOfCollection(String numberOfCollection) {
        this.numberOfCollection = numberOfCollection;
    }

    public void setParent(boolean isParent) {
        this.isParent = isParent;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    /**
     * Setting -1 marks the season as unset again, so a later combine or merge may fill it.
     */
    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setSoundTrack(String soundTrack) {
        this.soundTrack = soundTrack;
    }

    public void setTmdbId(String tmdbId) {
        this.tmdbId = tmdbId;
    }

    public void setTvdbId(String tvdbId) {
        this.tvdbId = tvdbId;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setYearTitle(String yearTitle) {
        this.yearTitle = yearTitle;
    }

    @Override
    public String toString() {
        return "MovieGuess{"
                + "likelyNames=" + likelyNames
                + ", audioChannels='" + audioChannels + '\''
                + ", audioCodec='" + audioCodec + '\''
                + ", soundTrack='" + soundTrack + '\''
                + ", audioSamplingRate='" + audioSamplingRate + '\''
                + ", container='" + container + '\''
                + ", numberOfCollection='" + numberOfCollection + '\''
                + ", hdr='" + hdr + '\''
                + ", format='" + format + '\''
                + ", resolution='" + resolution + '\''
                + ", definition='" + definition + '\''
                + ", videoCodec='" + videoCodec + '\''
                + ", year='" + year + '\''
                + ", effects='" + effects + '\''
                + ", yearTitle='" + yearTitle + '\''
                + ", imdbId='" + imdbId + '\''
                + ", tvdbId='" + tvdbId + '\''
                + ", tmdbId='" + tmdbId + '\''
                + ", mediaInfos=" + mediaInfos
                + ", isParent=" + isParent
                + ", explicitSpecialEpisode=" + explicitSpecialEpisode
                + ", seasonNumber=" + seasonNumber
                + ", episodeNumber=" + episodeNumber
                + ", episodeCount=" + episodeCount
                + ", fileName='" + fileName + '\''
                + '}';
    }
}
