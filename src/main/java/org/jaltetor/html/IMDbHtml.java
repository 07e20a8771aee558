package org.jaltetor.html;

import java.util.List;

import org.jaltetor.bean.Episode;
import org.jaltetor.bean.Image;
import org.jaltetor.bean.Movie;
import org.jaltetor.bean.PhotoGallery;
import org.jaltetor.bean.SearchResult;
import org.jaltetor.bean.Season;
import org.jaltetor.bean.Series;

/**
 * IMDb HTML
 */
public class IMDbHtml {
	/**
	 * 按id获取电影信息
	 * 
	 * @param id tt1493426
	 * @return 电影信息
	 */
	public static Movie getMovie(String id) {
		return new MovieParser().parse(id);
	}

	/**
	 * 按id获取剧集信息
	 * 
	 * @param id tt5935284
	 * @return 剧集信息
	 */
	public static Series getSeries(String id) {
		return new SeriesParser().parse(id);
	}

	/**
	 * 关键词搜索
	 * 
	 * @param query 关键词
	 * @return 高级搜索结果, 获取movies的SearchResult.getMovies()
	 */
	public static SearchResult searchTitle(String query) {
		// Combines the three title types that searchMovie, searchSeries and searchEpisode each set
		// alone.
		return AdvancedSearcher.build().setTitleType(
															"feature",		//电影
															"tv_series",	//剧集
															"tv_episode")	//单集
														.searchTitle(query, 0);
	}

	/**
	 * 电影搜索
	 * 
	 * @param query 关键词
	 * @return 电影信息
	 */
	public static List<Movie> searchMovie(String query) {
		return AdvancedSearcher.build().setTitleType("feature").searchTitle(query, 1).getMovies();
	}

	/**
	 * 剧集搜索
	 * 
	 * @param query 关键词
	 * @return 剧集信息
	 */
	public static List<Series> searchSeries(String query) {
		return AdvancedSearcher.build().setTitleType("tv_series").searchTitle(query, 2).getSeries();
	}

	/**
	 * 单集搜索
	 * 
	 * @param query 关键词
	 * @return 单集信息
	 */
	public static List<Episode> searchEpisode(String query) {
		return AdvancedSearcher.build().setTitleType("tv_episode").searchTitle(query, 3).getEpisodes();
	}

	/**
	 * 关键词搜索
	 *
	 * @param query 关键词
	 * @return 搜索结果, 获取movies的SearchResult.getMovies()
	 */
	public static SearchResult findTitle(String query) {
		// Sets only type "tt", with no sub-type, unlike the three find methods below that narrow
		// it.
		return CategoryFinder.build().setType("tt"	//标题
		).find(query);
	}

	/**
	 * 电影搜索
	 *
	 * @param query 关键词
	 * @return 电影信息
	 */
	public static List<Movie> findMovies(String query) {
		return CategoryFinder.build().setType("tt").setSubType("ft"	//电影
		).find(query).getMovies();
	}

	/**
	 * 剧集搜索
	 *
	 * @param query 关键词
	 * @return 剧集信息
	 */
	public static List<Series> findSeries(String query) {
		return CategoryFinder.build().setType("tt").setSubType("tv"	//剧集
		).find(query).getSeries();
	}

	/**
	 * 单集搜索
	 *
	 * @param query 关键词
	 * @return 单集信息
	 */
	public static List<Episode> findEpisode(String query) {
		return CategoryFinder.build().setType("tt").setSubType("ep"	//单集
		).find(query).getEpisodes();
	}

	/**
	 * 按季号获取季信息
	 *
	 * @param seriesId 剧id tt8657436
	 * @param seasonNumber 季号 1
	 * @return 季信息
	 */
	public static Season getSeason(String seriesId, int seasonNumber) {
		return new SeasonParser().parse(seriesId, seasonNumber);
	}
	/**
	 * 按id获取单集信息
	 *
	 * @param id tt11730012
	 * @return 剧集信息
	 */
	public static Episode getEpisode(String id) {
		// A new parser per call, because EpisodeParser keeps the episode it builds in an instance
		// field.
		return new EpisodeParser().parse(id);
	}

	/**
	 * 获取剧集剧照
	 *
	 * @param id 单集id
	 * @return 剧照列表
	 */
	public static List<Image> getEpisodeImages(String id) {
		// Never returns null. If fetching or parsing fails, the list is empty or holds only the
		// images read before the failure.
		return new ImageParser().parserEpisodeImages(id);
	}

	/**
	 * 获取剧集的相册信息
	 * @param id 单集id
	 * @return 相册信息
	 */
	public static PhotoGallery getEpisodePhotoGallery(String id) {
		// Returns null if fetching or parsing fails.
		return new ImageParser().parserEpisodePhotos(id);
	}
}
