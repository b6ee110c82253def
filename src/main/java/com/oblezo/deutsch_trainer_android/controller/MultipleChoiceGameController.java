/*
 * Collects the indexes of the options the player ticked and scores them against each option's
 * correct flag. Correct options that were ticked and wrong options left unticked both count as
 * correct, while ticked wrong options count against the player. Only the ANSWERED state is scored;
 * any other state results in WRONG.
 */
package com.oblezo.deutsch_trainer_android.controller;

import com.oblezo.deutsch_trainer_android.QuestionState;
import com.oblezo.deutsch_trainer_android.model.BLAnswer;
import com.oblezo.deutsch_trainer_android.model.BLMultipleChoice;

import java.util.ArrayList;
import java.util.List;

public class MultipleChoiceGameController extends BaseGameController {

	private List<Integer> selectedAnswers;
	
	public MultipleChoiceGameController(){
		super();
		selectedAnswers = new ArrayList<Integer>();
	}
	/**
	 * Duplicates are ignored, so each ticked index is counted once in solveGame.
	 */
	public void addSelectedAnswer(int answer){
		if (!selectedAnswers.contains(answer))
			selectedAnswers.add(answer);
	}
	
	/**
	 * Takes an Integer, so List.remove removes that value rather than the element at that
	 * position.
	 */
	public boolean removeSelectedAnswer(Integer answer){
		return selectedAnswers.remove(answer);
	}

	@Override
	public QuestionState solveGame() {
		if (gameState == QuestionState.ANSWERED) {
			int correctCount = 0;
			int wrongCount = 0;
			int answers = ((BLMultipleChoice) getCurrentAufgabe()).getAnswers().size();
			int scorePerCorrectAnswer = getCurrentAufgabe().getScore() / answers;
			int totalCorrectAnswers =  getTotalCorrectCount(((BLMultipleChoice) getCurrentAufgabe()).getAnswers());
			List<Integer> wrongAnswerIndexes = getWrongAnswerIndexes(((BLMultipleChoice) getCurrentAufgabe())
					.getAnswers());// contains all wrong answer indexes, selected ones get removed
			for (Integer selectedIndex : selectedAnswers) {
				BLAnswer selectedAnswer = ((BLMultipleChoice) getCurrentAufgabe()).getAnswers().get(selectedIndex);
				if (selectedAnswer.isCorrect())
					correctCount++;
				else
					wrongCount++;
				if (wrongAnswerIndexes.contains(selectedIndex)) // removes selected wrong answers from the list, so the
																// rest are wrong options that were left unselected
					wrongAnswerIndexes.remove(selectedIndex);
			}
			correctCount += wrongAnswerIndexes.size(); // wrong answers that remained in the list were correctly
														// left unselected
			if (correctCount - wrongCount > 0) { // prevent the user to get too many points from choosing all the
													// answers but only some correct ones
				int playerPoints = (correctCount - wrongCount) * scorePerCorrectAnswer;
				if (!hintAvailable())
					playerPoints -= scorePerCorrectAnswer;
				addPlayerPoints(playerPoints);
			}
			else{
				addPlayerPoints(0);				
			}
			// correctCount already includes the unticked wrong options, so this holds only when
			// every correct option is ticked. The size check then rules out any ticked wrong
			// option.
			if (correctCount == wrongAnswerIndexes.size() + totalCorrectAnswers && selectedAnswers.size() == totalCorrectAnswers)
				gameState = QuestionState.CORRECT;
			else if (correctCount >= 1)
				gameState = QuestionState.PARTLYCORRECT;
			else
				gameState = QuestionState.WRONG;
		} else
			gameState = QuestionState.WRONG;
		return gameState;
	}

	private List<Integer> getWrongAnswerIndexes(List<BLAnswer> answers) {
		List<Integer> wrongList = new ArrayList<Integer>();
		for (int i = 0; i < answers.size(); i++) {
			if (!answers.get(i).isCorrect())
				wrongList.add(i);
		}
		return wrongList;
	}
	
	private int getTotalCorrectCount(List<BLAnswer> answers) {
		int totalCorrectAnswers = 0;
		for (BLAnswer answer : answers) {
			if (answer.isCorrect())
				totalCorrectAnswers++;
		}
		return totalCorrectAnswers;
	}

}
