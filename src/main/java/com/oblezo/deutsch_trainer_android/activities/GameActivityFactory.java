/*
 * Chooses the game screen for an exercise set and tags the launch intent with the task's game
 * type. createIntent first sets the set's current task index, restoring it from a saved game when
 * one exists and otherwise resetting it to 0. It then classifies the task at that index with
 * getGameTypeForSet. The same task class is mapped to an activity. Both methods test the task
 * classes in the same order, so a new task kind has to be added to both chains. getGameTypeForSet
 * reads the index that createIntent has just set, so the index must be set before the type is
 * computed.
 */
package com.oblezo.deutsch_trainer_android.activities;

import android.app.Activity;
import android.content.Intent;

import com.oblezo.deutsch_trainer_android.Constants;
import com.oblezo.deutsch_trainer_android.GameType;
import com.oblezo.deutsch_trainer_android.model.BLAufgabe;
import com.oblezo.deutsch_trainer_android.model.BLCrossword;
import com.oblezo.deutsch_trainer_android.model.BLGapText;
import com.oblezo.deutsch_trainer_android.model.BLImageAssociation;
import com.oblezo.deutsch_trainer_android.model.BLMemory;
import com.oblezo.deutsch_trainer_android.model.BLMultipleChoice;
import com.oblezo.deutsch_trainer_android.model.BLSentenceOrdering;
import com.oblezo.deutsch_trainer_android.model.BLSimpleChoice;
import com.oblezo.deutsch_trainer_android.model.BLTextAssociation;
import com.oblezo.deutsch_trainer_android.model.BLUebungsSet;
import com.oblezo.deutsch_trainer_android.model.BLWordgrid;
import com.oblezo.deutsch_trainer_android.model.SaveGame;
import com.oblezo.deutsch_trainer_android.utils.SaveGameManager;

public class GameActivityFactory {
    public static Intent createIntent(Activity context, BLUebungsSet set) {
        Intent intent = null;

        SaveGameManager manager = new SaveGameManager(context);

        // The save is looked up by the numeric set id but loaded by the id's string form, so both
        // must name the same save.
        if (manager.containsSaveForSet(set.getId())) {
            SaveGame saveGame = manager.loadGame("" + set.getId());
            set.setCurrentAufgabeIndex(saveGame.getCurrentAufgabeIndex());
        } else {
            set.setCurrentAufgabeIndex(0);
        }


        // Computed only after the index is set, so the type describes the resumed task rather than
        // the first one.
        final GameType type = getGameTypeForSet(set);

        if(set.getAufgaben().isEmpty() || type == null)
            throw new IllegalArgumentException("Empty Gameset!");

        // The restored index must lie within the task list; an out-of-range index makes get throw
        // IndexOutOfBoundsException.
        BLAufgabe aufgabe = set.getAufgaben().get(set.getCurrentAufgabeIndex());

        // Only the first matching branch counts. Sentence-ordering tasks are split by
        // isWordOrdering. Gap-text tasks whose answer type equals the picker constant go to the
        // picker screen, and every other gap-text task goes to the free-text screen.
        if(aufgabe instanceof BLSimpleChoice) {
            intent = new Intent(context, SimpleChoiceGameActivity.class);
        } else if(aufgabe instanceof BLMultipleChoice) {
            intent = new Intent(context, MultipleChoiceGameActivity.class);
        } else if(aufgabe instanceof  BLCrossword) {
            intent = new Intent(context, CrosswordActivity.class);
        } else if(aufgabe instanceof BLWordgrid) {
            intent = new Intent(context, WordGridActivity.class);
        } else if(aufgabe instanceof BLMemory) {
            intent = new Intent(context, MemoryActivity.class);
        } else if(aufgabe instanceof BLImageAssociation) {
            intent = new Intent(context, ImageAssociationActivity.class);
        } else if(aufgabe instanceof BLTextAssociation) {
            intent = new Intent(context, TextAssociationActivity.class);
        } else if(aufgabe instanceof BLSentenceOrdering && ((BLSentenceOrdering) aufgabe).isWordOrdering()) {
            intent = new Intent(context, WordOrderingActivityOld.class);
        } else if(aufgabe instanceof BLSentenceOrdering && !((BLSentenceOrdering) aufgabe).isWordOrdering()) {
            intent = new Intent(context, SentenceOrderingActivity.class);
        } else if(aufgabe instanceof BLGapText && ((BLGapText) aufgabe).getAnswerType().equals(Constants.GAPTEXT_ANSWERTYPE_PICKER)) {
            intent = new Intent(context, GapTextPickerActivity.class);
        } else if(aufgabe instanceof BLGapText) {
            intent = new Intent(context, GapTextFreeActivity.class);
        }

        // Reached for any task class outside the chain above, the same case that getGameTypeForSet
        // maps to Unknown.
        if(intent == null) {
            throw new IllegalArgumentException("Gametype " + aufgabe.getClass().getSimpleName() + " not supported yet");
        }

        // Only the enum and the set id travel with the intent, so the started activity has to look
        // the set up again by its id.
        intent.putExtra("gameType", type);
        intent.putExtra("gameset", set.getId());
        return intent;
    }

    /**
     * Maps the task at the set's current index to a GameType with the same class tests as
     * createIntent, falling back to Unknown; it throws only for an empty task list and never
     * returns null.
     */
    public static GameType getGameTypeForSet(BLUebungsSet set) {
        if(set.getAufgaben().isEmpty())
            throw new IllegalArgumentException("Empty Gameset!");

        BLAufgabe aufgabe = set.getAufgaben().get(set.getCurrentAufgabeIndex());

        GameType type;

        if(aufgabe instanceof BLSimpleChoice) {
            type = GameType.SimpleChoice;
        } else if(aufgabe instanceof BLMultipleChoice) {
            type = GameType.MultipleChoice;
        } else if(aufgabe instanceof  BLCrossword) {
            type = GameType.Crossword;
        } else if(aufgabe instanceof BLWordgrid) {
            type = GameType.WordGrid;
        } else if(aufgabe instanceof BLMemory) {
            type = GameType.TextImagePair;
        } else if(aufgabe instanceof BLImageAssociation) {
            type = GameType.TextImageAssign;
        } else if(aufgabe instanceof BLTextAssociation) {
            type = GameType.TextTextAssign;
        } else if(aufgabe instanceof BLSentenceOrdering && ((BLSentenceOrdering) aufgabe).isWordOrdering()) {
            type = GameType.ShakeWords;
        } else if(aufgabe instanceof BLSentenceOrdering && !((BLSentenceOrdering) aufgabe).isWordOrdering()) {
            type = GameType.ShakeSencentes;
        } else if(aufgabe instanceof BLGapText && ((BLGapText) aufgabe).getAnswerType().equals(Constants.GAPTEXT_ANSWERTYPE_PICKER)) {
            type = GameType.GapText;
        } else if(aufgabe instanceof BLGapText) {
            type = GameType.GapTextFreeText;
        } else {
            type = GameType.Unknown;
        }
        return type;
    }
}
