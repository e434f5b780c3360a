package com.dravanor.mill;

/**
 * One move: a piece from FROM (-1 when placing from the hand) to TO, taking the opponent's piece
 * at REMOVE (-1 when no mill is closed).
 */
public class Move {

	public final byte FROM;
	public final byte TO;
	public final byte REMOVE;

	public Move(byte from, byte to, byte remove) {
		FROM = from;
		TO = to;
		REMOVE = remove;
	}

	@Override
	public String toString() {
		// For example, placing on 2 and taking 9 gives "-1>2x9".
		return FROM + ">" + TO + "x" + REMOVE;
	}
}
