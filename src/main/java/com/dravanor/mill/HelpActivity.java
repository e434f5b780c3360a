/*
 * Shows the help text from a string resource as HTML, with images supplied by ImageGetter and text
 * sized to the screen height, plus a button that closes the screen with result code 0.
 */
package com.dravanor.mill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        // heightPixels/20 is integer division before the float division by scaledDensity. For
        // example, 1920 pixels at density 3 gives 96/3 = 32 sp. MillMainActivity.metrics must be
        // filled before this activity starts.
        int textSizeSP = (int)(MillMainActivity.metrics.heightPixels/20/MillMainActivity.metrics.scaledDensity);

        TextView aboutTextView = (TextView) this.findViewById(R.id.HelpView);
        aboutTextView.setTextSize(textSizeSP);
        String navodila = getString(R.string.navodila);
        aboutTextView.setText ( Html.fromHtml(
                navodila,
                new ImageGetter(),null
            ));

        setbuttonsizes();

    }

    public void setbuttonsizes() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int buttonSizex = metrics.widthPixels / 4;
        Button buttonNext = (Button) findViewById(R.id.button_next);
        buttonNext.setWidth(buttonSizex);
    }



    public void nextAction(View v) {
        Intent intent = new Intent();
        // The View argument is unused; the empty Intent carries no data, only result code 0.
        setResult(0, intent);
        finish();
    }


}
