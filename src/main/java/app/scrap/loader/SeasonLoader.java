/*
 * Resolves one season of a show to a SeasonInfo, reading the local database first. On a miss it
 * fetches from Douban, TMDB, TVMaze, TVDB or IMDB, chosen by the constructor used and by the
 * show's data type. Each constructor fixes a type code that load dispatches on, and a key of show
 * id and season number. With getId 14, LoaderCache uses these to run loads of the same season one
 * at a time. Several paths insert the new row through the greenDAO session, append its id to the
 * show's space-separated seasons list and update the show. Douban results also fold dates,
 * countries, genres, counts, votes and images into the show.
 */
package app.scrap.loader;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.db.SeasonInfoDao;
import com.selnolia.poster.scrap.tool.DataTransformer;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

import org.talderex.movie.Movie;
import org.talderex.movie.MovieResults;
import org.talderex.movie.SimpleMovie;
import org.garrotec.tool.Toolc;
import org.garrotec.tool.itf.ValueGetter;
import org.dorreria.bean.Season;
import org.zalmeren.TvdbV4Api;
import org.zalmeren.bean.Detail;
import org.zalmeren.bean.EpisodeDetail;

import app.douban.DoubanConfig;
import app.douban.parse.MovieResultConverter;
import app.database.DatabaseManager;
import app.imdb.ImdbFacade;
import app.tv.SeasonBase;
import app.tv.SeasonDetail2;
import app.tv.TmdbSeasons;
import app.tvmaze.TvMazeApi;
import org.greenrobot.greendao.AbstractDao;
import episode.Episode2;

public class SeasonLoader  implements Loader<SeasonInfo> {

	/**
	 * The LoaderCache key has the form "<show id>-<season>", e.g. show 7, season 2 gives "7-2".
	 */
	private String key;
	/**
	 * Selects the branch in load; each constructor sets its own code.
	 */
	private int type;
	private Context context;
	private TvShowInfo tvShow;
	private int seasonNumber;
	/**
	 * When true, resolveSeason stores a locale-named default season if no source returns one.
	 */
	private boolean createIfMissing;
	private Movie doubanMovie;
	private SeasonBase seasonRef;
	private String tvIdText;
	/**
	 * Lets resolveSeason try season 1 when TMDB has nothing for season 0.
	 */
	private boolean allowFallback = true;
	private SimpleMovie simpleMovie;
	private String titleHint;

	public SeasonLoader(TvShowInfo tvShow, int seasonNumber) {
		this.tvShow = tvShow;
		this.seasonNumber = seasonNumber;
		this.key = String.format("%s-%s", tvShow.getId(), this.seasonNumber);
		this.type = 4;
	}

	public SeasonLoader(Context context, TvShowInfo tvShow, int seasonNumber) {
		this.context = context;
		this.tvShow = tvShow;
		// -1 becomes season 1, while 0 is kept as is.
		this.seasonNumber = seasonNumber == -1 ? 1 : seasonNumber;
		this.key = String.format("%s-%s", tvShow.getId(), this.seasonNumber);
		this.type = 3;
	}

	public SeasonLoader(TvShowInfo tvShow, Movie movie) {
		this.tvShow = tvShow;
		this.doubanMovie = movie;
		// The season number is taken from the Douban entry itself.
		this.seasonNumber = movie.getCurrentSeason();
		this.key = String.format("%s-%s", tvShow.getId(), seasonNumber);
		this.type = 1;
	}

	public SeasonLoader(Context context, TvShowInfo tvShow, int seasonNumber, boolean createIfMissing) {
		this(context, tvShow, seasonNumber, null, createIfMissing);
	}

	public SeasonLoader(Context context, TvShowInfo tvShow, int seasonNumber, String titleHint,
				 boolean createIfMissing) {
		this(context, tvShow, seasonNumber, titleHint, createIfMissing, true);
	}

	public SeasonLoader(Context context, TvShowInfo tvShow, int seasonNumber, String titleHint,
				 boolean createIfMissing, boolean allowFallback) {
		this.context = context;
		this.tvShow = tvShow;
		this.seasonNumber = seasonNumber == -1 ? 1 : seasonNumber;
		this.createIfMissing = createIfMissing;
		this.allowFallback = allowFallback;
		this.titleHint = titleHint;
		// Season 0 shares the key of season 1 because resolveSeason may fall back from 0 to 1;
		// e.g. show 7, season 0 gives "7-1", so both loads queue on the same task.
		int number = this.seasonNumber == 0 ? 1 : this.seasonNumber;
		this.key = String.format("%s-%s", tvShow.getId(), number);
		this.type = 0;
	}

