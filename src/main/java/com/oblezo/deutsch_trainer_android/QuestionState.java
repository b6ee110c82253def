package com.oblezo.deutsch_trainer_android;

/**
 * The states a question runs through: TUTORIAL until it is shown, NOT_ANSWERED and ANSWERED while
 * it is played, then one of the results.
 */
public enum QuestionState {
    TUTORIAL, NOT_ANSWERED, ANSWERED, CORRECT, PARTLYCORRECT, WRONG, RESIGN
}
