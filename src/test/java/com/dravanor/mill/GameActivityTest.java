/*
 * Drives the real menu and game screen under Robolectric in landscape, using GameTestSupport to
 * click menu buttons and tap board points, then checks the game behind the view, the saved game
 * and the results table. Each tap draws a frame afterwards, and by then the computer has replied,
 * so one human tap is normally followed by one computer move.
 */
package com.dravanor.mill;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.GridView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Playing through the game screen as a user would: taps on the board and the game's buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class GameActivityTest extends GameTestSupport {

	/**
	 * Commits the value and calls the menu's onResume so its static profile fields are reloaded
	 * before the next screen is opened.
	 */
	void setProfile(int key, String value) {
		menu.getSharedPreferences(menu.getString(R.string.preference_file), Context.MODE_PRIVATE).edit()
				.putString(menu.getString(key), value).commit();
		menu.onResume();
	}

	MillGame testgame() {
		return game.gameview.testgame;
	}

	int pieces(int player) {
		return testgame().board.count((byte) player);
	}

	@Test
	public void placingAPieceIsAnsweredAndATakenPointChangesNothing() {
		setProfile(R.string.profile_level, "M");
		openGame(R.id.button_new);
		assertEquals(4, GameActivity.player_depth);
		tapPoints(0);
		assertEquals(1, testgame().board.get((byte) 0));
		assertEquals("the computer answered", 1, pieces(2));
		assertTrue(testgame().isPlayerHuman());

		// Tapping the taken point again must leave the whole described game, move list included,
		// unchanged.
		String before = MillGameTest.describe(testgame());
		tapPoints(0);
		assertEquals(before, MillGameTest.describe(testgame()));
	}

	@Test
	public void undoTakesBackTheMoveAndTheReply() {
		openGame(R.id.button_new);
		tapPoints(0);
		tapButton(GameButtons.toUndoRect);
		// Both the human's move and the computer's reply are taken back, leaving an empty board at
		// turn 0.
		assertArrayEquals(new byte[24], testgame().board.getallsquares());
		assertEquals(0, testgame().getTurnNumber());
		assertTrue(testgame().isPlayerHuman());
	}

	@Test
	public void aMillsRemovalTapTakesTheComputersPiece() {
		openGame(R.id.button_new);
		testgame().generateMillGame(board(new int[] {0, 1}, new int[] {9, 10}), (byte) 1, (byte) 1, (byte) 1, (byte) 7, (byte) 7);
		// Point 2 closes the mill 0-1-2 and 9 picks the piece to take; the computer then places,
		// so turn 2 is reached, black's hand drops from 7 to 6 and it keeps 2 pieces: 10 and the
		// one just placed.
		tapPoints(2, 9);
		assertEquals("-1>2x9", game.lastmove.toString());
		assertEquals(2, testgame().getTurnNumber());
		assertEquals(2, pieces(2));
		assertEquals(6, testgame().getBlackPiecesInHand());
	}

	@Test
	public void savedGameContinuesOnceAsItWas() {
		setProfile(R.string.profile_first, "A");
		openGame(R.id.button_new);
		tapPoints(0, 5);
		frame();
		tapButton(GameButtons.toSaveRect);
		assertTrue(game.isFinishing());
		MillGame saved = testgame();
		byte human = game.gameview.humanPlayer;
		int firstPlayer = GameActivity.game_first_player;

		// Continue must restore the saved position, the human's side and the first player exactly.
		openGame(R.id.button_continue);
		assertEquals(Arrays.toString(saved.board.getallsquares()), Arrays.toString(testgame().board.getallsquares()));
		assertEquals(saved.getActivePlayer(), testgame().getActivePlayer());
		assertEquals(human, game.gameview.humanPlayer);
		assertEquals(firstPlayer, GameActivity.game_first_player);
		assertEquals(saved.getGameState(), testgame().getGameState());
		assertEquals(saved.getWhitePiecesInHand(), testgame().getWhitePiecesInHand());
		assertEquals(saved.getBlackPiecesInHand(), testgame().getBlackPiecesInHand());

		// A second Continue starts from an empty board with 9 in hand, so a save is continued only
		// once.
		openGame(R.id.button_continue);
		assertArrayEquals(new byte[24], testgame().board.getallsquares());
		assertEquals(9, testgame().getWhitePiecesInHand());
	}

	@Test
	public void exitingStoresTheSessionAndAWinEarnsTheAward() {
		openGame(R.id.button_new);
		tapPoints(0);
		tapButton(GameButtons.toCancelRect);
		assertTrue(game.isFinishing());
		ScoreBoardActivity board = open(R.id.button_scoreboard, ScoreBoardActivity.class);
		GridView grid = board.findViewById(R.id.gridview);
		assertEquals(1, grid.getAdapter().getCount());
		// Leaving after one move stores the session as one loss.
		assertEquals("Player   0   1   0", grid.getAdapter().getItem(0));

		// Gives every media source a length of 100 ms so media players made by the game screen can
		// be prepared under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		openGame(R.id.button_new);
		// Black has 9, 10 and 12 and nothing in hand, so taking 9 leaves it two pieces and white
		// wins.
		testgame().generateMillGame(board(new int[] {0, 1, 14}, new int[] {9, 10, 12}), (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 0);
		tapPoints(2, 9);
		assertTrue(testgame().isgameOver());
		GameView finished = game.gameview;
		Rect next = GameButtons.toRestartRect;
		// touch, not tap: the restart replaces the view, so no frame is drawn on the finished one.
		touch(next.centerX(), next.centerY());
		// the device takes the finished game's surface down, lays out the view now set and brings its surface up
		finished.surfaceDestroyed(finished.getHolder());
		shadowOf(Looper.getMainLooper()).idle();
		game.gameview.surfaceCreated(game.gameview.getHolder());
		frame();
		assertArrayEquals(new byte[24], testgame().board.getallsquares());
		assertEquals("Next is off in the new game", -1, game.gameview.gamebuttons.checkbutton(next.centerX(), next.centerY()));
		tapButton(GameButtons.toCancelRect);
		// The second row holds this session: the win and the loss of the new game left unfinished.
		assertEquals("the new game left unfinished is lost", "Player   1   1   0", results("1").get(1));
		assertEquals("Y", menu.getSharedPreferences(menu.getString(R.string.preference_file), Context.MODE_PRIVATE)
				.getString(menu.getString(R.string.profile_award_bronze), "N"));
	}

	/**
	 * Opens its own data source on the application context, so the rows are read straight from the
	 * database.
	 */
	static List<String> results(String level) {
		ResultsDataSource results = new ResultsDataSource(MillApp.getAppContext());
		results.open();
		List<String> list = results.getAllResults(level);
		results.close();
		return list;
	}
}
