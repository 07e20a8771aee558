/*
 * Maps short language codes and their aliases to display names, with one table giving Chinese
 * labels and one giving English names, and turns free-form language text back into codes. A static
 * initializer fills both tables with identical key sets before any method can run. A third, small
 * table links single Chinese characters and the word "English" to a code. The public static flag
 * isChina decides whether getChinaDisplay, getLanguage and languagechangeToDisplay answer in
 * Chinese or in English. getChangeLanguage turns a label into a list of codes, and
 * languagechangeToDisplay accepts that kind of list and turns it back into a short label. All
 * state is static and shared by every caller.
 */
package com.selnolia.poster.tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so the three tables and the flag are process-wide. A put into one of the
 * public maps, or a change to isChina made by any caller, is seen by every later call from
 * anywhere.
 */
public class LanguageUtils {

	/**
	 * Code or alias to Chinese label. Lookups are exact and case-sensitive, as HashMap keys are.
	 * Callers that want looser matching lowercase the text first (getChinaLanguage, getLanguage)
	 * or shorten it to two characters (getChinaDisplay). getChangeLanguage also uses this map as
	 * its set of known codes.
	 */
	public static HashMap<String, String> mChinaLanguageHashMap = new HashMap<>();
	/**
	 * Code or alias to English name, filled with the same keys as the Chinese table.
	 * getEngTosamleLanguage and the last step of getChangeLanguage read it in reverse, from value
	 * to key. A name shared by several keys, such as "Spanish" for "es", "sp" and "spa", therefore
	 * leads back to more than one code.
	 */
	public static HashMap<String, String> mEnglishLanguageHashMap = new HashMap<>();
	/**
	 * Label fragment to code, filled at the end of the static block. getChangeLanguage looks for
	 * its keys as substrings of the input. languagechangeToDisplay reads it from value to key and
	 * skips "中" and "English", so "zh" is shown as "简" and "en" as "英".
	 */
	public static HashMap<String, String> mChinaChangeLanguageHashMap = new HashMap<>();

	/**
	 * Chooses the display language: false, the default, means English answers. Nothing in this
	 * class assigns it, so callers set it. The flag is read on each call rather than captured
	 * once, so a change takes effect on the next lookup.
	 */
	public static boolean isChina = false;

	static {
		// The static initializer runs once, when the class is first initialized, so every static
		// method sees fully filled tables. Each braced block below puts the same keys into both
		// maps, which keeps their key sets equal. If a key appeared in two blocks, the later
		// block's names would replace the earlier ones, since put overwrites.
		mChinaLanguageHashMap.clear();
		mEnglishLanguageHashMap.clear();
		mChinaChangeLanguageHashMap.clear();

		{
			// Each block pairs an array of codes and aliases with one Chinese label and one
			// English name. The braces scope the array, so every block can reuse the name
			// mLanguageStrs. Here all seven keys, from "zh" to "zh-cn", resolve to the same pair
			// of names.
			String[] mLanguageStrs = new String[]{"zh", "ch", "cn", "zho",
					"chi", "chs", "zh-cn"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "中文");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Chinese");
			}
		}

