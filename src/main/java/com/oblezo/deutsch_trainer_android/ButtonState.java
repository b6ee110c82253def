package com.oblezo.deutsch_trainer_android;

/**
 * The looks of an answer view, see Helpers.setViewColors.
 */
public enum ButtonState {
    Normal, Selected, Disabled, Correct, Wrong, Hint
}
