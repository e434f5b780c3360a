package com.dravanor.mill;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of movement: which moves the active player of a game may make.
 */
public class LegalMoves {

	/** The 16 mills, each in the order of its line, so neighbouring points stand side by side. */
	static final byte[][] MILLS = {
		{0, 1, 2}, {3, 4, 5}, {6, 7, 8}, {9, 10, 11}, {12, 13, 14}, {15, 16, 17}, {18, 19, 20}, {21, 22, 23},
		{0, 9, 21}, {3, 10, 18}, {6, 11, 15}, {1, 4, 7}, {16, 19, 22}, {8, 12, 17}, {5, 13, 20}, {2, 14, 23}
	};

	/** NEIGHBOURS[p][q] is true when a line joins p and q. */
	static final boolean[][] NEIGHBOURS = new boolean[24][24];

	static {
		// Each mill lists its points in line order, so consecutive pairs are exactly the board's
		// lines: 16 mills × 2 pairs = 32 lines, each stored both ways.
		for (byte[] mill : MILLS) {
			for (int i = 0; i < 2; i++) {
				NEIGHBOURS[mill[i]][mill[i + 1]] = true;
				NEIGHBOURS[mill[i + 1]][mill[i]] = true;
			}
		}
	}

	/**
	 * All three fields must match, so a move that closes a mill has to name a piece to take unless
	 * no opponent piece is on the board.
	 */
	public static boolean isLegalMove(Move move, MillGame game) {
		for (Move legal : getLegalMoves(game)) {
			if (legal.FROM == move.FROM && legal.TO == move.TO && legal.REMOVE == move.REMOVE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Every legal move of the active player, each choice of a piece to take counted as a move of
	 * its own; empty when the game is over.
	 */
	public static List<Move> getLegalMoves(MillGame game) {
		List<Move> moves = new ArrayList<Move>();
		byte state = game.getGameState();
		byte player = game.getActivePlayer();
		MillBoard board = game.board;
		// Moves come out ordered by to, then from, then the piece taken. MillAI keeps the first of
		// equally good moves, so this order decides its ties.
		for (byte to = 0; to < 24 && state != 4; to++) {
			if (board.get(to) != 0) continue;
			// In state 1 every empty point is a placing move, marked by from -1.
			if (state == 1) {
				addMoves(moves, board, player, (byte) -1, to);
			} else {
				for (byte from = 0; from < 24; from++) {
					// state 3: three pieces left, which may jump to any free point
					if (board.get(from) == player && (state == 3 || NEIGHBOURS[from][to])) {
						addMoves(moves, board, player, from, to);
					}
				}
			}
		}
		return moves;
	}

	/** Adds the move from-to, once for each piece it may take when it closes a mill. */
	private static void addMoves(List<Move> moves, MillBoard board, byte player, byte from, byte to) {
		// A move that closes no mill is the only form of the move, and it takes nothing.
		if (!closesMill(board, player, from, to)) {
			moves.add(new Move(from, to, (byte) -1));
			return;
		}
		byte opponent = (byte) (3 - player);
		// Pieces in a mill may be taken only when every opponent piece stands in one.
		boolean allInMills = true;
		for (byte point = 0; point < 24; point++) {
			if (board.get(point) == opponent && !inMill(board, point)) allInMills = false;
		}
		int before = moves.size();
		for (byte point = 0; point < 24; point++) {
			if (board.get(point) == opponent && (allInMills || !inMill(board, point))) {
				moves.add(new Move(from, to, point));
			}
		}
		// The opponent has no piece on the board, for example while all are still in hand. The
		// mill then stands without taking anything.
		if (moves.size() == before) {
			moves.add(new Move(from, to, (byte) -1));
		}
	}

	/** Whether the player's piece arriving at to (leaving from) completes a mill through to. */
	private static boolean closesMill(MillBoard board, byte player, byte from, byte to) {
		for (byte[] mill : MILLS) {
			if (mill[0] != to && mill[1] != to && mill[2] != to) continue;
			int others = 0;
			for (byte point : mill) {
				// The point being left is not counted, since its piece is the one moving. With the
				// player on 1, 2 and 4, moving 1 to 0 finds only 2 in {0, 1, 2}, so it closes no
				// mill.
				if (point != to && point != from && board.get(point) == player) others++;
			}
			if (others == 2) return true;
		}
		return false;
	}

	/** Whether the piece at point stands in a mill of its own player. */
	private static boolean inMill(MillBoard board, byte point) {
		byte player = board.get(point);
		for (byte[] mill : MILLS) {
			if ((mill[0] == point || mill[1] == point || mill[2] == point)
					&& board.get(mill[0]) == player && board.get(mill[1]) == player && board.get(mill[2]) == player) {
				return true;
			}
		}
		return false;
	}
}
