package com.oblezo.deutsch_trainer_android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.activities.GameActivity;
import com.oblezo.deutsch_trainer_android.activities.MainActivity;
import com.oblezo.deutsch_trainer_android.adapter.SectionsPagerAdapter;
import com.oblezo.deutsch_trainer_android.dialogs.AufgabeDoneDialog;

import org.robolectric.Robolectric;

import java.time.Duration;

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
        ViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(page, false);
        idle();
        ((SectionsPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.button_StartGame).performClick();
        return next(main);
    }

    /** Opens the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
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
