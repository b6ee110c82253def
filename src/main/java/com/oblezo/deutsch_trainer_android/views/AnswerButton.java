/*
 * A plain Button that carries a ButtonState value set and read by callers; the button itself never
 * consults or changes it.
 */
package com.oblezo.deutsch_trainer_android.views;

import android.content.Context;
import android.widget.Button;

import com.oblezo.deutsch_trainer_android.ButtonState;

public class AnswerButton extends Button {

    private ButtonState state;

    public AnswerButton(Context context) {
        super(context);
    }

    public ButtonState getState() {
        return state;
    }

    public void setState(ButtonState state) {
        this.state = state;
    }
}
