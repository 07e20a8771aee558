/*
 * Turns a parsed search payload into MovieResults: toResult keeps titled search_subject items and
 * toSimpleMovie maps each one, using splitTitle to pull a main title, trailing foreign title and
 * year apart. Public helpers convert between Arabic numbers and Chinese numerals, read dates and
 * years from release strings, and split a season marker off a title through parseSeasonTitle. All
 * methods are static and share no state.
 */
package app.douban.parse;

import android.annotation.SuppressLint;
import android.text.TextUtils;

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

public class MovieResultConverter {

  /**
   * Keeps, in order, items whose tpl_name is exactly search_subject and whose title is non-empty;
   * input that Toolc.isEmpty reports empty is returned as is.
   */
  private static List<HtmlMovieResult.PayloadInfo.MovieItem> filterSearchItems(
      List<HtmlMovieResult.PayloadInfo.MovieItem> items) {
    if (Toolc.isEmpty(items)) {
      return items;
    }

    List<HtmlMovieResult.PayloadInfo.MovieItem> searchItems = new ArrayList<>();
    for (HtmlMovieResult.PayloadInfo.MovieItem item : items) {
      if ("search_subject".equals(item.getTpl_name())
          && !TextUtils.isEmpty(item.getTitle())) {
        searchItems.add(item);
      }
    }
    return searchItems;
  }

  /**
   * Recursively splits off the last 8 digits behind 亿, then the last 4 behind 万, and spells each
   * group of at most four digits from right to left. Example 105: 五, then the zero inserts 零, then
   * 一百, giving 一百零五. Input 0 gives an empty string, because a zero is written only in front of a
   * digit already written.
   */
  private static String digitsToChinese(String digits) {
    if (digits.length() > 8) {
      return digitsToChinese(digits.substring(0, digits.length() - 8))
          + "亿" + digitsToChinese(digits.substring(digits.length() - 8));
    } else if (digits.length() > 4) {
      return digitsToChinese(digits.substring(0, digits.length() - 4))
          + "万" + digitsToChinese(digits.substring(digits.length() - 4));
    } else {
      StringBuilder builder = new StringBuilder();
      boolean zeroEnding = false;
      String digitChinese = "零一二三四五六七八九十";
      int size = digits.length();
      int lastSize = size - 1;

      for (int i = lastSize; i >= 0; i--) {
        char c = digits.charAt(i);
        // A run of zeros collapses into one 零, and zeros below every nonzero digit write nothing,
        // so 20 gives 二十.
        if (c == '0') {
          if (!zeroEnding) {
            if (builder.length() > 0) {
              builder.insert(0, "零");
            }
            zeroEnding = true;
          }
        } else {
          int pos = lastSize - i;
          // A leading one in a two-digit group is written as 十 alone, so 12 gives 十二 rather than
          // 一十二.
          if (c == '1' && size == 2 && pos == 1) {
            builder.insert(0, "十");
          } else if (pos > 0) {
            builder.insert(0, "" + digitChinese.charAt(c - '0') + "十百千".charAt(pos - 1));
          } else {
            builder.insert(0, digitChinese.charAt(c - '0'));
          }
          zeroEnding = false;
        }
      }
      return builder.toString();
    }
  }

  /**
   * 拆分标题：主标题、末尾的外文原名、年份
   */
  private static String[] splitTitle(String title) {
    // The year must go first, or its parenthesised digits would be swallowed into the foreign
    // title. Example: 肖申克的救赎 The Shawshank Redemption (1994) yields year 1994. The pattern then
    // matches the whitespace-led run that starts with a character that is not a digit, Chinese or
    // a Roman numeral, and holds no Chinese or Roman numerals after that. This leaves 肖申克的救赎 and
    // The Shawshank Redemption.
    String[] yearTitle = splitYearSuffix(title);
    title = yearTitle[0];
    String year = yearTitle[1];

    String pattern = "\\s[^\\d\\u4e00-\\u9fa5\\u2160-\\u2169][^\\u4e00-\\u9fa5\\u2160-\\u2169]+$";
    Pattern p = Pattern.compile(pattern);
    String snd = null;
    String originalTitle = null;
    Matcher m = p.matcher(title);
    if (m.find()) {
      String sSnd = m.group().trim();
      // The foreign title loses any trailing Season N and stays null when nothing matched.
      snd = parse(sSnd);
      title = m.replaceAll("").trim();
    }
    originalTitle = snd;

    return new String[]{title, originalTitle, year};
  }

