/*
 * Displays the stored results for one play type in a grid, with the play type and a moves message
 * read from the launching intent. onCreate sizes the exit button and text from screen metrics and
 * from static values held by MillMainActivity, opens ResultsDataSource, and binds its results for
 * the play type to the grid through an adapter. The exit button returns RESULT_CANCELED to the
 * caller. showLeaderBoard reloads the grid from the same open data source, so it relies on
 * onCreate having run first.
 */
package com.dravanor.mill;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the stored results for one play type in a grid. The database connection opened in onCreate
 * is closed when the screen is destroyed.
 */
public class ScoreBoardActivity extends Activity {
	
	private final static String TAG = "ScoreBoardActivity";
	String nline = "\n";
	ArrayList<String> results = new ArrayList<String>();
    GridView gridView;
    String movesmessage;
    String play_type;
	String datax = "";
	int resultwrite = 1;
	String timemessage;
	String linestring;
	EditText et;
	/**
	 * Replaced with a new adapter every time results are loaded.
	 */
	static ArrayAdapter<String> adapter;
	
	private ResultsDataSource datasource;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		movesmessage = intent.getStringExtra("MOVES_MESSAGE");
		play_type = intent.getStringExtra("PLAY_MESSAGE");
		setContentView(R.layout.scoreboardactivity);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int pw = metrics.widthPixels;
		// The exit button gets a quarter of the screen width, e.g. 1080 px gives 270 px.
		int bw = pw/4;
		Button exitButton = (Button) findViewById(R.id.button_exit);
		exitButton.setWidth(bw);
		ImageView bv = (ImageView) findViewById(R.id.backgroundview);
		bv.setImageBitmap(MillMainActivity.bmp);
		datasource = new ResultsDataSource(this);
		datasource.open();
	    List<String> values = datasource.getAllResults(play_type);
	    // One twentieth of the stored screen height, divided by scaled density to give sp for
	    // setTextSize; e.g. 1920 px / 20 = 96, and 96 / 3.0 = 32 sp.
	    float fw = ((float)MillMainActivity.heightPixels/20)/MillMainActivity.scaledDensity;
		TextView header = (TextView) findViewById(R.id.titleResult);
		header.setTextSize(fw);
		header.setBackgroundColor(Color.parseColor("#a0a0a0"));
		header.setTextColor(Color.parseColor("#ffffff"));
		TextView listhead = (TextView) findViewById(R.id.textViewResult);
		listhead.setTextSize(fw);
	    gridView = (GridView) findViewById(R.id.gridview);
	    gridView.setBackgroundColor(Color.parseColor("#e0e0e0"));
	    adapter = new ArrayAdapter<String>(this, R.layout.mk_list_item, values);
	    gridView.setAdapter(adapter);
    }
	
	//exit button handler
	public void buttonAction(View view) {
		exitProgram();
	}
	
	//return to MainActivity
	public void exitProgram() {
		setResult(RESULT_CANCELED, new Intent());
		finish();		
	}

	@Override
	protected void onDestroy() {
		datasource.close();
		super.onDestroy();
	}
	
	public void enterLeaderBoard() {
		et = (EditText) findViewById(R.id.edit_message);
		// matches("") is true only for empty text, so a name made only of spaces still passes.
		if (!(et.getText().toString().matches(""))) {
		//username is not blank
			MillMainActivity.last_score = 0;
			showLeaderBoard();
		}
	}
		
	public void showLeaderBoard() {
	    // Queries again so results stored since onCreate appear in the grid.
	    List<String> values = datasource.getAllResults(play_type);
	    
		adapter = new ArrayAdapter<String>(this, R.layout.mk_list_item, values); 
	    gridView.setAdapter(adapter);
	}
	

}
