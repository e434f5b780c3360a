/*
 * Mutable pair of public integer coordinates, set once through the constructor.
 */
package com.dravanor.mill;

public class APoint {
	
	public int x;
	public int y;

	public APoint(int x, int y) {
		super();
		this.x = x;
		this.y = y;
	}
		
}
