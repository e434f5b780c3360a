package com.dravanor.mill;

/**
 * The 24 points of the board; each holds 0 (empty), 1 or 2 (the player whose piece stands there).
 */
public class MillBoard {

	private final byte[] squares = new byte[24];

	/**
	 * point must be 0 to 23; any other index throws.
	 */
	public byte get(byte point) {
		return squares[point];
	}

	public void setPiece(byte point, byte player) {
		squares[point] = player;
	}

	public void removePiece(byte point) {
		squares[point] = 0;
	}

	/** A copy of the 24 points, index i being point i. */
	public byte[] getallsquares() {
		// A copy, so changes to the returned array never reach the board.
		return squares.clone();
	}

	/** How many pieces the player has on the board. */
	int count(byte player) {
		int n = 0;
		for (byte square : squares) {
			if (square == player) n++;
		}
		return n;
	}
}
