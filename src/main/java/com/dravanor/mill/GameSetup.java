/*
 * Plays short sound clips (drop, win, loss) through one shared static MediaPlayer, gated by the
 * sound preference in the app's private shared preferences, and also holds static game-wide flags.
 * Each play method rereads the preference and compares it with "on". It then stops and releases
 * any clip still running before it creates, marks and starts a new player, so at most one player
 * is live at a time.
 */
package com.dravanor.mill;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

public class GameSetup {
    private static final String TAG = "GameSetup";

    /**
     * These static flags keep their values for the whole process and are shared by every caller.
     */
    static int active_object = -2;
    static int object_selected = -1;
    static boolean showPut = true;     //show put objects in game
    static boolean renderScreen = true;

    /**
     * True only between creating a player and releasing it; stopPlaying needs both this and a
     * non-null mp before it touches the player.
     */
    static boolean mediaplayer_init = false;
    static String sound_on = "on";
    static String profile_introon = "on";
    static String profile_soundon;
    static public MediaPlayer mp;

    public static void sounddrop() {
        SharedPreferences sharedPref = MillApp.getAppContext().getSharedPreferences(MillApp.getAppContext().getResources().getString(R.string.preference_file), Context.MODE_PRIVATE);
        String sound_defaultValue = MillApp.getAppContext().getResources().getString(R.string.profile_soundon_default);
        // The preference is read fresh on each call, so a change in settings applies to the very
        // next sound.
        profile_soundon = sharedPref.getString(MillApp.getAppContext().getResources().getString(R.string.profile_soundon), sound_defaultValue);
        if (profile_soundon.equals(sound_on)) {
            // Releasing the previous player first cuts off a clip that is still playing, so a
            // quick run of drops restarts the sound instead of stacking players.
            stopPlaying();
            mp = MediaPlayer.create(MillApp.getAppContext(), R.raw.sounddrop);
            mediaplayer_init = true;
            mp.start();
        }
    }

    public static void soundwin() {
        SharedPreferences sharedPref = MillApp.getAppContext().getSharedPreferences(MillApp.getAppContext().getResources().getString(R.string.preference_file), Context.MODE_PRIVATE);
        String sound_defaultValue = MillApp.getAppContext().getResources().getString(R.string.profile_soundon_default);
        profile_soundon = sharedPref.getString(MillApp.getAppContext().getResources().getString(R.string.profile_soundon), sound_defaultValue);
        if (profile_soundon.equals(sound_on)) {
            stopPlaying();
            mp = MediaPlayer.create(MillApp.getAppContext(), R.raw.soundwin);
            mediaplayer_init = true;
            mp.start();
        }
    }

    public static void soundloss() {
        SharedPreferences sharedPref = MillApp.getAppContext().getSharedPreferences(MillApp.getAppContext().getResources().getString(R.string.preference_file), Context.MODE_PRIVATE);
        String sound_defaultValue = MillApp.getAppContext().getResources().getString(R.string.profile_soundon_default);
        profile_soundon = sharedPref.getString(MillApp.getAppContext().getResources().getString(R.string.profile_soundon), sound_defaultValue);
        if (profile_soundon.equals(sound_on)) {
            stopPlaying();
            mp = MediaPlayer.create(MillApp.getAppContext(), R.raw.soundloss);
            mediaplayer_init = true;
            mp.start();
        }
    }
    /**
     * Stops playback whatever the setting now is, since a clip started while sound was on may still
     * be playing after the user turned sound off.
     */
    public static void sound_off() {
        stopPlaying();
    }

    private static void stopPlaying() {
        if (mp != null && mediaplayer_init) {
            // reset comes before release, and mp is set to null with the flag cleared so a second
            // call does nothing.
            mp.reset();
            mp.release();
            mp = null;
            mediaplayer_init = false;
        }
    }
    /**
     * Reads the preference the same way as the play methods but only reports the result; it plays
     * and stops nothing.
     */
    public static boolean soundon() {
        SharedPreferences sharedPref = MillApp.getAppContext().getSharedPreferences(MillApp.getAppContext().getResources().getString(R.string.preference_file), Context.MODE_PRIVATE);
        String sound_defaultValue = MillApp.getAppContext().getResources().getString(R.string.profile_soundon_default);
        profile_soundon = sharedPref.getString(MillApp.getAppContext().getResources().getString(R.string.profile_soundon), sound_defaultValue);
        return profile_soundon.equals(sound_on);
    }
}
