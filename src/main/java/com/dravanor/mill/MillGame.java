package com.dravanor.mill;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A game of Mill: the board, whose turn it is, the pieces in hand, the game state and the moves
 * made, which can be taken back and played again.
 * Game states: 1 placing from the hand, 2 moving to a neighbour, 3 jumping with three pieces
 * left, 4 game over.
 */
public class MillGame {

	/** Moves in a row that take no piece before the game is a draw. */
	static final int DRAW_MOVES = 50;

	MillBoard board;
	private byte activePlayer;
	private byte humanPlayer;
	/**
	 * The defaults are a new game: placing, nine pieces in each hand.
	 */
	private byte gameState = 1;
	private byte whiteInHand = 9;
	private byte blackInHand = 9;
	private byte winner = 0;
	private byte movesWithoutRemoval = 0;

	private final ArrayList<Move> moves = new ArrayList<Move>();
	/** The game as it stood before each move of moves, for undo. */
	private final ArrayList<byte[]> before = new ArrayList<byte[]>();
	private final ArrayList<Move> undone = new ArrayList<Move>();

	public MillGame(byte firstPlayer) {
		board = new MillBoard();
		activePlayer = firstPlayer;
		humanPlayer = firstPlayer;
	}

	/** A copy of the game's position, without its history. */
	MillGame(MillGame game) {
		// The constructor makes a board of the copy's own, and restore fills it. The copy
		// therefore shares no board with the original, and its history starts empty.
		this(game.activePlayer);
		restore(game.snapshot());
		humanPlayer = game.humanPlayer;
	}

	/** Sets up a new or restored game and clears the history. */
	public void generateMillGame(MillBoard board, byte activePlayer, byte humanPlayer, byte gameState,
			byte whiteInHand, byte blackInHand) {
		// The board object itself is kept, not copied, so later moves change the caller's board.
		this.board = board;
		this.activePlayer = activePlayer;
		this.humanPlayer = humanPlayer;
		this.gameState = gameState;
		this.whiteInHand = whiteInHand;
		this.blackInHand = blackInHand;
		winner = 0;
		movesWithoutRemoval = 0;
		moves.clear();
		before.clear();
		undone.clear();
	}

	public byte getActivePlayer() {
		return activePlayer;
	}

	public byte getOpponent() {
		// Players are only 1 and 2, so 3 minus one gives the other.
		return (byte) (3 - activePlayer);
	}

	public boolean isPlayerHuman() {
		return activePlayer == humanPlayer;
	}

	public byte getGameState() {
		return gameState;
	}

	public byte getWhitePiecesInHand() {
		return whiteInHand;
	}

	public byte getBlackPiecesInHand() {
		return blackInHand;
	}

	private byte inHand(byte player) {
		return player == 1 ? whiteInHand : blackInHand;
	}

	/** Plays a legal move; the moves taken back before it can no longer be played again. */
	public void makeMove(Move move) {
		undone.clear();
		play(move);
	}

	private void play(Move move) {
		// The snapshot is taken before anything changes, so undo gets back the exact earlier game,
		// including state, hands, winner and draw count.
		before.add(snapshot());
		moves.add(move);
		byte mover = activePlayer;
		if (move.FROM >= 0) {
			board.removePiece(move.FROM);
		} else if (mover == 1) {
			whiteInHand--;
		} else {
			blackInHand--;
		}
		board.setPiece(move.TO, mover);
		if (move.REMOVE >= 0) {
			board.removePiece(move.REMOVE);
			movesWithoutRemoval = 0;
		} else {
			// Placing moves count toward the draw as well.
			movesWithoutRemoval++;
		}
		activePlayer = getOpponent();
		// The state is set for the player now to move. getLegalMoves below reads it, so this line
		// must come first.
		gameState = inHand(activePlayer) > 0 ? 1 : board.count(activePlayer) == 3 ? (byte) 3 : 2;
		// A player loses with no pieces in hand and fewer than three on the board, or with no
		// legal move. This is checked before the draw, so a win on the 50th move still counts as a
		// win.
		if ((inHand(activePlayer) == 0 && board.count(activePlayer) < 3) || LegalMoves.getLegalMoves(this).isEmpty()) {
			// the mover wins and stays the active player
			activePlayer = mover;
			winner = mover;
			gameState = 4;
		} else if (movesWithoutRemoval >= DRAW_MOVES) {
			gameState = 4;
		}
	}

	public Move getLastMove() {
		return moves.isEmpty() ? null : moves.get(moves.size() - 1);
	}

	/** The moves made, oldest first. */
	public Move[] getAllMoves() {
		return moves.toArray(new Move[0]);
	}

	/** How many moves have been made. */
	public int getTurnNumber() {
		return moves.size();
	}

	public boolean undoIsPossible() {
		return !moves.isEmpty();
	}

	/** Takes the last move back whole; redo plays it again. */
	public void undo() {
		if (moves.isEmpty()) return;
		restore(before.remove(before.size() - 1));
		// Each undo puts the move on top of undone, so redo replays moves in the order they were
		// first played.
		undone.add(moves.remove(moves.size() - 1));
	}

	/** Plays the last move taken back again. */
	public void redo() {
		if (undone.isEmpty()) return;
		// play, not makeMove, so the other undone moves stay available for redo.
		play(undone.remove(undone.size() - 1));
	}

	public boolean isgameOver() {
		return gameState == 4;
	}

	/** 1 or 2, and 0 for a draw or a game not over. */
	public byte getWinner() {
		return winner;
	}

	private byte[] snapshot() {
		// Layout: 0–23 the points, then 24 active player, 25 state, 26–27 the hands, 28 winner, 29
		// moves without removal.
		byte[] state = Arrays.copyOf(board.getallsquares(), 30);
		state[24] = activePlayer;
		state[25] = gameState;
		state[26] = whiteInHand;
		state[27] = blackInHand;
		state[28] = winner;
		state[29] = movesWithoutRemoval;
		return state;
	}

	private void restore(byte[] state) {
		for (byte point = 0; point < 24; point++) {
			// Written into the existing board, so anyone holding the board sees the restored
			// points.
			board.setPiece(point, state[point]);
		}
		activePlayer = state[24];
		gameState = state[25];
		whiteInHand = state[26];
		blackInHand = state[27];
		winner = state[28];
		movesWithoutRemoval = state[29];
	}
}
