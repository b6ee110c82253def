/*
 * Callback receiving a dialog when its continue or cancel is pressed.
 */
package com.oblezo.deutsch_trainer_android.interfaces;

import android.app.DialogFragment;

public interface OnDialogAnsweredListener
{
    void OnContinuePressed(DialogFragment d);
    void OnCancelPressed(DialogFragment d);
}
