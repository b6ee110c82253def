/*
 * Builds the imprint dialog as an AlertDialog whose body is an inflated layout. The layout holds a
 * custom-font title, a close button and a WebView that loads a bundled HTML page. The activity
 * captured in onAttach supplies the inflater and the assets, and the fragment lifecycle runs
 * onAttach before onCreateDialog.
 */
package com.oblezo.deutsch_trainer_android.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.R;

public class ImpressumDialog extends DialogFragment {

    public static final String TAG = ImpressumDialog.class.getName();
    private Activity context;

    public void onAttach(Activity activity) {
        context = activity;
        super.onAttach(activity);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get the layout inflater
        View dialoglayout = context.getLayoutInflater().inflate(R.layout.impressum2, null);
        Toolbar centeredToolbar = (Toolbar)dialoglayout.findViewById(R.id.my_awesome_toolbar);
        // Hides the toolbar and the arrow image of the inflated layout, leaving the title, close
        // button and web view.
        centeredToolbar.setVisibility(View.GONE);

        ImageView box_arrow = (ImageView)dialoglayout.findViewById(R.id.image_box_arrow);
        box_arrow.setVisibility(View.GONE);

        TextView titleView = (TextView)dialoglayout.findViewById(R.id.title);
        // Set Custom Font
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/ClanCompPro-NarrowBold.ttf");
        titleView.setTypeface(myTypeface);


        // Handle button click to close
        ImageButton closeButton = (ImageButton)dialoglayout.findViewById(R.id.dialog_close);
        closeButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v)
            {
                dismiss();
            }
        });

        // Load Html Text in WebView
        WebView wv = (WebView)dialoglayout.findViewById(R.id.webViewImprint);
        // The android_asset path resolves to the app's assets folder, so the page is read locally.
        wv.loadUrl("file:///android_asset/imprint.html");


        // Build the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Set the dialog layout id
        builder.setView(dialoglayout);
        // Get rid of the default message
        builder.setMessage(null);

        // The custom view replaces the standard alert body, and no dialog buttons are added, so
        // the layout's close button is the in-dialog way to dismiss it.
        return builder.create();
    }
}
