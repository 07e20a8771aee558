/*
 * Finds where a search key matches a name by initials. The name is split into ASCII letter runs,
 * digit runs and single other characters. Starting from each token in turn, a backtracking search
 * tries to consume the whole key with consecutive tokens. Letter and digit runs match a key
 * prefix, Han characters match by the uppercase initial of a pinyin reading, and other symbols are
 * skipped without using key characters. The first success comes back as a KeyName.
 */
package org.garrotec.tool.match;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class KeyMatcher {
	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public KeyMatcher() {
		super();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/**
	 * Only one of abc and number is open at a time, because starting one flushes the other; e.g.
	 * "ab12张" yields "ab", "12", '张'.
	 */
	private List<KeyChar> toKeyChars(String name) {
		List<KeyChar> keyChars = new ArrayList<KeyChar>();
		StringBuilder abc = null,number = null;
		for(int i = 0;i < name.length();++i) {
			char c = name.charAt(i);
			if(c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z') {
				if(abc == null) {
					abc = new StringBuilder(String.valueOf(c));
					if(number != null) {
						keyChars.add(new KeyChar(number.toString()));
						number = null;
					}
				} else {
					abc.append(c);
				}
			} else if(c >= '0' && c <= '9') {
				if(number == null) {
					number = new StringBuilder(String.valueOf(c));
					if(abc != null) {
						keyChars.add(new KeyChar(abc.toString()));
						abc = null;
					}
				} else {
					number.append(c);
				}
			} else {
				if(abc != null) {
					keyChars.add(new KeyChar(abc.toString()));
					abc = null;
				} else if(number != null){
					keyChars.add(new KeyChar(number.toString()));
					number = null;
				}
				keyChars.add(new KeyChar(c));
			}
		}
		if(abc != null) {
			keyChars.add(new KeyChar(abc.toString()));
		} else if(number != null) {
			keyChars.add(new KeyChar(number.toString()));
		}
		return keyChars;
	}

	public KeyName match(String name,String key) {
		String filterName = filter(name);
		List<KeyChar> keyChars = toKeyChars(filterName);
		int start = 0;
		for(int i = 0;i < keyChars.size();++i) {
			KeyName match = match(keyChars,key, i, start,filterName,name);
			if(match != null) {
				return match;
			}
			// start is the offset of token i in filterName, so the returned KeyName's start points
			// at the first matched token.
			start += keyChars.get(i).length();
		}
		return null;
	}

	/**
	 * Each stack entry is one consumed token; totalcount is the key characters they cover and end
	 * is the offset of the next token. When a token fails, the top entry gives back one key
	 * character and the same token is retried, or the entry is popped if it cannot give one back.
	 * E.g. tokens "ab", '-', "bc" with key "ABC": "ab" takes 2, '-' takes 0, and "bc" fails at
	 * 'C'. Then '-' is popped, "ab" drops to 1, '-' takes 0 again and "bc" takes "BC".
	 */
	public KeyName match(List<KeyChar> chars,String key,int index,int start,String filterName,String name) {
		Stack<KeyArray> array = new Stack<KeyArray>();
		int end = start,totalcount = 0;
		// the next char to try always follows the chars currently on the stack
		out: for(int i = index + array.size();i < chars.size();i = index + array.size()) {
			KeyChar keyChar = chars.get(i);
			int count = keyChar.numberOfSameChar(key,totalcount);
			if(count == -1) {
				while(!array.isEmpty()) {
					KeyArray peek = array.peek();
					if(peek.backOne()) {
						--totalcount;
						continue out;
					} else {
						peek = array.pop();
						totalcount -= peek.getCount();
						end = peek.getStart();
					}
				}
				return null;
			}
			// Skipped symbols are pushed with count 0, so end stays in step and keyNumber counts
			// them too.
			array.add(new KeyArray(end, count));
			end += keyChar.length();
			if(count > 0) {
				totalcount += count;
				if(totalcount == key.length()) {
					return new KeyName(filterName, array, start, array.size());
				}
			}
		}
		return null;
	}

	/**
	 * Identity here; the returned text is both what gets tokenized and what KeyName offsets refer
	 * to.
	 */
	protected String filter(String name) {
		return name;
	}
	private class KeyChar{
		private char c;
		private String word,pinyin[];
		private int type;//0 英文或数字 -1未知 1汉字 2符号

		/**
		 * Returns how many key characters from start this token matches, -1 if none, or 0 for a
		 * symbol that is passed over.
		 */
		int numberOfSameChar(String key,int start) {
			if(type == 0) {
				int count = 0;
				int max = Math.min(word.length(), key.length() - start);
				for(int i = 0;i < max;++i) {
					// Only lowercase word letters are folded to uppercase, so 'a' matches key 'A'
					// but 'A' does not match key 'a'.
					int c = word.charAt(i);
					char k = key.charAt(i + start);
					if(c == k) {
						++count;
					} else if(c >= 'a' && c <= 'z') {
						c -= 32;
						if(c != k) {
							break;
						}
						++count;
					} else {
						break;
					}
				}
				return count == 0? -1:count;
			} else {
				char k = key.charAt(start);
				if(k == c) {
					return 1;
				}
				// The kind is looked up once and cached in type; a null pinyin array or an
				// exception marks the character as a symbol.
				if(type == -1) {
					try {
						pinyin = PinyinHelper.toHanyuPinyinStringArray(c,format);
						if(pinyin != null) {
							type = 1;
						} else {
							type = 2;
						}
					} catch (Exception e) {
						type = 2;
					}
				}
				if(type == 1) {
					for(String s:pinyin) {
						// Readings come back lowercase and toneless, so e.g. "zhang" gives 'Z'
						// after subtracting 32.
						if(s.charAt(0) - 32 == k) {
							return 1;
						}
					}
					return -1;
				}
			}
			return 0;
		}
		@Override
		public String toString() {
			if(type == 0) {
				return word;
			}
			return String.valueOf(c);
		}
		private KeyChar(String word) {
			super();
			this.word = word;
			this.type = 0;
		}
		private KeyChar(char c) {
			super();
			this.c = c;
			this.type = -1;
		}
		private int length() {
			return type == 0? word.length():1;
		}
	}
}
