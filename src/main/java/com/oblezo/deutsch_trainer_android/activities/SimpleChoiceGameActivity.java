/*
 * Builds a single-choice quiz screen with one themed, full-width button per answer of the current
 * task, stacked in a vertical list inflated from a layout. Tapping a button marks the question
 * answered, resets every other button to normal, highlights the tapped one and sends its list
 * index to the controller, so the choice can change until the question is solved. When the
 * question is solved, all buttons are disabled. The button whose text equals the controller's
 * correct answer is coloured correct, and a selected button is coloured wrong if the result was
 * not correct.
 */
package com.oblezo.deutsch_trainer_android.activities;

import android.content.Context;
import android.support.v7.view.ContextThemeWrapper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.oblezo.deutsch_trainer_android.ButtonState;
import com.oblezo.deutsch_trainer_android.QuestionState;
import com.oblezo.deutsch_trainer_android.R;
import com.oblezo.deutsch_trainer_android.controller.SimpleChoiceGameController;
import com.oblezo.deutsch_trainer_android.model.BLAnswer;
import com.oblezo.deutsch_trainer_android.model.BLSimpleChoice;
import com.oblezo.deutsch_trainer_android.utils.Helpers;
import com.oblezo.deutsch_trainer_android.views.AnswerButton;

import java.util.ArrayList;
import java.util.List;

public class SimpleChoiceGameActivity extends GameActivity {

    /**
     * Buttons are kept in the same order as the task's answers, so a button's index here is the
     * answer index sent to the controller.
     */
    private List<AnswerButton> buttons;

    @Override
    protected View initGameView() {

        FrameLayout layout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.singlechoice_game_layout, null);
        LinearLayout ll = (LinearLayout) layout.findViewById(R.id.linearLayout_buttons);
        // Clears any views the layout brings inside the container, so it holds only the generated
        // answer buttons.
        ll.removeAllViews();
        buttons = new ArrayList<>();
        for (BLAnswer answer : ((BLSimpleChoice) mGameController.getCurrentAufgabe()).getAnswers()) {
            AnswerButton button = generateButton(answer);
            buttons.add(button);
            ll.addView(button);

        }
        return layout;
    }

    private AnswerButton generateButton(BLAnswer answer) {
        // Wrapping the activity in the button style theme makes the new button pick up that
        // style's attributes.
        Context newContext = new ContextThemeWrapper(this, R.style.SimpleChoiceButtonAppTheme);

        AnswerButton button = new AnswerButton(newContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 20, 0, 0);
        button.setLayoutParams(lp);
        // getDimension already returns pixels, so the size is applied as pixels to avoid scaling
        // it a second time.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_simple_choice));
        Helpers.setViewColors(ButtonState.Normal, button, getApplicationContext());
        button.setText(answer.getAnswer());
        button.setGravity(Gravity.CENTER);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGameController.setGameState(QuestionState.ANSWERED);
                // This is the position in the buttons list: the third button gives 2, which is
                // that answer's position in the task.
                int selectedIndex = buttons.indexOf(v);

                // reset all other buttons so the selected answer can be changed
                for (AnswerButton button : buttons) {
                    if (button != v) {
                        Helpers.setViewColors(ButtonState.Normal, button, getApplicationContext());
                        button.setState(ButtonState.Normal);
                    }
                }

                Helpers.setViewColors(ButtonState.Selected, v, getApplicationContext());
                ((AnswerButton) v).setState(ButtonState.Selected);
                ((SimpleChoiceGameController) mGameController).setSelectedAnswer(selectedIndex);
            }
        });
        return button;
    }

    @Override
    protected void onQuestionSolved(QuestionState result) {

        SimpleChoiceGameController controller = (SimpleChoiceGameController) mGameController;
        String correctAnswer = controller.getCorrectAnswer();
        for (Button button : buttons) {
            button.setEnabled(false);

            // The correct button is found by its displayed text, so the controller does not need
            // to give an index.
            if (button.getText().equals(correctAnswer)) {
                Helpers.setViewColors(ButtonState.Correct, button, getApplicationContext());
            } else {
                // Only the player's own selection is shown as wrong, and only when the result is
                // not correct; other buttons keep their normal colours.
                if (result != QuestionState.CORRECT && ((AnswerButton) button).getState() == ButtonState.Selected) {
                    Helpers.setViewColors(ButtonState.Wrong, button, getApplicationContext());
                }
            }
        }
    }

    @Override
    protected void giveHint() {

    }

    @Override
    protected void onGameLayoutDisplayed() {

    }
}
