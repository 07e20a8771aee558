/*
 * Static helpers for a media library kept as a tree of Aggregation nodes, where movies, shows,
 * seasons and episodes hold video leaves and each node is backed by a row reached through
 * DatabaseManager's session. One group turns such a tree into AdjustmentItem lists for rematching,
 * marking with operate 1 the videos that fit a chosen title or a season and episode range. Another
 * group maps between local paths, device urls and stored VideoInfo rows. Further helpers build
 * JSON play lists with file paths and resume positions, assemble the OmnipotentFilter variants
 * behind the list views, and scan folders for videos, trailers, soundtracks and dynamic pictures.
 * Tree walkers expect child lists already loaded, and database reads run on the calling thread.
 */
package com.selnolia.poster.scrap.tool;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selnolia.poster.scrap.R;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.scrap.aggregation.DeviceInfo;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.UserCollection;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.DynamicPictureInfoBean;
import com.selnolia.poster.scrap.bean.AppArea;
import com.selnolia.poster.scrap.bean.CollectionWrap;
import com.selnolia.poster.scrap.bean.EpisodeVideo;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.db.AggregationDao;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.db.DeviceInfoDao;
import com.selnolia.poster.scrap.db.EpisodeInfoDao;
import com.selnolia.poster.scrap.db.VideoInfoDao;
import com.selnolia.poster.scrap.filter.AggregationFilter;
import com.selnolia.poster.scrap.filter.AggregationsFilter;
import com.selnolia.poster.scrap.filter.CollectionFilter;
import com.selnolia.poster.scrap.filter.FilterResult;
import com.selnolia.poster.scrap.filter.MixedFilter;
import com.selnolia.poster.scrap.filter.OmnipotentFilter;
import com.selnolia.poster.scrap.filter.ParentChildFilter;
import com.selnolia.poster.scrap.filter.SingleToChildrenFilter;
import com.selnolia.poster.scrap.filter.SortFilters;
import app.localimage.ImageManager;
import com.selnolia.poster.scrap.rematch.AdjustmentItem;
import com.selnolia.poster.scrap.scrape.guess.DouBanGuess;
import com.selnolia.poster.scrap.scrape.load.DeviceLoader;
import com.selnolia.poster.scrap.scrape.load.SyncDataLoader;
import com.selnolia.poster.scrap.scrape.load.VideoLoader;
import app.scrap.guess.MovieGuess;
import recognizer.Recognizer;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.talderex.Douban;
import org.talderex.DoubanApi;
import org.talderex.movie.MovieResults;
import org.talderex.movie.SimpleMovie;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.garrotec.tool.Toolc;
import org.selmeza.kernel.movie.Movie;
import app.tvshow.source.TvShowDetail;
import app.tv.SeasonBase;
import org.solvavik.bean.Summary;

import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;
import selnolia.device.ZDevice;
import selnolia.file.FileType;
import selnolia.model.BoxModel;

/**
 * Only static members; the shared state is the three static pattern and extension fields set up
 * when the class loads.
 */
public class ScrapTool {

    /**
     * Finds the first run of decimal digits; adjustForTvShowNumber uses it on the last path
     * segment of a video uri to read an episode number.
     */
    private static final Pattern number = Pattern.compile("\\d+");

    /**
     * Builds one item per video leaf in the depth-first order of getVideoAggregations and marks
     * every item with operate 1, so no title check takes place. An aggregation with no video
     * leaves gives an empty list.
     */
    @NonNull
    public static ArrayList<AdjustmentItem> adjustForMovie(Aggregation aggregation) {
        List<Aggregation> videos = getVideoAggregations(aggregation);
        ArrayList<AdjustmentItem> adjustments = new ArrayList<>(videos.size());
        for (Aggregation video : videos) {
            AdjustmentItem adjustment = new AdjustmentItem(video);
            adjustment.setOperate(1);
            adjustments.add(adjustment);
        }
        return adjustments;
    }

    /**
     * Delegates with the movie's title and original title; an empty original title is skipped by
     * the title-based overload.
     */
    @NonNull
    public static ArrayList<AdjustmentItem> adjust(Aggregation aggregation, Movie movie) {
        return adjust(aggregation, movie.getTitle(), movie.getOriginalTitle());
    }

    /**
     * Same as the overload above for a search result: only its title and original title take part
     * in matching.
     */
    @NonNull
    public static ArrayList<AdjustmentItem> adjust(Aggregation aggregation, SimpleMovie movie) {
        return adjust(aggregation, movie.getTitle(), movie.getOriginalTitle());
    }

