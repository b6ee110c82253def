/*
 * Scores gap texts whose placeholders are the words that start with an asterisk in the task text.
 * The view offers the cleaned placeholder words from getPossibleAnswers and stores each choice
 * with setSolution under the word plus "_" plus an id. solveGame counts a gap as correct when the
 * chosen answer equals the word part of its key. isCorrectlyAssigned builds the same key so gaps
 * can be marked after solving.
 */
package com.oblezo.deutsch_trainer_android.controller;

import com.oblezo.deutsch_trainer_android.QuestionState;
import com.oblezo.deutsch_trainer_android.model.BLGapText;
import com.oblezo.deutsch_trainer_android.utils.Helpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GapTextGameController extends BaseGameController {

	/**
	 * Assigned answers, keyed by placeholder plus "_" and its id.
	 */
	private Map<String, String> solutions;

	public GapTextGameController() {
		solutions = new HashMap<String, String>();
	}

	public void setSolution(String placeHolder, String answer) {
		solutions.put(placeHolder, answer);
	}

	public boolean allPlaceholdersAssigned() {
		int placeHolderCount = 0;
		BLGapText aufgabe = (BLGapText) getCurrentAufgabe();
		String aufgabenText = aufgabe.getText();
		// Placeholders are counted as space-separated tokens starting with "*". The count must
		// match the number of solutions, so every gap needs a distinct key.
		String[] placeholders = Helpers.removeLineBreaksFromString(aufgabenText).split(" ");
		for (int i = 0; i < placeholders.length; i++) {
			if (placeholders[i].startsWith("*")) {
				placeHolderCount++;
			}
		}
		return (solutions.size() == placeHolderCount);
	}

	public List<String> getPossibleAnswers() {
		List<String> answers = new ArrayList<String>();
		BLGapText aufgabe = (BLGapText) getCurrentAufgabe();
		String aufgabenText = aufgabe.getText();
		String[] placeholders = Helpers.removeLineBreaksFromString(aufgabenText).split(" ");
		List<String> placeHolderList = Arrays.asList(placeholders);
		// Arrays.asList is backed by the array, so the shuffle reorders the array itself and the
		// answers come out in random order. A word used in two gaps is offered once.
		Collections.shuffle(placeHolderList);
		placeholders = placeHolderList.toArray(new String[0]);
		for (int i = 0; i < placeholders.length; i++) {
			String currentPlaceHolder = placeholders[i];
			if (currentPlaceHolder.startsWith("*")){
				String answer = trimAnswer(currentPlaceHolder);
				if (!answers.contains(answer))
					answers.add(answer);
			}
		}
		return answers;
	}

	public String removeIdFromString(String key) {
		// Keeps the part before the first underscore; for example, "Haus_3" gives "Haus".
		return key.split("_")[0];
	}

	public String addIdToKey(String placeholder, int id){
		return  placeholder + "_" + id; 
	}

	public boolean isCorrectlyAssigned(String placeHolder, int id) {
		
		String s = trimAnswer(placeHolder);
		String placeHolderKey = addIdToKey(s, id);

		// Always false before the player answers, so gaps are not marked while the task is still
		// open.
		return (gameState != QuestionState.NOT_ANSWERED && solutions.containsKey(placeHolderKey) && solutions
				.get(placeHolderKey).equals(s));
	}

	public String trimAnswer(String currentPlaceHolder) {
		// Strips asterisks, line breaks, the characters ? . , ! : and double quotes. All hyphens
		// go only when one sits at either end, so "*Haus," becomes "Haus" and "*-lich" becomes
		// "lich".
		String answer = currentPlaceHolder.replace("*", "").replace("\n", "").replaceAll("\\?", "").replaceAll("\\.", "")
				.replaceAll(",", "").replaceAll("!", "").replaceAll(":", "").replaceAll("\"","");
		if (answer.endsWith("-") || answer.startsWith("-"))
			answer =answer.replace("-", "");
		return answer.trim();
	}

	@Override
	public QuestionState solveGame() {
		if (solutions.size() == 0){
			gameState = QuestionState.WRONG;
		}
		else {
			BLGapText aufgabe = (BLGapText) getCurrentAufgabe();
			int correctCount = 0;
			for (String currentKey : solutions.keySet()) {
				String correctAnswer;
				correctAnswer = removeIdFromString(currentKey);
				if (correctAnswer.equals(solutions.get(currentKey)))
					correctCount++;
			}
			int placeHolderCount = 0;
			String aufgabenText = aufgabe.getText();
			String[] placeholders = Helpers.removeLineBreaksFromString(aufgabenText).replace("\"","").split(" ");
			for (int i = 0; i < placeholders.length; i++) {
				if (placeholders[i].startsWith("*")) {
					placeHolderCount++;
				}
			}
			// For example, a score of 30 over 3 gaps gives 10 per gap; 2 correct with 1 hint used
			// gives 20 - 10 = 10 points.
			float scorePerCorrectPair = aufgabe.getScore() / (float)placeHolderCount;
			if (correctCount == placeHolderCount) {
				gameState = QuestionState.CORRECT;
			} else if (correctCount == 0) {
				gameState = QuestionState.WRONG;
			} else {
				gameState = QuestionState.PARTLYCORRECT;
			}
			float finalpoints = correctCount * scorePerCorrectPair;
			finalpoints -= hintsUsed * scorePerCorrectPair;
			addPlayerPoints(Math.round(finalpoints));
		}
		return gameState;
	}

}
