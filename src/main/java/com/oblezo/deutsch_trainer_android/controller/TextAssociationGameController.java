/*
 * Matches association pairs for the current task. Each pair the user picks as a quest is mapped to
 * the pair they chose as its solution. solveGame counts the mappings where either pair's reference
 * points at the other's id and turns that count into points and a result state. The task's pair
 * list holds both sides of every match, so half its size is the number of matches, and filling
 * that many mappings marks the question answered.
 */
package com.oblezo.deutsch_trainer_android.controller;

import com.oblezo.deutsch_trainer_android.QuestionState;
import com.oblezo.deutsch_trainer_android.model.BLPair;
import com.oblezo.deutsch_trainer_android.model.BLTextAssociation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextAssociationGameController extends BaseGameController {

    // Key Object is the quest, value object is the solution
    private Map<BLPair,BLPair> solutions = new HashMap<>();

    public void setSolution(BLPair keyPair, BLPair solution) {
        // check if solution is already used...
        if (solutions.containsValue(solution)){
            List<BLPair> keys= new ArrayList<BLPair>(solutions.keySet());
            for (int i=0;i<solutions.keySet().size();i++) {
                BLPair key = keys.get(i);
                if (solutions.containsKey(key)) {
                    BLPair value = solutions.get(key);
                    if (value == solution) {
                        // remove
                        solutions.remove(key);
                    }
                }
            }
        }

        solutions.put(keyPair,solution);
        // Example: 8 pairs in the task means 4 matches, so the state becomes ANSWERED when the
        // fourth distinct key is mapped.
        if (solutions.size()==((BLTextAssociation) getCurrentAufgabe()).getPairs().size()/2)
            setGameState(QuestionState.ANSWERED);

    }

    public boolean isCorrectlyAssigned(BLPair pair) {
        BLPair solutionPair = solutions.get(pair);

        if (solutionPair!=null)
            return (solutionPair.getId() == pair.getPairRef() || solutionPair.getPairRef() == pair.getId());
        else return false;

    }

    public boolean isAssigned(BLPair pair) {
        return solutions.containsValue(pair);
    }

    @Override
    public QuestionState solveGame() {
        int correctAnswers=0;
        BLTextAssociation currentAufgabe = (BLTextAssociation) getCurrentAufgabe();
        // With no mappings at all the result is WRONG and points are left untouched.
        if (solutions.size()==0) gameState=QuestionState.WRONG;
        else {
            float scorePerCorrectPair=((float)currentAufgabe.getScore()) / (currentAufgabe.getPairs().size() / 2);
            for (BLPair currentPair : currentAufgabe.getPairs()) {
                BLPair solutionPair = solutions.get(currentPair);
                if (solutionPair!=null) {
                if ((currentPair.getPairRef() == solutionPair.getId() || currentPair.getId() == solutionPair.getPairRef()))
                    correctAnswers++;
                }
            }
            // Example: score 10 with 8 pairs gives 2.5 per match, and 3 correct with 1 hint used
            // gives (3-1)*2.5 = 5. When no hint remains another 2.5 is taken off, and the compound
            // assignment truncates the resulting 2.5 to 2.
            int playerPoints=(int) ((correctAnswers-hintsUsed) * scorePerCorrectPair);
            if (!hintAvailable()) playerPoints-=hintsUsed*scorePerCorrectPair;
            addPlayerPoints(playerPoints);
            if (correctAnswers==currentAufgabe.getPairs().size()/2) gameState=QuestionState.CORRECT;
            else if (correctAnswers==0) gameState=QuestionState.WRONG;
            else gameState=QuestionState.PARTLYCORRECT;

        }


        return gameState;
    }
}
