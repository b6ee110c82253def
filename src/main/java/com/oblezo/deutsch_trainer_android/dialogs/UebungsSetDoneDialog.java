/*
 * Shows the end-of-set dialog with the total score, a completion text for the set type and share
 * actions, on top of the base dialog flow. onCreate reads the score, total and set type from the
 * fragment arguments. The base onCreateView then calls initDialogView, which fills the texts and
 * wires the share buttons to shareScreenshot. shareScreenshot captures the dialog's root view. It
 * then either passes the capture to the Facebook share dialog or opens a Twitter activity with the
 * set's share text.
 */
package com.oblezo.deutsch_trainer_android.dialogs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.Constants;
import com.oblezo.deutsch_trainer_android.R;
import com.oblezo.deutsch_trainer_android.SocialMediaProvider;
import com.oblezo.deutsch_trainer_android.activities.GameActivity;
import com.oblezo.deutsch_trainer_android.controller.TwitterActivity;
import com.oblezo.deutsch_trainer_android.utils.ScreenUtil;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

public class UebungsSetDoneDialog extends DialogFragmentBase {
    public static final String TAG = UebungsSetDoneDialog.class.getName();

    private String message;

    private int achievedScore;
    private int totalScore;
    private String setType;

    private ImageButton facebookButton;
    private ImageButton twitterButton;

    @Override
    protected void initDialogView(View dialoglayout, Button continueButton, Button cancelButton, TextView description){
        // Set Custom Font
        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ClanCompPro-NarrowBold.ttf");

        // Continue is relabelled with GO_TO_START, overwriting the label the base class set
        // earlier.
        continueButton.setText(getString(R.string.GO_TO_START).toUpperCase());
        continueButton.setTypeface(myTypeface);

        TextView achivedScoreText = (TextView)dialoglayout.findViewById(R.id.textView_dialog_totalScore);
        // For 8 of 12 points this reads "8 / 12".
        achivedScoreText.setText(this.achievedScore + " / " + this.totalScore);

        TextView setDoneText = (TextView)dialoglayout.findViewById(R.id.textView_set_done_text);
        // The set type from the arguments is formatted into the text_set_done resource string.
        setDoneText.setText(String.format(getString(R.string.text_set_done), this.setType));

        TextView subtitle = (TextView)dialoglayout.findViewById(R.id.textView_set_done_subtitle);

        this.facebookButton = (ImageButton)dialoglayout.findViewById(R.id.shareFacebook);
        // Each share button calls shareScreenshot with its matching provider.
        this.facebookButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                shareScreenshot(SocialMediaProvider.Facebook);
            }
        });

        this.twitterButton = (ImageButton)dialoglayout.findViewById(R.id.shareTwitter);
        this.twitterButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                shareScreenshot(SocialMediaProvider.Twitter);
            }
        });


        // Set Social Media Icons to invisble
        facebookButton.setVisibility(View.GONE);
        twitterButton.setVisibility(View.GONE);

        subtitle.setTypeface(myTypeface);
    }

    @Override
    protected int setLayoutId()
    {
        return R.layout.dialog_layout_set_done;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are required here; unlike QuestionSolvedDialog there is no null check.
        Bundle args = this.getArguments();
        this.message = args.getString("solvedMessage");
        this.achievedScore = args.getInt("achievedScore");
        this.totalScore = args.getInt("totalScore");
        this.setType = args.getString("solvedSet");
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Transparent window background (colour 0) so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Call super onCreateView to inflate the layout and initialize fields
        final View dialogLayout = super.onCreateView(inflater, container, savedInstanceState);

        return dialogLayout;
    }

    public void shareScreenshot(SocialMediaProvider smp){
        // Top View
        ViewGroup rootView = (ViewGroup) ((ViewGroup)getDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Take Screenshot of View
        Bitmap image = ScreenUtil.takeScreenshot(rootView);

        // Provider values other than these two cases fall through with no action.
        switch (smp){
            case Facebook:
                //Share to Facebook

                ShareDialog shareDialog = new ShareDialog(this.getActivity());
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(image)
                        .build();

                SharePhotoContent content = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();

                // Try to present the share dialog.
                shareDialog.show(content);
                break;
            case Twitter:
                //Share to Twitter
                Intent i = new Intent(getActivity(), TwitterActivity.class);

                // The cast requires the host activity to be a GameActivity; this path shares only
                // the set's Twitter message, not the captured bitmap.
                String shareString = ((GameActivity) getActivity()).getUebungsSet().getTwitterMessage();

                i.putExtra(Constants.SHARE_CONTENT, shareString);
                startActivity(i);
                break;
        }


    }
}
