/*
 * Question-solved dialog that shows a message taken from the fragment arguments in the description
 * of the base layout.
 */
package com.oblezo.deutsch_trainer_android.dialogs;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.R;

public class QuestionSolvedDialog extends DialogFragmentBase {
    public static final String TAG = QuestionSolvedDialog.class.getName();

    String message = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = this.getArguments();
        // Without arguments the message stays null, which is only logged; the description then
        // receives null.
        if(args != null){
            this.message = args.getString("solvedMessage");
        }else{
            Log.d(TAG, "INTENT_EXTRA_SOLVED_MESSAGE has not been set");
        }
    }

    @Override
    protected void initDialogView(View dialoglayout, Button continueButton, Button cancelButton, TextView description){
        description.setText(this.message);

        continueButton.setText(getString(R.string.CONTINUE).toUpperCase());
        // Unlike the base class, this assumes the layout has a cancel button.
        cancelButton.setText(getString(R.string.CANCEL).toUpperCase());
    }
}
