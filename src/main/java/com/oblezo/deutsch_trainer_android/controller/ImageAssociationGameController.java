/*
 * Records which text pair the player attached to each image pair and scores the result. The task's
 * pair list holds both halves of every pair, so the number to match is half its size. A match is
 * correct when either half's pairRef equals the other's id. Solving yields WRONG unless something
 * was assigned and the player changed the set.
 */
package com.oblezo.deutsch_trainer_android.controller;

import android.util.Log;

import com.oblezo.deutsch_trainer_android.QuestionState;
import com.oblezo.deutsch_trainer_android.model.BLImageAssociation;
import com.oblezo.deutsch_trainer_android.model.BLPair;

import java.util.HashMap;
import java.util.Map;

public class ImageAssociationGameController extends BaseGameController {

	private static final String TAG = ImageAssociationGameController.class.getSimpleName();
	private boolean userHasManipulatedSet;

	Map<BLPair, BLPair> solutions;

	public ImageAssociationGameController() {
		solutions = new HashMap<BLPair, BLPair>();
	}

	public void setSolution(BLPair image, BLPair text) {
		solutions.put(image, text);
		// Once every image has a text, the state becomes ANSWERED. Reassigning an image replaces
		// its entry without raising the count.
		if (allPairsAssigned())
			setGameState(QuestionState.ANSWERED);
	}

	public boolean isCorrectlyAssigned(BLPair key) {
		BLPair solution = solutions.get(key);
		return (solution != null && (key.getId() == solution.getPairRef() || key.getPairRef() == solution.getId()));
	}

	public boolean allPairsAssigned() {
		return solutions.size() == (((BLImageAssociation) getCurrentAufgabe()).getPairs().size() / 2);
	}
	
	public boolean onePairIsLeft() {
		return solutions.size() == (((BLImageAssociation) getCurrentAufgabe()).getPairs().size() / 2) -1;
	}

	public QuestionState solveGame() {
		int correctCount = 0;
		BLImageAssociation currentAufgabe = (BLImageAssociation) getCurrentAufgabe();
		if (solutions.size() == 0 || !userHasManipulatedSet) {
			gameState = QuestionState.WRONG;
		} else {
			float scorePerCorrectPair = currentAufgabe.getScore() / (float) (currentAufgabe.getPairs().size() / 2);
			for (BLPair currentPair : currentAufgabe.getPairs()) {
				BLPair solution = solutions.get(currentPair);
				if (solution != null && (currentPair.getId() == solution.getPairRef() || currentPair.getPairRef() == solution.getId()))
					correctCount++;
				else if (solution != null){
					Log.d(TAG, "Incorrect Solution: " + currentPair.getId() + " - " + solution.getId());
				}
			}
			// For example, a score of 40 with 8 entries gives 10 per pair, and 3 correct with no
			// hint used gives 30; hintAvailable() then uses up the spare hint. With one hint
			// already used, the result is 20 minus 10, which is 10.
			float finalpoints = (correctCount - hintsUsed) * scorePerCorrectPair;
			if (!hintAvailable())
				finalpoints -= scorePerCorrectPair;
			addPlayerPoints(Math.round(finalpoints));
			if (correctCount == (currentAufgabe.getPairs().size() / 2))
				gameState = QuestionState.CORRECT;
			else if (correctCount == 0)
				gameState = QuestionState.WRONG;
			else
				gameState = QuestionState.PARTLYCORRECT;
		}
		return gameState;
	}

	public boolean isUserHasManipulatedSet() {
		return userHasManipulatedSet;
	}

	public void setUserHasManipulatedSet(boolean userHasManipulatedSet) {
		this.userHasManipulatedSet = userHasManipulatedSet;
	}
}
