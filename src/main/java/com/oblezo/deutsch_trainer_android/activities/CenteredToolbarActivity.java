package com.oblezo.deutsch_trainer_android.activities;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.R;

/**
 * An activity whose layout holds the support Toolbar my_awesome_toolbar, used as action bar with
 * its title centred.
 */
public abstract class CenteredToolbarActivity extends AppCompatActivity {

    protected Toolbar mToolbar;

    protected void enableToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    protected void setToolbarTitle(String title) {
        ((TextView) mToolbar.findViewById(R.id.toolbar_title)).setText(title);
    }

    protected void hideToolbar() {
        mToolbar.setVisibility(View.GONE);
    }
}
