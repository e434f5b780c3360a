package com.dravanor.mill;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Gives the help text's images: the app's drawable named by each img tag's src, a tenth of the
 * screen height square.
 */
public class ImageGetter implements Html.ImageGetter {

	/**
	 * Needs MillApp's context and MillMainActivity.metrics, so it works only after both have been
	 * created.
	 */
	@Override
	public Drawable getDrawable(String source) {
		Context context = MillApp.getAppContext();
		int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
		Drawable drawable = context.getDrawable(id);
		// With a screen 1080 pixels high, each image is 108 by 108.
		int size = MillMainActivity.metrics.heightPixels / 10;
		// Html lays the image out by these bounds, so they must be set before it is returned.
		drawable.setBounds(0, 0, size, size);
		return drawable;
	}
}
