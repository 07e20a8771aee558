/*
 * Converts between decimal and Chinese numerals, reads years and epoch times from date strings,
 * and turns parsed search pages into MovieResults. Both numeral converters split recursively at 亿
 * and 万, and parseSeasonTitle uses them for season numbers. toResult filters the page items and
 * maps each through toMovie, which separates the title, the original title and the year.
 */
package org.talderex.tool;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.talderex.movie.HtmlMovieResult;
import org.talderex.movie.MovieResults;
import org.talderex.movie.Rate;
import org.talderex.movie.SimpleMovie;
import org.garrotec.tool.Toolc;

public class DoubanUtils {
	public static String numberToChinese(int number) {
		return numberToChinese(String.valueOf(number));
	}

	/**
	 * Recurses on the lowest eight digits under 亿 or the lowest four under 万: 120000 splits into
	 * "12" (十二) and "0000" (empty), giving 十二万.
	 */
	private static String numberToChinese(String input) {
		if (input.length() > 8) {
			return numberToChinese(input.substring(0, input.length() - 8)) + "亿"
					+ numberToChinese(input.substring(input.length() - 8));
		} else if (input.length() > 4) {
			return numberToChinese(input.substring(0, input.length() - 4)) + "万"
					+ numberToChinese(input.substring(input.length() - 4));
		} else {
			String x = "十百千";
			String y = "零一二三四五六七八九十";

			StringBuilder sb = new StringBuilder("");
			int m = input.length();
			boolean add0 = false;
			// Scans upward from the units digit, with my as the place; a zero run adds one 零, and
			// only when a lower non-zero digit is already written, so 1005 gives 一千零五 and 1000
			// gives 一千.
			for (int i = m - 1; i >= 0; i--) {
				char c = input.charAt(i);
				if (c == '0') {
					if (add0 == false) {
						if (sb.length() > 0) {
							sb.insert(0, "零");
						}
						add0 = true;
					}
				} else {
					add0 = false;
					int my = m - 1 - i;
					// Only in a two-digit group does a leading 1 read as 十, so 12 gives 十二 but 112
					// gives 一百一十二.
					if (c == '1' && m == 2 && my == 1) {
						sb.insert(0, "十");
					} else if (my > 0) {
						sb.insert(0, "" + y.charAt(c - '0') + x.charAt(my - 1));
					} else {
						sb.insert(0, y.charAt(c - '0'));
					}
				}
			}
			return sb.toString();
		}
	}

	/**
	 * Splits at the first 亿, then at the first 万, and recurses on both sides; results past the int
	 * range wrap, and an empty string gives 0.
	 */
	public static int chineseToNumber(String input) {
		/* 分割 */
		{
			int i0 = input.indexOf("亿");
			if (i0 != -1) {
				return chineseToNumber(input.substring(0, i0)) * 100000000
						+ chineseToNumber(input.substring(i0 + 1));
			}

			i0 = input.indexOf("万");
			if (i0 != -1) {
				return chineseToNumber(input.substring(0, i0))
						* 10000 + chineseToNumber(input.substring(i0 + 1));
			}
		}

		// tmp holds the pending digit and each unit character folds it into result, while unknown
		// characters are skipped and a bare 十 counts as ten: 三千零五 gives 3000 + 5.
		int result = 0;
		int tmp = 0;
		int m = input.length();
		for (int i = 0; i < m; i++) {
			char c = input.charAt(i);
			switch (c) {
			case '零':
			case '〇':
				tmp = 0;
				break;
			case '一':
				tmp = 1;
				break;
			case '二':
				tmp = 2;
				break;
			case '三':
				tmp = 3;
				break;
			case '四':
				tmp = 4;
				break;
			case '五':
				tmp = 5;
				break;
			case '六':
				tmp = 6;
				break;
			case '七':
				tmp = 7;
				break;
			case '八':
				tmp = 8;
				break;
			case '九':
				tmp = 9;
				break;
			case '十': {
				if (tmp == 0) {
					result += 10;
				} else {
					result += tmp * 10;
				}
				tmp = 0;
			}
				break;
			case '百':
				result += tmp * 100;
				tmp = 0;
				break;
			case '千':
				result += tmp * 1000;
				tmp = 0;
				break;
			}
		}
		return result + tmp;
	}

