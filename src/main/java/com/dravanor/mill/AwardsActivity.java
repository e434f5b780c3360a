/*
 * Shows a read-only screen of bronze, silver and gold award checkboxes whose states come from the
 * app's shared preferences. onCreate inflates the layout, then setbuttonsizes scales the back
 * button, the award images and the title to the display, and showcheckboxes reflects the stored
 * award values. Both helpers look up views by id, so they rely on setContentView having run first.
 * backAwardsMain returns RESULT_CANCELED with an empty intent and closes the screen.
 */
package com.dravanor.mill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AwardsActivity extends Activity {
	
	private static final String TAG = "AwardsActivity";
	
	DisplayMetrics metrics;
	/**
	 * Both defaults are replaced from the display metrics in setbuttonsizes.
	 */
	int button_width = 100;
	int image_height = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.awards);
		
        // set button and image sizes  (button, image)
        setbuttonsizes();
		
        // check checkbox
        showcheckboxes();
        


	}
	
	/**
	 *	return to main activity
	 * */
	public void backAwardsMain(View view) {
    	// The caller gets no result data, only the cancelled code.
    	Intent i = new Intent();
    	setResult(RESULT_CANCELED, i);
    	finish();
	}

	/**
	 *	set button and image sizes
	 * */
	public void setbuttonsizes() {
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);               
        int heightPixels = metrics.heightPixels;

        // The button width is a quarter of the screen width and the image side is a sixth of the
        // height; on a 1080x1920 display that gives 270 and 320 pixels.
        button_width = metrics.widthPixels/4;
        image_height = heightPixels/6;
        
        //set width of buttons
        Button btnAwardsBack = (Button) findViewById(R.id.btnAwardsBack);
        btnAwardsBack.setWidth(button_width);
        
        //set width and height of award images
        ImageView bronze = (ImageView) findViewById(R.id.bronze);
        // Width and height are both image_height, so each award image is square.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(image_height, image_height);
        bronze.setLayoutParams(layoutParams);
        ImageView silver = (ImageView) findViewById(R.id.silver);
        silver.setLayoutParams(layoutParams);
        ImageView gold = (ImageView) findViewById(R.id.gold);
        gold.setLayoutParams(layoutParams);
           
        //set text size and color of the title
        float txtsize = ((float) metrics.heightPixels/20) / metrics.scaledDensity;
        TextView txtawards = (TextView) findViewById(R.id.awardstitle);
        txtawards.setTextSize(txtsize);
        txtawards.setTextColor(Color.parseColor("#000000"));

	}

	/**
	 *	show Check boxes
	 * */
	public void showcheckboxes() {
        SharedPreferences settings = getBaseContext().getSharedPreferences(
                getString(R.string.preference_file), Context.MODE_PRIVATE);

        // read saved data
        String defaultawards = getResources().getString(R.string.profile_award_default);
 
        CheckBox cbx_bronze = (CheckBox) findViewById(R.id.checkbox_bronze);
        CheckBox cbx_silver = (CheckBox) findViewById(R.id.checkbox_silver);
        CheckBox cbx_gold = (CheckBox) findViewById(R.id.checkbox_gold);
        
        // A missing key falls back to the profile_award_default string.
        String awardvalue_bronze = settings.getString(getString(R.string.profile_award_bronze), defaultawards);
        String awardvalue_silver = settings.getString(getString(R.string.profile_award_silver), defaultawards);
        String awardvalue_gold = settings.getString(getString(R.string.profile_award_gold), defaultawards);

        // Only the exact string "Y" checks a box; any other stored value unchecks it.
        if (awardvalue_bronze.equals("Y")) {
            cbx_bronze.setChecked(true);
        } else {
        	cbx_bronze.setChecked(false);
        }

        if (awardvalue_silver.equals("Y")) {
        	 cbx_silver.setChecked(true);
        } else {
             cbx_silver.setChecked(false);
        }
 
        if (awardvalue_gold.equals("Y")) {
        	 cbx_gold.setChecked(true);
        } else {
             cbx_gold.setChecked(false);
        }
       
        // The boxes are disabled so the user can view the awards but cannot toggle them.
        cbx_bronze.setEnabled(false);
        cbx_silver.setEnabled(false);
        cbx_gold.setEnabled(false);
	}

}
