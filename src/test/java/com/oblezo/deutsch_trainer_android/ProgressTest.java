/*
 * Robolectric tests of progress through a set. One test resigns a task, another leaves a set
 * halfway and resumes it. After a resume, the finished set's points must be stored, the save
 * removed and the score shown both on the main pager and in the drawer's score table. The resume
 * test depends on stopping a game activity: that writes a save while the set is unfinished and
 * leaves none once it is done.
 */
package com.oblezo.deutsch_trainer_android;

import static com.oblezo.deutsch_trainer_android.AppDriver.*;
import static org.junit.Assert.*;

import android.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.activities.GameActivity;
import com.oblezo.deutsch_trainer_android.activities.GapTextFreeActivity;
import com.oblezo.deutsch_trainer_android.activities.MainActivity;
import com.oblezo.deutsch_trainer_android.activities.SimpleChoiceGameActivity;
import com.oblezo.deutsch_trainer_android.adapter.SectionsPagerAdapter;
import com.oblezo.deutsch_trainer_android.dialogs.AufgabeDoneDialog;
import com.oblezo.deutsch_trainer_android.dialogs.ImpressumDialog;
import com.oblezo.deutsch_trainer_android.dialogs.QuestionNotAnsweredWarningDialog;
import com.oblezo.deutsch_trainer_android.utils.SaveGameManager;
import com.oblezo.deutsch_trainer_android.utils.ScoreManagerSettingsImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Resigning, keeping scores, and leaving and resuming a set.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    @Test
    public void solvingWithoutAnAnswerWarnsAndContinuingResigns() {
        GameActivity game = startSet(startApp(), 0);
        // Set 0 opens a simple choice game.
        assertTrue(game instanceof SimpleChoiceGameActivity);
        // Solving with nothing chosen shows the no-answer warning instead of grading.
        clickSolve(game);
        DialogFragment warning = dialog(game, QuestionNotAnsweredWarningDialog.TAG);
        assertEquals(game.getString(R.string.NOANSWERTEXT), text(warning, R.id.textView_dialog_description));

        // Cancelling closes the warning and keeps the task open, so solving again warns again.
        warning.getView().findViewById(R.id.button_dialog_cancel).performClick();
        clickSolve(game);
        warning = dialog(game, QuestionNotAnsweredWarningDialog.TAG);
        pressContinue(warning);
        // After continuing, solving grades the empty answer as wrong with no points and locks the
        // choices.
        clickSolve(game);
        AufgabeDoneDialog dialog = dialog(game, AufgabeDoneDialog.TAG);
        assertEquals("Leider falsch.", text(dialog, R.id.textView_dialog_description));
        assertEquals("", text(dialog, R.id.textView_AchievedScore));
        assertFalse(withText(game.getWindow().getDecorView(), "Guten Morgen").isEnabled());
    }

    @Test
    public void leftSetResumesAtItsTaskWithItsScoreAndItsPointsAreKept() throws Exception {
        // Built with visible so that the later pause and resume refresh the main screen's pages.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = app.get();
        // Pager page 3 holds the set with id 4, as the save and score checks below show.
        GameActivity game = startSet(main, 3);
        markWordGrid(game);
        AufgabeDoneDialog dialog = finishTask(game);
        pressContinue(dialog);
        ActivityController<GameActivity> left = open(game);
        assertTrue(left.get() instanceof GapTextFreeActivity);
        // The save is removed first, so the one found afterwards can only have been written by
        // pausing and stopping the activity.
        new SaveGameManager(main).removeSaveGame(left.get().getUebungsSet());
        left.pause().stop();
        assertTrue(new SaveGameManager(main).containsSaveForSet(4));

        tapSet(main, 3);
        ActivityController<GameActivity> resumed = open(main);
        game = resumed.get();
        assertTrue(game instanceof GapTextFreeActivity);
        // Resuming opens the gap text at the second of two tasks.
        assertEquals("2 / 2", ((TextView) game.findViewById(R.id.textView_currentaufgabe_index)).getText().toString());
        // Each gap's TAG_BUTTON tag holds its answer, so copying it in fills every gap correctly.
        for (EditText gap : gaps(game)) {
            gap.setText((String) gap.getTag(R.id.TAG_BUTTON));
        }
        dialog = finishTask(game);
        // The resumed task adds 6 points, and the whole set then totals 15 of 15.
        assertEquals("+ 6", text(dialog, R.id.textView_AchievedScore));
        SetPlayTest.assertSetDone(game, dialog, "15 / 15");
        resumed.pause().stop();
        // Stopping a finished set leaves no save behind.
        assertFalse(new SaveGameManager(main).containsSaveForSet(4));

        assertEquals(15, new ScoreManagerSettingsImpl().getAchievedPointsForUebungsSet(4));
        // Pausing and resuming the main activity makes the current page read its score again.
        app.pause().resume();
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals("15 / 15", ((TextView) ((SectionsPagerAdapter) pager.getAdapter()).getItem(3).getView()
                .findViewById(R.id.textView_gametype_achievedScore)).getText().toString());
        ((ListView) main.findViewById(R.id.drawer_list)).performItemClick(null, 3, 3);
        TableLayout table = dialog(main, ImpressumDialog.TAG).getDialog().findViewById(R.id.tablelayout_scores);
        // Row 3 of the score table belongs to the same set as pager page 3.
        assertEquals("15 / 15", ((TextView) ((TableRow) table.getChildAt(3)).getChildAt(1)).getText().toString());
    }
}