	public SeasonLoader(int seasonNumber, String tvIdText) {
		this.seasonNumber = seasonNumber;
		this.tvIdText = tvIdText;
		// This key uses the text id because no show object is given; fromTvIdText loads the show
		// only when it needs it.
		this.key = String.format("%s-%s", tvIdText, this.seasonNumber);
		this.type = 12;
	}

	public SeasonLoader(TvShowInfo tvShow, int seasonNumber, String tvIdText) {
		this.tvShow = tvShow;
		this.seasonNumber = seasonNumber;
		this.tvIdText = tvIdText;
		this.key = String.format("%s-%s", tvShow.getId(), this.seasonNumber);
		this.type = 5;
	}

	public SeasonLoader(TvShowInfo tvShow, SimpleMovie movie, int seasonNumber) {
		this.tvShow = tvShow;
		this.simpleMovie = movie;
		this.seasonNumber = seasonNumber;
		this.key = String.format("%s-%s", tvShow.getId(), this.seasonNumber);
		this.type = 11;
	}

	@Override
	public SeasonInfo load() {
		SeasonInfo info = null;
		// Any code without a case leaves info null.
		switch (type) {
			case 0:
				info = resolveSeason();
				break;
			case 1:
				info = fromCurrentMovie(doubanMovie);
				break;
			case 2:
				info = fromSeasonRef(seasonRef);
				break;
			case 3:
				info = findOrCreateSeason();
				break;
			case 4:
				info = loadSeason();
				break;
			case 5:
				info = fromDoubanId(tvIdText);
				break;
			case 11:
				info = fromSimpleMovie(simpleMovie);
				break;
			case 12:
				info = fromTvIdText(tvIdText);
				break;
		}
		return info;
	}

	@Override
	public int getId() {
		return 14;
	}

	@Override
	public Object getKey() {
		return key;
	}

	// ==========================================
	// 1. 核心调度与解析 (Resolution)
	// ==========================================

	/**
	 * 统一的季数据解析入口。
	 * 作用：作为总调度，负责按剧集的数据类型从各个数据源(豆瓣、TMDB、TVMaze)拉取季数据，
	 * 并兼容“已存在”、“需要创建”、“使用默认模板”等多种边界情况。
	 */
	private SeasonInfo resolveSeason() {
		SeasonInfoDao dao = DatabaseManager.getSession().getSeasonInfoDao();
		// A stored row for the exact season wins, and the sources are asked only when it is
		// missing.
		SeasonInfo seasonInfo = querySeason(dao, seasonNumber);
		if (seasonInfo == null) {
			// Branches on the show's data type: 2 searches Douban, 20 asks TVMaze, 0 and 1 ask
			// TMDB, 1000 builds the default season, 13 the default season with TVDB's poster.
			if (tvShow.getDataType() == 2) {
				// If the detail fetch fails, the search hit is wrapped in a Movie so something is
				// still saved. The method returns at once because saveDoubanSeason already inserts
				// the row and updates the show.
				SimpleMovie movie = ScrapTool.searchForDoubanTv(tvShow.getName(), titleHint, seasonNumber);
				if (movie != null) {
					Movie movieDetail = DoubanConfig.getApi().getMovie(movie.getId());
					if (movieDetail == null) {
						movieDetail = new Movie(movie);
					}
					return saveDoubanSeason(movieDetail);
				}
			} else if (tvShow.getDataType() == 20) {
				Season season = TvMazeApi.getApi()
						.searchSeriesById((int) tvShow.getTvMazeId(), seasonNumber);
				if (season != null) {
					seasonInfo = fromTvMazeSeason(season);
				}
			} else if (tvShow.getDataType() == 1
					|| tvShow.getDataType() == 0) {
				int tvId = tvShow.getTmdbId();
				SeasonDetail2 detail = TmdbSeasons.getDetail(tvId, seasonNumber);
				// A detail without an episode array counts as not found.
				if (detail != null && detail.getEpisodes() != null) {
					seasonInfo = fromTmdbDetail(detail);
				} else if (seasonNumber == 0 && allowFallback) {
					seasonNumber = 1;
					seasonInfo = querySeason(dao, seasonNumber);
					if (seasonInfo != null) {
						return seasonInfo;
					}
					detail = TmdbSeasons.getDetail(tvId, seasonNumber);
					if (detail != null && detail.getEpisodes() != null) {
						seasonInfo = fromTmdbDetail(detail);
					}
				}
			} else if (tvShow.getDataType() == 1000) {
				seasonInfo = buildDefaultSeason();
			} else if (tvShow.getDataType() == 13 && TvdbV4Api.getApi().connect()) {
				Detail detail = TvdbV4Api.getApi().getSeries(tvShow.getTvdbId(), false);
				if (detail != null && detail.getSeasons() != null) {
					for (EpisodeDetail.SeasonsBean season : detail.getSeasons()) {
						if (season.getNumber() == seasonNumber) {
							// TVDB supplies only the season's image here, and the rest comes from
							// the default template.
							seasonInfo = buildDefaultSeason();
							seasonInfo.setPosterPath(season.getImage());
							break;
						}
					}
				}
			}
			// With createIfMissing, any miss gets a default season, including unmatched data types
			// and a failed TMDB fallback.
			if (seasonInfo == null && createIfMissing) {
				seasonInfo = buildDefaultSeason();
			}
			if (seasonInfo != null) {
				// The lookup uses the built season's own number, which may differ from the
				// requested one. If that row exists, it is returned and the built one is not
				// inserted.
				SeasonInfo existing = querySeason(dao, seasonInfo.getSeasonNumber());
				if (existing != null) {
					return existing;
				}
				dao.insert(seasonInfo);
				// Reading the id after the insert works because greenDAO fills in the generated
				// key on insert.
				tvShow.setSeasons(TextUtils.isEmpty(tvShow.getSeasons()) ?
						String.valueOf(seasonInfo.getId()) :
						tvShow.getSeasons() + " " + seasonInfo.getId());
				DatabaseManager.getSession().getTvShowInfoDao().update(tvShow);
			}
		}
		return seasonInfo;
	}

