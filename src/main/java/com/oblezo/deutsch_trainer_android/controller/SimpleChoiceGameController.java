/*
 * Scores a single-choice question. The view stores the chosen answer index, and solveGame looks it
 * up in the current task's answer list. It adds the task's score when that answer is marked
 * correct and keeps the answer's feedback text. A resigned question is marked wrong without points
 * or feedback.
 */
package com.oblezo.deutsch_trainer_android.controller;

import android.util.Log;

import com.oblezo.deutsch_trainer_android.QuestionState;
import com.oblezo.deutsch_trainer_android.model.BLAnswer;
import com.oblezo.deutsch_trainer_android.model.BLSimpleChoice;

import java.util.List;

public class SimpleChoiceGameController extends BaseGameController {

    private final static String TAG = SimpleChoiceGameController.class.getSimpleName();


    /**
     * Index into the current task's answer list; the -1 default is not a valid index, so it must
     * be set before solveGame runs unless the state is RESIGN.
     */
    private int mSelectedAnswer=-1;

    protected int setHintsAvailable() {
        return 0;
    }

    @Override
    public QuestionState solveGame() {
        if (gameState==QuestionState.RESIGN) {
            gameState=QuestionState.WRONG;
        } else {
        List<BLAnswer> answers=((BLSimpleChoice) getCurrentAufgabe()).getAnswers();
        BLAnswer selectedAnswer=answers.get(getSelectedAnswer());
        if (selectedAnswer.isCorrect()) {
            addPlayerPoints(getCurrentAufgabe().getScore());
            gameState=QuestionState.CORRECT;
        } else gameState = QuestionState.WRONG;

        mCustomAnsweredFeedback=selectedAnswer.getFeedback();
        }

        return gameState;
    }

    public void setSelectedAnswer(int answerId) {
        mSelectedAnswer=answerId;
    }

    public int getSelectedAnswer() {
        return mSelectedAnswer;
    }

    /**
     * Returns the text of the first answer flagged correct, or null, with a debug log, when none
     * is flagged.
     */
    public String getCorrectAnswer() {
        List<BLAnswer> answers=((BLSimpleChoice) getCurrentAufgabe()).getAnswers();
        for (BLAnswer answer : answers)
            if (answer.isCorrect())
                return answer.getAnswer();

        Log.d(TAG, "No correct answer found!! ");
        return null;
    }



}
