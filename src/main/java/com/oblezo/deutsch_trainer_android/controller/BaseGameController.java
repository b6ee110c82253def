/*
 * Holds the state that every game controller shares: the current exercise set, the running total
 * and per-task score, the hint budget, the question state and whether the set is done. Subclasses
 * evaluate a task in solveGame and credit points through addPlayerPoints, which stores the
 * achieved score through a ScoreManager. setNextAufgabe moves the set's index forward and resets
 * the per-task state. When no task is left, it marks the set done and records a high score.
 * setUebungSet must run before any task is accessed.
 */
package com.oblezo.deutsch_trainer_android.controller;

import android.util.Log;

import com.oblezo.deutsch_trainer_android.QuestionState;
import com.oblezo.deutsch_trainer_android.interfaces.ScoreManager;
import com.oblezo.deutsch_trainer_android.model.BLAufgabe;
import com.oblezo.deutsch_trainer_android.model.BLUebungsSet;
import com.oblezo.deutsch_trainer_android.utils.ScoreManagerSettingsImpl;

import java.util.List;

public abstract class BaseGameController {

	private static final String TAG = BaseGameController.class.getName();

	/**
	 * Sum of points over the whole set; currentScore covers only the current task and is reset by
	 * setNextAufgabe.
	 */
	protected int currentTotalScore;

	protected int currentScore;

	private ScoreManager scoreManager;

	private int hintsAvailable = 1;

	protected int hintsUsed = 0;

	protected BLUebungsSet mUebungSet;

	protected QuestionState gameState = QuestionState.TUTORIAL;

	private boolean mUebungSetDone;
	
	protected String mCustomAnsweredFeedback;

	public BaseGameController() {
		this.scoreManager = new ScoreManagerSettingsImpl();
	}

	public abstract QuestionState solveGame();

	/**
	 * Negative results, for example after hint deductions, are raised to 0, so the total never
	 * drops. The stored achieved points are overwritten only when the running total exceeds them.
	 */
	protected int addPlayerPoints(int points) {
		if (points < 0)
			points = 0;
		currentTotalScore += points;
		currentScore += points;
		int currentAchievedScore = scoreManager.getAchievedPointsForUebungsSet(mUebungSet.getId());
		if (currentAchievedScore < currentTotalScore)
			scoreManager.setAchievedPointsToUebungsSet(mUebungSet.getId(), currentTotalScore);

		mUebungSet.setAchievedScore(mUebungSet.getAchievedScore() + points);
		return currentTotalScore;
	}

	// checks if the new points are a new highscore for the current set and stores them if so
	private void checkHighscore(int points) {
		int currentHighScore = scoreManager.getHighScorePointsForUebungsSet(mUebungSet.getId());
		if (points > currentHighScore) {
			scoreManager.setHighScorePointsForUebungsSet(mUebungSet.getId(), points);
			mUebungSet.setHighScore(points);
		}

	}

	/**
	 * @return the gameState
	 */
	public QuestionState getGameState() {
		return gameState;
	}

	/**
	 * @param gameState
	 *            the gameState to set
	 */
	public void setGameState(QuestionState gameState) {
		this.gameState = gameState;
	}

	public BLUebungsSet getUebungSet() {
		return mUebungSet;
	}

	public void setUebungSet(BLUebungsSet set) {
		this.mUebungSet = set;
		// Subclasses override setHintsAvailable to size the hint budget from the new set's current
		// task, which is why the set is assigned first.
		hintsAvailable = setHintsAvailable();
	}

	protected int setHintsAvailable() {
		return 1;
	};

	public BLAufgabe getCurrentAufgabe() {

		List<BLAufgabe> aufgaben = mUebungSet.getAufgaben();
		BLAufgabe aufgabe = null;
		// With no tasks, this logs a message and returns null, so callers that cast and
		// dereference the result need a populated set.
		if (aufgaben == null || aufgaben.isEmpty()) {
			Log.d(TAG, "BaseController has not been initalized!");
		} else {
			aufgabe = aufgaben.get(mUebungSet.getCurrentAufgabeIndex());
		}
		return aufgabe;
	}

	public boolean setNextAufgabe() {
		boolean gotNext = true;
		int nextIndex = mUebungSet.getCurrentAufgabeIndex() + 1;
		if (nextIndex < mUebungSet.getAufgaben().size()) {
			currentScore = 0;
			hintsUsed = 0;
			setGameState(QuestionState.NOT_ANSWERED);
			mUebungSet.setCurrentAufgabeIndex(nextIndex);
		} else {
			// Reaching the end leaves the index unchanged; it flags the set as done and compares
			// the final total against the stored high score.
			Log.d(TAG, "No more Aufgaben left");
			mUebungSetDone = true;
			checkHighscore(currentTotalScore);
			gotNext = false;
		}
		return gotNext;
	}

	public boolean isFirstAufgabe() {
		return mUebungSet.getCurrentAufgabeIndex() == 0;
	}

	public int getCurrentTotalScore() {
		return currentTotalScore;
	}

	public void setCurrentTotalScore(int score) {
		currentTotalScore = score;
	}

	public int getCurrentScore() {
		return currentScore;
	}
	
	public void setCustomAnsweredFeedback(String feedback)  {
		mCustomAnsweredFeedback = feedback;
	}
	
	public String getCustomAnsweredFeedback(){
		return mCustomAnsweredFeedback;
	}

	public boolean hintAvailable() {
		return hintAvailable(false);
	}

	/**
	 * Checks whether hintsUsed is still below the budget. Unless infoOnly is true, a positive
	 * answer also uses up one hint, so the no-argument overload both checks and consumes. For
	 * example, with a budget of 1, the first call returns true and sets hintsUsed to 1, and the
	 * next call returns false.
	 */
	public boolean hintAvailable(boolean infoOnly) {
		boolean available = false;
		if (hintsAvailable > hintsUsed) {

			if (!infoOnly)
				hintsUsed++;

			available = true;
		}
		return available;
	}

	/**
	 * @param currentScore
	 *            the currentScore to set
	 */
	public void setCurrentScore(int currentScore) {
		this.currentScore = currentScore;
	}

	/**
	 * @return the mUebungSetDone
	 */
	public boolean isUebungSetDone() {
		return mUebungSetDone;
	}

	/**
	 * @param mUebungSetDone
	 *            the mUebungSetDone to set
	 */
	public void setUebungSetDone(boolean mUebungSetDone) {
		this.mUebungSetDone = mUebungSetDone;
	}

}