	/**
	 * 查询本地季数据，不存在时从 TMDB API 获取完整的季数据，获取失败则使用已有简要季数据。
	 * @param seasonRef 传入的已有简要季数据
	 */
	private SeasonInfo fromSeasonRef(SeasonBase seasonRef) {
		SeasonInfo seasonInfo = ScrapTool.query(
				DatabaseManager.getSession().getSeasonInfoDao().queryBuilder()
						.where(SeasonInfoDao.Properties.TvId.eq(tvShow.getId()),
								SeasonInfoDao.Properties.SeasonNumber.eq(
										seasonRef.getSeasonNumber())));
		if (seasonInfo == null) {
			SeasonDetail2 detail = TmdbSeasons.getDetail(tvShow.getTmdbId(), seasonRef.getSeasonNumber());
			if (detail == null) {
				detail = new SeasonDetail2(seasonRef);
			} else {
				// Keeps the larger episode count, e.g. 10 from the reference and 8 from TMDB gives
				// 10.
				detail.setEpisodeCount(Math.max(seasonRef.getEpisodeCount(), detail.getEpisodeCount()));
			}
			// The season row is built but not inserted here; only its episodes go through
			// EpisodeLoader.
			seasonInfo = fromTmdbDetail(detail);
		}
		return seasonInfo;
	}

	/**
	 * 按文本形式的剧集 ID 查询本地季数据，不存在时从 TMDB API 获取详情。
	 */
	private SeasonInfo fromTvIdText(String tvIdText) {
		SeasonInfo seasonInfo = ScrapTool.query(
				DatabaseManager.getSession().getSeasonInfoDao().queryBuilder()
						.where(SeasonInfoDao.Properties.TvId.eq(tvIdText),
								SeasonInfoDao.Properties.SeasonNumber.eq(seasonNumber)));
		if (seasonInfo == null) {
			// The show is loaded only on a miss, and tvIdText must be a decimal number or
			// Long.parseLong throws.
			tvShow = Loaders.getTvShow(Long.parseLong(tvIdText));
			SeasonDetail2 detail = TmdbSeasons.getDetail(tvShow.getTmdbId(), seasonNumber);
			if (detail == null) {
				return null;
			}
			seasonInfo = fromTmdbDetail(detail);
		}
		return seasonInfo;
	}

	/**
	 * Open a cached season or fetch it from Douban or IMDB, depending on the show's data type.
	 */
	private SeasonInfo loadSeason() {
		SeasonInfo session = ScrapTool.query(
				DatabaseManager.getSession().getSeasonInfoDao().queryBuilder()
						.where(SeasonInfoDao.Properties.TvId.eq(tvShow.getId()),
								SeasonInfoDao.Properties.SeasonNumber.eq(seasonNumber)));
		if (session == null) {
			// Only data types 2 and 3 fetch anything; any other type returns null on a miss.
			switch (tvShow.getDataType()) {
				case 2:
					session = searchDoubanSeason();
					break;
				case 3:
					session = fetchImdbSeason();
					break;
			}
		}
		return session;
	}


