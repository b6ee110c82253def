/*
 * Shows one exercise set passed in the arguments: its title in a custom font, the intro message,
 * achieved points against the set's total, and a start area. onCreateView reads the set and fills
 * the texts. When a teaser image resource exists, it becomes the start area's background and the
 * plain title labels are hidden. onViewCreated then makes the start area's height follow the
 * background's aspect ratio once its width is measured. A click on the start area or on the
 * fragment container opens the game activity for the set, and onResume refreshes the score so
 * points earned there show on return.
 */
package com.oblezo.deutsch_trainer_android.fragments;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.R;
import com.oblezo.deutsch_trainer_android.activities.GameActivityFactory;
import com.oblezo.deutsch_trainer_android.interfaces.ScoreManager;
import com.oblezo.deutsch_trainer_android.model.BLUebungsSet;
import com.oblezo.deutsch_trainer_android.utils.Helpers;
import com.oblezo.deutsch_trainer_android.utils.ScoreManagerSettingsImpl;

/**
 *
 * Pure view class that is used to display on game, it's icon and all relevant score information
 */
public class GameDescriptionFragment extends Fragment implements View.OnClickListener
{

    private static final String TAG = GameDescriptionFragment.class.getSimpleName();

    /**
     * Created anew in each onCreateView; updateScore reads achieved points from it by set id.
     */
    private ScoreManager scoreManager;
    private BLUebungsSet mGameSet;
    /**
     * Static, so shared by all instances; while either is zero, fixAspectRatioSetImage measures
     * after layout instead of using these sizes.
     */
    private static float IMAGE_HEIGHT = 0;
    private static float IMAGE_WIDTH = 0;
    /**
     * Kept in a field so the listener can remove itself after its first run.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    /**
     * Stays null until onCreateView, which is the state updateScore checks for.
     */
    private View rootView;

    public static GameDescriptionFragment newInstance(final BLUebungsSet set)
    {
        GameDescriptionFragment fragment = new GameDescriptionFragment();
        Bundle args = new Bundle();
        args.putParcelable("currentUebungSet", set);
        fragment.setArguments(args);

        return fragment;
    }

    public GameDescriptionFragment()
    {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState)
    {

        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        scoreManager = new ScoreManagerSettingsImpl();
        // Read back from the Parcelable stored by newInstance; it must be present, as every later
        // step dereferences it.
        mGameSet = (BLUebungsSet) getArguments().get("currentUebungSet");

        //Set Custom Font
        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ClanCompPro-NarrowBold.ttf");

        TextView gameTitle = (TextView) rootView.findViewById(R.id.textView_GameTitle_Detail);
        gameTitle.setText(mGameSet.getTitle().toUpperCase());
        gameTitle.setTypeface(myTypeface);

        TextView scoreLabel = (TextView) rootView.findViewById(R.id.textView_Score);
        scoreLabel.setTypeface(myTypeface);

        TextView achievdPoints = (TextView) rootView.findViewById(R.id.textView_gametype_achievedScore);
        achievdPoints.setTypeface(myTypeface);

        // rootView is already assigned at this point, so the null guard in updateScore passes and
        // the score is filled at once.
        updateScore();

        TextView gameTypView = (TextView) rootView.findViewById(R.id.textView_GameTitle_Label);

        TextView gameTitleView = (TextView) rootView.findViewById(R.id.textView_GameTitle_Label_Value);
        gameTitleView.setText(mGameSet.getTitle());

        RelativeLayout startGameLayout = ((RelativeLayout) rootView.findViewById(R.id.button_StartGame));

        //set background as image
        int backgroundImageResource = Helpers.resIdFromMediaAssetName(getActivity(), mGameSet.getTeaserImage());

        // 0 is not a valid resource id, so with no image the title labels stay visible over the
        // layout's own background.
        if (backgroundImageResource != 0)
        {
            this.setViewBackground(startGameLayout, backgroundImageResource);
            gameTypView.setVisibility(View.GONE);
            gameTitleView.setVisibility(View.GONE);
        }

        // Attach Event for Start Game Button
        startGameLayout.setOnClickListener(this);

        LinearLayout fragmentContainer = (LinearLayout) rootView.findViewById(R.id.fragment_container);
        // A click anywhere on the container reaches the same onClick and also starts the game.
        fragmentContainer.setOnClickListener(this);
        return rootView;
    }

