/*
 * Builds the main menu and fills static fields that other classes read: onCreate measures the
 * display, reads the memory class and decodes the score board background, and onResume reloads the
 * level and user name from the preference file each time the menu returns to the front. newGame
 * and continueGame start the same game screen and differ only in the saved_game flag they set
 * first. ImageGetter reads metrics, so it needs this onCreate to have run.
 */
package com.dravanor.mill;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * The main menu, where the app starts. It sets the screen and profile values that the other
 * screens read.
 */
public class MillMainActivity extends Activity {

	static DisplayMetrics metrics;
	static int heightPixels;
	static float scaledDensity;
	static int heapsize;			// memory class in MB
	static Bitmap bmp;				// background of the score board
	static String profile_level;
	static String user_name;
	static boolean saved_game = false;
	static int last_score = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		metrics = new DisplayMetrics();
		// getMetrics fills the object in place, so metrics must be created on the line before.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		heightPixels = metrics.heightPixels;
		scaledDensity = metrics.scaledDensity;
		heapsize = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 4 decodes a quarter of the width and height, a sixteenth of the pixels.
		options.inSampleSize = 4;
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ozadje, options);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read in onResume, not onCreate, so changes made on the profile screen show when the user
		// comes back.
		SharedPreferences settings = getSharedPreferences(getString(R.string.preference_file), Context.MODE_PRIVATE);
		profile_level = settings.getString(getString(R.string.profile_level), getString(R.string.profile_level_default));
		user_name = settings.getString(getString(R.string.profile_username), getString(R.string.profile_username_default));
	}

	public void newGame(View view) {
		saved_game = false;
		startActivity(new Intent(this, GameActivity.class));
	}

	public void continueGame(View view) {
		saved_game = true;
		startActivity(new Intent(this, GameActivity.class));
	}

	/** The score board of the current level, numbered 1, 2, 3 as the results are stored. */
	public void scoreBoard(View view) {
		Intent intent = new Intent(this, ScoreBoardActivity.class);
		// E gives "1", M "2" and H "3"; a level outside those three gives "0", since indexOf
		// returns -1.
		intent.putExtra("PLAY_MESSAGE", String.valueOf("EMH".indexOf(profile_level) + 1));
		startActivity(intent);
	}

	public void awards(View view) {
		startActivity(new Intent(this, AwardsActivity.class));
	}

	public void help(View view) {
		startActivity(new Intent(this, HelpActivity.class));
	}

	public void profile(View view) {
		startActivity(new Intent(this, ProfileActivity.class));
	}
}
