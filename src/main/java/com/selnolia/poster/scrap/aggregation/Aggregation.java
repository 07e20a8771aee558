/*
 * Builds a tree of media library items (video files, movies, movie collections, TV shows, seasons,
 * episodes and user collections), each holding the scraped metadata object that its type selects.
 * Parents gather children through addAggregation, which links each child back to its parent, drops
 * repeated ids and folds in the newest add and modify times, the longest duration and the ORed
 * video-type flags. Name, release date, year, votes and last watch time are computed on first
 * read, from the node's own metadata or from its children, and cached in fields where -1 or null
 * means not yet computed. Replacing metadata or children clears these caches, and resetAll walks
 * up the parent chain so ancestors recompute too.
 */
package com.selnolia.poster.scrap.aggregation;

import android.util.Log;

import com.selnolia.poster.scrap.bean.AggWatchHistory;
import com.selnolia.poster.scrap.bean.IAggregation;
import com.selnolia.poster.scrap.scrape.match.CertificationPreference;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.Voter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.douban.parse.StringUtil;

import org.garrotec.tool.Toolc;

public class Aggregation implements Serializable {

    /**
     * Bumping this value makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 101L;

    /**
     * Values for the type field; getName, getReleaseDate, getYear, getVoteAverage and isLock each
     * cast the held metadata object to a class chosen by this value.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_MOVIE = 1;
    public static final int TYPE_MOVIE_COLLECTION = 2;
    public static final int TYPE_TV_SHOW = 3;
    public static final int TYPE_TV_SEASON = 4;
    public static final int TYPE_TV_EPISODE = 5;
    public static final int TYPE_COLLECTION = 6;

    /**
     * Shared by every instance, and only used from parseReleaseDate.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat YEAR_DATE_FORMAT = new SimpleDateFormat("yyyy");

    private Long id;
    private long parentId;
    /**
     * -1 means no collection, so getParentCollection falls back to parentId; -2 makes hasParent
     * return false whatever parentId holds.
     */
    private long collectionId = -1;
    private boolean collectionCustomSort = false;
    /**
     * Position of the item inside a collection; -1 when no custom position is set.
     */
    private long customSerialNumber = -1;

    /**
     * Compared against -1 by isCollection, isOtherCollection, isLock and childrenAreLocked to tell
     * a real user collection from the catch-all one.
     */
    private Long aggregationId;
    private int type;
    /**
     * Along with the ids, favor and lock, these are the fields the copy constructor and the full
     * constructor carry; everything below them is derived or runtime-only.
     */
    private String posterPath = null;
    private String backdropPath = null;
    // 是否收藏
    private boolean favor;
    // 是否锁定 (-1:根据分级策略判断，0:不锁定，1:锁定)
    private int lock = -1;

    /**
     * Lazily filled by getName; reset and setAggregation set it back to null so it is rebuilt from
     * the metadata.
     */
    private String name = null;
    private String sortName = null;
    /**
     * Metadata object whose concrete class follows type, e.g. a VideoInfo for TYPE_VIDEO or a
     * SeasonInfo for TYPE_TV_SEASON.
     */
    private IAggregation aggregation = null;

    /**
     * Children in insertion order, with aggregationIds kept beside them so addAggregation can
     * reject a second child with the same id without scanning the list.
     */
    private ArrayList<Aggregation> aggregations = null;
    private Set<Long> aggregationIds = null;
    private Aggregation parent = null;
    /**
     * null means not computed yet; -1 after computing means nothing in this subtree has been
     * watched.
     */
    private Long lastWatchTime = null;

    private int duration;
    /**
     * Bit set of video format flags; a video takes its own from VideoInfo.getTypes and a parent
     * ORs in those of every child added.
     */
    private int videoTypes = 0;
    private long latestAddTime;
    private long latestModifiedTime;
    /**
     * These four use -1 as the "not computed" marker, so a real value of -1 would be recomputed on
     * every read.
     */
    private double voteAverage = -1.0;
    private double weightedVote = -1;
    private int year = -1;
    private long releaseDate = -1;

