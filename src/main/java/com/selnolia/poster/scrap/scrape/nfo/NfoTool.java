/*
 * Finds the NFO file for a video, parses it through SyncNfoParser and turns the result into data.
 * For an episode NFO it also looks for the show's tvshow.nfo, first in the video's folder and then
 * one level up. When that show file lists no seasons, they are gathered from season*.nfo files in
 * the show folder's subfolders. parse runs the results through the loaders, while getNfoParseData
 * only collects the parsed objects into an NfoDataBean.
 */
package com.selnolia.poster.scrap.scrape.nfo;

import android.text.TextUtils;
import android.util.SparseArray;

import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.scrape.AggregationTask;
import com.selnolia.poster.scrap.scrape.load.EpisodeLoader;
import com.selnolia.poster.scrap.scrape.load.MovieLoader;
import com.selnolia.poster.scrap.scrape.load.SyncDataLoader;
import com.selnolia.poster.scrap.scrape.load.TvLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import selnolia.file.FileType;

public class NfoTool {
	/**
	 * For a movie NFO, returns what the MovieLoader yields. For an episode NFO, returns the loaded
	 * TvShowInfo after setting its data type to 1000. Returns null for any other kind, when no NFO
	 * is found, or when anything throws. season and episodeIndex are passed only to EpisodeLoader.
	 */
	public static Object parse(AggregationTask task, File file, int season, int episodeIndex) {
		try {
			NfoFile nfoFile = findNfoFile(file);
			if (nfoFile == null)
				return null;
			NfoResult result = SyncNfoParser.parseNfo(nfoFile);
			if (result.getResult() == NfoResult.RESULT_MOVIE) {
				MovieInfo movie = result.getMovie();
				MovieCollection collection = result.getCollection();
				MovieLoader movieLoader = new MovieLoader(movie, collection);
				return SyncDataLoader.execute(movieLoader);
			} else if (result.getResult() == NfoResult.RESULT_EPISODE) {
				EpisodeInfo episode = result.getEpisode();
				File seasonFile = file.getParentFile();
				// tv目录
				File tv = new File(nfoFile.isSingle() ? seasonFile.getParent() : seasonFile.getPath(), "tvshow.nfo");
				// Falls back one level up: Show/Season 1/ep.mkv tries Show/Season 1/tvshow.nfo and
				// then Show/tvshow.nfo. For a single-folder video both tries use the same path.
				if (!tv.exists()) {
					tv = new File(nfoFile.isSingle() ? seasonFile.getParent() : seasonFile.getParentFile().getPath(), "tvshow.nfo");
				}
				TvShowInfo tvShow = null;
				NfoResult tvNfoResult = SyncNfoParser.parseNfo(tv);
				if (tvNfoResult.getResult() == NfoResult.RESULT_TV) {
					SparseArray<SeasonInfo> seasonSparseArray = new SparseArray<>();
					try {
						// Season files are read only when the show NFO lists no seasons. Each file
						// contributes the entry at its first key, and a later file with the same
						// key overwrites an earlier one.
						if (tvNfoResult.getSeasons() == null || tvNfoResult.getSeasons().size() <= 0) {
							List<File> seasonNfoFileList = findSeasonNfoFile(tv);
							for (int i = 0; i < seasonNfoFileList.size(); i++) {
								NfoResult seasonResult = SyncNfoParser.parseNfo(seasonNfoFileList.get(i));
								if (seasonResult != null) {
									SparseArray<SeasonInfo> seasonInfoSparseArray = seasonResult.getSeasons();
									if (seasonInfoSparseArray != null && seasonInfoSparseArray.size() > 0) {
										int key = seasonInfoSparseArray.keyAt(0);
										seasonSparseArray.put(key, seasonInfoSparseArray.get(key));
									}
								}
							}
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					}
					// The show's own seasons are kept when the gathered array is empty.
					tvNfoResult=margeNfoResult(tvNfoResult,seasonSparseArray);
					tvShow = SyncDataLoader.execute(new TvLoader(tvNfoResult.getTv(), tvNfoResult.getSeasons()));
				} else {
					// Without a usable show NFO, a minimal show is built from the episode NFO's
					// show name.
					tvShow = SyncDataLoader.execute(new TvLoader(toTvShow(result.getTvName(), episode)));
				}
				// EpisodeLoader receives the already loaded show, so the show is loaded before the
				// episode.
				EpisodeLoader episodeLoader = new EpisodeLoader(task, tvShow, season, episodeIndex, episode);
				SyncDataLoader.execute(episodeLoader);
				tvShow.setDataType(1000);
				return tvShow;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Does the same lookup as parse but without loaders. Returns null only when no NFO file is
	 * found; otherwise it returns a bean filled according to the NFO kind. A failure midway leaves
	 * the fields that were already set.
	 */
	public static NfoDataBean getNfoParseData(File file) {
		NfoDataBean nfoDataBean = new NfoDataBean();
		try {
			NfoFile nfoFile = findNfoFile(file);
			if (nfoFile == null)
				return null;
			NfoResult result = SyncNfoParser.parseNfo(nfoFile);
			switch (result.getResult()) {
				case NfoResult.RESULT_MOVIE: {
					MovieInfo movie = result.getMovie();
					nfoDataBean.setMovieInfo(movie);
					break;
				}
				case NfoResult.RESULT_EPISODE: {
					EpisodeInfo episode = result.getEpisode();
					nfoDataBean.setEpisodeInfo(episode);
					File seasonFile = file.getParentFile();
					// tv目录
					File tv = new File(nfoFile.isSingle() ? seasonFile.getParent() : seasonFile.getPath(), "tvshow.nfo");
					if (!tv.exists()) {
						tv = new File(nfoFile.isSingle() ? seasonFile.getParent() : seasonFile.getParentFile().getPath(),
								"tvshow.nfo");
					}
					NfoResult tvNfoResult = SyncNfoParser.parseNfo(tv);
					if (tvNfoResult.getResult() == NfoResult.RESULT_TV) {
						SparseArray<SeasonInfo> seasonSparseArray = new SparseArray<>();
						try {
							if (tvNfoResult.getSeasons() == null || tvNfoResult.getSeasons().size() <= 0) {
								List<File> seasonNfoFileList = findSeasonNfoFile(tv);
								for (int i = 0; i < seasonNfoFileList.size(); i++) {
									NfoResult seasonResult = SyncNfoParser.parseNfo(seasonNfoFileList.get(i));
									if (seasonResult != null) {
										SparseArray<SeasonInfo> seasonInfoSparseArray = seasonResult.getSeasons();
										if (seasonInfoSparseArray != null && seasonInfoSparseArray.size() > 0) {
											int key = seasonInfoSparseArray.keyAt(0);
											seasonSparseArray.put(key, seasonInfoSparseArray.get(key));
										}
									}
								}
							}
						} catch (Exception exception) {
							exception.printStackTrace();
						}
						tvNfoResult=margeNfoResult(tvNfoResult,seasonSparseArray);
						TvShowInfo tvShowInfo = tvNfoResult.getTv();
						nfoDataBean.setTvShowInfo(tvShowInfo);
						nfoDataBean.setSeasonInfoSparseArray(tvNfoResult.getSeasons());
					}
				}
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nfoDataBean;
	}
	/**
	 * Replaces the seasons of tvNfoResult in place only when the gathered array is non-empty, then
	 * returns the same object.
	 */
	private static NfoResult margeNfoResult(NfoResult tvNfoResult, SparseArray<SeasonInfo> seasonSparseArray) {
		try {
			if (seasonSparseArray != null && seasonSparseArray.size() > 0) {
				tvNfoResult.setSeasons(seasonSparseArray);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tvNfoResult;
	}
	/**
	 * 判断视频文件名（不含扩展名）是否与所在文件夹同名
	 *
	 * @param videoFile 视频文件
	 * @return true--与所在文件夹同名 false--不同名
	 */
	public static boolean isSingleDirectoryVideo(File videoFile) {
		String name = videoFile.getName();
		int end = name.lastIndexOf('.');
		// Strips only the last extension, so a.b.mkv gives a.b, and a name without a dot is kept
		// whole.
		name = end == -1 ? name : name.substring(0, end);
		File parent = videoFile.getParentFile();
		return parent != null && name.equals(parent.getName());
	}

	private static <T> T requireNonNull(T obj) {
		if (obj == null)
			throw new NullPointerException();
		return obj;
	}

	/**
	 * The show name falls back to the episode name when tvName is null or empty, and the data type
	 * is copied from the episode.
	 */
	private static TvShowInfo toTvShow(String tvName, EpisodeInfo episode) {
		TvShowInfo tvShow = new TvShowInfo();
		tvShow.setName(TextUtils.isEmpty(tvName) ? episode.getName() : tvName);
		tvShow.setDataType(episode.getDataType());
		return tvShow;
	}
	/**
	 * Picks the primary path by FileType.getTypeX. For the two listed types it looks inside file
	 * as a folder; otherwise it looks beside the file with the extension replaced, so /m/a.mkv
	 * gives /m/a.nfo. Only in that last case, and only when the video shares its folder's name,
	 * does it then try movie.nfo and <folder>.nfo in that folder, marked single. Returns null if
	 * none exists.
	 */
	public static NfoFile findNfoFile(File file) {
		int typeX = FileType.getTypeX(file);
		String nfoFileStr;
		boolean outNfo = false;
		if (typeX != 1002000) {
			if (typeX != 2002000) {
				outNfo = true;
				String name = file.getName();
				int end = name.lastIndexOf('.');
				name = end == -1 ? name : name.substring(0, end);
				nfoFileStr = file.getParent() + "/" + name + ".nfo";
			} else {
				nfoFileStr = file.getPath() + "/VIDEO_TS/VIDEO_TS.nfo";
			}
		} else {
			nfoFileStr = file.getPath() + "/BDMV/index.nfo";
		}
		NfoFile nfoFile = new NfoFile(nfoFileStr);
		if (nfoFile.exists())
			return nfoFile;

		// 单视频文件的刮削nfo规则
		if (outNfo && NfoTool.isSingleDirectoryVideo(file)) {
			File parent = file.getParentFile();
			// 查找与文件夹重名的nfo文件，如：电影/电影/电影.nfo
			nfoFile = new NfoFile(parent, "movie.nfo", true);
			if (nfoFile.exists())
				return nfoFile;
			nfoFile = new NfoFile(parent, parent.getName() + ".nfo", true);
			if (nfoFile.exists())
				return nfoFile;
		}
		return null;
	}

	/**
	 * Scans each direct subfolder of the folder holding tv, one level deep, for names that,
	 * lowercased, start with season and end with .nfo, such as Season01.NFO. Returns an empty list
	 * when tv does not exist; on an error it prints it and returns the files found so far.
	 */
	public static List<File> findSeasonNfoFile(File tv) {
		List<File> fileList = new ArrayList<>();
		try {
			if (tv.exists()) {
				File seasonFile = new File(tv.getParent());
				File[] files = seasonFile.listFiles();
				for (File file : files) {
					if (file.isDirectory()) {
						File[] tMyList = file.listFiles();
						for (File f : tMyList) {
							String seasonNfoFileName = f.getName().toLowerCase();
							if (seasonNfoFileName.startsWith("season") && seasonNfoFileName.endsWith(".nfo")) {
								fileList.add(f);
							}
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileList;
	}
}
