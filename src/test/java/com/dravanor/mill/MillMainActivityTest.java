/*
 * Checks from the main menu that each button starts its own screen, and that starting a new game
 * clears the saved-game flag and draws the board. The menu activity, openGame and frame come from
 * the support class this test extends. Landscape qualifiers and native graphics mode let the
 * game's frame be rendered so that its pixels can be read.
 */
package com.dravanor.mill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the app's main menu, each button opening its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MillMainActivityTest extends GameTestSupport {

	@Test
	public void menuButtonsOpenTheirScreens() {
		assertTrue(menu.getApplication() instanceof MillApp);
		assertEquals(ProfileActivity.class.getName(), nextScreen(R.id.button_profile));
		assertEquals(HelpActivity.class.getName(), nextScreen(R.id.button_help));
		assertEquals(AwardsActivity.class.getName(), nextScreen(R.id.button_awards));
		assertEquals(ScoreBoardActivity.class.getName(), nextScreen(R.id.button_scoreboard));
		assertEquals(GameActivity.class.getName(), nextScreen(R.id.button_continue));
		// After Continue opens the game, the saved_game flag is still set.
		assertTrue(MillMainActivity.saved_game);

		openGame(R.id.button_new);
		assertEquals(false, MillMainActivity.saved_game);
		Bitmap frame = frame();
		// the board's colour stands in the middle of the frame
		assertEquals(0xFFD2B48C, frame.getPixel(frame.getWidth() / 2 - 30, frame.getHeight() - 5));
	}

	/**
	 * Robolectric's shadow queues each started activity, and getNextStartedActivity takes the
	 * oldest one. Each call therefore reads the screen started by its own click, as long as every
	 * click starts exactly one activity.
	 */
	private String nextScreen(int buttonId) {
		menu.findViewById(buttonId).performClick();
		return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
	}
}
