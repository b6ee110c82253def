/*
 * Sentence-ordering controller whose solveGame returns null, giving no result state or points.
 */
package com.oblezo.deutsch_trainer_android.controller;

import com.oblezo.deutsch_trainer_android.QuestionState;

public class SentenceOrderingGameController extends BaseGameController {

    @Override
    public QuestionState solveGame() {
        return null;
    }
}
