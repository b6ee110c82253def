/*
 * Collects the pair halves the player uncovered and the trials counted through addTrial, then
 * turns them into points when the game is solved. With nothing found, the result is RESIGN.
 */
package com.oblezo.deutsch_trainer_android.controller;

import com.oblezo.deutsch_trainer_android.QuestionState;
import com.oblezo.deutsch_trainer_android.model.BLMemory;
import com.oblezo.deutsch_trainer_android.model.BLPair;

import java.util.ArrayList;
import java.util.List;

public class MemoryGameController extends BaseGameController {

	private int trials =0;
	private List<BLPair> foundPairs;
	
	public MemoryGameController(){
		super();
		foundPairs = new ArrayList<BLPair>();
	}
	
	@Override
	public QuestionState solveGame() {
		if(foundPairs.size() == 0)
			gameState = QuestionState.RESIGN;
		else{		
			float pointsPerPair = getCurrentAufgabe().getScore() / (float)(((BLMemory)getCurrentAufgabe()).getPairs().size() / 2);
			// foundPairs holds halves, so integer division turns them into pairs. For example, a
			// score of 30 over 6 entries is 10 per pair; 4 found halves give 20, and 2 trials
			// subtract 2 × 5, leaving 10 points.
			float playerPoints = foundPairs.size() /2 * pointsPerPair;
			playerPoints -= hintsUsed * pointsPerPair;
			addPlayerPoints( Math.round(playerPoints - ( trials * (pointsPerPair / 2f)) ));
			boolean allPairsfound = allPairsFound();
			if (allPairsfound) gameState = QuestionState.CORRECT;
			else if (foundPairs.size() == 0 || allPairsfound)
				gameState = QuestionState.RESIGN;
			else
				gameState = QuestionState.PARTLYCORRECT;
		}
		return gameState;
	}

	public void pairFound(BLPair pair) {
		if (!foundPairs.contains(pair)){
			foundPairs.add(pair);
		}			
	}

	public void addTrial() {
		trials++;		
	}

	public List<BLPair> getFoundPairs() {
		return foundPairs;
	}
	
	public boolean allPairsFound(){
		return foundPairs.size() == ((BLMemory)getCurrentAufgabe()).getPairs().size();
	}

}