	/**
	 * Given a full Douban Movie detail entry, save it as a local Season record
	 * and merge its data into the TV show.
	 */
	private SeasonInfo saveDoubanSeason(Movie movie) {
		SeasonInfo seasonInfo = DataTransformer.toSeason(movie, seasonNumber);
		seasonInfo.setTvId(tvShow.getId());
		seasonInfo.setTvName(tvShow.getName());
		seasonInfo.setDataType(2);
		// The row is inserted before the merging, so it stays stored even if the merging throws,
		// and the show is still updated after the catch.
		DatabaseManager.getSession().getSeasonInfoDao().insert(seasonInfo);
		try {
			tvShow.setSeasons(TextUtils.isEmpty(tvShow.getSeasons()) ?
					String.valueOf(seasonInfo.getId()) :
					tvShow.getSeasons() + " " + seasonInfo.getId());
			// pubdate is preferred, with the year as fallback; the same text is the candidate for
			// both the first and the last air date.
			String dateText = movie.getPubdate() == null ? movie.getYear() : movie.getPubdate();
			tvShow.setFirstAirDate(pickAirDate(tvShow.getFirstAirDate(), dateText, true));
			tvShow.setLastAirDate(pickAirDate(tvShow.getLastAirDate(), dateText, false));
			tvShow.setOriginCountries(mergeDelimited(tvShow.getOriginCountries(),
					seasonInfo.getCountries(), ","));
			// Genre names are mapped to genre ids and joined with spaces, the same form the show's
			// genres field is merged in.
			String genres =
					Toolc.toString(" ", movie.getGenres(), new ValueGetter<String>() {
						@Override
						public Object getValue(String o) {
							return Loaders.getGenre(o).getId();
						}
					});
			tvShow.setGenres(mergeDelimited(tvShow.getGenres(), genres, " "));
			int number = seasonInfo.getSeasonNumber();
			// Filled only while still 0, with the larger of Douban's season count and this
			// season's number; e.g. count 0 for season 2 gives 2.
			if (tvShow.getNumberOfSeasons() == 0) {
				tvShow.setNumberOfSeasons(Math.max(Math.max(movie.getSeasonsCount(), number),
						tvShow.getNumberOfSeasons()));
			}
			tvShow.setNumberOfEpisodes(
					tvShow.getNumberOfEpisodes() + seasonInfo.getEpisodeCount());
			tvShow.setLanguages(mergeDelimited(tvShow.getLanguages(),
					seasonInfo.getLanguages(), ","));
			double voteAverage = 0;
			// Averages are weighted by vote counts: show 8.0 over 100 votes and season 6.0 over
			// 300 gives (800 + 1800) / 400 = 6.5; with no votes at all the average is 0.
			int voteCount = tvShow.getVoteCount() + seasonInfo.getVoteCount();
			if (voteCount > 0) {
				voteAverage = ((tvShow.getVoteAverage() * tvShow.getVoteCount()) +
						(seasonInfo.getVoteAverage() * seasonInfo.getVoteCount()))
						/ voteCount;
			}
			tvShow.setVoteAverage(voteAverage);
			tvShow.setVoteCount(voteCount);
			if (TextUtils.isEmpty(tvShow.getEpisodeRunTimes())
					&& !TextUtils.isEmpty(seasonInfo.getRunTime())) {
				tvShow.setEpisodeRunTimes(seasonInfo.getRunTime());
			}
			// Season 1 overwrites the show's poster, backdrop and original language, even when
			// they already have values.
			if (number == 1) {
				tvShow.setPosterPath(seasonInfo.getPosterPath());
				tvShow.setBackdropPath(seasonInfo.getBackdropPath());
				tvShow.setOriginalLanguage(seasonInfo.getLanguages());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		DatabaseManager.getSession().getTvShowInfoDao().update(tvShow);
		return seasonInfo;
	}

	/**
	 * Maps a TMDB SeasonDetail2 (with its episodes) into the unified SeasonInfo model.
	 */
	private SeasonInfo fromTmdbDetail(SeasonDetail2 detail) {
		SeasonInfo seasonInfo = DataTransformer.toSeason(detail);
		seasonInfo.setDataType(1);
		seasonInfo.setTvId(tvShow.getId());
		seasonInfo.setTvName(tvShow.getName());
		Episode2[] episodes = detail.getEpisodes();
		if (!Toolc.isEmpty(episodes)) {
			// Each episode is loaded through the shared LoaderCache, which runs loads with the
			// same EpisodeLoader id and key one at a time.
			LoaderCache cache = LoaderCache.getInstance();
			EpisodeInfo[] items = new EpisodeInfo[episodes.length];
			for (int i = 0; i < episodes.length; i++) {
				items[i] = cache.load(new EpisodeLoader(tvShow,
						seasonInfo.getSeasonNumber(), episodes[i]));
			}
			// Episode ids are joined with spaces, the same list format the show's seasons field
			// uses.
			String ids =
					Toolc.toString(" ", items, new ValueGetter<EpisodeInfo>() {
						@Override
						public Long getValue(EpisodeInfo info) {
							return info.getId();
						}
					});
			seasonInfo.setEpisodes(ids);
		}
		return seasonInfo;
	}

	/**
	 * Construct a default SeasonInfo named after the season number in the current locale.
	 */
	private SeasonInfo buildDefaultSeason() {
		SeasonInfo seasonInfo = new SeasonInfo();
		seasonInfo.setTvId(tvShow.getId());
		seasonInfo.setTvName(tvShow.getName());
		seasonInfo.setSeasonNumber(seasonNumber);
		seasonInfo.setDataType(tvShow.getDataType());
		seasonInfo.setDirectors(tvShow.getDirectors());
		seasonInfo.setActors(tvShow.getActors());
		seasonInfo.setTag(4);
		String language;
		// Android N and later expose a locale list, whose first entry is the primary locale.
		// context is set only by the Context-taking constructors, whose paths are the ones that
		// reach this method.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			LocaleList localeList = context.getResources().getConfiguration().getLocales();
			language = localeList.get(0).getLanguage();
		} else {
			Locale locale = context.getResources().getConfiguration().locale;
			language = locale.getLanguage();
		}
		// Chinese locales get 第, the number from Toolc.numberToChinese, and 季; all others get e.g.
		// "Season 2".
		if (language.startsWith("zh")) {
			seasonInfo.setName("第" + Toolc.numberToChinese(seasonNumber) + "季");
		} else {
			seasonInfo.setName("Season " + seasonNumber);
		}
		return seasonInfo;
	}

	/**
	 * 从 TVMaze 的简要季数据构建统一的 SeasonInfo。
	 */
	private SeasonInfo fromTvMazeSeason(Season season) {
		SeasonInfo seasonInfo = DataTransformer.toSeason(season);
		seasonInfo.setDataType(20);
		seasonInfo.setTvId(tvShow.getId());
		seasonInfo.setTvName(tvShow.getName());
		return seasonInfo;
	}


	/**
	 * Appends the incoming items not already in current and keeps their order: current "US,UK" and
	 * incoming "UK,FR" gives "US,UK,FR". An empty incoming returns current unchanged, and an empty
	 * current returns incoming.
	 */
	private String mergeDelimited(String current, String incoming, String delimiter) {
		if (TextUtils.isEmpty(incoming)) {
			return current;
		}
		if (TextUtils.isEmpty(current)) {
			return incoming;
		}
		String[] currentItems = current.split(delimiter);
		HashSet<String> currentSet = new HashSet<>();
		Collections.addAll(currentSet, currentItems);
		StringBuilder builder = new StringBuilder(current);
		String[] incomingItems = incoming.split(delimiter);
		for (String item : incomingItems) {
			if (!currentSet.contains(item)) {
				builder.append(delimiter).append(item);
			}
		}
		return builder.toString();
	}

	/**
	 * Returns the earlier of both dates when earliest is true, otherwise the later one.
	 */
	private String pickAirDate(String current, String incoming, boolean earliest) {
		if (current == null) {
			return incoming;
		}
		if (incoming == null) {
			return current;
		}
		long currentTime = MovieResultConverter.getDataTime(current);
		long incomingTime = MovieResultConverter.getDataTime(incoming);
		// Returns incoming when earliest equals "current is later". Earliest with current later:
		// true ^ true is false, negated true, so incoming. With equal times, earliest keeps
		// current and latest takes incoming.
		return !(earliest ^ currentTime > incomingTime) ? incoming : current;
	}

	private SeasonInfo querySeason(SeasonInfoDao dao, int number) {
		return ScrapTool.query(dao.queryBuilder()
				.where(SeasonInfoDao.Properties.TvId.eq(tvShow.getId()),
						SeasonInfoDao.Properties.SeasonNumber.eq(number)));
	}

	// ==========================================
	// 2. 外部数据查询与导入 (Data Fetching)
	// ==========================================

	/**
	 * Find a stored season or create a default one.
	 */
	private SeasonInfo findOrCreateSeason() {
		AbstractDao<SeasonInfo, Long> seasonInfoDao =
				DatabaseManager.getSession().getSeasonInfoDao();
		SeasonInfo seasonInfo = ScrapTool.query(
				seasonInfoDao.queryBuilder()
						.where(SeasonInfoDao.Properties.TvId.eq(tvShow.getId()),
								SeasonInfoDao.Properties.SeasonNumber.eq(seasonNumber)));
		if (seasonInfo == null) {
			// Unlike resolveSeason, no remote source is tried; a miss always creates the default
			// row and links it to the show.
			seasonInfo = buildDefaultSeason();
			seasonInfoDao.insert(seasonInfo);
			tvShow.setSeasons(TextUtils.isEmpty(tvShow.getSeasons()) ?
					String.valueOf(seasonInfo.getId()) :
					tvShow.getSeasons() + " " + seasonInfo.getId());
			DatabaseManager.getSession().getTvShowInfoDao().update(tvShow);
		}
		return seasonInfo;
	}

	private SeasonInfo fromDoubanId(String tvId) {
		SeasonInfo session = ScrapTool.query(
				DatabaseManager.getSession().getSeasonInfoDao().queryBuilder()
						.where(SeasonInfoDao.Properties.TvId.eq(tvShow.getId()),
								SeasonInfoDao.Properties.SeasonNumber.eq(seasonNumber)));
		if (session == null) {
			Movie movie = DoubanConfig.getApi().getMovie(tvId);
			if (movie != null) {
				session = saveDoubanSeason(movie);
			}
		}
		return session;
	}

	private SeasonInfo fromCurrentMovie(Movie movie) {
		SeasonInfo session = ScrapTool.query(
				DatabaseManager.getSession().getSeasonInfoDao().queryBuilder()
						.where(SeasonInfoDao.Properties.TvId.eq(tvShow.getId()),
								SeasonInfoDao.Properties.SeasonNumber.eq(movie.getCurrentSeason())));
		if (session == null) {
			session = saveDoubanSeason(movie);
		}
		return session;
	}

	private SeasonInfo fromSimpleMovie(SimpleMovie movie) {
		SeasonInfo session = ScrapTool.query(
				DatabaseManager.getSession().getSeasonInfoDao().queryBuilder()
						.where(SeasonInfoDao.Properties.TvId.eq(tvShow.getId()),
								SeasonInfoDao.Properties.SeasonNumber.eq(seasonNumber)));
		if (session != null) {
			return session;
		}
		Movie movieDetail = DoubanConfig.getApi().getMovie(movie.getId());
		if (movieDetail == null) {
			movieDetail = new Movie(movie);
		}
		return saveDoubanSeason(movieDetail);
	}

	/**
	 * Query Douban directly for a Season.
	 */
	private SeasonInfo searchDoubanSeason() {
		// The query is the show name, a space, then 第, the season number from
		// Toolc.numberToChinese, and 季.
		String searchText =
				String.format("%s 第%s季", tvShow.getName(),
						Toolc.numberToChinese(seasonNumber));
		MovieResults results = ScrapTool.searchMovie(searchText);
		if (results != null && !Toolc.isEmpty(results.getMovies())) {
			// Only the first search hit is used; if its detail fetch fails, nothing is saved.
			SimpleMovie first = results.getMovies()[0];
			Movie movie = DoubanConfig.getApi().getMovie(first.getId());
			if (movie != null) {
				return saveDoubanSeason(movie);
			}
		}
		return null;
	}

	/**
	 * Relies on an IMDB source to mirror a Season.
	 */
	private SeasonInfo fetchImdbSeason() {
		org.jaltetor.bean.Season season = ImdbFacade.getSeason(tvShow.getImdb(), seasonNumber);
		if (season != null) {
			SeasonInfo session = DataTransformer.toSeason(tvShow, season, seasonNumber);
			// The row is inserted but, unlike the Douban and default paths, not added to the
			// show's seasons list.
			DatabaseManager.getSession().getSeasonInfoDao().insert(session);
			return session;
		}
		return null;
	}
}