  /**
   * Splits recursively at the first 亿, then at the first 万, multiplying the left part. Otherwise
   * the current digit is held in temp, and each of 十, 百 and 千 adds temp times its unit to total,
   * with a bare 十 counting as 10. Example 一百零五: 百 adds 100, and 五 is added at the end, giving 105.
   * Characters outside the switch are ignored, and an empty string gives 0.
   */
  public static int chineseToNumber(String chinese) {
    int strLen = 0;
    int temp = 0;
    strLen = chinese.length();
    int total = 0;
    if (chinese.indexOf("亿") != -1) {
      int index = chinese.indexOf("亿");
      total += chineseToNumber(chinese.substring(0, index)) * 100000000 + chineseToNumber(
          chinese.substring(index + 1));
      return total;
    }
    if (chinese.indexOf("万") != -1) {
      int index = chinese.indexOf("万");
      total += chineseToNumber(chinese.substring(0, index)) * 10000 + chineseToNumber(
          chinese.substring(index + 1));
      return total;
    }
    for (int i = 0; i < strLen; i++) {
      switch (chinese.charAt(i)) {
        case '零':
        case '〇':
          temp = 0;
          break;
        case '一':
          temp = 1;
          break;
        case '二':
          temp = 2;
          break;
        case '三':
          temp = 3;
          break;
        case '四':
          temp = 4;
          break;
        case '五':
          temp = 5;
          break;
        case '六':
          temp = 6;
          break;
        case '七':
          temp = 7;
          break;
        case '八':
          temp = 8;
          break;
        case '九':
          temp = 9;
          break;
        case '十':
          temp = temp == 0 ? 10 : temp * 10;
          total += temp;

          temp = 0;
          break;
        case '百':
          temp *= 100;
          total += temp;

          temp = 0;
          break;
        case '千':
          temp *= 1000;
          total += temp;

          temp = 0;
          break;
      }
    }
    total += temp;
    return total;
  }

  /**
   * 剧名 (某某)
   */
  private static String[] splitYearSuffix(String title) {
    // Without the character of code 8206, only a title ending in a parenthesised number is cut at
    // the last '(', so 活着 (1994) gives 活着 and 1994. With that character, everything from it on is
    // cut off, and it becomes the year only if it is exactly a parenthesised number. Otherwise the
    // year is null.
    String year = null;
    String bracket = "(";
    int idx = title.indexOf(8206);
    if (idx == -1) {
      if (title.matches(".*\\(\\d+\\)$")) {
        idx = title.lastIndexOf(bracket);
        year = title.substring(idx + 1, title.length() - 1);
        title = title.substring(0, idx).trim();
      }
    } else {
      String suffix = title.substring(idx + 1).trim();
      title = title.substring(0, idx).trim();
      if (suffix.matches("\\(\\d+\\)")) {
        year = suffix.substring(1, suffix.length() - 1);
      }
    }

    return new String[]{title, year};
  }

  private static SimpleMovie toSimpleMovie(HtmlMovieResult.PayloadInfo.MovieItem item) {
    SimpleMovie movie = new SimpleMovie();
    movie.setId(String.valueOf(item.getId()));
    String[] titles = splitTitle(item.getTitle());
    movie.setTitle(titles[0]);
    movie.setOriginalTitle(titles[1]);
    movie.setYear(titles[2]);

    if (!TextUtils.isEmpty(item.getCover_url())) {
      movie.setImages(new String[]{item.getCover_url()});
    }

    HtmlMovieResult.PayloadInfo.MovieItem.RatingInfo rating = item.getRating();
    if (rating != null) {
      Rate rate = new Rate();
      rate.setAverage(rating.getValue());
      rate.setStars(rating.getCount());
      movie.setRating(rate);
    }

    String url = item.getMore_url();
    if (url != null && url.matches(".*is_tv:'1'.*")) {
      movie.setSubtype("tv");
    } else {
      movie.setSubtype("movie");
    }

    return movie;
  }

