package com.dravanor.mill;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The profile settings: level, first player, animation speed, user name and sound, stored as
 * Strings in the preference file that the game reads.
 */
@SuppressWarnings("deprecation")
public class ProfileActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before addPreferencesFromResource, or the preferences would be stored in
		// the default file rather than the one the game reads.
		getPreferenceManager().setSharedPreferencesName(getString(R.string.preference_file));
		addPreferencesFromResource(R.xml.profile);
	}
}
