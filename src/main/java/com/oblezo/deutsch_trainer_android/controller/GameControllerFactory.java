/*
 * Creates a new controller for a GameType. Several types share one controller: both shake variants
 * use WordOrderingGameController and both gap text variants use GapTextGameController.
 */
package com.oblezo.deutsch_trainer_android.controller;

import com.oblezo.deutsch_trainer_android.GameType;

public class GameControllerFactory {

	public static BaseGameController InitGameController(GameType type) {
		BaseGameController controller = null;
		switch (type) {
		case SimpleChoice:
			controller = new SimpleChoiceGameController();
			break;
		case MultipleChoice:
			controller = new MultipleChoiceGameController();
			break;
		case ShakeWords:
		case ShakeSencentes:
			controller = new WordOrderingGameController();
			break;
		case TextImageAssign:
			controller = new ImageAssociationGameController();
			break;
		case TextTextAssign:
			controller = new TextAssociationGameController();
			break;
		case GapText:
		case GapTextFreeText:
			controller = new GapTextGameController();
			break;
		case Crossword:
			controller = new CrosswordGameController();
			break;
		case TextImagePair:
			controller = new MemoryGameController();
			break;
		case WordGrid:
			controller = new WordGridGameController();
			break;
		// Types without a case here are rejected with an IllegalArgumentException instead of
		// returning null.
		default:
			throw new IllegalArgumentException("Gametype " + type
					+ " not supported yet");
		}
		return controller;
	}
}
