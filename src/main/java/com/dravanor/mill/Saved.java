package com.dravanor.mill;

/**
 * One row of the saved game: a key letter (location), a board point or 0 (position) and its value.
 */
public class Saved {

	public String location;
	/**
	 * 0 both for board point 0 and for keys that have no point.
	 */
	public int position;
	public int value;
}