		{
			// A trailing comma in an array initializer is legal Java and adds no element, so this
			// block has three keys. "zh-tw" must be a key of its own: getChinaDisplay and
			// getEnglishDisplay try the whole string first, and only on a miss would they cut it
			// to "zh" and return the plain Chinese name.
			String[] mLanguageStrs = new String[]{"cht", "tw", "zh-tw", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "繁体");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Chinese TW");
			}
		}

		{
			// Only the bare "hk" gets this label. A value like "zh-hk" is not a key, so the
			// display methods cut it to "zh" and return the generic Chinese name instead.
			String[] mLanguageStrs = new String[]{"hk", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "繁体.香港");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Chinese HK");
			}
		}

		{
			// With the two-letter fallback, getEnglishDisplay("en-US") misses on the whole string,
			// shortens it to "en" and returns "English".
			String[] mLanguageStrs = new String[]{"en", "eng"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "英语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "English");
			}
		}

		{
			// Keys need not be codes. getEnglishDisplay("Afrikaans") finds this key exactly.
			// getEngTosamleLanguage("afrikaans") compares names case-insensitively and returns
			// whichever of the two keys the map iterates to first.
			String[] mLanguageStrs = new String[]{"af", "Afrikaans" };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "南非荷兰语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Afrikaans");
			}
		}

		{
			String[] mLanguageStrs = new String[]{"ag", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "亚罕语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Yahan");
			}
		}


		{
			String[] mLanguageStrs = new String[]{"ak", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "阿肯语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Akan");
			}
		}

		{
			String[] mLanguageStrs = new String[]{"am", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "阿姆哈拉语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Amharic");
			}
		}

		{
			String[] mLanguageStrs = new String[]{"ar", "ara"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "阿拉伯语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Arabic");
			}
		}

		{
			String[] mLanguageStrs = new String[]{"as", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "阿萨姆语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Assamese");
			}
		}

		{
			String[] mLanguageStrs = new String[]{"az", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "阿塞拜疆语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Azerbaijani");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ba", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "巴萨语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Bassa");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"be", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "白俄罗斯语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Belarusian");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"bg", "Bul"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "保加利亚语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Bulgarian");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"bm", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "班巴拉语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Bambara");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"bn", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "孟加拉语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Bengali");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"bo", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "藏语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Tibetan");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"br", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "布里多尼语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Breton");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"bs", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "波斯尼亚语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Bosnian");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ca", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "加泰罗尼亚语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Catalan");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"cg", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "奇加语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Chika");
			}
		}
		{
			// Three keys share one name here. getChangeLanguage on text containing "Czech" returns
			// all three codes, in HashMap iteration order.
			String[] mLanguageStrs = new String[]{"cs", "ce", "cz"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "捷克语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Czech");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"cy", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "威尔士语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Welsh");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"da", "dan"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "丹麦语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Danish");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"dav", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "台塔语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Taiwanese");
			}
		}
		{
			// Worked example for the last step of getChangeLanguage: the text "German" contains
			// the name "german", so the result holds "de", "ge" and "ger".
			String[] mLanguageStrs = new String[]{"de", "ge","ger"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "德语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "German");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"dj", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "哲尔马语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Zarma");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"dy", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "朱拉语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Jola-Fonyi");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"dz", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "不丹语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Dzongkha");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"eb", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "恩布语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Embu");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ee", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "埃维语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Ewe");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"el", "gr", "gre"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "希腊语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Greek");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"eo", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "世界语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Esperanto");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"es", "sp", "spa"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "西班牙语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Spanish");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"et", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "爱沙尼亚语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Estonian");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"eu", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "巴斯克语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Basque");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ew", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "旺杜语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Ewondo");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"fa", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "波斯语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Persian");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"fi", "fin"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "芬兰语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Finnish");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ff", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "夫拉语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Fulah");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"fo", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "法罗语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Faroese");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"fr", "fre"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "法语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "French");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ga", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "爱尔兰语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Irish");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"gl", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "加利西亚语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Galician");
			}
		}
		{
			// Because getChangeLanguage tests whether the input contains a name, the text "Swiss
			// German" matches both "swiss german" and "german". It yields "gs" plus "de", "ge" and
			// "ger". The text "German" alone never yields "gs".
			String[] mLanguageStrs = new String[]{"gs", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "瑞士德语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Swiss German");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"gu", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "古吉拉特语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Gujarati");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"gv", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "马恩岛语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Manx");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ha", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "豪萨语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Hausa");
			}
		}
		{
			// Three codes share "Hebrew". getEngTosamleLanguage("Hebrew") returns whichever of
			// "iw", "he" and "heb" the map reaches first, not necessarily the first one listed.
			String[] mLanguageStrs = new String[]{"iw", "he", "heb"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "希伯来语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Hebrew");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"hi", "hin"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "印地语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Hindi");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"hr", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "克罗地亚语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Croatian");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"hu", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "匈牙利语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Hungarian");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"hy", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "亚美尼亚语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Armenian");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"in", "ind"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "印度尼西亚语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Indonesian");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ig", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "伊布语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Igbo");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ii", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "四川彝语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Sichuan Yi");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"is", "ic"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "冰岛语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Icelandic");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"it", "ita"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "意大利语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Italian");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ja" , "jp","jap","jan"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "日语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Japanese");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"jg", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "jgo");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Ngomba");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"jm", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "马切姆语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Machame");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ka", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "格鲁吉亚语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Georgian");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"kd", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "马孔德语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Makonde");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ke", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "卡布佛得鲁语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Kabuverdianu");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"kh", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "西桑海语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Koyra Chiini");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ki", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "吉库尤语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Kikuyu");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"kk", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "哈萨克语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Kazakh");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"kl", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "格陵兰语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Kalaallisut");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"km", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "高棉语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Khmer");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"kn", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "卡纳达语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Kannada");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ko", "kor"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "韩语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Korean");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ks", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "克什米尔语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Kashmiri");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"kw", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "凯尔特语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Cornish");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"la", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "朗吉语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Langi");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"lg", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "卢干达语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Ganda");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ln", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "林加拉语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Lingala");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"lo", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "老挝语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Lao");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"lt", "li"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "立陶宛语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Lithuanian");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"lu", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "鲁巴加丹加语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Luba-Katanga");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"lv", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "拉脱维亚语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Latvian");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ma", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "萨伊语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Masai");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"me", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "梅鲁语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Meru");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"mg", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "马尔加什语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Malagasy");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"mk", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "马其顿语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Macedonian");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ml", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "马拉雅拉姆语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Malayalam");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"mn", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "蒙古语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Mongolian");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"mr", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "马拉地语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Marathi");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ms", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "马来语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Malay");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"mt", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "马耳他语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Maltese");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"mu", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "蒙当语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Mundang");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"my", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "缅甸语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Burmese");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"na", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "纳马语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Nama");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"nb", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "挪威博克马尔语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Norwegian Bokmål");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"nd", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "北恩德贝勒语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "North Ndebele");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ne", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "尼泊尔语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Nepali");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"nl", "du", "dut"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "荷兰语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Dutch");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"nm", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "夸西奥语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Kwasio");
			}
		}
		{
			// "nn" and "no" share one English name, while "nb" has its own. The containment test
			// runs input-contains-name, so the shorter text "Norwegian" contains neither full name
			// and gets an empty list from getChangeLanguage.
			String[] mLanguageStrs = new String[]{"nn", "no"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "挪威语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Norwegian Nynorsk");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"nu", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "努埃尔语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Nuer");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ny", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "尼昂科勒语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Nyankole");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"om", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "奥洛莫语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Oromo");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"or", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "欧里亚语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Oriya");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"pa", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "旁遮普语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Punjabi");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"pl", "pol", "po"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "波兰语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Polish");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ps", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "普什图语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Pashto");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"pt", "por"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "葡萄牙语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Portuguese");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"rm", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "罗曼什语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Romansh");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"rn", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "基隆迪语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Rundi");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ro", "rum"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "罗马尼亚语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Romanian");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ru", "rus"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "俄语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Russian");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"rw", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "卢旺达语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Kinyarwanda");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"sa", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "桑布鲁语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Samburu");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"sb", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "桑古语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Sangu");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"se", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "塞纳语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Sena");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"sg", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "桑戈语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Sango");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"sh", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "希尔哈语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Tachelhit");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"si", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "僧伽罗语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Sinhala");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"sk", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "斯洛伐克语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Slovak");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"sl", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "斯洛文尼亚语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Slovenian");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"sn", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "绍纳语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Shona");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"so", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "索马里语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Somali");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"sq", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "阿尔巴尼亚语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Albanian");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"sr", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "塞尔维亚语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Serbian");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"sv", "swe"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "瑞典语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Swedish");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"sw", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "斯瓦希里语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Swahili");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ta", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "泰米尔语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Tamil");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"te", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "泰卢固语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Telugu");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"th", "tha"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "泰语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Thai");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ti", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "提格里尼亚语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Tigrinya");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"to", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "汤加语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Tongan");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"tr" ,"tu","tur"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "土耳其语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Turkish");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"tz", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "塔马齐格特语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Central Atlas Tamazight");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"uk", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "乌克兰语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Ukrainian");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ur", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "乌尔都语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Urdu");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"uz", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "乌兹别克语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Uzbek");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"va", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "瓦伊语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Vai");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"vi", "vie"};
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "越南语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Vietnamese");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"vu", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "温旧语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Old");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"wa", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "瓦尔瑟语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Walser");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"xo", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "索加语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Soga");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"ya", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "洋卞语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Yangben");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"yi", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "依地语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Yidi");
			}
		}
		{
			String[] mLanguageStrs = new String[]{"yo", };
			for (int i = 0; i < mLanguageStrs.length; i++) {
				mChinaLanguageHashMap.put(mLanguageStrs[i], "约鲁巴语");
				mEnglishLanguageHashMap.put(mLanguageStrs[i], "Yoruba");
			}
		}

		// The order of these puts does not set iteration order; the HashMap does. Two keys lead to
		// "zh" and two to "en". getChangeLanguage removes the duplicate codes, and
		// languagechangeToDisplay picks one label per code by skipping "中" and "English".
		mChinaChangeLanguageHashMap.put("中", "zh");
		mChinaChangeLanguageHashMap.put("简", "zh");
		mChinaChangeLanguageHashMap.put("繁", "cht");
		mChinaChangeLanguageHashMap.put("英", "en");
		mChinaChangeLanguageHashMap.put("English", "en");
	}

	/**
	 * Turns free text into language codes in up to three steps, each tried only when the earlier
	 * steps found nothing. The steps are: substring match on the label fragments, then an exact
	 * known code, then English names contained in the text. It always returns a new list, never
	 * null. The list is empty for null, empty or all-blank input, and when no step matches.
	 */
	public static ArrayList<String> getChangeLanguage(String language) {
		ArrayList<String> languageStrArrayList = new ArrayList<String>();
		// All-blank input such as "   " trims to "" and skips every step, so it gives an empty
		// list rather than matching anything.
		if (language != null && !language.trim().equals("")) {
			// The trimmed text feeds all three steps. The first and last steps lowercase it again
			// per comparison, while the exact-code step below uses it as is.
			language = language.trim();

			for (Map.Entry<String, String> entry : mChinaChangeLanguageHashMap
					.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				// Substring match against the label: "中英" contains both "中" and "英" and yields
				// "zh" and "en". Key and input are both lowercased, so "English" and "english"
				// match alike. The codes come out in HashMap iteration order, not in the order of
				// the puts above.
				if (language.toLowerCase().contains(key.toLowerCase())) {
					// A code can be reached through more than one key, so it is added only once.
					// For example, "简体中文" contains both "中" and "简", and the result is just
					// ["zh"].
					if (!languageStrArrayList.contains(value)) {
						languageStrArrayList.add(value);
					}
				}
			}

			// Second step: the text is itself a known code, e.g. "fr" gives ["fr"]. The lookup is
			// case-sensitive, so "FR" is not found here and goes on to the third step.
			if (languageStrArrayList.size() == 0
					&& mChinaLanguageHashMap.containsKey(language)) {
				languageStrArrayList.add(language);
			}

			// Third step: every English name contained in the lowercased text adds all keys that
			// carry that name. For example, "Chinese" adds the seven codes of the first block.
			// "Chinese TW" contains both "chinese" and "chinese tw" and adds ten codes. Order
			// follows HashMap iteration.
			if (languageStrArrayList.size() == 0) {

				for (Map.Entry<String, String> entry : mEnglishLanguageHashMap
						.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					if (language.toLowerCase().contains(value.toLowerCase())) {
						if (!languageStrArrayList.contains(key)) {
							languageStrArrayList.add(key);
						}
					}
				}
			}

		}
		return languageStrArrayList;
	}

	/**
	 * Gives a display name in the language chosen by isChina. With the flag false it hands the
	 * call on unchanged. Otherwise it trims the text, tries the whole string, then its first two
	 * characters, then the English table. Null input makes trim throw; the exception is caught and
	 * printed, and the English method prints a second trace and returns null.
	 */
	public static String getChinaDisplay(String language) {
		if (!isChina) {
			return getEnglishDisplay(language);
		}
		try {
			language = language.trim();
			// The lookup does no case folding. "ZH" is not found, and with only two characters it
			// is not shortened either. It reaches the English lookup unchanged and comes back as
			// "ZH".
			if (mChinaLanguageHashMap.containsKey(language)) {
				return mChinaLanguageHashMap.get(language);
			}
			// fall back to the two-letter prefix; the shortened value is also used afterwards
			if (language.length() > 2) {
				language = language.substring(0, 2);
			}
			if (mChinaLanguageHashMap.containsKey(language)) {
				return mChinaLanguageHashMap.get(language);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both tables hold the same keys, so a text that missed the Chinese table also misses the
		// English one. The call then returns the trimmed, possibly shortened text; for example,
		// "xyz" comes back as "xy".
		return getEnglishDisplay(language);
	}

	/**
	 * Exact lookup of the lowercased text in the Chinese table, with no trimming and no two-letter
	 * fallback. "ZH-CN" finds the "zh-cn" entry. " zh" with a leading space misses and is returned
	 * as given. Null returns null at once.
	 */
	public static String getChinaLanguage(String language) {
		if (language == null)
			return null;
		// The untouched copy lets a miss return the caller's text with its original case rather
		// than the lowercased form.
		String string = language;
		try {
			language = language.toLowerCase();
			if (mChinaLanguageHashMap.containsKey(language)) {
				return mChinaLanguageHashMap.get(language);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}

	/**
	 * Reverse lookup from an English name to a code, comparing whole names case-insensitively
	 * after trimming. Unlike getChangeLanguage, this is equality, not containment: "french " gives
	 * "fr" or "fre", while "French TV" gives back "French TV". Null is returned as null, and blank
	 * text is returned as given, untrimmed.
	 */
	public static String getEngTosamleLanguage(String language) {
		if (language == null || language.trim().equals(""))
			return language;
		// A miss returns the trimmed text in its original case, not the uppercased copy used for
		// comparing.
		String string = language.trim();
		language = language.trim();
		language = language.toUpperCase();
		for (Map.Entry<String, String> entry : mEnglishLanguageHashMap.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			// The first matching entry wins. When several keys carry the same name, the HashMap's
			// iteration order decides which code is returned, not the order of the puts in the
			// static block.
			if (value.toUpperCase().equals(language)) {
				return key;
			}
		}

		return string;
	}

	/**
	 * Like getChinaDisplay, but always in English and without reading isChina. It trims, tries the
	 * whole string, then the first two characters, so "de-AT" returns "German". Null input throws
	 * inside the try, and the caught exception leaves null to be returned.
	 */
	public static String getEnglishDisplay(String language) {
		try {
			language = language.trim();
			if (mEnglishLanguageHashMap.containsKey(language)) {
				return mEnglishLanguageHashMap.get(language);
			}
			// fall back to the two-letter prefix; the shortened value is also returned
			if (language.length() > 2) {
				language = language.substring(0, 2);
			}
			if (mEnglishLanguageHashMap.containsKey(language)) {
				return mEnglishLanguageHashMap.get(language);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return language;
	}

	/**
	 * Mirrors getChinaLanguage against the English table. The text is lowercased, the match is
	 * exact, there is no trim or prefix fallback, and a miss returns the text as given. For
	 * example, "EN" gives "English" and "en-GB" comes back unchanged.
	 */
	public static String getEnglishLanguage(String language) {
		if (language == null)
			return null;
		String string = language;
		try {
			language = language.toLowerCase();
			if (mEnglishLanguageHashMap.containsKey(language)) {
				return mEnglishLanguageHashMap.get(language);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}

	/**
	 * Exact lookup of the lowercased text in the table chosen by isChina, without trimming or the
	 * two-letter fallback. A miss returns the original text. Null input throws in toLowerCase; the
	 * exception is caught and printed, and the saved copy, null, is returned.
	 */
	public static String getLanguage(String language) {
		String string = language;
		try {
			language = language.toLowerCase();
			if (isChina) {
				if (mChinaLanguageHashMap.containsKey(language)) {
					return mChinaLanguageHashMap.get(language);
				}
			} else {
				if (mEnglishLanguageHashMap.containsKey(language)) {
					return mEnglishLanguageHashMap.get(language);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}

	/**
	 * Builds a short label from a list of codes, such as the one getChangeLanguage returns. Null
	 * or an empty list gives "". In English mode only the first code is used. In Chinese mode a
	 * single code gets its full Chinese label, while two or more codes are joined as one-character
	 * labels where possible.
	 */
	public static String languagechangeToDisplay(
			ArrayList<String> languageStrArrayList) {
		if (languageStrArrayList == null || languageStrArrayList.size() == 0) {
			return "";
		}
		if(isChina) {
			// Only the first two codes are read, whatever the list length. The size check above
			// guarantees that get(1) exists.
			if(languageStrArrayList.size() > 1) {
				String label = null;
				for (int i = 0; i < 2; i++) {
					// For each of the two codes, this scans the fragment table for an entry whose
					// value is that code, so the fragment key becomes the label piece.
					for(Map.Entry<String, String> entry : mChinaChangeLanguageHashMap.entrySet()) {
						String key = entry.getKey();
						String value = entry.getValue();
						if(value.equals(languageStrArrayList.get(i))) {
							// Skipping "中" and "English" leaves "简" as the piece for "zh" and "英"
							// for "en". Using continue rather than break keeps scanning, so the
							// result does not depend on which of the two keys the map visits
							// first.
							if(key.equals("中") || key.equals("English")) {
								continue;
							}
							if(label == null) {
								label = key;
							}
							else {
								label += key;
							}
							// Stop after the first usable piece, so each code adds one character.
							// ["zh","en"] gives "简英", ["cht","en"] gives "繁英" and ["en","zh"]
							// gives "英简". A code with no entry, such as "fr", adds nothing, so
							// ["fr","en"] gives "英".
							break;
						}
					}
				}
				// When neither of the first two codes has a piece, e.g. ["fr","de"], the result
				// falls back to the full Chinese label of the first code.
				if(label == null) {
					return getChinaLanguage(languageStrArrayList.get(0));
				}
				else {
					return label;
				}
			}
			else {
				return getChinaLanguage(languageStrArrayList.get(0));
			}
		}
		else {
			// English mode ignores every code after the first. ["zh","en"] gives "Chinese", and an
			// unknown first code is returned as given.
			return getEnglishLanguage(languageStrArrayList.get(0));
		}
	}
}
