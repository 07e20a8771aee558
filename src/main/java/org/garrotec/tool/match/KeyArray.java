/*
 * Records where one matched token starts in the filtered name and how many key characters it
 * covers; backOne lowers that count but never below one.
 */
package org.garrotec.tool.match;

public class KeyArray {
	private int start,count;

	public boolean backOne() {
		if(count > 1) {
			--count;
			return true;
		}
		return false;
	}
	
	public int getCount() {
		return count;
	}
	public int getStart() {
		return start;
	}
	public KeyArray(int start, int count) {
		super();
		this.start = start;
		this.count = count;
	}
}
