/*
 * Shows a task-completed dialog with a message and, when the score is positive, a score badge,
 * using the shared base dialog flow. onCreate reads the message and score from the fragment
 * arguments. The base onCreateView then calls initDialogView to fill the views. A one-shot layout
 * listener then moves the dialog container down by the badge's height. The arguments bundle must
 * be set before the dialog is created.
 */
package com.oblezo.deutsch_trainer_android.dialogs;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.R;

public class AufgabeDoneDialog extends DialogFragmentBase {
    public static final String TAG = AufgabeDoneDialog.class.getName();
    TextView achievedScore;
    private String message;
    private int score;

    @Override
    protected void initDialogView(View dialoglayout, Button continueButton, Button cancelButton, TextView description){
        continueButton.setText(getString(R.string.CONTINUE).toUpperCase());
        cancelButton.setText(getString(R.string.CANCEL).toUpperCase());
        this.achievedScore = (TextView)dialoglayout.findViewById(R.id.textView_AchievedScore);
        // A score of 5 shows as "+ 5"; zero or a negative score hides the badge entirely.
        if(score > 0) {
            achievedScore.setText("+ " + score);
        }else {
            achievedScore.setVisibility(View.GONE);
        }
        description.setText(this.message);
    }

    @Override
    protected int setLayoutId()
    {
        return R.layout.dialog_layout_aufgabe_done;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = this.getArguments();
        this.message = args.getString("solvedMessage");
        this.score = args.getInt("achievedScore");
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Colour 0 is fully transparent, so only the inflated layout's own background is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Call super onCreateView to inflate the layout and initialize fields
        final View dialogLayout = super.onCreateView(inflater, container, savedInstanceState);
        final LinearLayout outer = (LinearLayout)dialogLayout.findViewById(R.id.dialog_container);
        ViewTreeObserver vto = outer.getViewTreeObserver();

        vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // measure(0, 0) passes UNSPECIFIED specs, giving the badge's natural height
                // regardless of the container's size.
                achievedScore.measure(0, 0);
                int topMargin = achievedScore.getMeasuredHeight();

                // FrameLayout params require the container's parent to be a FrameLayout; the top
                // margin moves the container down by exactly the badge height.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, topMargin, 0, 0);
                outer.setLayoutParams(lp);
                // Setting the layout params lays the dialog out again, so this runs once.
                outer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        return dialogLayout;
    }
}
