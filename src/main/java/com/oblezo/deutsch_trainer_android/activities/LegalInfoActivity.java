/*
 * Shows the imprint page bundled in the app's assets in a WebView under a toolbar titled
 * IMPRESSUM, hiding the layout's own title text and close button.
 */
package com.oblezo.deutsch_trainer_android.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.R;

public class LegalInfoActivity extends CenteredToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.impressum2);

        enableToolbar();

        // Hide some unwanted elements
        TextView dialogTitle = (TextView)findViewById(R.id.title);
        dialogTitle.setVisibility(View.GONE);
        ImageButton closeButton = (ImageButton)findViewById(R.id.dialog_close);
        closeButton.setVisibility(View.GONE);

        WebView webView = (WebView) findViewById(R.id.webViewImprint);
        // The android_asset path reads from the app's packaged assets folder, so no network access
        // is needed.
        webView.loadUrl("file:///android_asset/imprint.html");
        setToolbarTitle("IMPRESSUM");
    }

}
