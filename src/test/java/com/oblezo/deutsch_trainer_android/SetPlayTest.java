/*
 * Plays each of five exercise sets under Robolectric. Each test opens the set by its index on the
 * main screen and answers every task, usually with the expected answer read from the tag stored
 * under R.id.TAG_BUTTON on the task's views. It then checks the points and text of each task's
 * dialog, and the set's total. A task's dialog has to be read before continueToNextTask, since
 * that call gives back the next task's activity. The helpers putInOrder, drag and assertSetDone
 * are shared by the tests that need them.
 */
package com.oblezo.deutsch_trainer_android;

import static com.oblezo.deutsch_trainer_android.AppDriver.*;
import static org.junit.Assert.*;

import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.activities.CrosswordActivity;
import com.oblezo.deutsch_trainer_android.activities.GameActivity;
import com.oblezo.deutsch_trainer_android.activities.GapTextFreeActivity;
import com.oblezo.deutsch_trainer_android.activities.ImageAssociationActivity;
import com.oblezo.deutsch_trainer_android.activities.MemoryActivity;
import com.oblezo.deutsch_trainer_android.activities.SentenceOrderingActivity;
import com.oblezo.deutsch_trainer_android.activities.TextAssociationActivity;
import com.oblezo.deutsch_trainer_android.activities.WordGridActivity;
import com.oblezo.deutsch_trainer_android.activities.WordOrderingActivityOld;
import com.oblezo.deutsch_trainer_android.activities.GapTextPickerActivity;
import com.oblezo.deutsch_trainer_android.activities.MainActivity;
import com.oblezo.deutsch_trainer_android.activities.MultipleChoiceGameActivity;
import com.oblezo.deutsch_trainer_android.activities.SimpleChoiceGameActivity;
import com.oblezo.deutsch_trainer_android.dialogs.AufgabeDoneDialog;
import com.oblezo.deutsch_trainer_android.dialogs.UebungsSetDoneDialog;
import com.oblezo.deutsch_trainer_android.model.BLGridEntity;
import com.oblezo.deutsch_trainer_android.model.BLPair;
import com.oblezo.deutsch_trainer_android.model.BLSentence;
import com.oblezo.deutsch_trainer_android.views.MemoryButton;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each set from the main screen through all its tasks, each with its feedback dialog and points,
 * to the set-done dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPlayTest {

    @Test
    public void greetingSetPlaysSimpleChoiceMultipleChoiceAndGapTextPicker() {
        MainActivity main = startApp();
        GameActivity game = startSet(main, 0);
        assertTrue(game instanceof SimpleChoiceGameActivity);
        // Clicking the option whose label is the right greeting gives full marks for this task.
        clickText(game, "Guten Morgen");
        AufgabeDoneDialog dialog = finishTask(game);
        assertEquals("+ 10", text(dialog, R.id.textView_AchievedScore));
        assertEquals("Richtig! „Guten Morgen“ sagt man am Vormittag.", text(dialog, R.id.textView_dialog_description));

        // The reassignment matters, because later finds and assertions must go to the activity of
        // the new task.
        game = continueToNextTask(game, dialog);
        assertTrue(game instanceof MultipleChoiceGameActivity);
        clickText(game, "Hallo!");
        clickText(game, "Guten Tag!");
        dialog = finishTask(game);
        assertEquals("+ 12", text(dialog, R.id.textView_AchievedScore));

        game = continueToNextTask(game, dialog);
        assertTrue(game instanceof GapTextPickerActivity);
        // Each row is a LinearLayout that mixes text views with gap spinners, so only the Spinner
        // children are answered.
        ViewGroup rows = game.findViewById(R.id.gaptext_layout_vertical);
        Spinner wrongGap = null;
        for (int r = 0; r < rows.getChildCount(); r++) {
            LinearLayout row = (LinearLayout) rows.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                if (row.getChildAt(i) instanceof Spinner) {
                    Spinner spinner = (Spinner) row.getChildAt(i);
                    // A spinner's tag holds its expected word with asterisks that are not among
                    // the offered items, so they are removed before matching.
                    String answer = ((String) spinner.getTag(R.id.TAG_BUTTON)).replace("*", "");
                    // The first spinner met is set to the wrong word "komme" so that the task ends
                    // only partly right.
                    if (wrongGap == null) {
                        wrongGap = spinner;
                        answer = "komme";
                    }
                    touch(spinner);
                    // Every adapter item is compared with the answer; if none is equal, the
                    // selection stays as it was.
                    for (int item = 0; item < spinner.getAdapter().getCount(); item++) {
                        if (spinner.getAdapter().getItem(item).equals(answer)) {
                            spinner.setSelection(item);
                        }
                    }
                }
            }
        }
        idle();
        dialog = finishTask(game);
        assertEquals("+ 6", text(dialog, R.id.textView_AchievedScore));
        assertEquals("Teilweise richtig.", text(dialog, R.id.textView_dialog_description));
        // Although "komme" was chosen, the first gap is expected to show "heiße" once the task is
        // done.
        assertEquals("heiße", ((TextView) wrongGap.getSelectedView()).getText().toString());

        // 10 + 12 + 6 = 28, and a maximum of 31 leaves 9 for the gap task, of which the wrong gap
        // cost 3.
        assertSetDone(game, dialog, "28 / 31");
    }

    @Test
    public void familySetPlaysMemoryAndTextAssociation() {
        GameActivity game = startSet(startApp(), 1);
        assertTrue(game instanceof MemoryActivity);
        // Each card's tag is its BLPair, whose pairRef is the id of the card it matches.
        List<MemoryButton> cards = children(game.findViewById(R.id.gridLayout_memory), MemoryButton.class);
        for (MemoryButton card : cards) {
            BLPair pair = (BLPair) card.getTag(R.id.TAG_BUTTON);
            // A card with pairRef 0 starts no turn of its own, so it is only clicked when another
            // card names it as a partner.
            if (pair.getPairRef() != 0) {
                card.performClick();
                for (MemoryButton partner : cards) {
                    if (((BLPair) partner.getTag(R.id.TAG_BUTTON)).getId() == pair.getPairRef()) {
                        partner.performClick();
                    }
                }
                // Runs the queued work after each pair of clicks, so the game handles one pair
                // before the next is opened.
                idle();
            }
        }
        AufgabeDoneDialog dialog = finishTask(game);
        assertEquals("+ 12", text(dialog, R.id.textView_AchievedScore));

        game = continueToNextTask(game, dialog);
        assertTrue(game instanceof TextAssociationActivity);
        for (TableRow row : children(game.findViewById(R.id.tablelayout_pairs), TableRow.class)) {
            // The left view of a row carries the pair whose pairRef is the right choice for that
            // row.
            choose(row, ((BLPair) row.getChildAt(0).getTag(R.id.TAG_BUTTON)).getPairRef());
        }
        dialog = finishTask(game);
        // 12 + 9 = 21, which equals the set's maximum, so both tasks are scored full.
        assertEquals("+ 9", text(dialog, R.id.textView_AchievedScore));
        assertSetDone(game, dialog, "21 / 21");
    }

    @Test
    public void homeSetPlaysImageAssociationAndCrossword() {
        GameActivity game = startSet(startApp(), 2);
        assertTrue(game instanceof ImageAssociationActivity);
        ViewGroup rows = game.findViewById(R.id.linearlayout_pairs);
        for (int r = 0; r < rows.getChildCount(); r++) {
            // In each row child 1 is the image and child 0 is a text, and the matching text may
            // stand in any row.
            View image = ((ViewGroup) rows.getChildAt(r)).getChildAt(1);
            int textId = ((BLPair) image.getTag(R.id.TAG_BUTTON)).getPairRef();
            for (int t = 0; t < rows.getChildCount(); t++) {
                View text = ((ViewGroup) rows.getChildAt(t)).getChildAt(0);
                if (((BLPair) text.getTag(R.id.TAG_BUTTON)).getId() == textId) {
                    drag(DragEvent.ACTION_DROP, text, image);
                    // Stops at the first text whose id equals the image's pairRef, so each image
                    // gets exactly one drop.
                    break;
                }
            }
        }
        AufgabeDoneDialog dialog = finishTask(game);
        assertEquals("+ 9", text(dialog, R.id.textView_AchievedScore));

        game = continueToNextTask(game, dialog);
        assertTrue(game instanceof CrosswordActivity);
        TableLayout grid = game.findViewById(R.id.crossword_tablelayout);
        // The expected words are taken from the current task itself, cast to BLCrossword.
        for (BLGridEntity word : ((com.oblezo.deutsch_trainer_android.model.BLCrossword) game.getUebungsSet().getCurrentAufgabe()).getEntities()) {
            for (int i = 0; i < word.getAnswer().length(); i++) {
                EditText cell = (EditText) cell(grid, word, i);
                // Only the first cell of each word is touched before typing; the rest get their
                // letters straight away.
                if (i == 0) {
                    touch(cell);
                }
                // Each cell gets one character, so for "BROT" cells 0 to 3 get B, R, O, T.
                cell.setText("" + word.getAnswer().charAt(i));
            }
        }
        dialog = finishTask(game);
        assertEquals("+ 12", text(dialog, R.id.textView_AchievedScore));
        assertSetDone(game, dialog, "21 / 21");
    }

    @Test
    public void shoppingSetPlaysWordGridAndGapTextFree() {
        GameActivity game = startSet(startApp(), 3);
        assertTrue(game instanceof WordGridActivity);
        markWordGrid(game);
        AufgabeDoneDialog dialog = finishTask(game);
        assertEquals("+ 9", text(dialog, R.id.textView_AchievedScore));

        game = continueToNextTask(game, dialog);
        assertTrue(game instanceof GapTextFreeActivity);
        for (EditText gap : gaps(game)) {
            // The gap's tag is the expected text, so every gap is filled correctly: 9 + 6 = 15.
            gap.setText((String) gap.getTag(R.id.TAG_BUTTON));
        }
        dialog = finishTask(game);
        assertEquals("+ 6", text(dialog, R.id.textView_AchievedScore));
        assertSetDone(game, dialog, "15 / 15");
    }

    @Test
    public void sentenceSetPlaysWordOrderingAndSentenceOrdering() {
        GameActivity game = startSet(startApp(), 4);
        assertTrue(game instanceof WordOrderingActivityOld);
        // The old word-ordering screen uses the same container id and tag type as the sentence
        // task, so one helper orders both.
        putInOrder(game.findViewById(R.id.linearLayout_textViews));
        AufgabeDoneDialog dialog = finishTask(game);
        assertEquals("+ 10", text(dialog, R.id.textView_AchievedScore));

        game = continueToNextTask(game, dialog);
        assertTrue(game instanceof SentenceOrderingActivity);
        putInOrder(game.findViewById(R.id.linearLayout_textViews));
        dialog = finishTask(game);
        assertEquals("+ 9", text(dialog, R.id.textView_AchievedScore));
        assertSetDone(game, dialog, "19 / 19");
    }

    /** Drags the buttons, as a user does, until their sentences stand in their positions' order. */
    private static void putInOrder(ViewGroup layout) {
        // Taken once before any drag, so buttons.get(0) is the view that was first on screen,
        // whatever its place later.
        List<TextView> buttons = children(layout, TextView.class);
        touch(buttons.get(0));
        for (int position = 0; position < buttons.size(); position++) {
            // The children are read again on every pass, because each drag can change their order.
            List<TextView> onScreen = children(layout, TextView.class);
            for (TextView button : onScreen) {
                // Only a button not yet at the index of its BLSentence position is dragged, onto
                // the view that now holds that index.
                if (((BLSentence) button.getTag(R.id.TAG_BUTTON)).getPosition() == position && button != onScreen.get(position)) {
                    drag(DragEvent.ACTION_DRAG_LOCATION, button, onScreen.get(position));
                }
            }
        }
        // Ends the gesture on the first button, so the layout gets the end of the drag after all
        // the moves.
        drag(DragEvent.ACTION_DRAG_ENDED, buttons.get(0), buttons.get(0));
    }

    static void drag(int action, View dragged, View target) {
        // The event is built with zero coordinates and the dragged view as its local state, and it
        // goes straight to the target, not through a real touch gesture.
        target.dispatchDragEvent(DragEvent.obtain(action, 0, 0, 0, 0, 0, dragged, null, null, null, null, true));
        idle();
    }

    static void assertSetDone(GameActivity game, AufgabeDoneDialog lastTask, String score) {
        pressContinue(lastTask);
        // Once the last task's dialog is continued, the set-done dialog is looked up by its tag.
        UebungsSetDoneDialog done = dialog(game, UebungsSetDoneDialog.TAG);
        assertEquals(score, text(done, R.id.textView_dialog_totalScore));
        pressContinue(done);
        // Continuing the set-done dialog has to close the game activity.
        assertTrue(game.isFinishing());
    }
}
