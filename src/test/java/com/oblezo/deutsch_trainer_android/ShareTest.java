/*
 * Checks the sharing paths of the set-done dialog. The test opens the shopping set at its free gap
 * task, fills each gap from its tag and finishes it. Sharing is then started by calling
 * shareScreenshot directly, because both share buttons are hidden. The Facebook share is confirmed
 * through the log of ShareDialog, and the Twitter share through the next activity the game starts.
 */
package com.oblezo.deutsch_trainer_android;

import static com.oblezo.deutsch_trainer_android.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.oblezo.deutsch_trainer_android.activities.GameActivity;
import com.oblezo.deutsch_trainer_android.controller.TwitterActivity;
import com.oblezo.deutsch_trainer_android.dialogs.UebungsSetDoneDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The set-done dialog shares a screenshot of itself to Facebook or the set's message to Twitter.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void setDoneDialogSharesToFacebookAndTwitter() throws Exception {
        GameActivity game = startSetAtTask(startApp(), 3, 1);
        for (EditText gap : gaps(game)) {
            gap.setText((String) gap.getTag(R.id.TAG_BUTTON));
        }
        pressContinue(finishTask(game));
        UebungsSetDoneDialog done = dialog(game, UebungsSetDoneDialog.TAG);
        assertEquals("Du hast das Übungsset „Einkaufen“ geschafft!", text(done, R.id.textView_set_done_text));
        // The share buttons are expected to be GONE, so the test cannot reach sharing by clicking
        // them.
        assertEquals(View.GONE, done.getView().findViewById(R.id.shareFacebook).getVisibility());
        assertEquals(View.GONE, done.getView().findViewById(R.id.shareTwitter).getVisibility());

        done.shareScreenshot(SocialMediaProvider.Facebook);
        boolean shared = false;
        // The ShareDialog here logs each photo under the tag "ShareDialog", and any matching entry
        // counts as a share.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareDialog")) {
            shared |= item.msg.contains("shares a photo");
        }
        assertTrue(shared);

        done.shareScreenshot(SocialMediaProvider.Twitter);
        Intent twitter = shadowOf(game).getNextStartedActivity();
        assertEquals(TwitterActivity.class.getName(), twitter.getComponent().getClassName());
        // The shared message is written in the first person, unlike the dialog's own "Du hast"
        // text.
        assertEquals("Ich habe das Übungsset „Einkaufen“ geschafft!", twitter.getStringExtra(Constants.SHARE_CONTENT));
    }
}
