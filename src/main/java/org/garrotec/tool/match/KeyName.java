/*
 * Result of a key match: the filtered name, one KeyArray per consumed token (offset and key
 * characters covered), the first token's offset, and the number of tokens used.
 */
package org.garrotec.tool.match;

import java.util.Stack;

public class KeyName {
	private String filterName;
	private Stack<KeyArray> keyArrays;
	private int start,keyNumber;

	public String getFilterName() {
		return filterName;
	}
	public Stack<KeyArray> getKeyArrays() {
		return keyArrays;
	}
	public int getKeyNumber() {
		return keyNumber;
	}
	public int getStart() {
		return start;
	}
	public KeyName(String filterName, Stack<KeyArray> keyArrays, int start, int keyNumber) {
		super();
		this.filterName = filterName;
		this.keyArrays = keyArrays;
		this.start = start;
		this.keyNumber = keyNumber;
	}
}