	/**
	 * Maps the Unicode numerals Ⅰ to Ⅹ to 1 to 10, and anything else to -1.
	 */
	public static int romanToNumber(char roman) {
		switch (roman) {
		case 'Ⅰ':
			return 1;
		case 'Ⅱ':
			return 2;
		case 'Ⅲ':
			return 3;
		case 'Ⅳ':
			return 4;
		case 'Ⅴ':
			return 5;
		case 'Ⅵ':
			return 6;
		case 'Ⅶ':
			return 7;
		case 'Ⅷ':
			return 8;
		case 'Ⅸ':
			return 9;
		case 'Ⅹ':
			return 10;
		default:
			return -1;
		}
	}

	/* 用于电影和电视剧 */
	public static String getDataYear(String date) {
		// Any string starting with four digits qualifies, since .* accepts the rest; null gives
		// null.
		if (date != null && date.matches("\\d{4}(-\\d{2}-\\d{2})?.*")) {
			return date.substring(0, 4);
		} else {
			return null;
		}
	}

	/* 用于电视剧的季度解析 */
	public static Object[] parseSeasonTitle(String title) {
		// Returns {name, label, number} as String, String, Integer; with no recognised suffix, the
		// label is "1" and the number is 1.
		String tvName = title;
		int season = 1;
		String seasonName = "1";
		if (title.matches(".+\\d+")) {
			// collect the trailing digits
			StringBuilder number = new StringBuilder();
			for (int i = title.length() - 1; i >= 0; i--) {
				char chr = title.charAt(i);
				if (chr < '0' || chr > '9') {
					break;
				} else {
					number.insert(0, chr);
				}
			}

			String seasonText = number.toString();
			// Only one or two trailing digits count: "Name2" gives "Name", "第二部" and 2, while
			// "Name2046" stays whole.
			if (seasonText.length() > 0 && seasonText.length() < 3) {
				season = Integer.parseInt(seasonText);
				tvName = title.substring(0, title.length() - seasonText.length());
				seasonName = String.format("第%s部", numberToChinese(season));
			}
		} else if (title.matches(".+[Ⅰ-Ⅹ]")) {
			char roman = title.charAt(title.length() - 1);
			tvName = title.substring(0, title.length() - 1);
			season = romanToNumber(roman);
			seasonName = String.valueOf(roman);
		} else if (title.matches(".+第([\\d]+|[零一二三四五六七八九十百千万亿]+)[部季]")) {
			// "Name 第三季" gives "Name", "第三季" and 3.
			int index = title.lastIndexOf('第');
			tvName = title.substring(0, index).trim();
			seasonName = title.substring(index);
			String number = seasonName.substring(1, seasonName.length() - 1);
			// If parseInt overflows, season stays 1, but the name and label are already set.
			try {
				if (number.matches("\\d+")) {
					season = Integer.parseInt(number);
				} else {
					season = chineseToNumber(number);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			season = 1;
		}
		return new Object[] { tvName, seasonName, season };
	}

	/**
	 * "yyyy" reads as 1 January, and "yyyy-MM-dd..." uses only its first ten characters, giving
	 * epoch milliseconds in the default time zone. Null, other shapes and parse errors give -1.
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getDataTime(String date) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			if (date.matches("\\d{4}")) {
				date += "-01-01";
				return format.parse(date).getTime();
			} else if (date.matches("\\d{4}(-\\d{2}-\\d{2}).*")) {
				date = date.substring(0, 10);
				return format.parse(date).getTime();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * A null or empty item list becomes a zero-length array, so setMovies never receives null.
	 */
	public static MovieResults toResult(HtmlMovieResult r) {
		MovieResults results = new MovieResults();
		HtmlMovieResult.PayloadInfo info = r.getPayload();
		results.setStart(info.getStart());
		results.setCount(info.getCount());
		results.setTotal(info.getTotal());
		results.setTitle(info.getText());

		List<HtmlMovieResult.PayloadInfo.MovieItem> list = filter(info.getItems());
		SimpleMovie[] movies;
		if (!Toolc.isEmpty(list)) {
			movies = new SimpleMovie[list.size()];
			for (int i = 0; i < list.size(); i++) {
				HtmlMovieResult.PayloadInfo.MovieItem item = list.get(i);
				movies[i] = toMovie(item);
			}
		} else {
			movies = new SimpleMovie[0];
		}
		results.setMovies(movies);
		return results;
	}

	/**
	 * Keeps, in order, items that have a title and whose tpl_name is search_subject; null or empty
	 * input is returned as is.
	 */
	private static List<HtmlMovieResult.PayloadInfo.MovieItem> filter(List<HtmlMovieResult.PayloadInfo.MovieItem> items) {
		if (Toolc.isEmpty(items)) {
			return items;
		}
		List<HtmlMovieResult.PayloadInfo.MovieItem> movieAndTvs = new ArrayList<HtmlMovieResult.PayloadInfo.MovieItem>();
		for (HtmlMovieResult.PayloadInfo.MovieItem item : items) {
			if ("search_subject".equals(item.getTpl_name())) {
				if (!android.text.TextUtils.isEmpty(item.getTitle())) {
					movieAndTvs.add(item);
				}
			}
		}
		return movieAndTvs;
	}

	/**
	 * Sets the cover only for a non-empty URL; the subtype is tv only when more_url contains
	 * is_tv:'1', and movie otherwise.
	 */
	private static SimpleMovie toMovie(HtmlMovieResult.PayloadInfo.MovieItem item) {
		SimpleMovie movie = new SimpleMovie();
		movie.setId(String.valueOf(item.getId()));

		String[] titleNumber = parseTitle(item.getTitle());
		movie.setTitle(titleNumber[0]);
		movie.setOriginalTitle(titleNumber[1]);
		movie.setYear(titleNumber[2]);
		if (!android.text.TextUtils.isEmpty(item.getCover_url())) {
			movie.setImages(new String[] { item.getCover_url() });
		}

		HtmlMovieResult.PayloadInfo.MovieItem.RatingInfo r = item.getRating();
		if (r != null) {
			Rate rate = new Rate();
			rate.setAverage(r.getValue());
			rate.setStars(r.getCount());
			movie.setRating(rate);
		}

		{
			String morUrl = item.getMore_url();
			if (morUrl != null && morUrl.matches(".*is_tv:'1'.*")) {
				movie.setSubtype("tv");
			} else {
				movie.setSubtype("movie");
			}
		}
		return movie;
	}

	/**
	 * After the year is removed, a trailing run that starts with whitespace and a non-digit and
	 * holds no CJK ideograph or Roman numeral becomes the original title: "中文名 Some Title Season
	 * 2" gives "中文名" and, through parse, "Some Title".
	 */
	private static String[] parseTitle(String name) {
		String[] ss = splitYear(name);
		String title = ss[0];
		String year = ss[1];
		String originalTitle = null;
		Pattern pattern = Pattern.compile("\\s[^\\d\\u4e00-\\u9fa5\\u2160-\\u2169][^\\u4e00-\\u9fa5\\u2160-\\u2169]+$");
		Matcher matcher = pattern.matcher(title);
		if (matcher.find()) {
			originalTitle = parse(matcher.group().trim());
			title = matcher.replaceAll("").trim();
		}
		return new String[] { title, originalTitle, year };
	}

	/**
	 * With a U+200E mark, the part after it yields a year only if it is exactly "(digits)";
	 * without one, a trailing "(digits)" is cut off, so "Name (1994)" gives "Name" and "1994".
	 */
	private static String[] splitYear(String str) {
		String year = null;
		String title = str;
		int p = str.indexOf('\u200e');
		if (p == -1) {
			if (str.matches(".*\\(\\d+\\)$")) {
				int i = str.lastIndexOf('(');
				title = str.substring(0, i).trim();
				year = str.substring(i + 1, str.length() - 1);
			}
		} else {
			title = str.substring(0, p).trim();
			String other = str.substring(p + 1).trim();

			if (other.matches("\\(\\d+\\)")) {
				year = other.substring(1, other.length() - 1);
			}
		}
		return new String[] { title, year };
	}

	/* 尝试将 "XXX season 2" 变成 XXX */
	public static String parse(String name) {
		// Matching ignores case, needs one space before the digits and cuts at the last season, so
		// "Show Season 2" gives "Show".
		String title = name;
		String temp = name.toLowerCase();
		if (temp.matches(".+\\sseason \\d+")) {
			int i = temp.lastIndexOf("season");
			title = name.substring(0, i).trim();
		}
		return title;
	}
}