    //Takes the view width and expands the height of the start game layout
    //to match the aspect of its background image.
    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Looked up again from rootView, since onCreateView keeps no reference to the start area.
        RelativeLayout startGameLayout = ((RelativeLayout) rootView.findViewById(R.id.button_StartGame));

        if (startGameLayout != null)
        {
            fixAspectRatioSetImage(startGameLayout);
            startGameLayout.requestLayout();
        }
    }

    private void fixAspectRatioSetImage(final RelativeLayout layout)
    {
        //if width and height are already known, add them as fixed values to the layout
        if (IMAGE_WIDTH != 0 && IMAGE_HEIGHT != 0)
        {
            layout.getLayoutParams().width = (int) IMAGE_WIDTH;
            layout.getLayoutParams().height = (int) IMAGE_HEIGHT;
        }
        else
        {
            //ordinary case, this is the first time, the method is run.
            ViewTreeObserver vto = layout.getViewTreeObserver();

            // Runs after a layout pass, when the measured width is known.
            mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    int width = layout.getMeasuredWidth();

                    // Height is the width times the ratio from Helpers.getAspectRatio for the
                    // background, e.g. width 600 and ratio 0.5 give 300.
                    int calulatedHeight = (int) (width * (Helpers.getAspectRatio(layout.getBackground())));

                    // The height only grows, so a layout that is already taller keeps its size.
                    if (layout.getLayoutParams().height < calulatedHeight)
                    {
                        layout.getLayoutParams().height = calulatedHeight;
                    }

                    Log.d("GameDescription", "Calculated height: " + calulatedHeight);

                    ViewTreeObserver vto = layout.getViewTreeObserver();

                    // removeOnGlobalLayoutListener exists from API 16 and older versions use the
                    // older name; removing the listener makes the resize happen only once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    {
                        vto.removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
                    }
                    else
                    {
                        vto.removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
                    }

                    // Another layout pass is needed for the changed height to take effect.
                    layout.requestLayout();
                }
            };
            vto.addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    @Override
    public void onResume()
    {
        //update score to reflect changes to score made in game activity.
        updateScore();
        super.onResume();
    }

    public BLUebungsSet getGameSet()
    {
        return mGameSet;
    }

    @Override
    public void onClick(final View v)
    {
        // The same intent is built whichever view was clicked, from the activity and the set
        // alone.
        Intent intent = GameActivityFactory.createIntent(this.getActivity(), mGameSet);
        startActivity(intent);
    }

    /**
     * @param resource
     *            resource id of the bitmap used as background
     */

    @TargetApi(21)
    protected void setViewBackground(final View v, final int resource)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at half width and half height, a quarter of the pixels, e.g. 1200x800 becomes
        // 600x400.
        options.inSampleSize = 2;

        Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), resource, options);
        Drawable d = new BitmapDrawable(Resources.getSystem(), myBitmap);

        // setBackground exists from API 16; earlier versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            v.setBackgroundDrawable(d);
        }
        else
        {
            v.setBackground(d);
        }

    }

    public void updateScore()
    {
        if(rootView != null) {    // updateScore() may be called before fragment has been created
            TextView  gameDesc           = (TextView) rootView.findViewById(R.id.textView_GameDesc);
            // The intro text is set here as well, so it is also filled again on each resume.
            gameDesc.setText(mGameSet.getIntroMessage());
            TextView achievdPoints = (TextView) rootView.findViewById(R.id.textView_gametype_achievedScore);
            // Shows achieved points over the set's total, e.g. 12 / 40.
            achievdPoints.setText(scoreManager.getAchievedPointsForUebungsSet(mGameSet.getId()) + " / " + mGameSet.getTotalSetScore());
        } else {
            android.util.Log.d(TAG, "Warning:  RootView not ready yet. ScoreViews can not be updated!");
        }
    }

}