  @SuppressLint("SimpleDateFormat")
  public static long getDataTime(String releaseDate) {
    try {
      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
      if (releaseDate.matches("\\d{4}")) {
        return df.parse(releaseDate + "-01-01").getTime();
      } else if (releaseDate.matches("\\d{4}(-\\d{2}-\\d{2}).*")) {
        return df.parse(releaseDate.substring(0, 10)).getTime();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return -1;
  }

  public static String getDataYear(String releaseDate) {
    // Any string starting with four digits yields them, since the date part is optional and
    // anything may follow.
    if (releaseDate != null && releaseDate.matches("\\d{4}(-\\d{2}-\\d{2})?.*")) {
      return releaseDate.substring(0, 4);
    }

    return null;
  }

  /**
   * Case-insensitively removes a trailing whitespace-led season word and number, so Friends Season
   * 2 gives Friends. The cut is made on the original text at the index found in the lowercase
   * copy.
   */
  public static String parse(String title) {
    String lowTitle = title.toLowerCase();
    if (lowTitle.matches(".+\\sseason \\d+")) {
      return title.substring(0, lowTitle.lastIndexOf("season")).trim();
    } else {
      return title;
    }
  }

  /**
   * Returns title, season label and Integer index, or the defaults 1 and 1 when no marker is
   * found. It tries three endings in order: trailing Arabic digits, a Roman numeral character, or
   * 第 plus a number and 部 or 季.
   */
  public static Object[] parseSeasonTitle(String title) {
    String season = "1";
    int idx;
    int index = 1;
    if (title.matches(".+\\d+")) {
      StringBuilder indexBuilder = new StringBuilder();
      for (int i = title.length() - 1; i >= 0; i--) {
        char c = title.charAt(i);
        if (c < '0' || c > '9') {
          break;
        }
        indexBuilder.insert(0, c);
      }

      String sIndex = indexBuilder.toString();
      // Only one or two trailing digits count, so Title 2 gives 第二部 and 2, while a year-like 2019
      // leaves everything unchanged. The cut title keeps any space before the digits.
      if (sIndex.length() > 0 && sIndex.length() < 3) {
        index = Integer.parseInt(sIndex);
        title = title.substring(0, title.length() - sIndex.length());
        season = String.format("第%s部", numberToChinese(index));
      }
    } else if (title.matches(".+[\u2160\u2161\u2162\u2163\u2164\u2165\u2166\u2167\u2168\u2169]")) {
      // 罗马数字
      char c = title.charAt(title.length() - 1);
      title = title.substring(0, title.length() - 1);
      season = String.valueOf(c);
      index = romanToNumber(c);
    } else if (title.matches(
        ".+第([\\d]+|[零一二三四五六七八九十百千万亿]+)[部季]")) {
      idx = title.lastIndexOf("第");
      season = title.substring(idx);
      title = title.substring(0, idx).trim();
      // The number sits between 第 and the last character, so 第十二季 gives 12. A failure such as an
      // int overflow falls back to 1.
      String idx2 = season.substring(1, season.length() - 1);
      try {
        if (idx2.matches("\\d+")) {
          index = Integer.parseInt(idx2);
        } else {
          index = chineseToNumber(idx2);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
        index = 1;
      }
    }

    return new Object[]{title, season, index};
  }

  /**
   * Paging fields and the text are copied unchanged, and movies is a zero-length array when no
   * items survive filtering.
   */
  public static MovieResults toResult(HtmlMovieResult.PayloadInfo info) {
    MovieResults results = new MovieResults();
    results.setStart(info.getStart());
    results.setCount(info.getCount());
    results.setTotal(info.getTotal());
    results.setTitle(info.getText());

    List<HtmlMovieResult.PayloadInfo.MovieItem> items = filterSearchItems(info.getItems());
    SimpleMovie[] movies;
    if (!Toolc.isEmpty(items)) {
      movies = new SimpleMovie[items.size()];
      for (int i = 0; i < items.size(); i++) {
        movies[i] = toSimpleMovie(items.get(i));
      }
    } else {
      movies = new SimpleMovie[0];
    }

    results.setMovies(movies);

    return results;
  }

  public static String numberToChinese(int number) {
    return digitsToChinese(String.valueOf(number));
  }

  /**
   * Maps U+2160 to U+2169 to 1 through 10 in order, and any other character to -1.
   */
  public static int romanToNumber(char roman) {
    int number = -1;
    switch (roman) {
      case '\u2160':
        number = 1;
        break;
      case '\u2161':
        number = 2;
        break;
      case '\u2162':
        number = 3;
        break;
      case '\u2163':
        number = 4;
        break;
      case '\u2164':
        number = 5;
        break;
      case '\u2165':
        number = 6;
        break;
      case '\u2166':
        number = 7;
        break;
      case '\u2167':
        number = 8;
        break;
      case '\u2168':
        number = 9;
        break;
      case '\u2169':
        number = 10;
        break;
    }
    return number;
  }
}
