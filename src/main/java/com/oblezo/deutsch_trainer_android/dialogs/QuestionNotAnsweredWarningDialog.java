/*
 * Warning dialog on the base dialog flow whose description is the fixed NOANSWERTEXT string; the
 * buttons keep the base class labels and listeners.
 */
package com.oblezo.deutsch_trainer_android.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.R;

public class QuestionNotAnsweredWarningDialog extends DialogFragmentBase {
    public static final String TAG = QuestionNotAnsweredWarningDialog.class.getName();

    @Override
    protected void initDialogView(View dialoglayout, Button continueButton, Button cancelButton, TextView description){
        description.setText(getString(R.string.NOANSWERTEXT));
    }

}
