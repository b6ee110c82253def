/*
 * Tracks the text entered for each crossword entity. On solving, it compares every entry
 * case-insensitively with its answer to set the question state and award points. The hint budget
 * equals the number of entities, and each hint used costs POINTS_PER_HINT.
 */
package com.oblezo.deutsch_trainer_android.controller;

import com.oblezo.deutsch_trainer_android.QuestionState;
import com.oblezo.deutsch_trainer_android.model.BLCrossword;
import com.oblezo.deutsch_trainer_android.model.BLGridEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrosswordGameController extends BaseGameController{
	
	private static final int POINTS_PER_HINT = 5;
	private int score;
	private Map<BLGridEntity, String> currentAnswers;
	
	public CrosswordGameController(){
		currentAnswers = new HashMap<BLGridEntity, String>();
	}	
	
	public void updateAnswer(BLGridEntity e, String s){
		currentAnswers.put(e, s);
		// Entries are keyed by entity, so editing one again overwrites it. The state moves to
		// ANSWERED only once every entity has an entry, and only from NOT_ANSWERED.
		if(currentAnswers.size() == ((BLCrossword)getCurrentAufgabe()).getEntities().size() && gameState ==QuestionState.NOT_ANSWERED){
			gameState =QuestionState.ANSWERED;
		}
	}
	
	@Override
	public QuestionState solveGame() {
		List<BLGridEntity> entityList = ((BLCrossword)getCurrentAufgabe()).getEntities();
		int correctAnswers = 0;		
		for (BLGridEntity entity : entityList) {
			String answer = currentAnswers.get(entity);
			if(answer != null && answer.toUpperCase().equals(entity.getAnswer().toUpperCase())){
				correctAnswers++;
			}
		}
		
	
		if(correctAnswers == entityList.size()){
			gameState =QuestionState.CORRECT;			
		}
		else if (correctAnswers >0 ){
			gameState =QuestionState.PARTLYCORRECT;
		}
		else{
			gameState = QuestionState.WRONG;		
		}
		// This uses integer division: for example, a score of 20 over 3 entities gives 6 per
		// answer. Then 2 correct with 1 hint used yields 12 - 5 = 7, and a negative result is
		// credited as 0.
		int pointsPerAnswer = getCurrentAufgabe().getScore() / entityList.size();
		int finalpoints = correctAnswers * pointsPerAnswer;
		finalpoints -= hintsUsed * POINTS_PER_HINT;
		addPlayerPoints(finalpoints);
		return gameState;
	}
	
	protected int setHintsAvailable(){
		List<BLGridEntity> entityList = ((BLCrossword)getCurrentAufgabe()).getEntities();		
		return entityList.size();
	}

	/**
	 * @return the currentAnswers
	 */
	public Map<BLGridEntity, String> getCurrentAnswers() {
		return currentAnswers;
	}

	/**
	 * @param currentAnswers the currentAnswers to set
	 */
	public void setCurrentAnswers(Map<BLGridEntity, String> currentAnswers) {
		this.currentAnswers = currentAnswers;
	}

}
