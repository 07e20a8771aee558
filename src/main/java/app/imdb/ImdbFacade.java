package app.imdb;

import java.util.List;

import org.jaltetor.bean.Episode;
import org.jaltetor.bean.Image;
import org.jaltetor.bean.Movie;
import org.jaltetor.bean.PhotoGallery;
import org.jaltetor.bean.SearchResult;
import org.jaltetor.bean.Season;
import org.jaltetor.bean.Series;
import org.jaltetor.html.SeriesParser;

/**
 * Static entry points. Each call builds a fresh searcher or parser, so no parser state carries
 * over between calls.
 */
public class ImdbFacade {
	/**
	 * 搜索剧集的入口
	 * @param keywords 关键词
	 * @return 搜索结果
	 */
	public static List<Episode> findEpisode(String keywords){
		return ImdbFindSearcher.build().setType("tt").setSubType("ep").find(keywords).getEpisodes();
	}

	/**
	 * 搜索电影的入口
	 * @param title 关键词
	 * @return 搜索结果
	 */
	public static List<Movie> findMovies(String title){
		return ImdbFindSearcher.build().setType("tt").setSubType("ft").find(title).getMovies();
	}

	/**
	 * 搜索电影系列的入口
	 * @param title 关键词
	 * @return 搜索结果
	 */
	public static List<Series> findSeries(String title){
		return ImdbFindSearcher.build().setType("tt").setSubType("tv").find(title).getSeries();
	}

	/**
	 * 粗略搜索表头(电影，电影系列，剧集)
	 * @param title 关键词
	 * @return 搜索结果
	 */
	public static SearchResult findTitle(String title){
		return ImdbFindSearcher.build().setType("tt").find(title);
	}

	/**
	 * 搜索电影剧集的入口
	 * @param title 关键词
	 * @return 搜索结果
	 */
	public static List<Episode> searchEpisode(String title){
		return ImdbTitleSearcher.build().setTitleType("tv_episode").searchTitle(title,3).getEpisodes();
	}

	/**
	 * 搜索电影的入口
	 * @param title 关键词
	 * @return 搜索结果
	 */
	public static List<Movie> searchMovie(String title){
		return ImdbTitleSearcher.build().setTitleType("feature").searchTitle(title,1).getMovies();
	}

	/**
	 * 搜索电影系列的入口
	 * @param title 关键词
	 * @return 搜索结果
	 */
	public static List<Series> searchSeries(String title){
		return ImdbTitleSearcher.build().setTitleType("tv_series").searchTitle(title,2).getSeries();
	}

	/**
	 * 精确搜索表头(电影，电影系列，剧集)
	 * @param title 关键词
	 * @return 搜索结果
	 */
	public static SearchResult searchTitle(String title){
		// Queries all three title types at once and returns the combined SearchResult instead of a
		// typed list.
		return ImdbTitleSearcher.build().setTitleType("feature", "tv_series", "tv_episode").searchTitle(title,0);
	}

	/**
	 * 获取单集信息
	 * @param id 剧集id
	 * @return 单集信息
	 */
	public static Episode getEpisode(String id){
		// Errors are printed, not thrown. The result may be partly filled, or null when the page
		// cannot be fetched.
		return new EpisodeParser().parse(id);
	}

	/**
	 * 获取单集的图片链接
	 * @param id 剧集id
	 * @return 图片链接集合
	 */
	public static List<Image> getEpisodeImages(String id){
		// Returns an empty or partial list on failure instead of throwing.
		return new PhotoParser().parserEpisodeImages(id);
	}

	/**
	 * 获取单集的发布图片
	 * @param id 剧id
	 * @return 单集的发布图片
	 */
	public static PhotoGallery getEpisodePhotoGallery(String id){
		// Returns null when the gallery page cannot be read.
		return new PhotoParser().parserEpisodePhotos(id);
	}

	/**
	 * 获取电影的详细信息
	 * @param id 电影id
	 * @return 电影详细信息
	 */
	public static Movie getMovie(String id){
		return new MovieParser().parse(id);
	}

	/**
	 * 获取某季剧集的概要信息
	 * @param id 剧id
	 * @param season 季
	 * @return 某季剧集的概要信息
	 */
	public static Season getSeason(String id, int season){
		return new SeasonParser().parse(id,season);
	}

	/**
	 * 获取电影系列的详细信息
	 * @param id 电影系列id
	 * @return 电影系列详细信息
	 */
	public static Series getSeries(String id){
		return new SeriesParser().parse(id);
	}
}
