/*
 * Checks the rules and the search without Android: each test builds a position with
 * generateMillGame, plays moves that must first pass LegalMoves.isLegalMove, and compares games
 * through describe, which prints the board, turn, state, hands, winner and move list, so two equal
 * strings mean the same game.
 */
package com.dravanor.mill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * The rules of Mill (MillGame, LegalMoves) and the computer's search (MillAI).
 */
public class MillGameTest {

	/** A game with player 1 on white, player 2 on black, the human being player 1. */
	static MillGame game(int[] white, int[] black, int active, int state, int whiteInHand, int blackInHand) {
		MillGame game = new MillGame((byte) 1);
		game.generateMillGame(GameTestSupport.board(white, black), (byte) active, (byte) 1, (byte) state,
				(byte) whiteInHand, (byte) blackInHand);
		return game;
	}

	static boolean legal(MillGame game, int from, int to, int remove) {
		return LegalMoves.isLegalMove(new Move((byte) from, (byte) to, (byte) remove), game);
	}

	static void play(MillGame game, int from, int to, int remove) {
		Move move = new Move((byte) from, (byte) to, (byte) remove);
		// The move's text is the failure message, so an illegal step in a test's script shows
		// which one.
		assertTrue(move.toString(), LegalMoves.isLegalMove(move, game));
		game.makeMove(move);
	}

	static String describe(MillGame game) {
		return Arrays.toString(game.board.getallsquares()) + " active " + game.getActivePlayer() + " state "
				+ game.getGameState() + " hands " + game.getWhitePiecesInHand() + "/" + game.getBlackPiecesInHand()
				+ " winner " + game.getWinner() + " moves " + Arrays.toString(game.getAllMoves());
	}

	@Test
	public void closingAMillMustTakeAFreeOpponentPiece() {
		MillGame game = game(new int[] {0, 1}, new int[] {3, 4, 5, 9}, 1, 1, 7, 5);
		assertTrue(legal(game, -1, 2, 9));
		// Black's 3, 4 and 5 form a mill and 9 is free, so only 9 may be taken when 2 closes
		// 0-1-2.
		assertFalse("piece in a mill while another is free", legal(game, -1, 2, 3));
		assertFalse("missing removal", legal(game, -1, 2, -1));
		assertFalse("removal without a mill", legal(game, -1, 10, 9));
		assertFalse("taken point", legal(game, -1, 9, -1));

		game = game(new int[] {0, 1}, new int[] {3, 4, 5}, 1, 1, 7, 6);
		// With black's only pieces all in the mill 3-4-5, any of them may be taken.
		assertTrue("every opponent piece in a mill", legal(game, -1, 2, 3));
	}

	@Test
	public void movingGoesToNeighboursUnlessThreePiecesAreLeft() {
		MillGame game = game(new int[] {0, 4, 16, 20}, new int[] {21, 13, 7, 8}, 1, 2, 0, 0);
		assertTrue(legal(game, 0, 1, -1));
		assertFalse(legal(game, 0, 2, -1));
		assertFalse("from a point not its own", legal(game, 21, 22, -1));

		// With white down to three pieces in state 3 it may jump from 0 to the far point 2.
		game = game(new int[] {0, 4, 16}, new int[] {21, 13, 7, 8}, 1, 3, 0, 0);
		assertTrue(legal(game, 0, 2, -1));
	}

	@Test
	public void aPlayerLosesWithTwoPiecesOrNoMoveAndTheWinnerStaysActive() {
		MillGame game = game(new int[] {0, 1, 14}, new int[] {9, 10, 12}, 1, 1, 1, 0);
		// Black is left with 10 and 12 and none in hand, fewer than three.
		play(game, -1, 2, 9);
		assertTrue(game.isgameOver());
		assertEquals(4, game.getGameState());
		assertEquals(1, game.getWinner());
		assertEquals(1, game.getActivePlayer());
		assertTrue(LegalMoves.getLegalMoves(game).isEmpty());

		game = game(new int[] {1, 9, 14, 19}, new int[] {0, 2, 21, 23}, 1, 2, 0, 0);
		// Black's 0, 2, 21 and 23 reach only 1, 9, 14 and 22, all white once 19 moves to 22, so
		// black cannot move.
		play(game, 19, 22, -1);
		assertEquals(4, game.getGameState());
		assertEquals(1, game.getWinner());
		assertEquals(1, game.getActivePlayer());
	}

