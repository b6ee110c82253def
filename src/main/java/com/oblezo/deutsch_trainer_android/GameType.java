package com.oblezo.deutsch_trainer_android;

/**
 * The kind of game that plays a task. Passed to the game screens as a Serializable extra and
 * stored by name in a save game.
 */
public enum GameType {
    SimpleChoice, MultipleChoice, Crossword, WordGrid, TextImagePair, TextImageAssign, TextTextAssign,
    ShakeWords, ShakeSencentes, GapText, GapTextFreeText, Unknown
}
