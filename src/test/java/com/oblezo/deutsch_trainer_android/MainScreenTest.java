package com.oblezo.deutsch_trainer_android;

import static com.oblezo.deutsch_trainer_android.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.activities.LegalInfoActivity;
import com.oblezo.deutsch_trainer_android.activities.LicenseInfoActivity;
import com.oblezo.deutsch_trainer_android.activities.MainActivity;
import com.oblezo.deutsch_trainer_android.activities.SocialNetworksActivity;
import com.oblezo.deutsch_trainer_android.adapter.SectionsPagerAdapter;
import com.oblezo.deutsch_trainer_android.dataaccess.GameDataProvider;
import com.oblezo.deutsch_trainer_android.dialogs.ImpressumDialog;
import com.oblezo.deutsch_trainer_android.fragments.GameDescriptionFragment;
import com.oblezo.deutsch_trainer_android.model.BLMediaAsset;
import com.oblezo.deutsch_trainer_android.utils.ScoreManagerSettingsImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Returns the text of view id on pager page page, after that page has been made current; the
     * cast assumes every page is a GameDescriptionFragment whose view already exists.
     */
    private static String pageText(MainActivity main, int page, int id) {
        ViewPager pager = main.findViewById(R.id.pager);
        // Passing false switches pages at once instead of scrolling smoothly, and idle lets the
        // work queued by the switch run before the text is read.
        pager.setCurrentItem(page, false);
        idle();
        GameDescriptionFragment fragment = (GameDescriptionFragment) ((SectionsPagerAdapter) pager.getAdapter()).getItem(page);
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void pagesShowEverySetInIdOrderWithItsPoints() {
        MainActivity main = startApp();
        ViewPager pager = main.findViewById(R.id.pager);
        // One page for each of the five sets.
        assertEquals(5, pager.getAdapter().getCount());
        // a teaser image replaces the title labels
        GameDescriptionFragment first = (GameDescriptionFragment) ((SectionsPagerAdapter) pager.getAdapter()).getItem(0);
        // The start button carries the teaser image as its background.
        assertNotNull(first.getView().findViewById(R.id.button_StartGame).getBackground());
        assertEquals(android.view.View.GONE, first.getView().findViewById(R.id.textView_GameTitle_Label_Value).getVisibility());
        String[] titles = {"BEGRÜSSUNG", "FAMILIE", "WOHNEN", "EINKAUFEN", "SATZBAU"};
        String[] points = {"0 / 31", "0 / 21", "0 / 21", "0 / 15", "0 / 19"};
        // Titles and score strings are indexed by page, so page n must show the set at position n;
        // each page expects zero achieved points out of that set's maximum.
        for (int page = 0; page < titles.length; page++) {
            assertEquals(titles[page], pageText(main, page, R.id.textView_GameTitle_Detail));
            assertEquals(points[page], pageText(main, page, R.id.textView_gametype_achievedScore));
        }
    }

    @Test
    public void changingPageRefreshesItsScore() {
        MainActivity main = startApp();
        // Makes page 1 current first so that moving to page 0 below is a real page change.
        pageText(main, 1, R.id.textView_gametype_achievedScore);
        // Stores 12 points for set id 1 directly in the settings store, bypassing the UI; "12 /
        // 31" on page 0 shows that page 0 holds set id 1 and that it reads the store again when it
        // becomes current.
        new ScoreManagerSettingsImpl().setAchievedPointsToUebungsSet(1, 12);
        assertEquals("12 / 31", pageText(main, 0, R.id.textView_gametype_achievedScore));
    }

    @Test
    public void legalInfoOpensTheImprint() {
        MainActivity main = startApp();
        main.findViewById(R.id.textView_legalInfo).performClick();
        // The dialog is looked up by ImpressumDialog.TAG.
        DialogFragment imprint = dialog(main, ImpressumDialog.TAG);
        WebView page = imprint.getDialog().findViewById(R.id.webViewImprint);
        assertEquals("file:///android_asset/imprint.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void drawerOpensTheScreensNothingElseStarts() {
        MainActivity main = startApp();
        ListView drawer = main.findViewById(R.id.drawer_list);
        // Four entries: three screens and a score dialog.
        assertEquals(4, drawer.getCount());
        List<String> opened = new ArrayList<>();
        // getNextStartedActivity hands back the intents in the order they were recorded, so each
        // pass reads the activity started by its own click.
        for (int item = 0; item < 3; item++) {
            drawer.performItemClick(null, item, item);
            Intent intent = shadowOf(main).getNextStartedActivity();
            opened.add(intent.getComponent().getClassName());
        }
        assertEquals(LicenseInfoActivity.class.getName(), opened.get(0));
        assertEquals(LegalInfoActivity.class.getName(), opened.get(1));
        assertEquals(SocialNetworksActivity.class.getName(), opened.get(2));

        // Each screen is built on its own with setup, only to check its toolbar title.
        assertEquals("Lizenzen", toolbarTitle(Robolectric.buildActivity(LicenseInfoActivity.class).setup().get()));
        LegalInfoActivity legal = Robolectric.buildActivity(LegalInfoActivity.class).setup().get();
        assertEquals("IMPRESSUM", toolbarTitle(legal));
        assertEquals("file:///android_asset/imprint.html", shadowOf((WebView) legal.findViewById(R.id.webViewImprint)).getLastLoadedUrl());
        assertEquals("SOZIALE NETZE", toolbarTitle(Robolectric.buildActivity(SocialNetworksActivity.class).setup().get()));

        // The fourth entry starts no activity and opens a dialog found under the same
        // ImpressumDialog tag, with one table row per set.
        drawer.performItemClick(null, 3, 3);
        DialogFragment scores = dialog(main, ImpressumDialog.TAG);
        TableLayout table = scores.getDialog().findViewById(R.id.tablelayout_scores);
        assertEquals(5, table.getChildCount());
        assertEquals("Begrüßung", ((TextView) ((TableRow) table.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("0 / 0", ((TextView) ((TableRow) table.getChildAt(0)).getChildAt(1)).getText().toString());
    }

    /**
     * Reads the text of the toolbar_title view of any activity that has one.
     */
    private static String toolbarTitle(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void copyrightAssetsAreListed() {
        startApp();
        List<String> paths = new ArrayList<>();
        for (BLMediaAsset asset : GameDataProvider.getInstance().loadAllCopyRightAssets()) {
            paths.add(asset.getMediaPath() + ": " + asset.getCopyRight());
        }
        assertEquals(List.of("teaser_begruessung.png: Grafik: Deutsch-Trainer", "teaser_wohnen.png: Grafik: Deutsch-Trainer",
                "guten_morgen.mp3: Sprachausgabe: eSpeak NG", "haus.png: Grafik: Deutsch-Trainer"), paths);
    }
}