    private Long videoInfoId;
    /**
     * Set to true by addAggregation on each child; getName uses it to pick the plain season name.
     */
    private boolean attached = false;
    private Voter voter = null;
    private AggWatchHistory watchHistory = null;

    private boolean isRefresh = false;

    public Aggregation() {

    }

    /**
     * Copies only the persisted fields and the metadata reference; children, parent, attached flag
     * and all cached values start empty, so the copy computes them again on demand.
     */
    public Aggregation(Aggregation origin) {
        id = origin.getId();
        parentId = origin.getParentId();
        collectionId = origin.getCollectionId();
        collectionCustomSort = origin.getCollectionCustomSort();
        customSerialNumber = origin.getCustomSerialNumber();
        aggregationId = origin.getAggregationId();
        type = origin.getType();
        posterPath = origin.getPosterPath();
        backdropPath = origin.getBackdropPath();
        favor = origin.isFavor();
        lock = origin.getLock();
        aggregation = (IAggregation) origin.getAggregation();
    }

    /**
     * type is assigned before setAggregation runs, because setAggregation reads type to decide
     * whether to copy the video's times, duration and flags.
     */
    public Aggregation(long parentId, long aggregationId, int type, IAggregation aggregation) {
        this.parentId = parentId;
        this.aggregationId = aggregationId;
        this.type = type;
        setAggregation(aggregation);

    }

    public Aggregation(Long id) {
        this.id = id;
    }

    public Aggregation(Long id, long parentId, long collectionId, boolean collectionCustomSort, long customSerialNumber, Long aggregationId, int type, String posterPath, String backdropPath, boolean favor, int lock) {
        this.id = id;
        this.parentId = parentId;
        this.collectionId = collectionId;
        this.collectionCustomSort = collectionCustomSort;
        this.customSerialNumber = customSerialNumber;
        this.aggregationId = aggregationId;
        this.type = type;
        this.posterPath = posterPath;
        this.backdropPath = backdropPath;
        this.favor = favor;
        this.lock = lock;
    }

    /**
     * On the first child the list and id set are created together; later children whose id is
     * already in the set are skipped, but the aggregate updates below still run for them. Example:
     * a parent with videoTypes 0x4 that gains a child with 0x100 ends with 0x104, so both is4k and
     * isHdr become true. Every cached value derived from the children is then cleared so the next
     * read recomputes it with the new child included.
     */
    public void addAggregation(Aggregation aggregation) {
        if (aggregations == null) {
            aggregations = new ArrayList<>();
            aggregationIds = new HashSet<>();
            aggregations.add(aggregation);
            aggregationIds.add(aggregation.getId());
        } else {
            long id = aggregation.getId();
            if (!aggregationIds.contains(id)) {
                aggregations.add(aggregation);
                aggregationIds.add(id);
            }
        }
        watchHistory = null;
        // Only the maximum is kept, so these values never go down through addAggregation.
        latestAddTime = Math.max(latestAddTime, aggregation.getLatestAddTime());
        latestModifiedTime = Math.max(latestModifiedTime, aggregation.getLatestModifiedTime());
        duration = Math.max(duration, aggregation.getDuration());
        videoTypes |= aggregation.getVideoTypes();
        aggregation.setParent(this);
        aggregation.setAttached(true);
        lastWatchTime = null;
        voter = null;
        weightedVote = -1;
        voteAverage = -1.0;
        year = -1;
        releaseDate = -1;
    }

