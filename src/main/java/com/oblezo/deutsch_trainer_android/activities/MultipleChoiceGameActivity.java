/*
 * Shows a multiple-choice task as a column of themed answer buttons, one per answer, in the task's
 * answer order. A tap toggles a button between Normal and Selected and tells the controller to add
 * or remove that answer index. The question is ANSWERED while at least one button is selected,
 * else NOT_ANSWERED. Once the question is solved, all buttons are disabled, every correct answer
 * is coloured Correct and each selected wrong answer Wrong. A hint marks one correct answer that
 * is not yet selected.
 */
package com.oblezo.deutsch_trainer_android.activities;

import android.content.Context;
import android.support.v7.view.ContextThemeWrapper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.oblezo.deutsch_trainer_android.ButtonState;
import com.oblezo.deutsch_trainer_android.QuestionState;
import com.oblezo.deutsch_trainer_android.R;
import com.oblezo.deutsch_trainer_android.controller.MultipleChoiceGameController;
import com.oblezo.deutsch_trainer_android.model.BLAnswer;
import com.oblezo.deutsch_trainer_android.model.BLMultipleChoice;
import com.oblezo.deutsch_trainer_android.utils.Helpers;
import com.oblezo.deutsch_trainer_android.views.AnswerButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Game screen for multiple-choice tasks: one answer button per answer, each of which toggles
 * between selected and not selected.
 */
public class MultipleChoiceGameActivity extends GameActivity {

    /**
     * Filled in answer order by initGameView. onQuestionSolved and giveHint pair buttons.get(i)
     * with answers.get(i), so both lists must keep the same length and order.
     */
    private List<AnswerButton> buttons;

    @Override
    protected View initGameView() {
        FrameLayout layout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.singlechoice_game_layout, null);
        LinearLayout ll = (LinearLayout) layout.findViewById(R.id.linearLayout_buttons);
        // Clears what the reused single-choice layout holds in this container before the answer
        // buttons go in.
        ll.removeAllViews();
        // A button's index in this list is the answer index passed to the controller.
        buttons = new ArrayList<>();
        for (BLAnswer answer : getAnswers()) {
            AnswerButton button = generateButton(answer);
            buttons.add(button);
            ll.addView(button);
        }
        return layout;
    }

    private List<BLAnswer> getAnswers() {
        return ((BLMultipleChoice) mGameController.getCurrentAufgabe()).getAnswers();
    }

    private AnswerButton generateButton(BLAnswer answer) {
        // The wrapped context gives each button the SimpleChoiceButtonAppTheme style.
        Context newContext = new ContextThemeWrapper(this, R.style.SimpleChoiceButtonAppTheme);

        AnswerButton button = new AnswerButton(newContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 20 is in pixels and sets the gap above every button.
        lp.setMargins(0, 20, 0, 0);
        button.setLayoutParams(lp);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_simple_choice));
        Helpers.setViewColors(ButtonState.Normal, button, getApplicationContext());
        button.setState(ButtonState.Normal);
        button.setText(answer.getAnswer());
        button.setGravity(Gravity.CENTER);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultipleChoiceGameController controller = (MultipleChoiceGameController) mGameController;
                AnswerButton answerButton = (AnswerButton) v;
                // indexOf looks the tapped view up in buttons, which gives its answer index.
                int index = buttons.indexOf(v);
                ButtonState state;
                // A button in the Hint state is not Selected, so tapping it selects the answer
                // just as for a Normal one.
                if (answerButton.getState() == ButtonState.Selected) {
                    controller.removeSelectedAnswer(index);
                    state = ButtonState.Normal;
                } else {
                    controller.addSelectedAnswer(index);
                    state = ButtonState.Selected;
                }
                Helpers.setViewColors(state, answerButton, getApplicationContext());
                answerButton.setState(state);

                // The state is recomputed from all buttons, not only the tapped one. Deselecting
                // the last selected button, for example the only one of four, returns the question
                // to NOT_ANSWERED.
                boolean anySelected = false;
                for (AnswerButton button : buttons) {
                    anySelected |= button.getState() == ButtonState.Selected;
                }
                controller.setGameState(anySelected ? QuestionState.ANSWERED : QuestionState.NOT_ANSWERED);
            }
        });
        return button;
    }

    @Override
    protected void onQuestionSolved(QuestionState result) {
        List<BLAnswer> answers = getAnswers();
        for (int i = 0; i < buttons.size(); i++) {
            AnswerButton button = buttons.get(i);
            button.setEnabled(false);
            // Correct answers are coloured even when not selected, so the player sees any they
            // missed. Unselected wrong answers keep their colours.
            if (answers.get(i).isCorrect()) {
                Helpers.setViewColors(ButtonState.Correct, button, getApplicationContext());
            } else if (button.getState() == ButtonState.Selected) {
                Helpers.setViewColors(ButtonState.Wrong, button, getApplicationContext());
            }
        }
    }

    @Override
    protected void giveHint() {
        if (mGameController.hintAvailable()) {
            // shows one correct answer that is not selected yet
            List<BLAnswer> answers = getAnswers();
            for (int i = 0; i < buttons.size(); i++) {
                AnswerButton button = buttons.get(i);
                if (answers.get(i).isCorrect() && button.getState() != ButtonState.Selected) {
                    Helpers.setViewColors(ButtonState.Hint, button, getApplicationContext());
                    button.setState(ButtonState.Hint);
                    break;
                }
            }
        }
        // postGiveHint runs whether or not a hint was available.
        postGiveHint();
    }

    @Override
    protected void onGameLayoutDisplayed() {

    }
}