    /**
     * Returns one AdjustmentItem per video leaf, in tree order. Operate 1 is set on the videos
     * judged to belong to the given title.
     */
    @NonNull
    public static ArrayList<AdjustmentItem> adjust(Aggregation aggregation, String title, String originalTitle) {
        // Every video leaf becomes an unmarked item first; the later steps only set operate 1 and
        // never add or remove items, so the list size and order equal the depth-first leaf order.
        List<Aggregation> videos = getVideoAggregations(aggregation);
        ArrayList<AdjustmentItem> adjustments = new ArrayList<>(videos.size());
        for (Aggregation video : videos) {
            adjustments.add(new AdjustmentItem(video));
        }
        // A single video is taken as the match without comparing names, since there is nothing to
        // choose between.
        if (adjustments.size() == 1) {
            adjustments.get(0).setOperate(1);
            return adjustments;
        }
        boolean matched;
        // Both titles are tried and the results OR-ed, so a video named after either the local or
        // the original title gets marked; the second call may mark more items but never clears
        // any.
        matched = adjust(adjustments, title);
        if (!TextUtils.isEmpty(originalTitle)) {
            matched |= adjust(adjustments, originalTitle);
        }
        // 当未匹配到本地视频，识别相同语言视频
        if (!matched) {
            try {
                // Fallback when no name matched: the dominant Unicode block of the title is
                // compared with that of each video name. Example: a title written mostly in CJK
                // characters against files whose names are mostly Latin letters finds no shared
                // block, so every video is marked; if even one name is mostly CJK, nothing is
                // marked.
                Character.UnicodeBlock block = getStringLanguage(title);
                // 是否有相同语言视频
                boolean existSameLanguage = false;
                if (!adjustments.isEmpty()) {
                    for (AdjustmentItem adjustment : adjustments) {
                        Aggregation videoAggregation = adjustment.getVideo();
                        Character.UnicodeBlock temp =
                                getStringLanguage(videoAggregation.getName());
                        // 存在相同语言
                        if (temp == block) {
                            existSameLanguage = true;
                            break;
                        }
                    }
                }
                if (!existSameLanguage) {
                    for (AdjustmentItem adjustment : adjustments) {
                        adjustment.setOperate(1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adjustments;
    }

    /**
     * Marks every item whose VideoInfo name matches the title and reports whether any was marked.
     * The video aggregations must hold VideoInfo objects, or the casts throw ClassCastException.
     */
    private static boolean adjust(ArrayList<AdjustmentItem> adjustments, String title) {
        boolean matched = false;
        // Titles made only of ASCII letters, digits, spaces and common punctuation are compared
        // word by word. Example: "The Matrix" gives the words {the, matrix}; a file named
        // "matrix.reloaded.1080p" shares "matrix" and is marked. Any shared word counts, a short
        // one such as "the" included.
        if (title.matches("[a-zA-Z0-9_\\s.,:!'\"(&)]+")) {
            HashSet<String> words = new HashSet<>();
            Matcher matcher = Pattern.compile("\\w+").matcher(title.toLowerCase());
            while (matcher.find()) {
                words.add(matcher.group());
            }
            // A title such as "!!" matches the character class yet yields no word tokens, so the
            // whole title is kept as the one word.
            if (words.isEmpty()) {
                words.add(title);
            }
            for (AdjustmentItem adjustment : adjustments) {
                Aggregation videoAggregation = adjustment.getVideo();
                VideoInfo videoInfo = (VideoInfo) videoAggregation.getAggregation();
                String videoName = videoInfo.getName().toLowerCase();
                matcher = Pattern.compile("\\w+").matcher(videoName);
                // The inner loop stops at the first shared word; the outer loop still visits every
                // video.
                while (matcher.find()) {
                    if (words.contains(matcher.group())) {
                        adjustment.setOperate(1);
                        matched = true;
                        break;
                    }
                }
            }
        } else {
            // Other titles, such as CJK ones, have no word boundaries to split on, so a common
            // substring from Toolc.findLongestSubString is used instead; case is not folded in
            // this branch.
            for (AdjustmentItem adjustment : adjustments) {
                Aggregation videoAggregation = adjustment.getVideo();
                VideoInfo videoInfo = (VideoInfo) videoAggregation.getAggregation();
                String subString = Toolc.findLongestSubString(videoInfo.getName(), title);
                // More than one character is required, so names sharing a single character with
                // the title are not marked, while two consecutive shared characters are enough.
                if (subString.length() > 1) {
                    adjustment.setOperate(1);
                    matched = true;
                }
            }
        }
        return matched;
    }

    /**
     * Returns the Unicode block holding the most characters of the string; on a tie the block that
     * reached the count first wins. Example: "ab" followed by two CJK ideographs counts Basic
     * Latin 2 and CJK 2, and Basic Latin reached 2 first, so it is returned. Spaces and ASCII
     * digits count as Basic Latin.
     */
    private static Character.UnicodeBlock getStringLanguage(String str) {
        if (!TextUtils.isEmpty(str)) {
            HashMap<Character.UnicodeBlock, Integer> hash = new HashMap<>();
            Character.UnicodeBlock max = null;
            int maxCount = 0;
            for (int i = 0; i < str.length(); i++) {
                Character.UnicodeBlock ub = Character.UnicodeBlock.of(str.charAt(i));
                Integer counter = hash.get(ub);
                if (counter == null) {
                    counter = 1;
                } else {
                    counter++;
                }
                hash.put(ub, counter);
                if (counter > maxCount) {
                    max = ub;
                    maxCount = counter;
                }
            }
            return max;
        }
        // Null or empty input gives the block of a space, which is Basic Latin.
        return Character.UnicodeBlock.of(' ');
    }

    /**
     * Builds items for episode rematching and returns an empty list for null input. A season
     * aggregation keeps its stored season and episode numbers and marks every video; any other
     * aggregation relies on the Recognizer guess made from each video uri.
     */
    @NonNull
    public static ArrayList<AdjustmentItem> adjustForTvShow(Aggregation aggregation) {
        if (aggregation == null) {
            return new ArrayList<>(0);
        }
        ArrayList<AdjustmentItem> adjustments;
        // Season branch: expects season, episode and video levels, loaded with SeasonInfo,
        // EpisodeInfo and VideoInfo respectively.
        if (aggregation.getType() == Aggregation.TYPE_TV_SEASON) {
            adjustments = new ArrayList<>();
            SeasonInfo season = aggregation.getAggregation();
            int seasonNumber = season.getSeasonNumber();
            ArrayList<Aggregation> episodeAggregations = aggregation.getAggregations();
            for (Aggregation episodeAggregation : episodeAggregations) {
                EpisodeInfo episode = episodeAggregation.getAggregation();
                int episodeNumber = episode.getEpisodeNumber();
                ArrayList<Aggregation> videoAggregations = episodeAggregation.getAggregations();
                for (Aggregation video : videoAggregations) {
                    VideoInfo videoInfo = video.getAggregation();
                    AdjustmentItem adjustment = new AdjustmentItem(video);
                    MovieGuess guess = Recognizer.getDefault().recognizer(videoInfo.getUri());
                    // An episode stored without a number (0 or below) takes the number guessed
                    // from its first video's uri; once that value is positive, later videos of the
                    // same episode reuse it rather than their own guesses.
                    if (episodeNumber <= 0) {
                        episodeNumber = guess.getEpisodeNumber();
                    }
                    adjustment.setGuess(guess);
                    adjustment.setSeasonNumber(seasonNumber);
                    adjustment.setEpisodeNumber(episodeNumber);
                    adjustment.setOperate(1);
                    adjustments.add(adjustment);
                }
            }
        } else {
            // Other aggregation types: every video leaf is recognized on its own, and only items
            // whose guessed episode is above zero are marked.
            ArrayList<Aggregation> videos = getVideoAggregations(aggregation);
            adjustments = new ArrayList<>(videos.size());
            for (Aggregation video : videos) {
                VideoInfo videoInfo = video.getAggregation();
                AdjustmentItem adjustment = new AdjustmentItem(video);
                MovieGuess guess = Recognizer.getDefault().recognizer(videoInfo.getUri());
                adjustment.setGuess(guess);
                adjustment.setSeasonNumber(guess.getSeasonNumber());
                adjustment.setEpisodeNumber(guess.getEpisodeNumber());
                if (adjustment.getEpisodeNumber() > 0) {
                    // A guessed episode without a season guess (-1) is placed in season 1, e.g.
                    // season -1, episode 5 becomes season 1, episode 5.
                    if (adjustment.getSeasonNumber() == -1) {
                        adjustment.setSeasonNumber(1);
                    }
                    adjustment.setOperate(1);
                }
                adjustments.add(adjustment);
            }
        }
        return adjustments;
    }

    /**
     * Variant of adjustForTvShow that takes the episode number from the first digit run in the
     * file name instead of the Recognizer's episode guess; outside the season branch the season
     * still comes from that guess.
     */
    @NonNull
    public static ArrayList<AdjustmentItem> adjustForTvShowNumber(Aggregation aggregation) {
        if (aggregation == null) {
            return new ArrayList<>(0);
        }
        ArrayList<AdjustmentItem> adjustments = new ArrayList<>();
        if (aggregation.getType() == Aggregation.TYPE_TV_SEASON) {
            adjustments = new ArrayList<>();
            SeasonInfo season = aggregation.getAggregation();
            int seasonNumber = season.getSeasonNumber();
            ArrayList<Aggregation> episodeAggregations = aggregation.getAggregations();
            for (Aggregation episodeAggregation : episodeAggregations) {
                EpisodeInfo episode = episodeAggregation.getAggregation();
                int episodeNumber = episode.getEpisodeNumber();
                ArrayList<Aggregation> videoAggregations = episodeAggregation.getAggregations();
                for (Aggregation video : videoAggregations) {
                    VideoInfo videoInfo = video.getAggregation();
                    AdjustmentItem adjustment = new AdjustmentItem(video);
                    MovieGuess guess = Recognizer.getDefault().recognizer(videoInfo.getUri());
                    // Cleared first so that, when the file name has no digits, the stored guess
                    // reports no episode (-1) while the item keeps the episode number already in
                    // hand.
                    guess.setEpisodeNumber(-1);
                    // Only the part from the last '/' is searched, so folder names cannot supply
                    // the number, and the uri must contain a '/'. Example: "/Show/ep 07 1080p.mkv"
                    // yields 7, while "/Show/S02E05.mkv" yields the first digit run "02", so
                    // episode 2.
                    final String uri = videoInfo.getUri().substring(videoInfo.getUri().lastIndexOf("/"), videoInfo.getUri().length());
                    final Matcher matcher = number.matcher(uri);
                    if (matcher.find()) {
                        try {
                            // A digit run too long for an int throws NumberFormatException, which
                            // is logged, leaving the previous number in place.
                            episodeNumber = Integer.parseInt(matcher.group());
                            guess.setEpisodeNumber(episodeNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    adjustment.setGuess(guess);
                    adjustment.setSeasonNumber(seasonNumber);
                    // In this branch the episode number carries over between videos: a name
                    // without digits keeps the value from the episode info or from an earlier
                    // video of the same episode.
                    adjustment.setEpisodeNumber(episodeNumber);
                    adjustment.setOperate(1);
                    adjustments.add(adjustment);
                }
            }
        } else {
            // Any exception in this branch ends the loop; the items built up to that point are
            // returned.
            try {
                ArrayList<Aggregation> videos = getVideoAggregations(aggregation);
                adjustments = new ArrayList<>(videos.size());
                for (Aggregation video : videos) {
                    VideoInfo videoInfo = video.getAggregation();
                    AdjustmentItem adjustment = new AdjustmentItem(video);
                    MovieGuess guess = Recognizer.getDefault().recognizer(videoInfo.getUri());
                    final String uri = videoInfo.getUri().substring(videoInfo.getUri().lastIndexOf("/"), videoInfo.getUri().length());
                    final Matcher matcher = number.matcher(uri);
                    if (matcher.find()) {
                        try {
                            int episodeNumber = Integer.parseInt(matcher.group());
                            guess.setEpisodeNumber(episodeNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    adjustment.setGuess(guess);
                    // The season comes from the Recognizer guess, while the episode is the
                    // digit-run number when one was found and the guess's own value otherwise.
                    adjustment.setSeasonNumber(guess.getSeasonNumber());
                    adjustment.setEpisodeNumber(guess.getEpisodeNumber());
                    if (adjustment.getEpisodeNumber() > 0) {
                        if (adjustment.getSeasonNumber() == -1) {
                            adjustment.setSeasonNumber(1);
                        }
                        adjustment.setOperate(1);
                    }
                    adjustments.add(adjustment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adjustments;
    }

    /**
     * Marks the videos that fall inside the seasons and episode counts of a TV show detail. The
     * season range comes from the first and last entries of getSeasons() as listed; with no
     * seasons both bounds are 0.
     */
    @NonNull
    public static ArrayList<AdjustmentItem> adjust(Aggregation aggregation, TvShowDetail tvShow) {
        int startSeason = 0;
        int endSeason = 0;
        SeasonBase[] seasons = tvShow.getSeasons();
        if (!Toolc.isEmpty(seasons)) {
            startSeason = seasons[0].getSeasonNumber();
            endSeason = seasons[seasons.length - 1].getSeasonNumber();
        }
        ArrayList<AdjustmentItem> adjustments;
        if (aggregation.getType() == Aggregation.TYPE_TV_SEASON) {
            adjustments = new ArrayList<>();
            SeasonInfo season = aggregation.getAggregation();
            int seasonNumber = season.getSeasonNumber();
            // Episode count of the season with this number; it stays 0 when the detail does not
            // list that season, so only episodes numbered 0 or below could then be marked.
            int episodeCount = 0;
            if (!Toolc.isEmpty(seasons)) {
                for (SeasonBase se : seasons) {
                    if (se.getSeasonNumber() == seasonNumber) {
                        episodeCount = se.getEpisodeCount();
                        break;
                    }
                }
            }
            ArrayList<Aggregation> episodeAggregations = aggregation.getAggregations();
            for (Aggregation episodeAggregation : episodeAggregations) {
                EpisodeInfo episode = episodeAggregation.getAggregation();
                int episodeNumber = episode.getEpisodeNumber();
                ArrayList<Aggregation> videoAggregations = episodeAggregation.getAggregations();
                for (Aggregation video : videoAggregations) {
                    AdjustmentItem adjustment = new AdjustmentItem(video);
                    adjustment.setSeasonNumber(seasonNumber);
                    adjustment.setEpisodeNumber(episodeNumber);
                    // Example: seasons listed 1 to 3 and season 2 with 10 episodes: episode 8 of
                    // season 2 is marked, episode 12 is not, and nothing in a season 4 is.
                    if (seasonNumber >= startSeason && seasonNumber <= endSeason && (episodeNumber <= episodeCount)) {
                        adjustment.setOperate(1);
                    }
                    adjustments.add(adjustment);
                }
            }
        } else {
            ArrayList<Aggregation> videos = getVideoAggregations(aggregation);
            adjustments = new ArrayList<>(videos.size());
            for (Aggregation video : videos) {
                // Recognizer.guessSeasonEpisode returns {season, episode} parsed from the video
                // name. Items whose season is outside the range are added without season, episode
                // or operate being set.
                int[] se = Recognizer.guessSeasonEpisode(video.getName());
                int seasonNumber = se[0];
                int episodeNumber = se[1];
                AdjustmentItem adjustment = new AdjustmentItem(video);
                if (seasonNumber >= startSeason && seasonNumber <= endSeason) {
                    // The season is looked up by its number, so the list may have gaps. Example:
                    // seasons 0, 1, 3 with a guessed season 3 read the entry numbered 3.
                    SeasonBase season = null;
                    for (SeasonBase s : seasons) {
                        if (s.getSeasonNumber() == seasonNumber) {
                            season = s;
                            break;
                        }
                    }
                    adjustment.setSeasonNumber(seasonNumber);
                    adjustment.setEpisodeNumber(episodeNumber);
                    // A guessed episode 0 still passes, since only negative guesses are rejected,
                    // up to the listed episode count.
                    if (season != null && episodeNumber >= 0 && episodeNumber <= season.getEpisodeCount()) {
                        adjustment.setOperate(1);
                    }
                }
                adjustments.add(adjustment);
            }
        }
        return adjustments;
    }

    /**
     * Rematch against a single search result whose getCurrentSeason and getSeasonsCount describe
     * the show.
     */
    @NonNull
    public static ArrayList<AdjustmentItem> adjust(Aggregation aggregation, org.talderex.movie.Movie tvShow) {
        ArrayList<AdjustmentItem> adjustments;
        if (aggregation.getType() == Aggregation.TYPE_TV_SEASON) {
            adjustments = new ArrayList<>();
            SeasonInfo season = aggregation.getAggregation();
            int seasonNumber = season.getSeasonNumber();
            ArrayList<Aggregation> episodeAggregations = aggregation.getAggregations();
            boolean matched = false; //当前季没匹配上不能匹配集数
            // The season aggregation is judged as a whole: every video of every episode is marked
            // when its season equals the result's current season, and none otherwise, whatever the
            // episode numbers.
            if (seasonNumber == tvShow.getCurrentSeason()) {
                matched = true;
            }
            for (Aggregation episodeAggregation : episodeAggregations) {
                EpisodeInfo episode = episodeAggregation.getAggregation();
                int episodeNumber = episode.getEpisodeNumber();
                ArrayList<Aggregation> videoAggregations = episodeAggregation.getAggregations();
                for (Aggregation video : videoAggregations) {
                    AdjustmentItem adjustment = new AdjustmentItem(video);
                    adjustment.setSeasonNumber(seasonNumber);
                    adjustment.setEpisodeNumber(episodeNumber);
                    if (matched) {
                        adjustment.setOperate(1);
                    }
                    adjustments.add(adjustment);
                }
            }
        } else {
            int seasonCount = tvShow.getSeasonsCount();
            ArrayList<Aggregation> videos = getVideoAggregations(aggregation);
            adjustments = new ArrayList<>(videos.size());
            for (Aggregation video : videos) {
                final int[] se = Recognizer.guessSeasonEpisode(video.getName());
                final int seasonNumber = se[0];
                final int episodeNumber = se[1];
                AdjustmentItem adjustment = new AdjustmentItem(video);
                adjustment.setSeasonNumber(seasonNumber);
                adjustment.setEpisodeNumber(episodeNumber);
                // Example: with a season count of 3, guesses S2E5 and S3E0 are marked, while S0E1,
                // S4E1 and any guess with a negative episode are not.
                if (seasonNumber >= 1 && seasonNumber <= seasonCount && episodeNumber >= 0) {
                    adjustment.setOperate(1);
                }
                adjustments.add(adjustment);
            }
        }
        return adjustments;
    }

    /**
     * Same as the previous overload, but the allowed seasons are the summary's aired season
     * numbers instead of a range.
     */
    @NonNull
    public static ArrayList<AdjustmentItem> adjust(Aggregation aggregation, Summary summary) {
        ArrayList<AdjustmentItem> adjustments;
        if (aggregation.getType() == Aggregation.TYPE_TV_SEASON) {
            adjustments = new ArrayList<>();
            SeasonInfo season = aggregation.getAggregation();
            int seasonNumber = season.getSeasonNumber();
            ArrayList<Aggregation> episodeAggregations = aggregation.getAggregations();
            boolean matched = false; //当前季没匹配上不能匹配集数
            // A null or empty aired list leaves matched false, so nothing in the season is marked.
            int[] seasons = summary.getAiredSeasons();
            if (seasons != null && seasons.length > 0) {
                for (int number : seasons) {
                    if (seasonNumber == number) {
                        matched = true;
                        break;
                    }
                }
            }
            for (Aggregation episodeAggregation : episodeAggregations) {
                EpisodeInfo episode = episodeAggregation.getAggregation();
                int episodeNumber = episode.getEpisodeNumber();
                ArrayList<Aggregation> videoAggregations = episodeAggregation.getAggregations();
                for (Aggregation video : videoAggregations) {
                    AdjustmentItem adjustment = new AdjustmentItem(video);
                    adjustment.setSeasonNumber(seasonNumber);
                    adjustment.setEpisodeNumber(episodeNumber);
                    if (matched) {
                        adjustment.setOperate(1);
                    }
                    adjustments.add(adjustment);
                }
            }
        } else {
            int[] seasons = summary.getAiredSeasons();
            // The aired numbers go into a set so each guessed season is checked in constant time;
            // gaps are allowed, e.g. aired {1, 3} accepts season 3 but not season 2.
            HashSet<Integer> hash = new HashSet<>();
            if (seasons != null && seasons.length > 0) {
                for (Integer number : seasons) {
                    hash.add(number);
                }
            }
            ArrayList<Aggregation> videos = getVideoAggregations(aggregation);
            adjustments = new ArrayList<>(videos.size());
            for (Aggregation video : videos) {
                final int[] se = Recognizer.guessSeasonEpisode(video.getName());
                final int seasonNumber = se[0];
                final int episodeNumber = se[1];
                AdjustmentItem adjustment = new AdjustmentItem(video);
                adjustment.setSeasonNumber(seasonNumber);
                adjustment.setEpisodeNumber(episodeNumber);
                if (episodeNumber >= 0 && hash.contains(seasonNumber)) {
                    adjustment.setOperate(1);
                }
                adjustments.add(adjustment);
            }
        }
        return adjustments;
    }

    /**
     * Lists every video leaf without setting operate on any item.
     */
    @NonNull
    public static ArrayList<AdjustmentItem> adjustError(Aggregation aggregation) {
        ArrayList<Aggregation> videos = getVideoAggregations(aggregation);
        ArrayList<AdjustmentItem> adjustments = new ArrayList<>(videos.size());
        for (Aggregation video : videos) {
            adjustments.add(new AdjustmentItem(video));
        }
        return adjustments;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Locale[] getLocales() {
        return new Locale[] { Locale.forLanguageTag("zh-CN"), Locale.forLanguageTag("en-US"), Locale.forLanguageTag("zh-TW"),
                Locale.forLanguageTag("zh-HK"), Locale.forLanguageTag("fr-FR"), Locale.forLanguageTag("es-ES"),
                Locale.forLanguageTag("ru-RU"), Locale.forLanguageTag("ar-EG"), Locale.forLanguageTag("hi-IN"),
                Locale.forLanguageTag("pt-PT"), Locale.forLanguageTag("ja-JP"), Locale.forLanguageTag("de-DE"),
                Locale.forLanguageTag("it-CH"), Locale.forLanguageTag("el-GR"), Locale.forLanguageTag("iw-IL"),
                Locale.forLanguageTag("hu-HU")
        };
    }

    /**
     * Six language-country pairs get a fixed native name; any other locale is named in its own
     * language through getDisplayName(locale). The key is built from getLanguage and getCountry
     * only, so variants and scripts play no part.
     */
    public static String getLocaleDisplayName(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        switch (language + "-" + country) {
            case "zh-CN":
                return "\u7B80\u4F53\u4E2D\u6587";
            case "zh-TW":
                return "\u7E41\u9AD4\u4E2D\u6587";
            case "zh-HK":
                return "\u7E41\u9AD4\u4E2D\u6587\uFF08\u9999\u6E2F\uFF09";
            case "en-US":
                return "English";
            case "ru-RU":
                return "\u0440\u0443\u0441\u0441\u043A\u0438\u0439";
            case "it-CH":
                return "Italiano";
        }
        return locale.getDisplayName(locale);
    }

    /**
     * Picks the "w<number>" key closest to the wanted width in absolute distance, keeping the
     * earlier key on a tie; keys of other shapes are ignored and "original" is returned when no
     * width key exists. Example: {w92, w342, w500, original} with width 400 gives w342, since 58
     * beats 100.
     */
    public static String findBestImageSize(String[] imageSizes, int width) {
        String imageSize = null;
        if (!Toolc.isEmpty(imageSizes)) {
            int dx = Integer.MAX_VALUE;
            for (String key : imageSizes) {
                if (key.matches("w\\d+")) {
                    int w = Integer.parseInt(key.substring(1));
                    int temp = Math.abs(width - w);
                    if (temp < dx) {
                        dx = temp;
                        imageSize = key;
                    }
                }
            }
        }
        if (imageSize == null) {
            imageSize = "original";
        }
        return imageSize;
    }

    /**
     * Width keys are compared with width and "h<number>" keys with height, and both share one best
     * distance, so a height key can beat a width key. Example: {w300, h500} for 320 by 510 gives
     * h500, distance 10 against 20.
     */
    public static String findBestImageSize(String[] imageSizes, int width, int height) {
        String imageSize = null;
        if (!Toolc.isEmpty(imageSizes)) {
            int dx = Integer.MAX_VALUE;
            for (String key : imageSizes) {
                if (key.matches("w\\d+")) {
                    int w = Integer.parseInt(key.substring(1));
                    int temp = Math.abs(width - w);
                    if (temp < dx) {
                        dx = temp;
                        imageSize = key;
                    }
                } else if (key.matches("h\\d+")) {
                    int h = Integer.parseInt(key.substring(1));
                    int temp = Math.abs(height - h);
                    if (temp < dx) {
                        dx = temp;
                        imageSize = key;
                    }
                }
            }
        }
        if (imageSize == null) {
            imageSize = "original";
        }
        return imageSize;
    }

    /**
     * Prefers the smallest width key that is at least the wanted width. When none is large enough,
     * the first width key seen is kept, since smaller keys only fill an empty choice. Example:
     * {w92, w185, w500} with width 300 gives w500; with width 800 it gives w92.
     */
    public static String findBestLargeImageSize(String[] imageSizes, int width) {
        String imageSize = null;
        if (!Toolc.isEmpty(imageSizes)) {
            int dx = Integer.MAX_VALUE;
            for (String key : imageSizes) {
                if (key.matches("w\\d+")) {
                    int w = Integer.parseInt(key.substring(1));
                    int temp = w - width;
                    if (temp >= 0) {
                        if (temp < dx) {
                            dx = temp;
                            imageSize = key;
                        }
                    } else if (imageSize == null) {
                        imageSize = key;
                    }
                }
            }
        }
        if (imageSize == null) {
            imageSize = "original";
        }
        return imageSize;
    }

    /**
     * Builds year filter labels: the current year, the previous year, a short range down to a
     * multiple of 5, five-year ranges down to a multiple of 10, ten-year ranges until there are at
     * least 7 entries and at least two of them, then an open-ended "N-" entry.
     */
    public static ArrayList<String> createYearFilters() {
        ArrayList<String> years = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);//当年
        years.add(String.valueOf(year));
        years.add(String.valueOf(year - 1));
        int leave = year - 2;
        // Example with leave = 123: y5 = 120, so "123-120" is added; a leave of 121 would add the
        // single value "121" instead, and 120 adds nothing.
        int y5 = leave - leave % 5;
        if (leave > y5) {
            years.add(leave - y5 == 1 ? String.valueOf(leave) : leave + "-" + y5);
        }
        int max = y5;
        // Example continued: 120 ends in 0, so two five-year ranges "120-115" and "115-110"
        // follow; starting from 125, three would be added to reach 110.
        int size = max % 10 == 0 ? 2 : 3;
        for (int i = 0; i < size; i++) {
            int min = max - 5;
            years.add(max + "-" + min);
            max = min;
        }
        // Example continued: with 5 entries the size becomes max(7, 7) = 7, adding "110-100" and
        // "100-90", then "90-" closes the list at 8 labels.
        size = Math.max(years.size() + 2, 7);//计算至少总数为7项
        for (int i = years.size(); i < size; i++) {
            int min = max - 10;
            years.add(max + "-" + min);
            max = min;
        }
        years.add(max + "-");//计算再往前的
        return years;
    }

    /**
     * Tells whether the ".HomeTheater" folder for a place is writable: given a local path, under
     * that path; otherwise, for SMB (type 2) and NFS (type 3) identifiers, under the share's
     * folder below the box's network mount root. Other identifier types return true without a
     * check.
     */
    public static boolean checkWrite(Context context, FileIdentifier identifier, @Nullable String path) {
        // The identifier is rebuilt from its device url, which keeps only host and share, so the
        // check is worked out from that share-level url rather than from a deeper folder.
        String url = toDeviceUrl(identifier);
        FileIdentifier fileIdentifier = BrowseUtils.urlToIdentifier(url);
        if (path != null) {
            File file = new File(path, ".HomeTheater");
            return checkWritePermission(file);
        } else {
            boolean needCheck = false;
            String root = null;
            String share = null;
            String uri = null;
            BoxModel bm = null;
            try {
                if (fileIdentifier.getType() == 2) {
                    uri = fileIdentifier.getUri().replaceFirst("smb://[^/]*/", "");
                    int p = uri.indexOf('/');
                    if (p == -1) {
                        share = uri;
                        uri = "";
                    } else {
                        share = uri.substring(0, p);
                        uri = uri.substring(p);
                    }
                    bm = BoxModel.getModel(context);
                    root = bm.getSmbRoot();
                    needCheck = true;
                } else if (fileIdentifier.getType() == 3) {
                    // NFS: the text up to the first '/' is dropped, then the next segment is the
                    // share; e.g. "host/movies/sub" gives share "movies" and rest "/sub".
                    uri = fileIdentifier.getUri();
                    int p = uri.indexOf('/');
                    uri = uri.substring(p + 1);
                    p = uri.indexOf('/');
                    if (p == -1) {
                        share = uri;
                        uri = "";
                    } else {
                        share = uri.substring(0, p);
                        uri = uri.substring(p);
                    }
                    bm = BoxModel.getModel(context);
                    root = bm.getNfsRoot();
                    needCheck = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The BoxModel is released in finally, so it is destroyed even when reading the
                // mount root fails.
                if (bm != null) {
                    bm.destroy();
                }
            }
            if (needCheck) {
                // The mounted share is expected at "<root>/<uuid>#<share><rest>", the same
                // "#"-joined form that pathToDeviceUrl parses back.
                File shareFile = new File(root, fileIdentifier.getUuid() + "#" + share + uri);
                File workSpace = new File(shareFile, ".HomeTheater");
                return checkWritePermission(workSpace);
            }
        }
        return true;
    }

    /**
     * Probes real write access by creating and deleting a uniquely named temp file, creating the
     * folder first when missing. Returns false when either step fails or an IOException is thrown.
     */
    public static boolean checkWritePermission(File file) {
        if (!file.exists()) {
            mkdirs(file);
        }
        // The millisecond timestamp in the name keeps the probe from meeting an existing file,
        // since createNewFile returns false when the file already exists.
        File temp = new File(file, "tp-" + System.currentTimeMillis());
        try {
            return temp.createNewFile() && temp.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates the folder and its missing parents, then opens permissions on the leaf folder only;
     * returns false, without touching permissions, when nothing was created, including when the
     * folder already existed.
     */
    public static boolean mkdirs(File file) {
        if (file.mkdirs()) {
            setPermission(file);
            return true;
        }
        return false;
    }

    /**
     * Grants read, write and execute to every user, not just the owner (ownerOnly false); the
     * results of the three calls are not checked.
     */
    public static void setPermission(File file) {
        file.setReadable(true, false);
        file.setWritable(true, false);
        file.setExecutable(true, false);
    }

    /**
     * Poster path stored on the backing info object; null for episodes, videos, collections and
     * any other type.
     */
    public static String getAggregationPosterUri(Aggregation aggregation) {
        String uri = null;
        switch (aggregation.getType()) {
            case Aggregation.TYPE_MOVIE:
                MovieInfo movieInfo = aggregation.getAggregation();
                uri = movieInfo.getPosterPath();
                break;
            case Aggregation.TYPE_MOVIE_COLLECTION:
                MovieCollection movieCollection = aggregation.getAggregation();
                uri = movieCollection.getPosterPath();
                break;
            case Aggregation.TYPE_TV_SHOW:
                TvShowInfo tvShowInfo = aggregation.getAggregation();
                uri = tvShowInfo.getPosterPath();
                break;
            case Aggregation.TYPE_TV_SEASON:
                SeasonInfo seasonInfo = aggregation.getAggregation();
                uri = seasonInfo.getPosterPath();
                break;
            default:
                break;
        }
        return uri;
    }

    /**
     * Like the poster lookup, but an episode yields its still image path.
     */
    public static String getAggregationBackdropUri(Aggregation aggregation) {
        String backdropUri = null;
        switch (aggregation.getType()) {
            case Aggregation.TYPE_MOVIE:
                MovieInfo movieInfo = aggregation.getAggregation();
                backdropUri = movieInfo.getBackdropPath();
                break;
            case Aggregation.TYPE_MOVIE_COLLECTION:
                MovieCollection movieCollection = aggregation.getAggregation();
                backdropUri = movieCollection.getBackdropPath();
                break;
            case Aggregation.TYPE_TV_SHOW:
                TvShowInfo tvShowInfo = aggregation.getAggregation();
                backdropUri = tvShowInfo.getBackdropPath();
                break;
            case Aggregation.TYPE_TV_SEASON:
                SeasonInfo seasonInfo = aggregation.getAggregation();
                backdropUri = seasonInfo.getBackdropPath();
                break;
            case Aggregation.TYPE_TV_EPISODE:
                EpisodeInfo episodeInfo = aggregation.getAggregation();
                backdropUri = episodeInfo.getStillPath();
            default:
                break;
        }
        return backdropUri;
    }

    /**
     * Clear-logo path for shows and movies; a season reads it from its show, loaded from the
     * database by the season's tvId. Other types give null.
     */
    public static String getAggregationLogoUri(Aggregation aggregation) {
        String backdropUri = null;
        switch (aggregation.getType()) {
            case Aggregation.TYPE_TV_SHOW:
                TvShowInfo tvShowInfo = aggregation.getAggregation();
                backdropUri = tvShowInfo.getLogo();
                break;
            case Aggregation.TYPE_MOVIE:
                MovieInfo movieInfo = aggregation.getAggregation();
                backdropUri = movieInfo.getLogo();
                break;
            case Aggregation.TYPE_TV_SEASON:
                SeasonInfo season = aggregation.getAggregation();
                TvShowInfo tv = DatabaseManager.getSession().getTvShowInfoDao().load(season.getTvId());
                backdropUri = tv.getLogo();
                break;
        }
        return backdropUri;
    }

    /**
     * Data type stored on the backing info object; user collections report 10001, and types
     * without a case report 0.
     */
    public static int getDataType(Aggregation aggregation) {
        int dataType = 0;
        switch (aggregation.getType()) {
            case Aggregation.TYPE_MOVIE:
                MovieInfo movie = aggregation.getAggregation();
                dataType = movie.getDataType();
                break;
            case Aggregation.TYPE_MOVIE_COLLECTION:
                MovieCollection movieCollection = aggregation.getAggregation();
                dataType = movieCollection.getDataType();
                break;
            case Aggregation.TYPE_TV_SHOW:
                TvShowInfo tv = aggregation.getAggregation();
                dataType = tv.getDataType();
                break;
            case Aggregation.TYPE_TV_SEASON:
                SeasonInfo season = aggregation.getAggregation();
                dataType = season.getDataType();
                break;
            case Aggregation.TYPE_TV_EPISODE:
                EpisodeInfo episode = aggregation.getAggregation();
                dataType = episode.getDataType();
                break;
            case Aggregation.TYPE_COLLECTION:
                dataType = 10001;
                break;
            default:
                break;
        }
        return dataType;
    }

    /**
     * Unchecked cast to whatever type the caller assigns to; a wrong type surfaces as
     * ClassCastException at the caller's assignment, not inside this method.
     */
    public static <T> T get(Object object) {
        return (T) object;
    }

    /**
     * Builds the ordered choices for moving an aggregation into a collection: movies are offered
     * movie collections, other types are offered TV shows, and user collections are offered to
     * both. The order is the current parent, the recent choice, up to three name-similar
     * collections, then the rest in character order.
     */
    public static List<CollectionWrap> getCollections(Aggregation childAggregation) {
        List<CollectionWrap> wraps = new ArrayList<>();
        List<Aggregation> collections = new ArrayList<>();
        {
            if (childAggregation.getType() == Aggregation.TYPE_MOVIE) {
                LongSparseArray<MovieCollection> movieCollections = null;
                List<Aggregation> aggregations = DatabaseManager.getSession().getAggregationDao().queryBuilder().where(AggregationDao.Properties.Type.eq(Aggregation.TYPE_MOVIE_COLLECTION)).list();
                for (Aggregation collection : aggregations) {
                    // Backing rows are loaded in one batch and only when at least one aggregation
                    // row exists, so an empty result costs a single query.
                    if (movieCollections == null) {
                        movieCollections = DataTransformer.toMovieCollectionArray(DatabaseManager.getSession().getMovieCollectionDao().loadAll());
                    }
                    collection.setAggregation(movieCollections.get(collection.getAggregationId()));
                    collections.add(collection);
                }
            } else {
                LongSparseArray<TvShowInfo> tvShows = null;
                List<Aggregation> aggregations = DatabaseManager.getSession().getAggregationDao().queryBuilder().where(AggregationDao.Properties.Type.eq(Aggregation.TYPE_TV_SHOW)).list();
                for (Aggregation collection : aggregations) {
                    if (tvShows == null) {
                        tvShows = DataTransformer.toTvArray(DatabaseManager.getSession().getTvShowInfoDao().loadAll());
                    }
                    collection.setAggregation(tvShows.get((int) collection.getAggregationId()));
                    collections.add(collection);
                }
            }
        }
        {
            LongSparseArray<UserCollection> userCollections = null;
            List<Aggregation> aggregations = DatabaseManager.getSession().getAggregationDao().queryBuilder().where(AggregationDao.Properties.Type.eq(Aggregation.TYPE_COLLECTION)).list();
            for (Aggregation collection : aggregations) {
                // User collection rows with aggregation id -1 have no backing collection and are
                // never offered.
                if (collection.getAggregationId() == -1) {
                    continue;
                }
                if (userCollections == null) {
                    userCollections = DataTransformer.toUserArray(DatabaseManager.getSession().getUserCollectionDao().loadAll());
                }
                collection.setAggregation(userCollections.get(collection.getAggregationId()));
                collections.add(collection);
            }
        }
        {
            // The current parent is pulled out first so it appears once, at the top, and not again
            // among the similar or other choices.
            long parentId = childAggregation.getParentId();
            if (parentId > 0) {
                List<Aggregation> temp = new ArrayList<>();
                for (Aggregation collection : collections) {
                    if (collection.getId() == parentId) {
                        wraps.add(new CollectionWrap(CollectionWrap.TYPE_EXCLUSIVE, collection));
                        continue;
                    }
                    temp.add(collection);
                }
                collections = temp;
            }
            List<Aggregation> temp = new ArrayList<>();
            // The collection remembered by CollectionCache for this aggregation is likewise moved
            // out; -1 means none is remembered.
            long recentCollectionId = CollectionCache.getRecentCollectionId(childAggregation);
            if (recentCollectionId != -1) {
                for (Aggregation collection : collections) {
                    if (collection.getId() == recentCollectionId) {
                        wraps.add(new CollectionWrap(CollectionWrap.TYPE_RECENT, collection));
                        continue;
                    }
                    temp.add(collection);
                }
                collections = temp;
            }
            // Each remaining collection name is scored against the aggregation's name with
            // WordMatcher.
            WordMatcher matcher = new WordMatcher(childAggregation.getName());
            List<CollectionWrap> collectionWraps = new ArrayList<>(collections.size());
            for (Aggregation collection : collections) {
                WordMatcher.MatchWords w = matcher.match(collection.getName());
                collectionWraps.add(new CollectionWrap(CollectionWrap.TYPE_SIMILAR, collection, w));
            }
            // Sort order: more matched words first, then an earlier match start, then a smaller
            // total, then a shorter name.
            Collections.sort(collectionWraps, (CollectionWrap l, CollectionWrap r) -> {
                WordMatcher.MatchWords wl = l.getWords();
                WordMatcher.MatchWords wr = r.getWords();
                int result = wr.getNumber() - wl.getNumber();
                if (result != 0) {
                    return result;
                }
                result = wl.getStart() - wr.getStart();
                if (result != 0) {
                    return result;
                }
                result = wl.getTotal() - wr.getTotal();
                if (result != 0) {
                    return result;
                }
                return wl.getName().length() - wr.getName().length();
            });
            {
                // Only leading sorted entries with at least one matched word count as similar, at
                // most three; the first zero-match entry ends the run because the sort puts
                // zero-match entries after the others.
                int count = Math.min(collectionWraps.size(), 3);
                int i = 0;
                for (; i < count; i++) {
                    CollectionWrap wrap = collectionWraps.get(i);
                    if (wrap.getWords().getNumber() > 0) {
                        wraps.add(wrap);
                    } else {
                        break;
                    }
                }
                // Everything after the similar run, including matching entries beyond the third,
                // is rewrapped as TYPE_OTHER and ordered by CharacterSortTool.
                List<CollectionWrap> others = new ArrayList<>(collections.size());
                for (; i < collectionWraps.size(); i++) {
                    CollectionWrap wrap = collectionWraps.get(i);
                    others.add(new CollectionWrap(CollectionWrap.TYPE_OTHER, wrap.getCollection()));
                }
                wraps.addAll(CharacterSortTool.sort(others));
            }
        }
        return wraps;
    }

    /**
     * Loads movie collections, TV shows and user collections in one OR query, fills each row's
     * backing object from a lazily loaded batch, and sorts by name. User collection rows with
     * aggregation id -1 are skipped.
     */
    @Deprecated
    public static ArrayList<Aggregation> getCollections() {
        LongSparseArray<MovieCollection> movieCollections = null;
        LongSparseArray<TvShowInfo> tvShows = null;
        LongSparseArray<UserCollection> userCollections = null;
        List<Aggregation> temp =
                DatabaseManager.getSession().getAggregationDao().queryBuilder().whereOr(AggregationDao.Properties.Type.eq(Aggregation.TYPE_MOVIE_COLLECTION), AggregationDao.Properties.Type.eq(Aggregation.TYPE_TV_SHOW),
                        AggregationDao.Properties.Type.eq(Aggregation.TYPE_COLLECTION)).list();
        ArrayList<Aggregation> collections = new ArrayList<>();
        for (Aggregation collection : temp) {
            if (collection.getType() == Aggregation.TYPE_MOVIE_COLLECTION) {
                if (movieCollections == null) {
                    movieCollections = DataTransformer.toMovieCollectionArray(DatabaseManager.getSession().getMovieCollectionDao().loadAll());
                }
                collection.setAggregation(movieCollections.get(collection.getAggregationId()));
            } else if (collection.getType() == Aggregation.TYPE_TV_SHOW) {
                if (tvShows == null) {
                    tvShows = DataTransformer.toTvArray(DatabaseManager.getSession().getTvShowInfoDao().loadAll());
                }
                collection.setAggregation(tvShows.get((int) collection.getAggregationId()));
            } else {
                if (collection.getAggregationId() == -1) {
                    continue;
                }
                if (userCollections == null) {
                    userCollections = DataTransformer.toUserArray(DatabaseManager.getSession().getUserCollectionDao().loadAll());
                }
                collection.setAggregation(userCollections.get(collection.getAggregationId()));
            }
            collections.add(collection);
        }
        Collections.sort(collections, AggregationComparator.NAME_COMPARATOR);
        return collections;
    }

    /**
     * Keeps the movies (1) and seasons (4) whose parent collection has the name, in input order.
     */
    public static ArrayList<Aggregation> getMovies(String collectionName, List<Aggregation> aggregations) {
        ArrayList<Aggregation> movieOrSeasonAggregations = new ArrayList<>();
        for (Aggregation aggregation : aggregations) {
            if (aggregation.getType() != Aggregation.TYPE_MOVIE && aggregation.getType() != Aggregation.TYPE_TV_SEASON) {
                continue;
            }
            // The parent is loaded per aggregation; an aggregation is kept only when
            // setAggregationData succeeds for that parent and the parent's name equals the given
            // name exactly.
            Aggregation parent = DatabaseManager.getSession().getAggregationDao().load(aggregation.getParentCollection());
            if (!HomeTheater.getTheater().getDataPresenter().setAggregationData(parent, null) || !parent.getName().equals(collectionName)) {
                continue;
            }
            movieOrSeasonAggregations.add(aggregation);
        }
        return movieOrSeasonAggregations;
    }

    /**
     * Finds the stored video for a local path: the path becomes a device url and file uri, the
     * device row is found by its url, and the video is looked up by device id and uri. Null when
     * the path is under no known root or nothing is stored.
     */
    @Nullable
    public static VideoInfo queryVideoByPath(Context context, String path) {
        DeviceInfo deviceInfo = null;
        DeviceFile deviceFile = pathToDeviceUrl(context, path);
        if (deviceFile != null) {
            DeviceInfoDao dao = DatabaseManager.getSession().getDeviceInfoDao();
            String deviceUrl = deviceFile.getDeviceUrl();
            final String urlPre = getUrlPre(deviceUrl);
            List<DeviceInfo> devices = dao.queryBuilder().where(DeviceInfoDao.Properties.Url.like(urlPre + "%")).list();
            for (DeviceInfo device : devices) {
                if (urlPre.equals(getUrlPre(device.getUrl()))) {
                    deviceInfo = device;
                    break;
                }
            }
        }
        if (deviceInfo != null) {
            // unique() throws when more than one video row matches the device and uri.
            return DatabaseManager.getSession().getVideoInfoDao().queryBuilder().where(VideoInfoDao.Properties.DeviceId.eq(deviceInfo.getId()), VideoInfoDao.Properties.Uri.eq(deviceFile.getFileUri())).unique();
        }
        return null;
    }

    private static String getUrlPre(String url) {
        int i = url.indexOf("?");
        return i == -1 ? url : url.substring(0, i);
    }

    /**
     * A device url paired with a file uri relative to that device's root.
     */
    public static class DeviceFile {

        private String deviceUrl;
        private String fileUri;

        DeviceFile(String deviceUrl, String fileUri) {
            this.deviceUrl = deviceUrl;
            this.fileUri = fileUri;
        }

        public String getDeviceUrl() {
            return deviceUrl;
        }

        public String getFileUri() {
            return fileUri;
        }
    }

    /**
     * Turns a local path into a device url plus relative uri by checking, in order, external
     * storage, the SMB mount root, the NFS mount root and mounted USB devices. Null when none
     * applies or the mount folder name has no "#".
     */
    public static DeviceFile pathToDeviceUrl(Context context, String path) {
        String flash = Environment.getExternalStorageDirectory().getPath();
        if (path.startsWith(flash)) {
            return new DeviceFile("flash://", path.substring(flash.length()));
        }
        BoxModel boxModel = BoxModel.getModel(context);
        String smb = boxModel.getSmbRoot();
        if (smb != null && path.startsWith(smb)) {
            // Example: "<smbRoot>/host#movies/dir/a.mkv" gives folder name "host#movies" and file
            // uri "/dir/a.mkv", then host "host" and share "movies". The first segment must hold
            // '#', or nothing is returned.
            String uri = path.substring(smb.length());
            if (uri.startsWith("/")) {
                uri = uri.substring(1);
            }
            String fileUri = "";
            int i = uri.indexOf('/');
            if (i != -1) {
                fileUri = uri.substring(i);
                uri = uri.substring(0, i);
            }
            int j = uri.indexOf('#');
            if (j != -1) {
                String ip = uri.substring(0, j);
                String share = uri.substring(j + 1);
                // The rebuilt url uses the guest user with an empty password and the host part as
                // both ip and host, so its query can differ from the stored url; queryVideoByPath
                // compares only the part before '?', so this does not affect that lookup.
                String url = String.format("smb://%s/%s?user=%s&password=%s&ip=%s&host=%s", ip, share, "guest", "", ip, ip);
                return new DeviceFile(url, fileUri);
            }
        } else {
            String nfs = boxModel.getNfsRoot();
            if (nfs != null && path.startsWith(nfs)) {
                String uri = path.substring(nfs.length());
                if (uri.startsWith("/")) {
                    uri = uri.substring(1);
                }
                String fileUri = "";
                int i = uri.indexOf('/');
                if (i != -1) {
                    fileUri = uri.substring(i);
                    uri = uri.substring(0, i);
                }
                int j = uri.indexOf('#');
                if (j != -1) {
                    String ip = uri.substring(0, j);
                    String share = uri.substring(j + 1);
                    return new DeviceFile("nfs://" + ip + "/" + share, fileUri);
                }
            } else {
                // USB: the first device from getDeviceList(2, true) whose path prefixes the given
                // path wins; a device without a block uuid yields null.
                ArrayList<ZDevice> zDevices = boxModel.getDeviceList(2, true);
                ZDevice usb = null;
                String fileUri = null;
                for (ZDevice device : zDevices) {
                    if (path.startsWith(device.getPath())) {
                        usb = device;
                        fileUri = path.substring(device.getPath().length());
                        break;
                    }
                }
                if (usb != null) {
                    String uuid = null;
                    if (usb.getBlock() != null) {
                        uuid = usb.getBlock().getUuid();
                    }
                    if (uuid != null) {
                        return new DeviceFile("usb://" + uuid, fileUri);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Genres deduplicated by name, keeping the first row for each name in loadAll order.
     */
    public static ArrayList<GenreInfo> getGenres() {
        ArrayList<String> nameList = new ArrayList<>();
        ArrayList<GenreInfo> genreInfoList = new ArrayList<>();
        for (GenreInfo genreInfo : DatabaseManager.getSession().getGenreInfoDao().loadAll()) {
            if (!nameList.contains(genreInfo.getName())) {
                nameList.add(genreInfo.getName());
                genreInfoList.add(genreInfo);
            }
        }
        return genreInfoList;
    }

    /**
     * Classifies a path: 1 for a BDMV folder or a movie ISO, 3 for a DVD folder, 2 for other video
     * files, and -1 for anything else, including an ISO that is not a movie and a name without an
     * extension.
     */
    public static int getVideoType(File file, boolean filterName) {
        final String path = file.getPath();
        if (file.isDirectory()) {
            if (FileType.isBDMV(path)) {
                return 1;
            } else if (FileType.isDvd(path)) {
                return 3;
            }
        } else {
            String fileName = file.getName();
            int p = fileName.lastIndexOf('.');
            if (p != -1) {
                final String ext = fileName.substring(p + 1).toLowerCase();
                if (isVideo(fileName, ext, filterName)) {
                    return ext.equals("iso") ? (FileType.isIsoMovie(path) ? 1 : -1) : 2;
                }
            }
        }
        return -1;
    }

    /**
     * Like getVideoType without the folder cases: true for a known video extension, where an ISO
     * must also pass FileType.isIsoMovie.
     */
    public static boolean isVideoFile(File file, boolean filterName) {
        String fileName = file.getName();
        int p = fileName.lastIndexOf('.');
        if (p != -1) {
            final String ext = fileName.substring(p + 1).toLowerCase();
            if (isVideo(fileName, ext, filterName)) {
                if ("iso".equals(ext)) {
                    return FileType.isIsoMovie(file.getPath());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Lower-case video extensions without the dot, filled once in the static block.
     */
    private static final HashSet<String> VIDEO_EXTENSION = new HashSet<>();
    /**
     * Matches an index marker in an episode title, either a 第…集 or 第…季 marker or "Episode N" /
     * "Season N"; removeIndexTitle strips the first match.
     */
    public static Pattern compile = Pattern.compile("第(\\D+|\\s?\\d+\\s?)[集季]|(Episode|Season) \\d+");

    static {
        final String[] movies = { "3dm", "3dv", "3g2", "3gp", "3gpp", "3gpp2", "asf", "avi", "dat", "divx", "f4v", "flv", "iso", "lge", "m2t", "m2ts", "m4b", "m4p", "m4v", "mkv", "mov", "mp4", "mpeg",
                "mpg", "pmp", "psr", "ram", "rm", "tp", "ts", "vob", "webm", "wmv", "mts"
        };
        VIDEO_EXTENSION.addAll(Arrays.asList(movies));
    }

    /**
     * The extension must already be lower case. With filterName set, a lower-case name that ends
     * in a bracketed group of up to three digits, '#' and text, such as "(3#disc)", is rejected.
     */
    private static boolean isVideo(String fileName, String ext, boolean filterName) {
        if (VIDEO_EXTENSION.contains(ext)) {
            if (filterName) {
                return !fileName.toLowerCase().matches(".*\\(\\d{0,3}#[^()]+\\)$");
            }
            return true;
        }
        return false;
    }

    /**
     * Gson that skips only Aggregation's own "parent" field of type Aggregation; without this,
     * serializing a tree would follow child to parent to child without end.
     */
    public static Gson getAggregationGson() {
        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getName().equals("parent") && f.getDeclaredClass() == Aggregation.class && f.getDeclaringClass() == Aggregation.class;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
    }

    /**
     * Gson that skips every field named "mediaJson", in any class.
     */
    public static Gson getAggregationGsonIgnoreMediaJson() {
        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {

            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getName().equals("mediaJson");
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
    }

    /**
     * Gson that skips fields carrying the GsonIgnore annotation.
     */
    public static Gson getSourceGson() {
        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return (f.getAnnotation(GsonIgnore.class) != null);
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
    }

    /**
     * Adjusts a vote average by its vote count. No votes give 0 and more than 1000 give the
     * average unchanged; in between, (1000 - count) weights a cube-adjusted average against count
     * times the real one, and below 100 votes the result is further scaled by l/10 and raised by
     * s.
     */
    public static double weightingVote(double voteAverage, int count) {
        if (count <= 0) {
            return 0d;
        } else if (count > 1000) {
            return voteAverage;
        } else {
            float s;
            float Y;
            // Below 100 votes, p = count/100 sets s = (1-p)·3.56 and Y = 1.8-0.8p; from 100 on, s
            // = 0 and Y = 1, so the final scaling changes nothing.
            if (count < 100) {
                float p = count / 100f;
                s = (1 - p) * 3.56f;
                Y = 1.8f - 0.8f * p;
            } else {
                s = 0f;
                Y = 1f;
            }
            float l = 10 - 2 * s;
            double v = (voteAverage - 5d) / 5d;
            // Example: average 8 from 50 votes gives p = 0.5, s = 1.78, Y = 1.4, cube term
            // 1.4·0.6³ = 0.3024, blend ((8-0.3024)·950 + 50·8)/1000 ≈ 7.713, then 7.713·0.644 +
            // 1.78 ≈ 6.75. With 500 votes: ((8-0.216)·500 + 500·8)/1000 ≈ 7.89.
            v = ((voteAverage - Y * Math.pow(v, 3)) * (1000 - count) + count * voteAverage) / 1000;
            float f = l / 10f;
            return (float) v * f + s;
        }
    }

    /**
     * Builds the JSON play list for one movie: type, the index to start at, title, and one entry
     * per reachable video with its full path, resume position and optional clear logo, backdrop
     * and IMDb id. Returns null when building fails, e.g. on a JSON error or a missing device row.
     */
    static String toPlayList(Context context, Aggregation movieAggregation, int index) {
        try {
            JSONObject object = new JSONObject();
            MovieInfo movie = movieAggregation.getAggregation();
            object.put("type", "movie");
            object.put("index", index);
            object.put("title", movie.getTitle());
            String logoPath = null;
            try {
                // The clear logo is looked up only when the config asks for it; a failure just
                // leaves it out.
                if (TheaterConfig.getInstance().isPlayUseClearlogo()) {
                    logoPath = new ImageManager(context, TheaterConfig.getInstance()).getLogoPath(movieAggregation, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String backdrop = null;
            try {
                backdrop = new ImageManager(context, TheaterConfig.getInstance()).getBackdropPath(movieAggregation, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONArray videoArray = new JSONArray();
            DeviceInfoDao dao = DatabaseManager.getSession().getDeviceInfoDao();
            // Caches the root path per device id so each reachable device is identified once per
            // call; unreachable devices are not cached and are identified again for each of their
            // videos.
            LongSparseArray<String> devicePaths = new LongSparseArray<>();
            ArrayList<Aggregation> videoAggregations = movieAggregation.getAggregations();
            for (Aggregation videoAggregation : videoAggregations) {
                VideoInfo video = videoAggregation.getAggregation();
                long deviceId = video.getDeviceId();
                String devicePath = devicePaths.get(deviceId);
                if (devicePath == null) {
                    DeviceInfo device = dao.load(deviceId);
                    FileIdentifier identifier = BrowseUtils.urlToIdentifier(device.getUrl());
                    IdentifyResult result = BrowseUtils.identify(context, identifier);
                    // Result 0 marks a device that could be identified and has a local root path.
                    if (result.getResult() == 0) {
                        devicePath = result.getPath();
                        devicePaths.put(deviceId, devicePath);
                    }
                }
                if (devicePath == null) {
                    // An entry skipped before the played one moves it one place up.
                    if (videoArray.length() < index) {
                        object.put("index", --index);
                    }
                    continue;
                }
                JSONObject videoJson = new JSONObject();
                // The full path is the device root plus the video's stored uri.
                videoJson.put("path", devicePath + video.getUri());
                videoJson.put("currentPosition", video.getSuggestPlayPosition());
                if (logoPath != null) {
                    videoJson.put("clearLogo", logoPath);
                }
                if (backdrop != null) {
                    videoJson.put("backdrop", backdrop);
                }
                if (movie.getImdbId() != null) {
                    videoJson.put("imdbId", movie.getImdbId());
                }
                videoArray.put(videoJson);
            }
            object.put("videos", videoArray);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A single movie is handed to toPlayList, so its JSON has type "movie", not "movieList".
     * Without fetchPoster the entries carry no clear logo or backdrop.
     */
    static String toPlayMovieList(Context context, List<Aggregation> movieAggregations, int index, boolean fetchPoster) {
        // Builds a "movieList" play list with one entry per movie, taken from the movie's first
        // video only; entries carry the movie name as title. Movies whose first video's device
        // cannot be reached are left out, and a movie that throws is skipped.
        JSONObject object = new JSONObject();
        // the clear logo of the first movie and the last loaded backdrop carry over to later entries
        String logoPath = null;
        String backdrop = null;

        try {
            object.put("type", "movieList");
            object.put("index", index);
            JSONArray videoArray = new JSONArray();
            // A single movie returns the toPlayList output instead; the keys already put on this
            // object are dropped with it.
            if (movieAggregations.size() == 1) {
                return toPlayList(context, movieAggregations.get(0), index);
            }
            for (int i = 0; i < movieAggregations.size(); ++i) {
                try {
                    Aggregation movieAggregation = movieAggregations.get(i);
                    MovieInfo movie = (MovieInfo) movieAggregation.getAggregation();

                    try {
                        // The clear logo is fetched only for the first movie, and only with
                        // fetchPoster and the config option.
                        if (fetchPoster && i == 0 && TheaterConfig.getInstance().isPlayUseClearlogo()) {
                            logoPath = (new ImageManager(context, TheaterConfig.getInstance())).getLogoPath(movieAggregation, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (fetchPoster) backdrop = (new ImageManager(context, TheaterConfig.getInstance())).getBackdropPath(movieAggregation, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    DeviceInfoDao dao = DatabaseManager.getSession().getDeviceInfoDao();
                    // The device cache is created anew for each movie, so it is only consulted for
                    // that movie's one video.
                    LongSparseArray<String> devicePaths = new LongSparseArray<>();
                    ArrayList<Aggregation> videoAggregations = movieAggregation.getAggregations();
                    if (videoAggregations.size() > 0) {
                        Aggregation videoAggregation = videoAggregations.get(0);
                        VideoInfo video = (VideoInfo) videoAggregation.getAggregation();
                        long deviceId = video.getDeviceId();
                        String devicePath = devicePaths.get(deviceId);
                        if (devicePath == null) {
                            DeviceInfo device = dao.load(deviceId);
                            FileIdentifier identifier = BrowseUtils.urlToIdentifier(device.getUrl());
                            IdentifyResult result = BrowseUtils.identify(context, identifier);
                            if (result.getResult() == 0) {
                                devicePath = result.getPath();
                                devicePaths.put(deviceId, devicePath);
                            }
                        }
                        if (devicePath == null) {
                            if (videoArray.length() < index) {
                                object.put("index", --index);
                            }
                            continue;
                        }

                        JSONObject videoJson = new JSONObject();
                        videoJson.put("path", devicePath + video.getUri());
                        videoJson.put("currentPosition", video.getSuggestPlayPosition());
                        videoJson.put("title", movieAggregation.getName());
                        if (logoPath != null) {
                            videoJson.put("clearLogo", logoPath);
                        }

                        if (backdrop != null) {
                            videoJson.put("backdrop", backdrop);
                        }

                        if (movie.getImdbId() != null) {
                            videoJson.put("imdbId", movie.getImdbId());
                        }

                        videoArray.put(videoJson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            object.put("videos", videoArray);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a "season" play list: show, season name and number, then one entry per episode video
     * with names, a subtitle prefixed by season and episode index, path, resume position and the
     * shared logo, backdrop and IMDb id. Entries follow the order of episodeVideos; unreachable
     * ones are skipped and shift the index.
     */
    static String toPlayList(Context context, Aggregation seasonAggregation, List<EpisodeVideo> episodeVideos, int index) {
        try {
            JSONObject object = new JSONObject();
            SeasonInfo season = seasonAggregation.getAggregation();
            object.put("type", "season");
            object.put("index", index);
            object.put("tv", season.getTvName());
            object.put("season", season.getName());
            object.put("seasonNumber", season.getSeasonNumber());
            String logoPath = null;
            try {
                if (TheaterConfig.getInstance().isPlayUseClearlogo()) {
                    logoPath = new ImageManager(context, TheaterConfig.getInstance()).getLogoPath(seasonAggregation, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONArray episodeArray = new JSONArray();
            DeviceInfoDao dao = DatabaseManager.getSession().getDeviceInfoDao();
            LongSparseArray<String> array = new LongSparseArray<>();
            // the backdrop of the first episode is used for all episodes
            String backdrop = null;
            // The flag flips only after the reachability check, so the backdrop comes from the
            // first episode whose device can be reached.
            boolean isAdd = true;
            for (EpisodeVideo episodeVideo : episodeVideos) {
                VideoInfo video = episodeVideo.getVideo().getAggregation();
                EpisodeInfo episode = episodeVideo.getEpisode().getAggregation();
                long deviceId = video.getDeviceId();
                String devicePath = array.get(deviceId);
                if (devicePath == null) {
                    DeviceInfo device = dao.load(deviceId);
                    FileIdentifier identifier = BrowseUtils.urlToIdentifier(device.getUrl());
                    IdentifyResult result = BrowseUtils.identify(context, identifier);
                    if (result.getResult() == 0) {
                        devicePath = result.getPath();
                        array.put(deviceId, devicePath);
                    }
                }
                if (devicePath == null) {
                    if (episodeArray.length() < index) {
                        object.put("index", --index);
                    }
                    continue;
                }
                JSONObject episodeJson = new JSONObject();
                episodeJson.put("name", episode.getName());
                episodeJson.put("displayTitle", season.getTvName());
                episodeJson.put("displaySubtitle", removeIndexTitle(season.getSeasonNumber(), episodeVideo.getEpisodeNumber(), episode.getName()));
                episodeJson.put("episodeNumber", episodeVideo.getEpisodeNumber());
                episodeJson.put("seasonNumber", season.getSeasonNumber());
                // videoNumber is the video's position within its episode, as set by
                // getEpisodeVideos.
                episodeJson.put("videoNumber", episodeVideo.getVideoNumber());
                episodeJson.put("path", devicePath + video.getUri());
                episodeJson.put("currentPosition", video.getSuggestPlayPosition());
                if (logoPath != null) {
                    episodeJson.put("clearLogo", logoPath);
                }
                if (isAdd) {
                    isAdd = false;
                    try {
                        backdrop = new ImageManager(context, TheaterConfig.getInstance()).getBackdropPath(episodeVideo.getEpisode(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (backdrop != null) {
                    episodeJson.put("backdrop", backdrop);
                }
                if (season.getImdbId() != null) {
                    episodeJson.put("imdbId", season.getImdbId());
                }
                episodeArray.put(episodeJson);
            }
            object.put("episodes", episodeArray);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes the first index marker found by the compile pattern, then prefixes season and
     * episode: Chinese numerals when the configured language starts with "zh", otherwise SxxEyy.
     * Example: season 1, episode 5, "Episode 5 Pilot" becomes "S01E05  Pilot" with two spaces,
     * since the text left after removal starts with one.
     */
    public static String removeIndexTitle(int seasonNumber, int episodeNumber, String title) {
        try {
            Matcher matcher = compile.matcher(title);
            if (matcher.find()) {
                String group = matcher.group();
                // replace removes every occurrence of the matched text, not only the first
                // position.
                title = title.replace(group, "");
            }
            if (TheaterConfig.getInstance().getLanguage().startsWith("zh")) {
                title = "第" + Toolc.numberToChinese(seasonNumber) + "季 第" + Toolc.numberToChinese(episodeNumber) + "集 " + title;
            } else {
                // Only numbers below 10 get a leading zero, so season 12, episode 100 gives
                // "S12E100".
                title = "S" + (seasonNumber < 10 ? "0" + seasonNumber : seasonNumber) + "E" + (episodeNumber < 10 ? "0" + episodeNumber : episodeNumber) + " " + title;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    /**
     * Default certification index for a movie rating country code; unlisted codes give 2.
     */
    public static int getDefaultMovieCertification(String country) {
        switch (country) {
            case "US":
                return 2;
            case "CA":
                return 2;
            case "CA-QC":
                return 2;
            case "FR":
                return 2;
            case "DE":
                return 3;
            case "NZ":
                return 2;
            case "NO":
                return 4;
            case "FI":
                return 3;
            case "AU":
                return 3;
            case "IN":
                return 1;
            case "DK":
                return 3;
            case "NL":
                return 4;
            case "BR":
                return 3;
            case "GB":
                return 2;
            case "BG":
                return 3;
            case "ES":
                return 3;
            case "PH":
                return 3;
            case "PT":
                return 2;
            case "MY":
                return 2;
            case "SE":
                return 3;
            case "HU":
                return 3;
            default:
                return 2;
        }
    }

    /**
     * Default certification index for a TV rating region; unlisted regions give 3.
     */
    public static int getDefaultTvCertification(String region) {
        switch (region) {
            case "US":
                return 4;
            case "GB":
                return 2;
            case "DE":
                return 2;
            case "FR":
                return 2;
            case "CA":
                return 4;
            case "BR":
                return 2;
            case "PT":
                return 3;
            case "NL":
                return 4;
            case "CA-QC":
                return 3;
            case "AU":
                return 4;
            case "RU":
                return 3;
            case "KR":
                return 3;
            case "HU":
                return 4;
            case "TH":
                return 2;
            case "SK":
                return 3;
            default:
                return 3;
        }
    }

    public static String toDeviceUrl(FileIdentifier identifier) {
        String deviceUrl;
        switch (identifier.getType()) {
            case 0:
                deviceUrl = "flash://";
                break;
            case 1:
                deviceUrl = "usb://" + identifier.getUuid();
                break;
            case 2:
                String uri = identifier.getUri().substring(6);
                uri = uri.substring(uri.indexOf('/') + 1);
                int p = uri.indexOf('/');
                String share;
                if (p == -1) {
                    share = uri;
                } else {
                    share = uri.substring(0, p);
                }
                // The uuid is used as both host and ip, extra fills the host parameter, and user
                // and password are placed as given.
                deviceUrl = String.format(Locale.getDefault(), "smb://%s/%s?user=%s&password=%s&ip=%s&host=%s", identifier.getUuid(), share, identifier.getUser(), identifier.getPassword(),
                        identifier.getUuid(), identifier.getExtra());
                break;
            case 3:
                // NFS: the text up to the first '/' is dropped when present, then the next segment
                // is the share, e.g. "host/movies/dir" gives "movies"; the share path from extra,
                // or "" when null, goes into the query.
                uri = identifier.getUri();
                p = uri.indexOf('/');
                if (p != -1) {
                    uri = uri.substring(p + 1);
                }
                p = uri.indexOf('/');
                if (p == -1) {
                    share = uri;
                } else {
                    share = uri.substring(0, p);
                }
                String sharePath = identifier.getExtra();
                deviceUrl = String.format(Locale.getDefault(), "nfs://%s/%s?ip=%s&share=%s", identifier.getUuid(), share, identifier.getUuid(), sharePath == null ? "" : sharePath);
                break;
            default:
                deviceUrl = "";
                break;
        }
        return deviceUrl;
    }

    public static String getUri(String url) {
        int p = url.indexOf("?");
        final String uri;
        if (p == -1) {
            uri = url;
        } else {
            uri = url.substring(0, p);
        }
        String operate = "";
        p = uri.indexOf("://");
        if (p != -1) {
            operate = uri.substring(0, p);
        }
        String uri1 = uri.substring(operate.length() + 3);
        if (operate.equals("usb")) {
            p = uri1.indexOf("/");
            return p == -1 ? "" : uri1.substring(p);
        } else if (operate.equals("smb") || operate.equals("nfs")) {
            String[] ss = uri1.split("/");
            // Fewer than three segments means only host and share, so the device root itself is
            // returned as "".
            if (ss.length > 2) {
                return uri1.substring(ss[0].length() + ss[1].length() + 1);
            }
            return "";
        }
        return uri1;
    }

    /**
     * Out-of-range ordinals fall back to the first NavigationInfo type.
     */
    public static AggregationsFilter getAggregationsFilter(int type) {
        if (type < 0 || type >= NavigationInfo.Type.values().length) {
            type = 0;
        }
        NavigationInfo.Type type1 = NavigationInfo.Type.values()[type];
        return getAggregationsFilter(type1);
    }

    /**
     * Maps a server list code to a filter. Codes outside the ordinal range become 0; the listed
     * codes map to fixed types and any other code is used directly as the enum ordinal. Code 3 is
     * the only one that asks for collection mode.
     */
    public static AggregationsFilter getAggregationsFilterFromServer(int type) {
        if (type < 0 || type >= NavigationInfo.Type.values().length) {
            type = 0;
        }
        switch (type) {
            case 3:
                return getAggregationsFilter(NavigationInfo.Type.COLLECTION, true);
            case 5:
                return getAggregationsFilter(NavigationInfo.Type.BLU_RAY);
            case 8:
                return getAggregationsFilter(NavigationInfo.Type.SUITABLE_FOR_CHILDREN);
            case 10:
                return getAggregationsFilter(NavigationInfo.Type.NOT_WATCHED);
            case 11:
                return getAggregationsFilter(NavigationInfo.Type.NOT_MATCHED);
            case 12:
                return getAggregationsFilter(NavigationInfo.Type.MOVIE);
            case 13:
                return getAggregationsFilter(NavigationInfo.Type.DOLBY_VISION);
            case 9:
                return getAggregationsFilter(NavigationInfo.Type.RECENTLY_ADDED);
            case 6:
                return getAggregationsFilter(NavigationInfo.Type.VIDEO_4K);
            case 7:
                return getAggregationsFilter(NavigationInfo.Type.VIDEO_3D);
            default:
                NavigationInfo.Type type1 = NavigationInfo.Type.values()[type];
                return getAggregationsFilter(type1);
        }
    }

    /**
     * The navigation type of a server list code, by the same codes as
     * getAggregationsFilterFromServer.
     */
    public static NavigationInfo.Type getTypeFromServer(int type) {
        if (type < 0 || type >= NavigationInfo.Type.values().length) {
            type = 0;
        }
        // Code 3 maps to COLLECTION here without the collection flag that
        // getAggregationsFilterFromServer adds.
        switch (type) {
            case 3:
                return NavigationInfo.Type.COLLECTION;
            case 5:
                return NavigationInfo.Type.BLU_RAY;
            case 6:
                return NavigationInfo.Type.VIDEO_4K;
            case 7:
                return NavigationInfo.Type.VIDEO_3D;
            case 8:
                return NavigationInfo.Type.SUITABLE_FOR_CHILDREN;
            case 9:
                return NavigationInfo.Type.RECENTLY_ADDED;
            case 10:
                return NavigationInfo.Type.NOT_WATCHED;
            case 11:
                return NavigationInfo.Type.NOT_MATCHED;
            case 12:
                return NavigationInfo.Type.MOVIE;
            case 13:
                return NavigationInfo.Type.DOLBY_VISION;
            default:
                return NavigationInfo.Type.values()[type];
        }
    }

    public static OmnipotentFilter getAggregationsFilter(NavigationInfo.Type type) {
        return getAggregationsFilter(type, false);
    }

    /**
     * Configures a fresh OmnipotentFilter for one navigation type: some types restrict parents,
     * some restrict videos, some add a parent-child rule or an add filter. Types without a case
     * keep only the collection flag.
     */
    public static OmnipotentFilter getAggregationsFilter(NavigationInfo.Type type, boolean isCollection) {
        OmnipotentFilter filter = new OmnipotentFilter();
        filter.setCollection(isCollection);
        switch (type) {
            case FAVORITE:
                filter.setParentFilter(AggregationFilter.FAVORITE_FILTER);
                break;
            case HISTORY:
                filter.setParentChildFilter(ParentChildFilter.HISTORY_FILTER);
                filter.setAddFilter(AggregationFilter.HISTORY_FILTER);
                break;
            case COLLECTION:
                filter.setAddFilter(AggregationFilter.COLLECTION_FILTER);
                break;
            case TV:
                filter.setParentFilter(AggregationFilter.TV_FILTER);
                break;
            case VIDEO_4K:
                // Video type codes 4, 2 and 1 are the ones this method uses for the 4K, 3D and
                // Blu-ray lists.
                filter.setVideoFilter(new AggregationFilter.VideoTypeFilter(4));
                break;
            case VIDEO_3D:
                filter.setVideoFilter(new AggregationFilter.VideoTypeFilter(2));
                break;
            case BLU_RAY:
                filter.setVideoFilter(new AggregationFilter.VideoTypeFilter(1));
                break;
            case SUITABLE_FOR_CHILDREN:
                filter.setParentFilter(AggregationFilter.CHILDREN_LOCK_FILTER);
                filter.setAddFilter(AggregationFilter.CHILDREN_LOCK_FILTER);
                break;
            case NOT_WATCHED:
                filter.setParentChildFilter(ParentChildFilter.NOT_WATCHED_FILTER);
                filter.setAddFilter(AggregationFilter.NOT_WATCHED_FILTER);
                break;
            case NOT_MATCHED:
                // This case returns the shared OmnipotentFilter.UNMATCHED_VIDEO_FILTER instance
                // instead of the new one, so isCollection is not applied and the same object goes
                // to every caller.
                filter = OmnipotentFilter.UNMATCHED_VIDEO_FILTER;
                break;
            case MOVIE:
                filter.setParentFilter(AggregationFilter.MOVIE_FILTER);
                break;
            case DOLBY_VISION:
                filter.setVideoFilter(new AggregationFilter.DolbyVideoTypeFilter(8388864));
                break;
        }
        return filter;
    }

    /**
     * Filter for the latest additions, without collection mode.
     */
    public static OmnipotentFilter getLatestAggregationsFilter() {
        OmnipotentFilter filter = new OmnipotentFilter();
        filter.setCollection(false);
        filter.setParentChildFilter(ParentChildFilter.LATEST_FILTER);
        filter.setAddFilter(AggregationFilter.LATEST_FILTER);
        return filter;
    }

    /**
     * Narrows the default filter's parent filter by mixing in a target filter for this
     * aggregation's id, then wraps the result in a SingleToChildrenFilter. The parent-child filter
     * object is changed in place and set back.
     */
    public static AggregationsFilter getOthersFilter(Aggregation aggregation) {
        OmnipotentFilter filter = new OmnipotentFilter();
        ParentChildFilter pcf = filter.getParentChildFilter();
        pcf.setParentFilter(new MixedFilter(pcf.getParentFilter(), new AggregationFilter.TargetAggregationFilter(aggregation.getId())));
        filter.setParentChildFilter(pcf);
        return new SingleToChildrenFilter(filter);
    }

    /**
     * Same narrowing, starting from the filter of a navigation type.
     */
    public static AggregationsFilter getOthersFilter(NavigationInfo.Type type, Aggregation aggregation) {
        OmnipotentFilter filter = getAggregationsFilter(type);
        ParentChildFilter pcf = filter.getParentChildFilter();
        pcf.setParentFilter(new MixedFilter(pcf.getParentFilter(), new AggregationFilter.TargetAggregationFilter(aggregation.getId())));
        filter.setParentChildFilter(pcf);
        return new SingleToChildrenFilter(filter);
    }

    /**
     * Same narrowing applied to the filter SortFilters builds from a source and video type; the
     * annotation requires API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static AggregationsFilter getOthersFilter(SourceInfo source, int videoType, Aggregation aggregation) {
        SortFilters sortFilters = new SortFilters();
        sortFilters.setSource(source);
        sortFilters.setVideoType(videoType);
        OmnipotentFilter filter = sortFilters.toOmnipotentFilter();
        ParentChildFilter pcf = filter.getParentChildFilter();
        pcf.setParentFilter(new MixedFilter(pcf.getParentFilter(), new AggregationFilter.TargetAggregationFilter(aggregation.getId())));
        filter.setParentChildFilter(pcf);
        return new SingleToChildrenFilter(filter);
    }

    public static AggregationsFilter getCollectionFilter(Aggregation aggregation) {
        return getCollectionFilter(aggregation.getId());
    }

    /**
     * Lists the contents of one collection, with collections forced to show.
     */
    public static AggregationsFilter getCollectionFilter(long collectionId) {
        OmnipotentFilter filter = new OmnipotentFilter();
        filter.setForceShowCollection(true);
        return new CollectionFilter(filter, collectionId);
    }

    public static AggregationsFilter getFavoredCollectionFilter(Aggregation aggregation) {
        return getFavoredCollectionFilter(aggregation.getId());
    }

    /**
     * Favorites restricted by a target filter for the collection's id.
     */
    public static AggregationsFilter getFavoredCollectionFilter(long collectionId) {
        OmnipotentFilter filter = new OmnipotentFilter();
        filter.setParentFilter(AggregationFilter.FAVORITE_FILTER);
        filter.setAddFilter(new AggregationFilter.TargetAggregationFilter(collectionId));
        return new SingleToChildrenFilter(filter);
    }

    public static AggregationsFilter getCollectionFilter(NavigationInfo.Type type, Aggregation aggregation) {
        return getCollectionFilter(type, aggregation.getId());
    }

    /**
     * Contents of one collection under a navigation type's filter, with collections forced to
     * show.
     */
    public static AggregationsFilter getCollectionFilter(NavigationInfo.Type type, long collectionId) {
        OmnipotentFilter filter = getAggregationsFilter(type);
        filter.setForceShowCollection(true);
        return new CollectionFilter(filter, collectionId);
    }

    /**
     * Combines source, video type, genre, year and area in SortFilters, then adds a target filter
     * for the collection id.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static AggregationsFilter getCollectionFilter(SourceInfo source, int videoType, String genreName, String year, long collectionId, AppArea area) {
        SortFilters sortFilters = new SortFilters();
        sortFilters.setSource(source);
        sortFilters.setVideoType(videoType);
        sortFilters.setGenreName(genreName);
        sortFilters.setYear(year);
        sortFilters.setArea(area);
        OmnipotentFilter filter = sortFilters.toOmnipotentFilter();
        filter.setAddFilter(new AggregationFilter.TargetAggregationFilter(collectionId));
        return new SingleToChildrenFilter(filter);
    }

    /**
     * Collects video leaves depth-first in child order; a video node returns itself and a node
     * with a null child list contributes nothing.
     */
    public static ArrayList<Aggregation> getVideoAggregations(Aggregation aggregation) {
        ArrayList<Aggregation> aggregations = new ArrayList<>();
        if (aggregation.getType() == Aggregation.TYPE_VIDEO) {
            aggregations.add(aggregation);
        } else if (aggregation.getAggregations() != null) {
            for (Aggregation child : aggregation.getAggregations()) {
                aggregations.addAll(getVideoAggregations(child));
            }
        }
        return aggregations;
    }

    /**
     * Wraps each VideoInfo in a new Aggregation built from its stored video row, so the row
     * returned by the query is not given the VideoInfo. Videos with no row are dropped, and a
     * video with several rows makes unique() throw, which is logged and skips it.
     */
    @NonNull
    public static ArrayList<Aggregation> toAggregations(List<VideoInfo> videos) {
        ArrayList<Aggregation> aggregations = new ArrayList<>(videos.size());
        AggregationDao dao = DatabaseManager.getSession().getAggregationDao();
        for (VideoInfo video : videos) {
            try {
                Aggregation videoAggregation = dao.queryBuilder().where(AggregationDao.Properties.Type.eq(Aggregation.TYPE_VIDEO), AggregationDao.Properties.AggregationId.eq(video.getId())).unique();
                if (videoAggregation != null) {
                    Aggregation aggregation = new Aggregation(videoAggregation);
                    aggregation.setAggregation(video);
                    aggregations.add(aggregation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return aggregations;
    }

    /**
     * First video leaf in depth-first order, or null when none exists. Non-video nodes must have a
     * non-null child list.
     */
    @Nullable
    public static Aggregation findVideoAggregation(Aggregation aggregation) {
        if (aggregation.getType() == Aggregation.TYPE_VIDEO) {
            return aggregation;
        }
        for (Aggregation child : aggregation.getAggregations()) {
            Aggregation videoAggregation = findVideoAggregation(child);
            if (videoAggregation != null) {
                return videoAggregation;
            }
        }
        return null;
    }

    /**
     * Returns the listed aggregation that is the video or holds it at any depth.
     */
    public static Aggregation findVideoOfAggregation(VideoInfo videoInfo, List<Aggregation> aggregations) {
        for (Aggregation aggregation : aggregations) {
            if (aggregation.getType() == Aggregation.TYPE_VIDEO) {
                if (aggregation.getAggregationId() == videoInfo.getId()) {
                    return aggregation;
                } else {
                    continue;
                }
            }
            // One child level is checked directly and deeper levels recurse, but any hit reports
            // the top-level list element, not the intermediate node.
            for (Aggregation child : aggregation.getAggregations()) {
                if (child.getType() == Aggregation.TYPE_VIDEO) {
                    if (child.getAggregationId() == videoInfo.getId()) {
                        return aggregation;
                    }
                    continue;
                }
                if (child.getAggregations() != null) {
                    Aggregation videoAggregation = findVideoOfAggregation(videoInfo, child.getAggregations());
                    if (videoAggregation != null) {
                        return aggregation;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Ethernet is checked first, so a box on both reports 1; 2 means Wi-Fi only and 0 neither.
     */
    public static int getNetState(Context context) {
        if (Toolc.isEthernetConnected(context)) {
            return 1;
        } else if (Toolc.isWifiConnected(context)) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Returns the single row, or, when unique() throws as it does for more than one match, the
     * first row of a plain list; null when that list is empty.
     */
    public static <T> T query(QueryBuilder<T> queryBuilder) {
        try {
            return queryBuilder.unique();
        } catch (Exception e) {
            e.printStackTrace();
            List<T> list = queryBuilder.list();
            if (list.size() > 0) {
                return list.get(0);
            }
            return null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static List<AppArea> getAppAreas(Context context, String language) {
        // Area choices for a UI language. Chinese languages get a fuller list with Korea and
        // Thailand; "en" and "en-US" get English names for a shorter list; any other language
        // starts with its own country as code 10 and uses codes 2 and 13 where the other lists use
        // 1 and 11.
        ArrayList<AppArea> areas = new ArrayList<>();
        // Country names are localized into this locale, except the first entry of the last branch,
        // which uses the device default locale and is empty for a tag without a region, such as
        // "fr".
        Locale locale = Locale.forLanguageTag(language);
        if (language.startsWith("zh")) {
            //中国：1
            areas.add(new AppArea(1, context.getString(R.string.area_inland)));
            //中国台湾/香港：3
            areas.add(new AppArea(3, context.getString(R.string.area_hk_am_tw)));
            //美国：4
            areas.add(new AppArea(4, Locale.forLanguageTag("en-US").getDisplayCountry(locale)));
            //欧洲：5
            areas.add(new AppArea(5, context.getString(R.string.area_europe)));
            //韩国：6
            areas.add(new AppArea(6, Locale.forLanguageTag("ko-KR").getDisplayCountry(locale)));
            //日本：7
            areas.add(new AppArea(7, Locale.forLanguageTag("ja-JP").getDisplayCountry(locale)));
            //泰国：8
            areas.add(new AppArea(8, Locale.forLanguageTag("th-TH").getDisplayCountry(locale)));
            //印度：9
            areas.add(new AppArea(9, Locale.forLanguageTag("hi-IN").getDisplayCountry(locale)));
            //其他：11
            areas.add(new AppArea(11, context.getString(R.string.others)));
        } else if (language.equals("en") || language.equals("en-US")) {
            //美国：4
            areas.add(new AppArea(4, "America"));
            //欧洲：5
            areas.add(new AppArea(5, context.getString(R.string.area_europe)));
            //中国：1
            areas.add(new AppArea(1, "China"));
            //日本：7
            areas.add(new AppArea(7, "Japan"));
            //印度：9
            areas.add(new AppArea(9, "India"));
            //其他：11
            areas.add(new AppArea(11, context.getString(R.string.others)));
        } else {
            //当前语言国家：10
            areas.add(new AppArea(10, locale.getDisplayCountry()));
            //美国：4
            areas.add(new AppArea(4, Locale.forLanguageTag("en-US").getDisplayCountry(locale)));
            //欧洲：5
            areas.add(new AppArea(5, context.getString(R.string.area_europe)));
            //中国：2
            areas.add(new AppArea(2, Locale.forLanguageTag("zh-CN").getDisplayCountry(locale)));
            //日本：7
            areas.add(new AppArea(7, Locale.forLanguageTag("ja-JP").getDisplayCountry(locale)));
            //印度：9
            areas.add(new AppArea(9, Locale.forLanguageTag("hi-IN").getDisplayCountry(locale)));
            //其他：13
            areas.add(new AppArea(13, context.getString(R.string.others)));
        }
        return areas;
    }

    /**
     * First five results from offset 0 with no tag.
     */
    public static MovieResults searchMovie(String query) {
        return searchMovie(query, "", 0, 5);
    }

    /**
     * Searches through the API object from Douban.getApi() and returns that call's result as is.
     */
    public static MovieResults searchMovie(String query, String tag, int start, int count) {
        return Douban.getApi().searchMovie(query, tag, start, count);
    }

    /**
     * Saves a drawable as PNG. A BitmapDrawable is written as is; other drawables are drawn into a
     * new ARGB_8888 bitmap of their intrinsic size, which fails for drawables reporting -1, and
     * that failure is only logged.
     */
    public static void saveBitmap(Drawable drawable, File f) {
        try {
            Bitmap b;
            if (drawable instanceof BitmapDrawable) {
                b = ((BitmapDrawable) drawable).getBitmap();
                saveBitmap(b, f);
            } else {
                b = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(b);
                drawable.draw(canvas);
                saveBitmap(b, f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as PNG, where the quality value 100 has no effect because PNG is lossless;
     * errors are logged and the stream is closed in finally.
     */
    public static void saveBitmap(Bitmap bitmap, File f) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fits a bitmap to the screen, optionally shrinking, blurring and darkening it.
     * extractThumbnail recycles the input bitmap (OPTIONS_RECYCLE_INPUT), so callers must not use
     * it afterwards.
     */
    public static Bitmap transform(Context context, Bitmap bitmap, int shade, int vacuity) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics;
        // Without a WindowManager, the system resources' display metrics are used.
        if (windowManager == null) {
            displayMetrics = Resources.getSystem().getDisplayMetrics();
        } else {
            displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        // Crops to the screen's aspect ratio and scales to its size.
        Bitmap out = ThumbnailUtils.extractThumbnail(bitmap, displayMetrics.widthPixels, displayMetrics.heightPixels, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        if (vacuity > 0) {
            // vacuity is a percentage: the bitmap shrinks by up to 90% and is blurred with radius
            // ceil(vacuity/4). Example: vacuity 50 gives factor 0.55, so 1920×1080 becomes
            // 1056×594, blurred with radius 13.
            float p = 1f - vacuity * 0.9f / 100;
            int width = Math.round(out.getWidth() * p);
            int height = Math.round(out.getHeight() * p);
            out = Bitmap.createScaledBitmap(out, width, height, false);
            out = Toolc.blurBitmap(context, out, (float) Math.ceil(vacuity / 4f));
        }
        if (shade > 0) {
            Canvas c = new Canvas(out);
            // shade is a percentage of black overlay: alpha = shade·255/100 with integer division,
            // e.g. 40 gives 102.
            c.drawARGB(shade * 0xff / 100, 0, 0, 0);
        }
        return out;
    }

    /**
     * Copies a file unless the target already exists with the same non-zero length, which counts
     * as already copied. Returns false when opening, reading or writing fails; a partly written
     * target is left in place.
     */
    public static boolean copy(String srcPath, String targetPath) {
        File src = new File(srcPath);
        File image = new File(targetPath);
        if (image.exists() && image.length() > 0 && image.length() == src.length()) {
            return true;
        }
        boolean success = false;
        InputStream in = null;
        RandomAccessFile os = null;
        try {
            in = new FileInputStream(src);
            os = new RandomAccessFile(image, "rw");
            // Truncates the target first, so the following seek lands at 0 and no old content
            // remains past the new end.
            os.setLength(0);
            os.seek(image.length());
            // Copies in 1 MiB chunks.
            byte[] bytes = new byte[1024 * 1024];
            int len;
            while ((len = in.read(bytes)) != -1) {
                os.write(bytes, 0, len);
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Resolves a local file to its video aggregation, loading or creating the device and video
     * rows through SyncDataLoader. Null when the file is missing, not a video, under no known
     * root, in video state 0, or without an aggregation row.
     */
    @Nullable
    public static Aggregation findVideoAggregation(Context context, String path) {
        File file = new File(path);
        if (file.exists()) {
            int fileType = getVideoType(file, false);
            if (fileType == -1) {
                return null;
            }
            DeviceFile deviceFile = pathToDeviceUrl(context, path);
            if (deviceFile == null) {
                return null;
            }
            DeviceInfo device = SyncDataLoader.getInstance().load(new DeviceLoader(deviceFile.getDeviceUrl(), false));
            VideoInfo video = SyncDataLoader.getInstance().load(new VideoLoader(device.getId(), file, deviceFile.getFileUri(), fileType == 1, fileType == 3));
            if (video.getState() == 0) {
                return null;
            }
            Aggregation aggregation = DatabaseManager.getSession().getAggregationDao().queryBuilder().where(AggregationDao.Properties.Type.eq(Aggregation.TYPE_VIDEO), AggregationDao.Properties.AggregationId.eq(video.getId())).unique();
            if (aggregation != null) {
                aggregation.setAggregation(video);
            }
            return aggregation;
        }
        return null;
    }

    @Nullable
    public static Aggregation findAggregationByVideoPath(Context context, String path) {
        Aggregation aggregation = null;
        Aggregation videoAggregation = findVideoAggregation(context, path);
        if (videoAggregation != null) {
            AggregationDao aggDao = DatabaseManager.getSession().getAggregationDao();
            // Only movie and episode parents are handled; each is copied and given its info row
            // when none is attached, and any other parent type gives null.
            Aggregation parentAggregation = aggDao.load(videoAggregation.getParentId());
            if (parentAggregation != null) {
                if (parentAggregation.getType() == Aggregation.TYPE_MOVIE) {
                    Aggregation movieAggregation = new Aggregation(parentAggregation);
                    if (movieAggregation.getAggregation() == null) {
                        movieAggregation.setAggregation(DatabaseManager.getSession().getMovieInfoDao().load(parentAggregation.getAggregationId()));
                    }
                    aggregation = movieAggregation;
                } else if (parentAggregation.getType() == Aggregation.TYPE_TV_EPISODE) {
                    Aggregation episodeAggregation = new Aggregation(parentAggregation);
                    if (episodeAggregation.getAggregation() == null) {
                        episodeAggregation.setAggregation(DatabaseManager.getSession().getEpisodeInfoDao().load(parentAggregation.getAggregationId()));
                    }
                    aggregation = episodeAggregation;
                }
            }
        }
        return aggregation;
    }

    /**
     * Returns a per-install value: the millisecond timestamp stored in the app's private
     * "signature" folder, or, when none can be read, the current time, which a background thread
     * then writes. -1 only when the folder cannot be opened.
     */
    public static long getSignature(Context context) {
        try {
            File dir = context.getDir("signature", Context.MODE_PRIVATE);
            final File file = new File(dir, "time");
            if (file.exists()) {
                try (FileReader reader = new FileReader(file)) {
                    // At most 32 characters are read, enough for any long in decimal; text that
                    // does not parse is logged and replaced by a new timestamp.
                    char[] cs = new char[32];
                    int len = reader.read(cs);
                    if (len > 0) {
                        return Long.parseLong(new String(cs, 0, len));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            final long signature = System.currentTimeMillis();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FileWriter writer = new FileWriter(file);
                        writer.write(String.valueOf(signature));
                        writer.flush();
                        writer.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            return signature;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Builds the tree to show for a video: its movie with all its videos, its season with every
     * episode that has videos, or the video itself when the parent is another type. Video rows
     * whose VideoInfo no longer exists are deleted from the database on the way.
     */
    @Nullable
    public static Aggregation findDisplayAggregation(VideoInfo video) {
        AggregationDao aggDao = DatabaseManager.getSession().getAggregationDao();
        Aggregation videoAggregation = aggDao.queryBuilder().where(AggregationDao.Properties.Type.eq(Aggregation.TYPE_VIDEO), AggregationDao.Properties.AggregationId.eq(video.getId())).unique();
        if (videoAggregation != null) {
            videoAggregation.setAggregation(video);
            Aggregation parentAggregation = aggDao.load(videoAggregation.getParentId());
            if (parentAggregation != null) {
                if (parentAggregation.getType() == Aggregation.TYPE_MOVIE) {
                    //普通电影
                    Aggregation movieAggregation = new Aggregation(parentAggregation);
                    if (movieAggregation.getAggregation() == null) {
                        movieAggregation.setAggregation(DatabaseManager.getSession().getMovieInfoDao().load(parentAggregation.getAggregationId()));
                    }
                    List<Aggregation> videoAggregations = aggDao.queryBuilder().where(AggregationDao.Properties.Type.eq(Aggregation.TYPE_VIDEO), AggregationDao.Properties.ParentId.eq(movieAggregation.getId()))
                            .list();
                    VideoInfoDao videoDao = DatabaseManager.getSession().getVideoInfoDao();
                    for (Aggregation aggregation : videoAggregations) {
                        if (aggregation.getAggregation() == null) {
                            VideoInfo videoInfo = videoDao.load(aggregation.getAggregationId());
                            if (videoInfo == null) {
                                aggDao.delete(aggregation);
                                continue;
                            }
                            aggregation.setAggregation(videoInfo);
                        }
                        movieAggregation.addAggregation(aggregation);
                    }
                    // A movie left with no videos still gets the requested video, so the returned
                    // tree is never empty.
                    if (Toolc.isEmpty(movieAggregation.getAggregations())) {
                        movieAggregation.addAggregation(videoAggregation);
                    }
                    return movieAggregation;
                } else if (parentAggregation.getType() == Aggregation.TYPE_TV_EPISODE) {
                    // 电视剧
                    Aggregation seasonAggregation = aggDao.load(parentAggregation.getParentId());
                    // When the episode's season row is missing, the method falls through and
                    // returns null.
                    if (seasonAggregation != null) {
                        seasonAggregation = new Aggregation(seasonAggregation);
                        if (seasonAggregation.getAggregation() == null) {
                            seasonAggregation.setAggregation(DatabaseManager.getSession().getSeasonInfoDao().load(seasonAggregation.getAggregationId()));
                        }
                        List<Aggregation> episodeAggregations = aggDao.queryBuilder().where(AggregationDao.Properties.Type.eq(Aggregation.TYPE_TV_EPISODE), AggregationDao.Properties.ParentId.eq(seasonAggregation.getId()))
                                .list();
                        EpisodeInfoDao episodeDao = DatabaseManager.getSession().getEpisodeInfoDao();
                        VideoInfoDao videoDao = DatabaseManager.getSession().getVideoInfoDao();
                        for (Aggregation episodeAggregation : episodeAggregations) {
                            episodeAggregation = new Aggregation(episodeAggregation);
                            if (episodeAggregation.getAggregation() == null) {
                                episodeAggregation.setAggregation(episodeDao.load(episodeAggregation.getAggregationId()));
                            }
                            List<Aggregation> videoAggregations = aggDao.queryBuilder().where(AggregationDao.Properties.Type.eq(Aggregation.TYPE_VIDEO), AggregationDao.Properties.ParentId.eq(episodeAggregation.getId()))
                                    .list();
                            // Episodes with no video rows are left out of the season.
                            if (videoAggregations.isEmpty()) {
                                continue;
                            }
                            for (Aggregation aggregation : videoAggregations) {
                                if (aggregation.getAggregation() == null) {
                                    VideoInfo videoInfo = videoDao.load(aggregation.getAggregationId());
                                    if (videoInfo == null) {
                                        aggDao.delete(aggregation);
                                        continue;
                                    }
                                    aggregation.setAggregation(videoInfo);
                                }
                                episodeAggregation.addAggregation(aggregation);
                            }
                            seasonAggregation.addAggregation(episodeAggregation);
                        }
                        return seasonAggregation;
                    }
                } else {
                    return videoAggregation;
                }
            }
        }
        return null;
    }

    /**
     * Flattens a season into one entry per episode video, numbered by the episode info and sorted
     * by episode number and then position within the episode. Names are the episode number, or
     * "number-position" counted from 1 when an episode has several videos, e.g. "5-1" and "5-2".
     */
    @NonNull
    public static ArrayList<EpisodeVideo> getEpisodeVideos(Aggregation seasonAggregation) {
        ArrayList<EpisodeVideo> episodeVideos = new ArrayList<>();
        ArrayList<Aggregation> episodes = seasonAggregation.getAggregations();
        for (Aggregation episodeAggregation : episodes) {
            ArrayList<Aggregation> videos = episodeAggregation.getAggregations();
            for (int i = 0; i < videos.size(); i++) {
                Aggregation video = videos.get(i);
                EpisodeVideo episodeVideo = new EpisodeVideo(episodeAggregation, video);
                EpisodeInfo episode = episodeAggregation.getAggregation();
                int episodeNumber = episode.getEpisodeNumber();
                episodeVideo.setEpisodeNumber(episodeNumber);
                episodeVideo.setVideoNumber(i);
                String name;
                if (videos.size() > 1) {
                    name = episodeNumber + "-" + (i + 1);
                } else {
                    name = String.valueOf(episodeNumber);
                }
                episodeVideo.setName(name);
                episodeVideos.add(episodeVideo);
            }
        }
        Comparator<EpisodeVideo> ct = new Comparator<EpisodeVideo>() {
            @Override
            public int compare(EpisodeVideo left, EpisodeVideo right) {
                // Ties on both numbers keep insertion order, since Collections.sort is stable.
                int c = left.getEpisodeNumber() - right.getEpisodeNumber();
                return c == 0 ? left.getVideoNumber() - right.getVideoNumber() : c;
            }
        };
        Collections.sort(episodeVideos, ct);
        return episodeVideos;
    }

    /**
     * The season's episode videos grouped by the folder of their uri, each group in episode
     * order; the folders keep the order in which they first appear.
     */
    public static Map<String, List<EpisodeVideo>> getEpisodeVideosGroupByPath(Aggregation seasonAggregation) {
        Map<String, List<EpisodeVideo>> groups = new LinkedHashMap<>();
        for (EpisodeVideo episodeVideo : getEpisodeVideos(seasonAggregation)) {
            VideoInfo video = episodeVideo.getVideo().getAggregation();
            String uri = video.getUri();
            // The folder is everything before the last '/', e.g. "/TV/S1/e01.mkv" gives "/TV/S1";
            // a uri without '/' gives "" through max(-1, 0).
            String path = uri.substring(0, Math.max(uri.lastIndexOf('/'), 0));
            List<EpisodeVideo> group = groups.get(path);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(path, group);
            }
            group.add(episodeVideo);
        }
        return groups;
    }

    public static boolean isDirectory(File file) {
        return file.isDirectory();
    }

    /**
     * A path or url on a cloud drive ("clouddrive" or "cloudnas" in any case). Such files are not
     * opened for media info or nfo reading.
     */
    public static boolean isCloudDrivePath(String path) {
        // Null is not a cloud path; the match is a plain substring test on the lower-cased text.
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase();
        return lower.contains("clouddrive") || lower.contains("cloudnas");
    }

    /**
     * The dynamic picture downloaded for a movie or season: a file named
     * "<video name><tag>-DynamicPicture" beside its first reachable video, or in /sdcard/.zdht/.
     * The result also names that video's folder and name, where a new download goes; its play
     * file is null when none was downloaded yet. Null when no video of the aggregation can be
     * reached.
     */
    public static DynamicPictureInfoBean findDynamicPicture(Context context, Aggregation aggregation) {
        // Only the first video whose device can be reached is used; later videos are not searched.
        for (Aggregation videoAggregation : getVideoAggregations(aggregation)) {
            VideoInfo video = videoAggregation.getAggregation();
            String path = getVideoPath(context, video);
            if (path == null) {
                continue;
            }
            File file = new File(path);
            String videoName = getName(file);
            File parent = file.getParentFile();
            File playFile = findDynamicPictureFile(parent, videoName);
            if (playFile == null) {
                // The fallback folder is searched only for the file; the returned folder is still
                // the video's own.
                playFile = findDynamicPictureFile(new File("/sdcard/.zdht/"), videoName);
            }
            return new DynamicPictureInfoBean(playFile, parent, videoName);
        }
        return null;
    }

    /**
     * Returns a regular file in the folder named "<video name>", an optional '-', digits, then
     * "-DynamicPicture", with nothing after. Example: for "Movie", "Movie-1080-DynamicPicture" and
     * "Movie1-DynamicPicture" match, "Movie-DynamicPicture.mp4" does not. With several matches the
     * listing order decides.
     */
    private static File findDynamicPictureFile(File dir, String videoName) {
        if (dir == null) {
            return null;
        }
        String pattern = Pattern.quote(videoName) + "-?\\d+-DynamicPicture";
        File[] files = dir.listFiles(f -> f.isFile() && f.getName().matches(pattern));
        return Toolc.isEmpty(files) ? null : files[0];
    }

    /**
     * True when the folder's visible entries hold at most one video and no subfolder contains a
     * folder or a video; an empty or unreadable folder gives false, while a folder of non-video
     * files only gives true.
     */
    public static boolean isSingleVideoDirectory(File dir) {
        File[] files = dir.listFiles(file -> {
            return !file.isHidden();
        });
        if (Toolc.isEmpty(files)) {
            return false;
        } else {
            int n = 0;
            for (File file : files) {
                if (file.isDirectory()) {
                    File[] ffs = file.listFiles();
                    if (!Toolc.isEmpty(ffs)) {
                        for (File ff : ffs) {
                            if (ff.isDirectory() || FileType.isVideo(ff)) {
                                return false;
                            }
                        }
                    }
                } else if (FileType.isVideo(file)) {
                    ++n;
                    if (n > 1) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Applies the single-video rule to the video's folder, with one extra case: when the folder
     * holds exactly one visible entry, the result is true only for a non-folder ISO file, so a
     * lone MKV gives false.
     */
    public static boolean isSingleMovieDirectory(File videoFile) {
        File dir = videoFile.getParentFile();
        if (dir == null) {
            return false;
        } else {
            File[] files = dir.listFiles(file -> {
                return !file.isHidden();
            });
            if (Toolc.isEmpty(files)) {
                return false;
            } else if (files.length == 1) {

                File file = files[0];
                return !file.isDirectory() && FileType.getFileExt(file.getName()).equalsIgnoreCase("iso");
            } else {
                int n = 0;
                for (File file : files) {
                    if (file.isDirectory()) {
                        File[] ffs = file.listFiles();
                        if (!Toolc.isEmpty(ffs)) {
                            for (File ff : ffs) {
                                if (ff.isDirectory() || FileType.isVideo(ff)) {
                                    return false;
                                }
                            }
                        }
                    } else if (FileType.isVideo(file)) {
                        ++n;
                        if (n > 1) {
                            return false;
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * While an animated insert or removal is pending, turns off the layout manager's measurement
     * cache and invalidates item decorations so sizes and offsets are worked out again; otherwise
     * the cache is turned back on. The list must have a layout manager.
     */
    public static void invalidateItemDecorations(RecyclerView list, FilterResult<?> result) {
        final boolean enable = result.isDoAnimation() && (result.getRemovedPositions().size() > 0 || result.getInsertPositions().size() > 0);
        list.getLayoutManager().setMeasurementCacheEnabled(!enable);
        if (enable) {
            list.invalidateItemDecorations();
        }
    }

    /**
     * Same as above for the other result type with removed and inserted positions.
     */
    public static void invalidateItemDecorations(RecyclerView list, org.garrotec.tool.recycle.FilterResult<?> result) {
        final boolean enable = result.isDoAnimation() && (result.getRemovedPositions().size() > 0 || result.getInsertPositions().size() > 0);
        list.getLayoutManager().setMeasurementCacheEnabled(!enable);
        if (enable) {
            list.invalidateItemDecorations();
        }
    }

    public static void invalidateItemDecorations(RecyclerView list, app.filter.ListChangeResult<?> result) {
        final boolean enable = result.isDoAnimation() && (result.getRemovedPositions().size() > 0 || result.getInsertPositions().size() > 0);
        list.getLayoutManager().setMeasurementCacheEnabled(!enable);
        if (enable) {
            list.invalidateItemDecorations();
        }
    }

    /**
     * Turns the measurement cache off unconditionally and invalidates decorations; a missing
     * layout manager is tolerated here.
     */
    public static void invalidateItemDecorations(RecyclerView list) {
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        if (manager != null) {
            manager.setMeasurementCacheEnabled(false);
        }
        list.invalidateItemDecorations();
    }

    /**
     * Converts search results into guesses with first image, title, subtype, year, original title
     * and numeric id. An id that is not numeric is logged and left unset; null when nothing was
     * found.
     */
    @Deprecated
    public static DouBanGuess[] guess(String name) {
        MovieResults results = searchMovie(name);
        if (results == null || Toolc.isEmpty(results.getMovies())) {
            return null;
        } else {
            SimpleMovie[] movies = results.getMovies();
            DouBanGuess[] guesses = new DouBanGuess[movies.length];
            for (int i = 0; i < movies.length; i++) {
                DouBanGuess guess = new DouBanGuess();
                SimpleMovie movie = movies[i];
                if (!Toolc.isEmpty(movie.getImages())) {
                    guess.setImage(movie.getImages()[0]);
                }
                guess.setTitle(movie.getTitle());
                guess.setType(movie.getSubtype());
                guess.setYear(movie.getYear());
                guess.setSubTitle(movie.getOriginalTitle());
                try {
                    guess.setId(Integer.parseInt(movie.getId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                guesses[i] = guess;
            }
            return guesses;
        }
    }

    /**
     * Chooses the best TV result for a name, year and season among the first ten search results.
     * name must be lower case, since it is compared with lower-cased titles; results must have
     * subtype "tv", a TitleNumber season equal to the one asked for, and a compatible year.
     */
    @Nullable
    public static SimpleMovie searchForDoubanTv(String name, String year, int seasonNumber) {
        DoubanApi api = Douban.getApi();
        MovieResults results = api.searchMovie(name, "", 0, 10);
        if (results == null || Toolc.isEmpty(results.getMovies())) {
            return null;
        }
        SimpleMovie best = null;
        int maxScore = 0;
        int score;
        SimpleMovie[] movies = results.getMovies();
        for (SimpleMovie movie : movies) {
            if (!"tv".equals(movie.getSubtype())) {
                continue;
            }
            final TitleNumber titleNumber = TitleNumber.parse(movie.getTitle());
            if (seasonNumber != titleNumber.getNumber()) {
                // 季号不一致
                continue;
            }
            String y = movie.getYear();
            // A missing year on either side is accepted; two present years must be equal.
            if (year == null || y == null || year.equals(y)) {
                score = 0;
                String titleLowerCase = movie.getTitle().toLowerCase();
                String originalTitle = movie.getOriginalTitle();
                if (originalTitle != null) originalTitle = originalTitle.toLowerCase();
                // Scoring: exact title 141, exact original title 131, containment either way with
                // the title 121, with the original title 111, plus 50 for equal years. Only scores
                // of at least 100 count, so a year match without any title match (50) never wins.
                // Example: exact title and equal year give 191.
                if (name.equals(titleLowerCase)) {
                    score += 141;
                } else if (name.equals(originalTitle)) {
                    score += 131;
                } else if (name.contains(titleLowerCase) || titleLowerCase.contains(name)) {
                    score += 121;
                } else if (originalTitle != null && (name.contains(originalTitle) || originalTitle.contains(name))) {
                    score += 111;
                }
                if (Objects.equals(year, y)) {
                    score += 50;
                }
                // On equal scores the earlier result is kept.
                if (score > maxScore && score >= 100) {
                    maxScore = score;
                    best = movie;
                }
            }
        }
        return best;
    }

    /**
     * Null urls count as invalid; others are judged by Douban.isInvalidImage.
     */
    public static boolean isInvalidImage(String url) {
        return url == null || Douban.isInvalidImage(url);
    }

    /**
     * Filters to the videos whose aggregation id is in the album's space-separated id list,
     * without merging them into collections. An empty list matches no video; ids must be separated
     * by single spaces, since an empty token makes Long.valueOf throw.
     */
    public static OmnipotentFilter getAlbumAggregationsFilter(AlbumInfo album) {
        String videoIds = album.getVideoIds();
        final HashSet<Long> ids = new HashSet<>();
        if (!TextUtils.isEmpty(videoIds)) {
            String[] ss = videoIds.split(" ");
            for (String s : ss) {
                ids.add(Long.valueOf(s));
            }
        }
        OmnipotentFilter filter = new OmnipotentFilter();
        filter.setVideoFilter(t -> ids.contains(t.getAggregationId()));
        filter.setNoMargeCollection(true);
        return filter;
    }

    /**
     * Same as the AlbumInfo version.
     */
    public static OmnipotentFilter getAlbumAggregationsFilter(AlbumInfo2 album) {
        String videoIds = album.getVideoIds();
        final HashSet<Long> ids = new HashSet<>();
        if (!TextUtils.isEmpty(videoIds)) {
            String[] ss = videoIds.split(" ");
            for (String s : ss) {
                ids.add(Long.valueOf(s));
            }
        }
        OmnipotentFilter filter = new OmnipotentFilter();
        filter.setVideoFilter(t -> ids.contains(t.getAggregationId()));
        filter.setNoMargeCollection(true);
        return filter;
    }

    /**
     * Restricts one collection's contents to the album's video ids; collections are not forced to
     * show.
     */
    public static CollectionFilter getAlbumAggregationsCollectionFilter(AlbumInfo albumInfo, long collectionId) {
        String videoIds = albumInfo.getVideoIds();
        final HashSet<Long> ids = new HashSet<>();
        if (!TextUtils.isEmpty(videoIds)) {
            String[] ss = videoIds.split(" ");
            for (String s : ss) {
                ids.add(Long.valueOf(s));
            }
        }
        OmnipotentFilter filter = new OmnipotentFilter();
        filter.setVideoFilter(t -> ids.contains(t.getAggregationId()));
        filter.setForceShowCollection(false);
        return new CollectionFilter(filter, collectionId);
    }

    public static CollectionFilter getAlbumAggregationsCollectionFilter(AlbumInfo2 albumInfo, long collectionId) {
        String videoIds = albumInfo.getVideoIds();
        final HashSet<Long> ids = new HashSet<>();
        if (!TextUtils.isEmpty(videoIds)) {
            String[] ss = videoIds.split(" ");
            for (String s : ss) {
                ids.add(Long.valueOf(s));
            }
        }
        OmnipotentFilter filter = new OmnipotentFilter();
        filter.setVideoFilter(t -> ids.contains(t.getAggregationId()));
        filter.setForceShowCollection(false);
        return new CollectionFilter(filter, collectionId);
    }

    /**
     * Filter for one source, built through SortFilters.
     */
    public static OmnipotentFilter getSourceAggregationsFilter(SourceInfo source) {
        SortFilters sortFilters = new SortFilters();
        sortFilters.setSource(source);
        return sortFilters.toOmnipotentFilter();
    }

    public static OmnipotentFilter getAreaAggregationsFilter(AppArea area) {
        SortFilters sortFilters = new SortFilters();
        sortFilters.setArea(area);
        return sortFilters.toOmnipotentFilter();
    }

    public static OmnipotentFilter getGenreAggregationsFilter(GenreInfo genreInfo) {
        SortFilters sortFilters = new SortFilters();
        sortFilters.setGenreName(genreInfo.getName());
        return sortFilters.toOmnipotentFilter();
    }

    /**
     * Gathers trailer files for every video of the aggregation, deduplicated by path. A video of
     * file type 1002000 is treated as a folder: trailers beside it by name and entries inside it
     * naming trailer or preview are collected; other videos are matched by base name among their
     * siblings. A video that fails, e.g. on an unreachable device, is logged and skipped.
     */
    public static List<File> findTrailers(Context context, Aggregation aggregation) {
        List<File> trailers = new ArrayList<>();
        List<Aggregation> aggregations = getVideoAggregations(aggregation);

        for (Aggregation videoAggregation : aggregations) {
            try {
                VideoInfo video = videoAggregation.getAggregation();
                String path = getVideoPath(context, video);
                File file = new File(Objects.requireNonNull(path));
                int type = FileType.getTypeX(file);
                if (type == 1002000) {
                    trailers.addAll(findTrailers(file, file.getName()));
                    File[] files = Objects.requireNonNull(file.listFiles());
                    for (File f : files) {
                        // Word match on the lower-cased name: "movie-trailer.mkv" matches,
                        // "trailers.mkv" does not.
                        if (f.getName().toLowerCase().matches(".*\\b(trailer|preview)\\b.*")) {
                            trailers.add(f);
                        }
                    }
                } else {
                    trailers.addAll(findTrailers(file, getName(file)));
                }

            } catch (Exception e) {
                Log.v("ScrapTool", "not find trailer:" + videoAggregation.getName());
            }

        }
        return removeSameFile(trailers);
    }

    /**
     * Gathers soundtrack audio for every video, deduplicated by path. For folder-type videos,
     * entries inside whose lower-cased name contains "soundtrack" or "theme" and has an mp3, wav
     * or flac extension are added too.
     */
    public static List<File> findAudios(Context context, Aggregation aggregation) {
        List<File> audios = new ArrayList<>();
        List<Aggregation> aggregations = getVideoAggregations(aggregation);

        for (Aggregation videoAggregation : aggregations) {
            try {
                VideoInfo video = videoAggregation.getAggregation();
                String path = getVideoPath(context, video);
                File file = new File(Objects.requireNonNull(path));
                int type = FileType.getTypeX(file);
                if (type == 1002000) {
                    audios.addAll(findAudios(file, file.getName()));
                    File[] files = Objects.requireNonNull(file.listFiles());
                    for (File f : files) {
                        try {
                            String other = f.getName().toLowerCase();
                            if (other.lastIndexOf(".") != -1) {
                                final String ext = other.substring(other.lastIndexOf("."));
                                if (other.contains("soundtrack") || other.contains("theme")) {
                                    // The extension includes its dot, e.g. ".flac", and is taken
                                    // from the lower-cased name.
                                    if (ext.matches(".*\\b(mp3|wav|flac)")) {
                                        audios.add(f);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    audios.addAll(findAudios(file, getName(file)));
                }

            } catch (Exception e) {
                Log.v("ScrapTool", "not find audio:" + videoAggregation.getName());
            }
        }
        return removeSameFile(audios);
    }

    /**
     * Keeps the first file for each path string, in list order.
     */
    private static List<File> removeSameFile(List<File> list) {
        HashSet<String> set = new HashSet<>();
        List<File> result = new ArrayList<>();
        for (File file : list) {
            String path = file.getPath();
            if (!set.contains(path)) {
                result.add(file);
                set.add(path);
            }
        }
        return result;
    }

    /**
     * Name without its last extension, e.g. "a.b.mkv" gives "a.b"; a name without a dot is
     * returned whole.
     */
    public static String getName(File file) {
        String name = file.getName();
        int e = name.lastIndexOf('.');
        return e == -1 ? name : name.substring(0, e);
    }

    /**
     * Finds trailers among the siblings of file whose names begin with name. Subfolders named
     * "trailer" in any case are searched by recursing on their first entry, so that folder's own
     * listing is scanned with the same name.
     */
    private static List<File> findTrailers(File file, String name) {
        List<File> trailers = new ArrayList<>();
        File parent = Objects.requireNonNull(file.getParentFile());
        File[] children = Objects.requireNonNull(parent.listFiles());
        String childName;
        // A trailing "(n#text)" marker, such as "(3#iso)", is cut from the name first, so siblings
        // named without it still match.
        if (name.matches(".*\\(\\d{0,3}#[^()]+\\)$")) {
            int e = name.lastIndexOf('(');
            name = name.substring(0, e);
        }
        for (File child : children) {
            if (FileType.isVideo(child)) {
                if (child.isDirectory()) {
                    childName = child.getName();
                } else {
                    childName = getName(child);
                }
                // Example: name "Movie" with a sibling "Movie.Trailer.mp4" leaves ".trailer" after
                // the prefix, which matches trailer as a word. A folder that FileType counts as
                // video is compared by its whole name.
                if (childName.startsWith(name) && childName.substring(name.length()).toLowerCase().matches(".*\\b(trailer|preview)\\b.*")) {
                    trailers.add(child);
                }
                // 判断文件夹
            } else if (child.isDirectory() && child.getName().toLowerCase().equals("trailer")) {
                File[] files = child.listFiles();
                if (files != null && files.length > 0) {
                    List<File> trailersFolder = findTrailers(files[0], name);
                    trailers.addAll(trailersFolder);
                }
            }
        }
        return trailers;
    }

    /**
     * Finds soundtrack files among the siblings of file, descending into "cds" folders in any case
     * through their first entry.
     */
    private static List<File> findAudios(File file, String name) {
        List<File> audios = new ArrayList<>();
        File parent = Objects.requireNonNull(file.getParentFile());
        File[] children = Objects.requireNonNull(parent.listFiles());
        //从文件名，去除(3#ISO)这样的标识点
        if (name.matches(".*\\(\\d{0,3}#[^()]+\\)$")) {
            int e = name.lastIndexOf('(');
            name = name.substring(0, e);
        }
        for (File child : children) {
            try {
                if (child.isHidden() || !FileType.isAudioFile(child)) {
                    // Hidden and non-audio entries are skipped, except that a folder named "cds"
                    // is searched.
                    if (child.isDirectory() && child.getName().toLowerCase().equals("cds")) {
                        File[] files = child.listFiles();
                        if (files != null && files.length > 0) {
                            List<File> audiosFolder = findAudios(files[0], name);
                            audios.addAll(audiosFolder);
                        }
                    }
                } else {
                    final String childName = child.getPath();
                    // The keywords are tested on the whole path and case-sensitively, so a folder
                    // named "theme" above the file also qualifies; only the extension test is
                    // lower-cased.
                    if (childName.contains("soundtrack") || childName.contains("theme")) {
                        final String ext = childName.substring(childName.lastIndexOf("."));
                        if (ext.toLowerCase(Locale.ROOT).matches(".*\\b(mp3|wav|flac)")) {
                            audios.add(child);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return audios;
    }

    /**
     * Full local path of a stored video: the identified root of its device plus its uri. Null when
     * the device cannot be identified or any step throws, e.g. on a missing device row.
     */
    public static String getVideoPath(Context context, VideoInfo video) {
        try {
            DeviceInfo device = DatabaseManager.getSession().getDeviceInfoDao().load(video.getDeviceId());
            IdentifyResult result = BrowseUtils.identify(context, device.getUrl());
            if (result.getResult() == 0) {
                return result.getPath() + video.getUri();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the show of a season that has one season only. An attached parent is judged by its
     * loaded child count; otherwise the show is loaded from the database and judged by its stored
     * number of seasons. Throws in every other case.
     */
    public static Aggregation getSingleSeasonTv(Aggregation seasonAggregation) throws Exception {
        Aggregation tvAggregation = seasonAggregation.getParent();
        if (tvAggregation != null) {
            ArrayList<Aggregation> childAggregations = tvAggregation.getAggregations();
            if (childAggregations != null && childAggregations.size() == 1) {
                return tvAggregation;
            }
        } else {
            tvAggregation = DatabaseManager.getSession().getAggregationDao().load(seasonAggregation.getParentId());
            if (tvAggregation != null) {
                TvShowInfo tv = DatabaseManager.getSession().getTvShowInfoDao().load(tvAggregation.getAggregationId());
                tvAggregation.setAggregation(tv);
                if (tv.getNumberOfSeasons() == 1) {
                    return tvAggregation;
                }
            }
        }
        throw new Exception("Not single season");
    }

    /**
     * Returns the season's show. When the parent is attached but has more than one child, null is
     * returned without a database lookup; a detached season loads its show and show info from the
     * database.
     */
    public static Aggregation getSeasonTv(Aggregation seasonAggregation) {
        Aggregation tvAggregation = seasonAggregation.getParent();
        if (tvAggregation != null) {
            ArrayList<Aggregation> childAggregations = tvAggregation.getAggregations();
            if (childAggregations != null && childAggregations.size() == 1) {
                return tvAggregation;
            }
        } else {
            tvAggregation = DatabaseManager.getSession().getAggregationDao().load(seasonAggregation.getParentId());
            if (tvAggregation != null) {
                TvShowInfo tv = DatabaseManager.getSession().getTvShowInfoDao().load(tvAggregation.getAggregationId());
                tvAggregation.setAggregation(tv);
                return tvAggregation;
            }
        }
        return null;
    }
}
