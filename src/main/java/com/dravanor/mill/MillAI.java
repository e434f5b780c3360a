package com.dravanor.mill;

/**
 * The computer player: a minimax search with alpha-beta pruning over the legal moves.
 */
public class MillAI {

	/**
	 * Kept far above any piece difference from evaluate, which is at most 18 either way, so a win
	 * or loss always outweighs material.
	 */
	private static final int WIN = 100000;

	/**
	 * The best move for the game's active player, searched depth plies deep; null when the game
	 * is over or there is no legal move. The game itself is left as it was.
	 */
	public Move depthSearch(MillGame game, byte depth) {
		// The search plays and undoes moves on a copy, so the game's own history and redo list are
		// left alone.
		MillGame copy = new MillGame(game);
		byte me = copy.getActivePlayer();
		Move best = null;
		// The best score so far is passed as alpha, so later moves are cut off once they cannot
		// beat it. A move scoring no more than alpha is not taken.
		int alpha = -Integer.MAX_VALUE;
		for (Move move : LegalMoves.getLegalMoves(copy)) {
			copy.makeMove(move);
			int score = search(copy, me, depth - 1, alpha, Integer.MAX_VALUE);
			copy.undo();
			// The first move is always taken, so a move is returned even when every score equals
			// the starting alpha.
			if (best == null || score > alpha) {
				best = move;
				alpha = score;
			}
		}
		return best;
	}

	/** The value of the game for player me; a sooner win scores higher, a sooner loss lower. */
	private int search(MillGame game, byte me, int depth, int alpha, int beta) {
		if (game.isgameOver()) {
			byte winner = game.getWinner();
			// depth is the plies still left, so a sooner win scores higher. At depth 4, a win one
			// ply down scores 100003 and a win three plies down scores 100001.
			return winner == 0 ? 0 : winner == me ? WIN + depth : -WIN - depth;
		}
		if (depth <= 0) {
			return evaluate(game, me);
		}
		boolean mine = game.getActivePlayer() == me;
		for (Move move : LegalMoves.getLegalMoves(game)) {
			game.makeMove(move);
			int score = search(game, me, depth - 1, alpha, beta);
			game.undo();
			if (mine) {
				alpha = Math.max(alpha, score);
			} else {
				beta = Math.min(beta, score);
			}
			if (alpha >= beta) break;
		}
		// A side whose every reply falls outside alpha to beta returns the bound it was given, not
		// an exact value.
		return mine ? alpha : beta;
	}

	/** The difference in pieces, on the board and in hand, from me's side. */
	private int evaluate(MillGame game, byte me) {
		int white = game.board.count((byte) 1) + game.getWhitePiecesInHand();
		int black = game.board.count((byte) 2) + game.getBlackPiecesInHand();
		return me == 1 ? white - black : black - white;
	}
}
