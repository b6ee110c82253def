/*
 * Builds the start screen as a swipeable pager with one description page per exercise set, plus a
 * circle indicator and a legal-info link. Game data is loaded while the pages are built in
 * onCreate, and the settings are initialised before anything else. Page changes reach the activity
 * through the indicator. Each time a page is selected, that page's fragment is asked to refresh
 * its score.
 */
package com.oblezo.deutsch_trainer_android.activities;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.R;
import com.oblezo.deutsch_trainer_android.adapter.SectionsPagerAdapter;
import com.oblezo.deutsch_trainer_android.dataaccess.GameDataProvider;
import com.oblezo.deutsch_trainer_android.dialogs.ImpressumDialog;
import com.oblezo.deutsch_trainer_android.dialogs.PreferencesDialog;
import com.oblezo.deutsch_trainer_android.fragments.GameDescriptionFragment;
import com.oblezo.deutsch_trainer_android.interfaces.ScoreManager;
import com.oblezo.deutsch_trainer_android.model.BLUebungsSet;
import com.oblezo.deutsch_trainer_android.utils.ScoreManagerSettingsImpl;
import com.oblezo.deutsch_trainer_android.utils.SettingsUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The MainActivity shows one page per exercise set (Uebungsset) in a ViewPager with a page indicator.
 */
public class MainActivity extends DrawerActivity implements ViewPager.OnPageChangeListener {
    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;

    private static final String TAG = MainActivity.class.getSimpleName();

    ScoreManager scoreManager;
    TextView textViewGamescore;
    ProgressBar progressBarGameScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Settings are initialised before the score manager is created and before super.onCreate
        // sets up the drawer activity, so both run against initialised settings.
        SettingsUtil.init(this);
        scoreManager = new ScoreManagerSettingsImpl();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        enableToolbar();
        enableNavigationDrawer();
        // Builds the pages and loads the game data, so it must run before the adapter is created.
        List<Fragment> fragments = getFragments();
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        CirclePageIndicator titleIndicator = (CirclePageIndicator) findViewById(R.id.pageIndicator);
        titleIndicator.setViewPager(mViewPager);
        // The listener is set on the indicator because setViewPager binds the indicator to the
        // pager, and the indicator passes page events on to this activity.
        titleIndicator.setOnPageChangeListener(this);

        TextView impressumButton = (TextView) findViewById(R.id.textView_legalInfo);
        impressumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImpressumDialog();
            }
        });
    }

    /**
     * Both dialogs are android.app.DialogFragment instances, so they use getFragmentManager()
     * rather than the support manager that serves the pager.
     */
    protected void showPreferencesDialog() {
        DialogFragment df = new PreferencesDialog();
        df.show(getFragmentManager(), ImpressumDialog.TAG);
    }

    private void showImpressumDialog() {
        DialogFragment df = new ImpressumDialog();
        df.show(getFragmentManager(), ImpressumDialog.TAG);
    }

    private void showPrivacyDialog() {
    }

    /**
     * Loads the game data, then adds one GameDescriptionFragment per exercise set in the
     * provider's order. An exception is logged and swallowed, so the pager gets the fragments
     * built before the failure, or an empty list.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fList = new ArrayList<Fragment>();
        GameDataProvider.loadGameData(getApplicationContext());
        try {
            for (BLUebungsSet uebungsSet : GameDataProvider.getUebungsSets())
                fList.add(GameDescriptionFragment.newInstance(uebungsSet));
        } catch (Exception ex) {
            Log.e(TAG, "Error while loading fragments: " + ex.getMessage());
        }
        return fList;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The cast holds because getFragments only ever adds GameDescriptionFragment instances to
        // the adapter.
        GameDescriptionFragment fragment = (GameDescriptionFragment) mSectionsPagerAdapter.getItem(position);
        fragment.updateScore();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
