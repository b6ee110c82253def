/*
 * Checks a word grid whose cell views are registered under a "row column" key. The user's answer
 * for a grid entity is read by walking the cells along its row or column for the length of its
 * expected word. solveGame compares those answers case-insensitively with the expected words, sets
 * a result state, and adds points per correct word minus a fixed cost per hint. allWordsFound
 * makes the same check without scoring.
 */
package com.oblezo.deutsch_trainer_android.controller;

import com.oblezo.deutsch_trainer_android.QuestionState;
import com.oblezo.deutsch_trainer_android.model.BLGridEntity;
import com.oblezo.deutsch_trainer_android.model.BLWordgrid;
import com.oblezo.deutsch_trainer_android.views.WordGridTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordGridGameController extends BaseGameController {

    /**
     * Points deducted for each hint used, independent of the task's score.
     */
    private static final int POINTS_PER_HINT = 5;

    /**
     * Filled through the getter by whoever builds the grid views; every cell an entity covers must
     * be present, since a missing key yields a null view in getCurrentAnswerForEntity.
     */
    private Map<String, WordGridTextView> wordGridTextViewMap = new HashMap<>();


    @Override
    public QuestionState solveGame() {
        // loop through entities
        List<BLGridEntity> entityList = ((BLWordgrid) getCurrentAufgabe()).getEntities();
        int correctAnswers = 0;
        for (BLGridEntity entity : entityList) {
            // get Answer
            String answer = getCurrentAnswerForEntity(entity);
            if (answer!= null && answer.toUpperCase().equals(entity.getAnswer().toUpperCase())) correctAnswers++;
        }

        // Analyse user input
        if (correctAnswers==entityList.size()) gameState= QuestionState.CORRECT;
        else if (correctAnswers>0) gameState=QuestionState.PARTLYCORRECT;
        else gameState=QuestionState.WRONG;

        // Integer division drops the remainder: score 20 over 3 entities gives 6 per word, so 2
        // correct with 1 hint adds 12 - 5 = 7. With zero correct and a hint used, a negative value
        // is passed on.
        int scorePerCorrectAnswer = getCurrentAufgabe().getScore() / entityList.size();
        int playerPoints = correctAnswers * scorePerCorrectAnswer;
        playerPoints = playerPoints - (hintsUsed * POINTS_PER_HINT);
        addPlayerPoints(playerPoints);
        return gameState;
    }

    /**
     * One hint is available per entity in the grid.
     */
    protected int setHintsAvailable() {
        List<BLGridEntity> entityList = ((BLWordgrid) getCurrentAufgabe()).getEntities();
        return entityList.size();
    }

    public Map<String, WordGridTextView> getWordGridTextViewMap() {
        return wordGridTextViewMap;
    }

    /*
    Build the user's current answer for an entity from its cells; unmarked cells become spaces
     */
    public String getCurrentAnswerForEntity(BLGridEntity entity) {
        StringBuilder sb =new StringBuilder();
        if (entity.isHorizontal()) {
            // for all cells from left to right
            for (int i=entity.getPosX();i<entity.getPosX()+entity.getAnswer().length();i++) {
                WordGridTextView view = wordGridTextViewMap.get(getTextKey(entity.getPosY(),i));
                if (!view.isMarked()) sb.append(" ");
                else sb.append(view.getText());
            }
        } else {
            // for all cells from top to bottom
            for (int i=entity.getPosY();i<entity.getPosY()+entity.getAnswer().length();i++) {
                WordGridTextView view = wordGridTextViewMap.get(getTextKey(i,entity.getPosX()));
                if (!view.isMarked()) sb.append(" ");
                else sb.append(view.getText());
            }
        }


        return sb.toString();
    }

    /**
     * Row first, then column, joined by one space: row 3, column 7 gives "3 7".
     */
    public String getTextKey(int row, int column) {
        return row+" "+column;
    }

    public boolean allWordsFound() {
       // loop through entities
        List<BLGridEntity> entityList = ((BLWordgrid) getCurrentAufgabe()).getEntities();
        int correctAnswers = 0;
        for (BLGridEntity entity : entityList){
            // get Answer
            String answer = getCurrentAnswerForEntity(entity);
            if (answer != null && answer.toUpperCase().equals(entity.getAnswer().toUpperCase()))
                correctAnswers++;
        }
        return correctAnswers==entityList.size();
    }

}
