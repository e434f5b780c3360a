package com.dravanor.mill;

import android.app.Application;
import android.content.Context;

/**
 * The application; gives every class the application context.
 */
public class MillApp extends Application {

	/**
	 * Null until Application.onCreate runs, which happens before any activity is created.
	 */
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getAppContext() {
		return context;
	}
}
