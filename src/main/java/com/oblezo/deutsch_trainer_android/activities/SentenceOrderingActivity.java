/*
 * Lets the player drag the sentences of a sentence-ordering task into order in a vertical list.
 * The buttons are built in the task's order, that order is kept in orderedButtons, and the screen
 * shows a shuffled copy. Each touch starts a drag that carries the touched button. While it moves,
 * that button is moved to the index of the button under it. After every drag event, updateSolution
 * writes each sentence's screen index to the controller. When the question is solved, each
 * sentence is coloured by the controller's verdict, dragging is switched off and the list is laid
 * out in the kept order.
 */
package com.oblezo.deutsch_trainer_android.activities;

import android.content.ClipData;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.oblezo.deutsch_trainer_android.ButtonState;
import com.oblezo.deutsch_trainer_android.QuestionState;
import com.oblezo.deutsch_trainer_android.R;
import com.oblezo.deutsch_trainer_android.controller.WordOrderingGameController;
import com.oblezo.deutsch_trainer_android.model.BLSentence;
import com.oblezo.deutsch_trainer_android.model.BLSentenceOrdering;
import com.oblezo.deutsch_trainer_android.model.BLUebungsSet;
import com.oblezo.deutsch_trainer_android.utils.Helpers;
import com.oblezo.deutsch_trainer_android.views.WordOrderingButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Spiel, in dem Sätze untereinander per Drag & Drop in die richtige Reihenfolge gebracht werden.
 * WordOrderingActivityOld hands over to it, with the set and the points so far, when its words
 * don't fit a row.
 */
public class SentenceOrderingActivity extends GameActivity {

    /**
     * Top margin between sentence buttons, in pixels.
     */
    private static final int BUTTON_MARGIN = 15;

    /**
     * Holds the buttons in the shuffled order they were first shown in. Later drags reorder
     * mLayout, not this list.
     */
    private List<WordOrderingButton> buttons;

    /**
     * Die Buttons in der richtigen Reihenfolge
     */
    private List<WordOrderingButton> orderedButtons;

    private LinearLayout mLayout;

    @Override
    protected BLUebungsSet initGameModel() {
        Bundle extras = getIntent().getExtras();
        // Without this extra, the model comes from the base class's initGameModel.
        if (extras != null && extras.containsKey("currentUebungSet")) {
            // continues the set handed over at its current task, with the points so far
            BLUebungsSet set = (BLUebungsSet) extras.get("currentUebungSet");
            set.setAchievedScore(extras.getInt("currentTotalPoints"));
            return set;
        }
        return super.initGameModel();
    }

