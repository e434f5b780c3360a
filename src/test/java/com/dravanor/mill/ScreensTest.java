/*
 * Opens each secondary screen from the main menu, checks what it shows, and checks that its back
 * or exit button finishes it. The awards and score board tests first write data for the screen to
 * read: a preference flag or result rows. The profile test sets preferences on the profile screen
 * and calls onResume on the menu. It then starts a game and checks the search depth, animation
 * delay, first mover and the result stored after cancelling.
 */
package com.dravanor.mill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The screens the main menu opens besides the game: help, awards, score board and profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
@SuppressWarnings("deprecation")
public class ScreensTest extends GameTestSupport {

	@Test
	public void helpShowsItsTextAndImages() {
		HelpActivity help = open(R.id.button_help, HelpActivity.class);
		Spanned text = (Spanned) ((TextView) help.findViewById(R.id.HelpView)).getText();
		assertTrue(text.toString().contains("close a mill"));
		// Every image span must have a drawable with positive width, and a failure is reported by
		// the span's source.
		ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
		assertTrue(images.length > 0);
		for (ImageSpan image : images) {
			assertTrue(image.getSource(), image.getDrawable().getBounds().width() > 0);
		}
		help.findViewById(R.id.button_next).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void awardsShowTheStoredAwardsUnchangeably() {
		// Only silver is written, as "Y", straight into the preference file, so bronze and gold
		// stay unset.
		menu.getSharedPreferences(menu.getString(R.string.preference_file), Context.MODE_PRIVATE).edit()
				.putString(menu.getString(R.string.profile_award_silver), "Y").commit();
		AwardsActivity awards = open(R.id.button_awards, AwardsActivity.class);
		CheckBox bronze = awards.findViewById(R.id.checkbox_bronze);
		CheckBox silver = awards.findViewById(R.id.checkbox_silver);
		assertFalse(bronze.isChecked());
		assertTrue(silver.isChecked());
		assertFalse(((CheckBox) awards.findViewById(R.id.checkbox_gold)).isChecked());
		// The checkboxes are disabled, so the screen only displays the awards.
		assertFalse(bronze.isEnabled() || silver.isEnabled());
		awards.findViewById(R.id.btnAwardsBack).performClick();
		assertTrue(awards.isFinishing());
	}

	@Test
	public void scoreBoardListsTheResultsOfItsLevel() {
		ResultsDataSource results = new ResultsDataSource(menu);
		results.open();
		results.createResult("Ana", 1, 2, 1, 0);
		results.createResult("Bor", 2, 0, 1, 0);
		results.close();
		ScoreBoardActivity board = open(R.id.button_scoreboard, ScoreBoardActivity.class);
		GridView grid = board.findViewById(R.id.gridview);
		// Ana's second argument is 1 and Bor's is 2, and only Ana is listed. Her row reads as her
		// name followed by her last three values: 2, 1, 0.
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("Ana   2   1   0", grid.getAdapter().getItem(0));
		board.findViewById(R.id.button_exit).performClick();
		assertTrue(board.isFinishing());
	}

	@Test
	public void profileChoicesRunTheNextGame() {
		ProfileActivity profile = open(R.id.button_profile, ProfileActivity.class);
		((ListPreference) profile.findPreference(profile.getString(R.string.profile_level))).setValue("H");
		((ListPreference) profile.findPreference(profile.getString(R.string.profile_first))).setValue("C");
		((ListPreference) profile.findPreference(profile.getString(R.string.profile_animation_speed))).setValue("fast");
		((EditTextPreference) profile.findPreference(profile.getString(R.string.profile_username))).setText("Ana");
		// onResume is called directly on the menu before a new game is opened from it.
		menu.onResume();

		openGame(R.id.button_new);
		// Level "H" gives depth 6, and speed "fast" gives timedelta 1000. First "C" makes the
		// human player 2, so the board already holds one piece of value 1.
		assertEquals(6, GameActivity.player_depth);
		assertEquals(1000, GameActivity.timedelta);
		assertEquals(2, game.gameview.humanPlayer);
		assertEquals("the computer placed first", 1, game.gameview.testgame.board.count((byte) 1));
		// Cancelling stores a result for Ana, which is read back with key "3" as 0, 1, 0.
		tapButton(GameButtons.toCancelRect);
		assertEquals(Arrays.asList("Ana   0   1   0"), GameActivityTest.results("3"));
	}
}
