/*
 * Base for the app's custom dialogs. It removes the title bar, inflates a layout chosen by the
 * subclass, and wires a continue button and an optional cancel button to the host activity's
 * OnDialogAnsweredListener. Subclasses pick the layout by overriding setLayoutId and fill in
 * content in initDialogView. initDialogView runs after the buttons are found, styled and given
 * listeners. The host activity acts as the listener and is captured in onAttach.
 */
package com.oblezo.deutsch_trainer_android.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.R;
import com.oblezo.deutsch_trainer_android.interfaces.OnDialogAnsweredListener;

/**
 * Base Dialog for all types of Dialogs
 */
public abstract class DialogFragmentBase extends DialogFragment{

    // Use this instance of the interface to deliver action events
    private OnDialogAnsweredListener mListener;

    private Activity context;
    protected Button continueButton;
    protected Button cancelButton;
    protected TextView description;


    @Override
    public void onAttach(Activity activity) {
        this.context = activity;

        // Make sure that the container activity implements
        // the callback interface. If not, it throws an exception

        mListener = (OnDialogAnsweredListener) activity;

        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the window receives content, so it is done here, before
        // the layout from onCreateView is attached.
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return d;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the dialog window supplies the container later.
        View dialoglayout = inflater.inflate(this.setLayoutId(), null);

        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ClanCompPro-NarrowBold.ttf");

        this.continueButton = (Button) dialoglayout.findViewById(R.id.button_dialog_continue);
        this.cancelButton = (Button) dialoglayout.findViewById(R.id.button_dialog_cancel);
        // Every layout must contain a continue button, since it is used here without a null check.
        continueButton.setTypeface(myTypeface);

        this.description = (TextView)dialoglayout.findViewById(R.id.textView_dialog_description);

        this.continueButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // The listener is called before dismiss and receives this fragment instance.
                mListener.OnContinuePressed(DialogFragmentBase.this);
                dismiss();
            }
        });

        // Cancel is optional: a layout without it simply gets no cancel handling.
        if(this.cancelButton != null)
        {
            this.cancelButton.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    mListener.OnCancelPressed(DialogFragmentBase.this);
                    dismiss();
                }
            });

            this.cancelButton.setTypeface(myTypeface);
            this.cancelButton.setText(getString(R.string.CANCEL).toUpperCase());
        }

        this.continueButton.setText(getString(R.string.CONTINUE).toUpperCase());


        // Runs last, so subclasses can overwrite any text or styling set above.
        this.initDialogView(dialoglayout, this.continueButton, this.cancelButton, this.description);
        return dialoglayout;
    }

    protected int setLayoutId()
    {
        return R.layout.dialog_layout;
    }

    protected abstract void initDialogView(View dialoglayout, Button continueButton, Button cancelButton, TextView description);
}