    @Override
    protected View initGameView() {
        buttons = new ArrayList<>();
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.sentence_ordering_game_layout, null);
        mLayout = (LinearLayout) frameLayout.findViewById(R.id.linearLayout_textViews);
        for (BLSentence sentence : ((BLSentenceOrdering) mGameController.getCurrentAufgabe()).getSentences()) {
            buttons.add(generateTextButton(sentence));
        }
        // The copy is taken before the shuffle, so it keeps the order of getSentences.
        // onQuestionSolved and giveHint treat that order as the right one.
        orderedButtons = new ArrayList<>(buttons);
        Collections.shuffle(buttons);
        for (WordOrderingButton button : buttons) {
            mLayout.addView(button);
        }
        return frameLayout;
    }

    /**
     * Sets the controller's solution from the order on screen.
     */
    private void updateSolution() {
        // Every child of mLayout carries its sentence under TAG_BUTTON, so index i in the layout
        // becomes that sentence's position. For example, the sentence shown third gets position 2.
        for (int i = 0; i < mLayout.getChildCount(); i++) {
            BLSentence sentence = (BLSentence) mLayout.getChildAt(i).getTag(R.id.TAG_BUTTON);
            ((WordOrderingGameController) mGameController).setSolution(sentence, i);
        }
    }

    private WordOrderingButton generateTextButton(BLSentence sentence) {
        final WordOrderingButton button = new WordOrderingButton(this);
        button.setText(sentence.getSentence());
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_wordordering));
        button.setTag(R.id.TAG_BUTTON, sentence);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, BUTTON_MARGIN, 0, 0);
        button.setLayoutParams(lp);
        Helpers.setViewColors(ButtonState.Normal, button, getApplicationContext());

        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only the press starts a drag, and returning false for other actions leaves them
                // to the view.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                ((WordOrderingButton) view).setHasBeenTouched(true);
                Helpers.setViewColors(ButtonState.Selected, view, getApplicationContext());
                mGameController.setGameState(QuestionState.ANSWERED);
                // The button itself is the drag's local state, which each drag listener reads back
                // as sourceView.
                view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), view, 0);
                return true;
            }
        });

        button.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                View sourceView = (View) event.getLocalState();
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        vibrator.vibrate(10);
                        break;
                    case DragEvent.ACTION_DRAG_STARTED:
                        // Every button receives DRAG_STARTED, so the dragged one is hidden as soon
                        // as the drag begins and leaves a gap in the list.
                        sourceView.setVisibility(View.INVISIBLE);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        // der gezogene Satz wird schon während der Bewegung an die Stelle des
                        // überfahrenen Satzes verschoben
                        int insertTargetIndex = mLayout.indexOfChild(view);
                        mLayout.removeView(sourceView);
                        mLayout.addView(sourceView, insertTargetIndex);
                        sourceView.setVisibility(View.INVISIBLE);
                        break;
                    // Dropping or ending the drag anywhere makes the dragged button visible again.
                    case DragEvent.ACTION_DROP:
                    case DragEvent.ACTION_DRAG_ENDED:
                        sourceView.setVisibility(View.VISIBLE);
                        break;
                }
                // Runs after every drag event, so the controller's solution keeps following the
                // screen order, also when the drag ends outside the list.
                updateSolution();
                return true;
            }
        });
        return button;
    }

    @Override
    protected void onQuestionSolved(QuestionState result) {
        WordOrderingGameController controller = (WordOrderingGameController) mGameController;
        for (WordOrderingButton button : buttons) {
            BLSentence sentence = (BLSentence) button.getTag(R.id.TAG_BUTTON);
            // Colours are set while the buttons still stand in the player's order, and each button
            // keeps its colour when it is moved below.
            Helpers.setViewColors(controller.isCorrectlyAssigned(sentence) ? ButtonState.Correct : ButtonState.Wrong, button, getApplicationContext());
            // Clearing both listeners stops further touching and dragging once the question is
            // solved.
            button.setOnDragListener(null);
            button.setOnTouchListener(null);
        }
        // shows the right order
        mLayout.removeAllViews();
        for (WordOrderingButton button : orderedButtons) {
            mLayout.addView(button);
        }
    }

    @Override
    protected void giveHint() {
        WordOrderingGameController controller = (WordOrderingGameController) mGameController;
        if (controller.hintAvailable()) {
            // the misplaced sentence that comes first moves to its place
            for (WordOrderingButton button : orderedButtons) {
                BLSentence sentence = (BLSentence) button.getTag(R.id.TAG_BUTTON);
                if (!controller.isCorrectlyAssigned(sentence)) {
                    mLayout.removeView(button);
                    // getPosition serves as the child index here, so positions must run from 0 to
                    // the sentence count minus 1.
                    mLayout.addView(button, sentence.getPosition());
                    Helpers.setViewColors(ButtonState.Hint, button, getApplicationContext());
                    // Sends the new layout order to the controller before the loop stops at this
                    // one sentence.
                    updateSolution();
                    break;
                }
            }
        }
        postGiveHint();
    }

    @Override
    protected void onGameLayoutDisplayed() {
        // Records the shuffled starting order as the first solution, before any drag has happened.
        updateSolution();
    }
}