    /**
     * True as soon as any direct child reports isLock; used by movie collections and user
     * collections whose lock is -1.
     */
    private boolean childrenAreLocked() {
        if (aggregations != null) {
            for (Aggregation aggregation : aggregations) {
                if (aggregation.isLock()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The return type is chosen by the caller through inference, so assigning the result to a
     * class that does not match type fails with a ClassCastException at the call site.
     */
    public <T> T getAggregation() {
        if (aggregation == null) {
            return null;
        }
        return ScrapTool.get(aggregation);
    }

    /**
     * Returns the stored metadata reference as is, without going through ScrapTool.get.
     */
    public IAggregation aggregation() {
        return aggregation;
    }

    public long getAggregationId() {
        return aggregationId;
    }

    /**
     * Matches by id with Objects.equals, so a null objectId only matches an item whose id is also
     * null; returns the first match or null.
     */
    private Aggregation findVideo(Long objectId) {
        List<Aggregation> list = ScrapTool.getVideoAggregations(this);
        for(Aggregation aggregation : list) {
            if(Objects.equals(objectId, aggregation.getId())) {
                return aggregation;
            }
        }
        return null;
    }

    /**
     * Returns the live list, so changes made through it bypass the id set and the aggregate
     * updates in addAggregation.
     */
    public ArrayList<Aggregation> getAggregations() {
        return aggregations;
    }

    public String getBackdropPath() {
        return backdropPath;
    }

    public boolean getCollectionCustomSort() {
        return collectionCustomSort;
    }

    public long getCollectionId() {
        return collectionId;
    }

    /**
     * The primitive field is boxed, so the result is never null.
     */
    public Long getCustomSerialNumber() {
        return customSerialNumber;
    }

    /**
     * Only movies report a runtime here; every other type shows 0.
     */
    public long getDisplayDuration() {
        if(type == TYPE_MOVIE) {
            MovieInfo info = getAggregation();
            return info.getRuntime();
        }
        return 0;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Largest duration among the direct children, or 0 when there are none.
     */
    private int getLatestDuration() {
        List<Aggregation> list = getAggregations();
        int duration = 0;
        if (!Toolc.isEmpty(list)) {
            for (Aggregation ll : list) {
                duration = Math.max(ll.getDuration(), duration);
            }
        }
        return duration;
    }

    public boolean getFavor() {
        return favor;
    }

    public Long getId() {
        return id;
    }

    /**
     * A video reads the time from its VideoInfo, or -1 when it has none; any other type takes the
     * maximum over its children, starting from -1. Example: children returning -1, 1500 and 900
     * give 1500. The value is cached until reset, resetWatchHistory or addAggregation clears it.
     */
    public long getLastWatchTime() {
        if (lastWatchTime == null) {
            if (type == TYPE_VIDEO) {
                VideoInfo video = getAggregation();
                if (video != null) {
                    lastWatchTime = video.getLastWatchTime();
                } else {
                    lastWatchTime = -1L;
                }
            } else {
                long time = -1;
                List<Aggregation> list = getAggregations();
                if (list != null) {
                    for (Aggregation a : list) {
                        time = Math.max(time, a.getLastWatchTime());
                    }
                }
                lastWatchTime = time;
            }
        }
        return lastWatchTime;
    }

    public long getLatestAddTime() {
        return latestAddTime;
    }

    public long getLatestModifiedTime() {
        return latestModifiedTime;
    }

    public int getLock() {
        return lock;
    }

    /**
     * Computed once per reset and cached. Any exception, such as a ClassCastException when the
     * metadata does not match type, is printed and the name falls back to "", so the result is
     * never null.
     */
    public String getName() {
        if (name == null) {
            try {
                switch (type) {
                    case TYPE_MOVIE:
                        MovieInfo movieInfo = (MovieInfo) aggregation;
                        name = movieInfo.getTitle();
                        break;
                    case TYPE_MOVIE_COLLECTION:
                        MovieCollection collection = (MovieCollection) aggregation;
                        name = collection.getName();
                        break;
                    case TYPE_COLLECTION:
                        UserCollection userCollection = (UserCollection) aggregation;
                        name = userCollection.getName();
                        break;
                    case TYPE_TV_SHOW:
                        TvShowInfo tvShowInfo = (TvShowInfo) aggregation;
                        name = tvShowInfo.getName();
                        break;
                    case TYPE_TV_SEASON:
                        // An attached season, one added to a parent through addAggregation, shows
                        // its own name; a detached one may borrow the show name instead.
                        SeasonInfo seasonInfo = (SeasonInfo) aggregation;
                        if (attached) {
                            name = seasonInfo.getName();
                        } else {
                            // Season 1 of a show that has exactly one season takes the show's
                            // name, because the season label would add nothing.
                            if (parent != null && seasonInfo.getSeasonNumber() == 1 && parent.getType() == TYPE_TV_SHOW) {
                                TvShowInfo tvShow = (TvShowInfo) parent.getAggregation();
                                if (tvShow != null && tvShow.getNumberOfSeasons() == 1) {
                                    name = seasonInfo.getTvName();
                                }
                            }
                            if (name == null) {
                                name = seasonInfo.getName();
                                // Season labels such as the Chinese season pattern, "Season N",
                                // "Saison N" or the special-episodes label get the show name put
                                // in front; a name made only of digits is replaced by the show
                                // name when one exists.
                                if (seasonInfo.getTvName() != null
                                        && name.matches("第\\s?[零一二三四五六七八九十0-9]+\\s?[季部]||(Season \\d+)||(Saison \\d+)||(特别篇)")) {
                                    name = seasonInfo.getTvName() + " " + name;
                                } else if (name.matches("\\d+")) {
                                    if (!StringUtil.isEmpty(seasonInfo.getTvName())) {
                                        name = seasonInfo.getTvName();
                                    }
                                }
                            }
                        }
                        break;
                    case TYPE_TV_EPISODE:
                        EpisodeInfo episodeInfo = (EpisodeInfo) aggregation;
                        name = episodeInfo.getName();
                        break;
                    case TYPE_VIDEO:
                        VideoInfo videoInfo = (VideoInfo) aggregation;
                        name = videoInfo.getName();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (name == null) {
                name = "";
            }
        }
        return name;
    }

    /**
     * Prefers the collection when one is set. Example: collectionId 7 gives 7; collectionId -1
     * with parentId 3 gives 3.
     */
    public long getParentCollection() {
        return collectionId == -1 ? parentId : collectionId;
    }

    public long getParentId() {
        return parentId;
    }

    public Aggregation getParent() {
        return parent;
    }

    public String getPosterPath() {
        return posterPath;
    }

    /**
     * Epoch milliseconds taken from the movie's release date or the episode's air date; container
     * types take the newest date among their children, and any other type gets 0. The result is
     * cached until addAggregation clears it; reset does not clear it.
     */
    public long getReleaseDate() {
        if (releaseDate == -1) {
            switch (type) {
                case TYPE_MOVIE:
                    MovieInfo info = getAggregation();
                    releaseDate = parseReleaseDate(info.getReleaseDate());
                    break;
                case TYPE_TV_EPISODE:
                    EpisodeInfo episodeInfo = getAggregation();
                    releaseDate = parseReleaseDate(episodeInfo.getAirDate());
                    break;
                case TYPE_COLLECTION:
                case TYPE_TV_SHOW:
                case TYPE_MOVIE_COLLECTION:
                case TYPE_TV_SEASON:
                    releaseDate = getLatestReleaseDate();
                    break;
                default:
                    releaseDate = 0;
                    break;
            }
        }
        return releaseDate;
    }

    /**
     * Recurses through each child's getReleaseDate, so a show's date is the newest date found
     * anywhere below it, and 0 when there are no children.
     */
    private long getLatestReleaseDate() {
        List<Aggregation> list = getAggregations();
        long date = 0;
        if (!Toolc.isEmpty(list)) {
            for (Aggregation ll : list) {
                date = Math.max(ll.getReleaseDate(), date);
            }
        }
        return date;
    }

    /**
     * Not cached; Voter computes the string on every call.
     */
    public String getRatingTomatoes() {
        return Voter.voteTomatoes(this);
    }

    /**
     * Recomputed on every call, with no cache. A movie uses its runtime, while containers take the
     * largest sort duration among their children recursively. Videos, episodes and any other type
     * give 0.
     */
    public long getSortDuration() {
        switch (type) {
            case TYPE_MOVIE:
                MovieInfo info = getAggregation();
                return info.getRuntime();
            case TYPE_MOVIE_COLLECTION:
            case TYPE_COLLECTION:
            case TYPE_TV_SHOW:
            case TYPE_TV_SEASON:
                long duration = 0;
                List<Aggregation> list = getAggregations();
                if (!Toolc.isEmpty(list)) {
                    for (Aggregation ll : list) {
                        duration = Math.max(ll.getSortDuration(), duration);
                    }
                }
                return duration;
        }
        return 0;
    }

    /**
     * Only movies and TV shows have their own sort title; anything else, or a missing sort title,
     * falls back to getName. It is cached, and reset does not clear it.
     */
    public String getSortName() {
        if (sortName == null) {
            switch (type) {
                case TYPE_MOVIE:
                    MovieInfo info = (MovieInfo) aggregation;
                    sortName = info.getSortTitle();
                    break;
                case TYPE_TV_SHOW:
                    TvShowInfo tvShowInfo = (TvShowInfo) aggregation;
                    sortName = tvShowInfo.getSortTitle();
                    break;
            }
            if (sortName == null) {
                sortName = getName();
            }
        }
        return sortName;
    }

    /**
     * Unlike getName this recomputes on every call and writes the result into the cached name
     * field, so a later getName returns the title form. For seasons it uses getTvSeasonName, which
     * replaces season labels with the show name instead of prefixing it.
     */
    public String getTitle() {
        try {
            switch (type) {
                case TYPE_MOVIE:
                    MovieInfo movieInfo = (MovieInfo) aggregation;
                    name = movieInfo.getTitle();
                    break;
                case TYPE_MOVIE_COLLECTION:
                    MovieCollection collection = (MovieCollection) aggregation;
                    name = collection.getName();
                    break;
                case TYPE_COLLECTION:
                    UserCollection userCollection = (UserCollection) aggregation;
                    name = userCollection.getName();
                    break;
                case TYPE_TV_SHOW:
                    TvShowInfo tvShowInfo = (TvShowInfo) aggregation;
                    name = tvShowInfo.getName();
                    break;
                case TYPE_TV_SEASON:
                    name = getTvSeasonName();
                    break;
                case TYPE_TV_EPISODE:
                    EpisodeInfo episodeInfo = (EpisodeInfo) aggregation;
                    name = episodeInfo.getName();
                    break;
                case TYPE_VIDEO:
                    VideoInfo videoInfo = (VideoInfo) aggregation;
                    name = videoInfo.getName();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (name == null) {
            name = "";
        }
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * Same single-season rule as getName. A name that starts with the Chinese season pattern, or
     * matches the other labels, becomes just the show name, which may be null if the season has
     * none. A digits-only name becomes the show name only when that name is non-empty.
     */
    private String getTvSeasonName() {
        String name = null;
        SeasonInfo seasonInfo = (SeasonInfo) aggregation;
        if (parent != null && seasonInfo.getSeasonNumber() == 1 && parent.getType() == TYPE_TV_SHOW) {
            TvShowInfo tvShow = (TvShowInfo) parent.getAggregation();
            if (tvShow != null && tvShow.getNumberOfSeasons() == 1) {
                name = seasonInfo.getTvName();
            }
        }
        if (name == null) {
            name = seasonInfo.getName();
            if (name.matches("(第\\s?[零一二三四五六七八九十0-9]+\\s?[季部].*)||(Season \\d+)||(Saison \\d+)||(特别篇)")) {
                name = seasonInfo.getTvName();
            } else if (name.matches("\\d+")) {
                if (!StringUtil.isEmpty(seasonInfo.getTvName())) {
                    name = seasonInfo.getTvName();
                }
            }
        }
        return name;
    }

    public Long getVideoInfoId() {
        return videoInfoId;
    }

    public int getVideoTypes() {
        return videoTypes;
    }

    /**
     * A season whose data type is 2 keeps its own score; any other season falls through to the
     * collection branch. The collection branch averages the children's scores and skips children
     * that score 0. Example: children at 8.0, 0 and 6.0 give (8.0 + 6.0) / 2 = 7.0. With no
     * children, or none above 0, the result is 0.
     */
    public double getVoteAverage() {
        if (voteAverage == -1) {
            switch (type) {
                case TYPE_TV_SEASON:
                    SeasonInfo season = getAggregation();
                    if (season.getDataType() == 2) {
                        voteAverage = season.getVoteAverage();
                        break;
                    }
                    // otherwise averaged over the children like a collection
                case TYPE_COLLECTION:
                case TYPE_MOVIE_COLLECTION:
                    double vote = 0.0;
                    if (!Toolc.isEmpty(aggregations)) {
                        int count = 0;
                        double totalVote = 0;
                        for (Aggregation a : aggregations) {
                            if (a.getVoteAverage() != 0) {
                                totalVote += a.getVoteAverage();
                                count++;
                            }
                        }
                        if (count > 0) {
                            vote = totalVote / count;
                        }
                    }
                    voteAverage = vote;
                    break;
                case TYPE_TV_SHOW:
                    TvShowInfo tvShow = getAggregation();
                    voteAverage = tvShow.getVoteAverage();
                    break;
                case TYPE_MOVIE:
                    MovieInfo movie = getAggregation();
                    voteAverage = movie.getVoteAverage();
                    break;
                case TYPE_TV_EPISODE:
                    EpisodeInfo episode = getAggregation();
                    voteAverage = episode.getVoteAverage();
                    break;
                default:
                    voteAverage = 0;
                    break;
            }
        }
        return voteAverage;
    }

    /**
     * Built once from this node by Voter.vote and reused until addAggregation or resetRating
     * clears it.
     */
    public Voter getVoter() {
        if (voter == null) {
            voter = Voter.vote(this);
        }
        return voter;
    }

    /**
     * Built once and reused until reset, resetWatchHistory or addAggregation clears it.
     */
    public AggWatchHistory getWatchHistory() {
        if (watchHistory == null) {
            watchHistory = AggWatchHistory.newHistory(this);
        }
        return watchHistory;
    }

    /**
     * Passes the mean vote and the vote count to ScrapTool.weightingVote. Example: a vote total of
     * 24 over a count of 3 passes 8 with count 3. A count of 0 gives 0 and avoids dividing by
     * zero.
     */
    public double getWeightedVote() {
        if (weightedVote == -1) {
            Voter voter = getVoter();
            weightedVote = voter.getCount() == 0 ? 0 : ScrapTool.weightingVote(voter.getVote() / voter.getCount(), voter.getCount());
        }
        return weightedVote;
    }

    /**
     * Seasons use their own air date here, unlike getReleaseDate, which takes the newest date
     * among a season's children. Movie collections, user collections and shows take the latest
     * year among their children.
     */
    public int getYear() {
        if (year == -1) {
            switch (type) {
                case TYPE_MOVIE:
                    MovieInfo info = getAggregation();
                    year = parseYear(info.getReleaseDate());
                    break;
                case TYPE_TV_EPISODE:
                    EpisodeInfo episodeInfo = getAggregation();
                    year = parseYear(episodeInfo.getAirDate());
                    break;
                case TYPE_COLLECTION:
                case TYPE_TV_SHOW:
                case TYPE_MOVIE_COLLECTION:
                    year = getLatestYear();
                    break;
                case TYPE_TV_SEASON:
                    SeasonInfo seasonInfo = getAggregation();
                    year = parseYear(seasonInfo.getAirDate());
                    break;
                default:
                    year = 0;
                    break;
            }
        }
        return year;
    }

    /**
     * Largest year among the direct children, computed through their own getYear, or 0 when there
     * are none.
     */
    private int getLatestYear() {
        List<Aggregation> list = getAggregations();
        int date = 0;
        if (!Toolc.isEmpty(list)) {
            for (Aggregation ll : list) {
                date = Math.max(ll.getYear(), date);
            }
        }
        return date;
    }

    /**
     * Example: collectionId -1 with parentId 4 gives true, collectionId 5 with parentId -1 gives
     * true, and collectionId -2 always gives false.
     */
    public boolean hasParent() {
        return collectionId != -2 && (parentId != -1 || collectionId >= 0);
    }

    /**
     * Each of these flag tests checks a single bit of videoTypes, so on a parent it is true when
     * any added child has that bit set.
     */
    public boolean is2k() {
        return (videoTypes & 0x20) != 0;
    }

    public boolean is3d() {
        return (videoTypes & 2) != 0;
    }

    public boolean is4k() {
        return (videoTypes & 4) != 0;
    }

    public boolean isAttached() {
        return attached;
    }

    public boolean isBluRay() {
        return (videoTypes & 1) != 0;
    }

    /**
     * A user collection counts as real only when its aggregationId is not -1; isOtherCollection
     * covers the -1 case.
     */
    public boolean isCollection() {
        return type == Aggregation.TYPE_COLLECTION && aggregationId != -1;
    }

    public boolean isDolby() {
        return (videoTypes & 0x800000) != 0;
    }

    public boolean isDvd() {
        return (videoTypes & 0x10) != 0;
    }

    public boolean isFavor() {
        return favor;
    }

    public boolean isFHD() {
        return (videoTypes & 8) != 0;
    }

    public boolean isHD() {
        return (videoTypes & 0x40) != 0;
    }

    public boolean isHdr() {
        return (videoTypes & 0x100) != 0;
    }

    /**
     * lock 0 or 1 is returned as stored. For -1 the result comes from the current certification
     * preference and is not cached. Example: a movie whose order is 4 under a preference order of
     * 3 gives 4 - 3 = 1 >= 0, so it is locked; a preference order of -1 never locks. If
     * TheaterConfig has no instance, or the type is not listed, it falls through to lock != 0,
     * which is true for -1.
     */
    public boolean isLock() {
        if (lock == -1) {
            TheaterConfig theatConfig = TheaterConfig.getInstance();
            if (theatConfig != null) {
                CertificationPreference preference = theatConfig.getCertificationConfig();
                switch (type) {
                    case TYPE_TV_SEASON:
                        // A season follows the lock of its show, but not of a user collection that
                        // holds it.
                        if (parent != null && parent.getType() != TYPE_COLLECTION) {
                            return parent.isLock();
                        }
                        return false;
                    case TYPE_MOVIE:
                        MovieInfo info = (MovieInfo) aggregation;
                        return preference.getMovieOrder() != -1 && (info.getOrder() - preference.getMovieOrder()) >= 0;
                    case TYPE_MOVIE_COLLECTION:
                        return childrenAreLocked();
                    case TYPE_TV_SHOW:
                        TvShowInfo tvShowInfo = (TvShowInfo) aggregation;
                        return preference.getTvOrder() != -1 && (tvShowInfo.getOrder() - preference.getTvOrder()) >= 0;
                    case TYPE_COLLECTION:
                        return aggregationId != -1 && childrenAreLocked();
                    case TYPE_VIDEO:
                    case TYPE_TV_EPISODE:
                        return false;
                }
            }
        }
        return lock != 0;
    }

    /**
     * Relies on the -1 that getLastWatchTime returns when nothing in the subtree has a watch time.
     */
    public boolean isNeverWatched() {
        return getLastWatchTime() == -1;
    }

    public boolean isOtherCollection() {
        return type == Aggregation.TYPE_COLLECTION && aggregationId == -1;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    /**
     * A container counts as watched only when it has children and every child is watched, checked
     * recursively; an empty container is false.
     */
    public boolean isWatched() {
        if (type == Aggregation.TYPE_VIDEO) {
            VideoInfo info = getAggregation();
            return info.isWatched();
        }
        if (Toolc.isEmpty(aggregations)) {
            return false;
        }
        for (Aggregation a : aggregations) {
            if (!a.isWatched()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clears only the name, last watch time and watch history. Votes, year, release date and sort
     * name keep their cached values.
     */
    public void reset() {
        name = null;
        lastWatchTime = null;
        watchHistory = null;
    }

    /**
     * Walks up through each ancestor so parents recompute name and watch data that depended on
     * this node.
     */
    public void resetAll() {
        reset();
        Aggregation p = this;
        while ((p = p.getParent()) != null) {
            p.reset();
        }
    }

    public void resetWatchHistory() {
        this.lastWatchTime = null;
        this.watchHistory = null;
    }

    /**
     * Walks down the whole subtree instead of up, clearing the voter and weighted vote.
     * voteAverage is left cached.
     */
    public void resetRating() {
        this.voter = null;
        this.weightedVote = -1;
        if (!Toolc.isEmpty(aggregations)) {
            for (Aggregation aggregation : aggregations) {
                aggregation.resetRating();
            }
        }
    }

    /**
     * Clears this node and every ancestor before reading the new metadata. For a video the add
     * time, modify time, duration and flags are overwritten from VideoInfo, which requires the
     * payload to be a VideoInfo when type is TYPE_VIDEO.
     */
    public void setAggregation(IAggregation aggregation) {
        name = null;
        this.aggregation = aggregation;
        resetAll();
        if (type == TYPE_VIDEO) {
            VideoInfo info = (VideoInfo) aggregation;
            latestAddTime = info.getAddedTime();
            latestModifiedTime = info.getModifiedTime();
            duration = info.getDuration();
            videoTypes = info.getTypes();
        }
    }

    public void setAggregationId(long aggregationId) {
        this.aggregationId = aggregationId;
    }

    public void setAggregationId(Long aggregationId) {
        this.aggregationId = aggregationId;
    }

    /**
     * Only rebuilds the id set from the new list. The children's parent and attached fields and
     * this node's cached totals are left as they were.
     */
    public void setAggregations(ArrayList<Aggregation> aggregations) {
        this.aggregations = aggregations;
        aggregationIds = new HashSet<>();
        for (Aggregation aggregation : aggregations) {
            aggregationIds.add(aggregation.getId());
        }
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    public void setBackdropPath(String backdropPath) {
        this.backdropPath = backdropPath;
    }

    public void setCollectionCustomSort(boolean collectionCustomSort) {
        this.collectionCustomSort = collectionCustomSort;
    }

    public void setCollectionId(long collectionId) {
        this.collectionId = collectionId;
    }

    public void setCustomSerialNumber(long number) {
        this.customSerialNumber = number;
    }

    public void setCustomSerialNumber(Long number) {
        this.customSerialNumber = number;
    }

    public void setFavor(boolean favor) {
        this.favor = favor;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastWatchTime(long lastWatchTime) {
        this.lastWatchTime = lastWatchTime;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(Aggregation parent) {
        this.parent = parent;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoInfoId(Long videoInfoId) {
        this.videoInfoId = videoInfoId;
    }

    public void setVideoTypes(int videoTypes) {
        this.videoTypes = videoTypes;
    }

    /**
     * 更新
     */
    public void update() {
        reset();
        if (type != TYPE_VIDEO && aggregations != null) {
            for (Aggregation a : getAggregations()) {
                a.reset();
            }
        }
    }

    /**
     * Matches by id and swaps in the source's metadata, which also resets the cached values of the
     * matched video and of its ancestors. Returns false when no match is found, leaving everything
     * unchanged.
     */
    public boolean updateVideo(Aggregation updateVideoAggregation) {
        Aggregation source = updateVideoAggregation;
        Aggregation aggregation = findVideo(source.getId());
        if (aggregation != null) {
            aggregation.setAggregation((IAggregation) source.getAggregation());
            return true;
        }
        return false;
    }

    /**
     * Takes the first four characters as the year, e.g. "2019-05-03" gives 2019. A null string,
     * one of four characters or fewer, or a prefix that is not a number gives 0.
     */
    private int parseYear(String s) {
        if (s != null && s.length() > 4) {
            try {
                return Integer.parseInt(s.substring(0, 4));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Epoch milliseconds for the date, read in the default time zone. Empty input or the literal
     * "null", in any case, gives 0. A four-character value is read as a bare year, so "2019" gives
     * the start of January 1, 2019, and anything else must follow yyyy-MM-dd. A parse failure is
     * logged and gives 0.
     */
    private long parseReleaseDate(String s) {
        if(s == null) return 0;
        s = s.trim();
        int len = s.length();
        if (len != 0 && (len != 4 || !s.equalsIgnoreCase("null"))) {
            try {
                Date d;
                if (len == 4) {
                    d = YEAR_DATE_FORMAT.parse(s);
                } else {
                    d = DATE_FORMAT.parse(s);
                }
                if (d != null) {
                    return d.getTime();
                }
            } catch (Exception e) {
                Log.w("error", "parseReleaseDate: " + e.getMessage());
            }
        }
        return 0;
    }


}
