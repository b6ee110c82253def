/*
 * Scores a word-ordering task. The solution list holds the user's current order of sentences, with
 * the list index as the chosen position. A sentence counts as right when its own position value
 * equals that index.
 */
package com.oblezo.deutsch_trainer_android.controller;

import com.oblezo.deutsch_trainer_android.QuestionState;
import com.oblezo.deutsch_trainer_android.model.BLSentence;

import java.util.ArrayList;
import java.util.List;

public class WordOrderingGameController extends BaseGameController {

    private List<BLSentence> solution = new ArrayList<>();


    @Override
    public QuestionState solveGame() {
        int correctAnswers=0;

        // Points are added only in the ANSWERED state; otherwise the count stays 0 and the state
        // below becomes WRONG, or CORRECT when the list is empty.
        if (gameState==QuestionState.ANSWERED) {
            for (int i = 0; i < solution.size(); i++) {
                BLSentence userSolution = solution.get(i);
                if (userSolution.getPosition() == i)
                    correctAnswers++;
            }

            // Example: score 10 over 4 sentences gives 2.5 each, so 3 in place gives 7.5. 2.5 per
            // hint is taken off only when no hint remains, and Math.round turns 7.5 into 8.
            float scorePerCorrectAnswer = (float) getCurrentAufgabe().getScore() / (float) solution.size();
            float playerPoints = correctAnswers * scorePerCorrectAnswer;
            if (!hintAvailable())
                playerPoints = playerPoints - (hintsUsed * scorePerCorrectAnswer);
            addPlayerPoints(Math.round(playerPoints));
        }

        if (correctAnswers==solution.size()) gameState=QuestionState.CORRECT;
        else if (correctAnswers==0) gameState=QuestionState.WRONG;
        else gameState=QuestionState.PARTLYCORRECT;

        return gameState;
    }

    /**
     * Moving an entry removes it first and then inserts it, shifting later entries, so [A,B,C]
     * with A set to position 2 becomes [B,C,A]. The position must not exceed the size after
     * removal.
     */
    public void setSolution(BLSentence entity, int position){
        if (solution.contains(entity)) {
            solution.remove(entity);
        }
        solution.add(position,entity);
    }

    public boolean isCorrectlyAssigned(BLSentence sentence) {
        return solution.indexOf(sentence)==sentence.getPosition();
    }

    public BLSentence getCurrentAnswerForPosition(int position) {
        return solution.get(position);
    }
}