	@Test
	public void fiftyMovesWithoutATakenPieceAreADraw() {
		MillGame game = game(new int[] {0, 4, 16}, new int[] {23, 13, 7}, 1, 3, 0, 0);
		// Asserting before each move proves the draw comes on the fiftieth move, not earlier.
		for (int i = 0; i < MillGame.DRAW_MOVES; i++) {
			assertFalse(game.isgameOver());
			// Each player jumps out and back, so the position repeats every four moves and no
			// piece is ever taken.
			int[] shuffle = i % 4 == 0 ? new int[] {0, 9} : i % 4 == 1 ? new int[] {23, 14} : i % 4 == 2 ? new int[] {9, 0} : new int[] {14, 23};
			play(game, shuffle[0], shuffle[1], -1);
		}
		assertEquals(4, game.getGameState());
		assertEquals(0, game.getWinner());
	}

	@Test
	public void undoAndRedoGiveBackTheExactEarlierGame() {
		MillGame game = game(new int[] {0, 1}, new int[] {3, 9}, 1, 1, 1, 1);
		String[] seen = new String[4];
		seen[0] = describe(game);
		play(game, -1, 2, 9);
		seen[1] = describe(game);
		play(game, -1, 10, -1);
		seen[2] = describe(game);
		play(game, 2, 14, -1);
		seen[3] = describe(game);
		for (int i = 3; i > 0; i--) {
			assertTrue(game.undoIsPossible());
			game.undo();
			assertEquals(seen[i - 1], describe(game));
		}
		assertFalse(game.undoIsPossible());
		// Two redos replay the first two moves again in order.
		game.redo();
		game.redo();
		assertEquals(seen[2], describe(game));
		play(game, 2, 14, -1);
		// play went through makeMove, which cleared the undone move, so this redo changes nothing.
		game.redo();
		assertEquals("a new move drops the undone ones", seen[3], describe(game));
	}

	@Test
	public void theComputerClosesItsMillAndBlocksTheHumans() {
		MillAI ai = new MillAI();
		// Black to move with 3 and 4 can close 3-4-5 by placing at 5 and must then take a white
		// piece.
		MillGame game = game(new int[] {0, 9, 12}, new int[] {3, 4}, 2, 1, 6, 7);
		Move move = ai.depthSearch(game, (byte) 2);
		assertEquals(5, move.TO);
		assertEquals(1, game.board.get(move.REMOVE));

		game = game(new int[] {0, 1}, new int[] {10}, 2, 1, 7, 8);
		// White threatens 0-1-2, so black's best placing is on 2.
		assertEquals(2, ai.depthSearch(game, (byte) 2).TO);
	}

	@Test
	public void theSearchLeavesTheGameAsItWasAndGivesNoMoveWhenItIsOver() {
		MillGame game = game(new int[] {0, 1}, new int[] {3, 9}, 1, 1, 5, 5);
		play(game, -1, 22, -1);
		play(game, -1, 4, -1);
		game.undo();
		String before = describe(game);
		// The search works on a copy, so even the undone move survives and the redo below replays
		// the placing at 4.
		new MillAI().depthSearch(game, (byte) 4);
		assertEquals(before, describe(game));
		game.redo();
		assertEquals(4, game.getLastMove().TO);

		game = game(new int[] {0, 1, 14}, new int[] {9, 10, 12}, 1, 1, 1, 0);
		play(game, -1, 2, 9);
		// Black was just reduced to two pieces, so no move is returned.
		assertNull(new MillAI().depthSearch(game, (byte) 2));
	}
}
