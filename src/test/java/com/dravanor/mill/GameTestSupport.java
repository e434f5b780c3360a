package com.dravanor.mill;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app at its main menu and plays the device's part for the game screen: the surface
 * callbacks, frames and taps.
 */
public abstract class GameTestSupport {

	MillMainActivity menu;
	GameActivity game;

	@Before
	public void startMenu() {
		// Static fields outlive a test, so a selection left over from one test must not reach the
		// next.
		GameActivity.fromobject = -1;
		GameActivity.toobject = -1;
		GameActivity.removeobject = -1;
		menu = Robolectric.buildActivity(MillMainActivity.class).setup().get();
	}

	@After
	public void stopGame() {
		if (game != null && game.gameview.thread != null) {
			// Destroying the surface stops the game thread, so no thread runs on into the next
			// test.
			game.gameview.surfaceDestroyed(game.gameview.getHolder());
		}
	}

	/** Clicks the menu button and builds the activity that it starts. */
	<T extends Activity> T open(int buttonId, Class<T> type) {
		menu.findViewById(buttonId).performClick();
		// Robolectric records the intent instead of starting the activity; setup then runs it
		// through create, start and resume.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		return controller.get();
	}

	/** Opens the game from the menu, as New game or Continue, and brings its surface up. */
	GameActivity openGame(int buttonId) {
		stopGame();
		game = open(buttonId, GameActivity.class);
		game.gameview.surfaceCreated(game.gameview.getHolder());
		frame();
		return game;
	}

	/** Draws a frame, as the game thread would, once the computer's move has been shown. */
	Bitmap frame() {
		// Moving timelast back by more than timedelta makes the wait before showing the computer's
		// move count as over.
		game.gameview.timelast -= GameActivity.timedelta + 1;
		Bitmap bitmap = Bitmap.createBitmap(game.gameview.getWidth(), game.gameview.getHeight(), Bitmap.Config.ARGB_8888);
		game.gameview.onDraw(new Canvas(bitmap));
		return bitmap;
	}

	void tap(int x, int y) {
		touch(x, y);
		frame();
	}

	/** A tap on the screen, with no frame drawn after it. */
	void touch(int x, int y) {
		// Touch events use screen coordinates. The difference between the full screen height and
		// the view height shifts view y down to match.
		int screenY = y + GameActivity.fullscreenH - game.gameview.bgrH;
		long now = SystemClock.uptimeMillis();
		game.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, screenY, 0));
		game.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, screenY, 0));
	}

	/** Taps the point of the board, or the given points one after the other. */
	void tapPoints(int... points) {
		for (int point : points) {
			tap(GameView.SquarePositions[point].x, GameView.SquarePositions[point].y);
		}
	}

	void tapButton(Rect button) {
		tap(button.centerX(), button.centerY());
	}

	/** A board holding player 1 on the first points and player 2 on the second. */
	static MillBoard board(int[] white, int[] black) {
		MillBoard board = new MillBoard();
		for (int point : white) board.setPiece((byte) point, (byte) 1);
		for (int point : black) board.setPiece((byte) point, (byte) 2);
		return board;
	}
}
