package com.oblezo.deutsch_trainer_android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.activities.GameActivity;
import com.oblezo.deutsch_trainer_android.activities.GameActivityFactory;
import com.oblezo.deutsch_trainer_android.activities.MainActivity;
import com.oblezo.deutsch_trainer_android.adapter.SectionsPagerAdapter;
import com.oblezo.deutsch_trainer_android.controller.GameControllerFactory;
import com.oblezo.deutsch_trainer_android.dataaccess.GameDataProvider;
import com.oblezo.deutsch_trainer_android.dialogs.AufgabeDoneDialog;
import com.oblezo.deutsch_trainer_android.model.BLGridEntity;
import com.oblezo.deutsch_trainer_android.model.BLPair;
import com.oblezo.deutsch_trainer_android.model.BLUebungsSet;
import com.oblezo.deutsch_trainer_android.model.BLWordgrid;
import com.oblezo.deutsch_trainer_android.utils.SaveGameManager;
import com.oblezo.deutsch_trainer_android.views.MemoryButton;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a user does: starts it, opens sets from the main screen and plays tasks
 * through their dialogs.
 */
final class AppDriver {

    private AppDriver() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /** Shows the set's page on the main screen, taps it and opens the screen it starts. */
    static GameActivity startSet(MainActivity main, int page) {
        tapSet(main, page);
        return next(main);
    }

    static void tapSet(MainActivity main, int page) {
        ViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(page, false);
        idle();
        ((SectionsPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.button_StartGame).performClick();
    }

    /** Opens the activity that the given one started last. */
    static <T extends Activity> T next(Activity from) {
        return AppDriver.<T>open(from).get();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts a set at one of its tasks, as if the player had left it there. */
    static GameActivity startSetAtTask(MainActivity main, int page, int task) throws Exception {
        BLUebungsSet set = GameDataProvider.getUebungsSets()[page];
        set.setCurrentAufgabeIndex(task);
        new SaveGameManager(main).saveGame(set, GameControllerFactory.InitGameController(GameActivityFactory.getGameTypeForSet(set)));
        return startSet(main, page);
    }

    /** Marks the letters of every word to find in the word grid. */
    static void markWordGrid(GameActivity game) {
        TableLayout grid = game.findViewById(R.id.wordgrid_tablelayout);
        for (BLGridEntity word : ((BLWordgrid) game.getUebungsSet().getCurrentAufgabe()).getEntities()) {
            for (int i = 0; i < word.getAnswer().length(); i++) {
                cell(grid, word, i).performClick();
            }
        }
    }

    /** The cell of a grid that holds the word's letter at the index. */
    static View cell(TableLayout grid, BLGridEntity word, int index) {
        int row = word.getPosY() + (word.isHorizontal() ? 0 : index);
        int column = word.getPosX() + (word.isHorizontal() ? index : 0);
        return ((TableRow) grid.getChildAt(row)).getChildAt(column);
    }

    /** The gaps of a gap text screen, in reading order. */
    static List<EditText> gaps(GameActivity game) {
        List<EditText> gaps = new ArrayList<>();
        for (LinearLayout row : children(game.findViewById(R.id.gaptext_layout_vertical), LinearLayout.class)) {
            gaps.addAll(children(row, EditText.class));
        }
        return gaps;
    }

    /** The views of a type below the root, in reading order; matches are not searched further. */
    static <T extends View> List<T> children(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View child = ((ViewGroup) root).getChildAt(i);
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            } else {
                found.addAll(children(child, type));
            }
        }
        return found;
    }

    /** The memory card of the pair with the id. */
    static MemoryButton card(List<MemoryButton> cards, int pairId) {
        for (MemoryButton card : cards) {
            if (((BLPair) card.getTag(R.id.TAG_BUTTON)).getId() == pairId) {
                return card;
            }
        }
        throw new AssertionError("no card " + pairId);
    }

    /** Opens the chooser of a text association row and picks the pair with the id. */
    static void choose(TableRow row, int pairId) {
        row.getChildAt(1).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter choices = chooser.getListView().getAdapter();
        for (int i = 0; i < choices.getCount(); i++) {
            if (((BLPair) choices.getItem(i)).getId() == pairId) {
                shadowOf(chooser).clickOnItem(i);
            }
        }
        idle();
    }

    static void clickSolve(GameActivity game) {
        game.findViewById(R.id.button_SolveButton).performClick();
        idle();
    }

    /** Solves the answered task and opens its feedback dialog. */
    static AufgabeDoneDialog finishTask(GameActivity game) {
        clickSolve(game);
        clickSolve(game);
        return dialog(game, AufgabeDoneDialog.TAG);
    }

    @SuppressWarnings("unchecked")
    static <T extends DialogFragment> T dialog(Activity activity, String tag) {
        idle();
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    static String text(DialogFragment dialog, int id) {
        TextView view = dialog.getView().findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    static void pressContinue(DialogFragment dialog) {
        dialog.getView().findViewById(R.id.button_dialog_continue).performClick();
        idle();
    }

    /** Continues from the feedback dialog to the screen of the next task. */
    static <T extends Activity> T continueToNextTask(GameActivity game, DialogFragment dialog) {
        pressContinue(dialog);
        return next(game);
    }

    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The first view below root whose text is the given one. */
    static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void clickText(Activity activity, String text) {
        withText(activity.getWindow().getDecorView(), text).performClick();
        idle();
    }
}
