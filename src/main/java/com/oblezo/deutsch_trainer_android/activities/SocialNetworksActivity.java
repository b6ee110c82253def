/*
 * Shows the social networks screen: it inflates the layout, turns on the toolbar with an
 * upper-cased title and looks up the two check boxes from that layout.
 */
package com.oblezo.deutsch_trainer_android.activities;

import android.os.Bundle;
import android.widget.CheckBox;

import com.oblezo.deutsch_trainer_android.R;

public class SocialNetworksActivity extends CenteredToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.socialnetworks);
        enableToolbar();
        setToolbarTitle("Soziale Netze".toUpperCase());

        CheckBox facebook = (CheckBox) findViewById(R.id.checkbox_facebook);
        CheckBox twitter = (CheckBox) findViewById(R.id.checkbox_twitter);

    }
}
