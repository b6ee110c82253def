/*
 * Builds a matching game where each left-hand text button must be linked to one right-hand item
 * chosen from a dialog list. Pairs from the current task are split by position into buttons and
 * question-mark image views, shuffled, and laid out as table rows of one button and one image
 * view. Tapping an image view opens a dialog backed by a shared adapter. The choice is stored both
 * as the image view's tag and in the controller, and a right-hand item can sit in only one row at
 * a time. On solving, each image view shows a right or wrong icon and stops reacting to taps; a
 * hint fills in one unsolved row.
 */
package com.oblezo.deutsch_trainer_android.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.ButtonState;
import com.oblezo.deutsch_trainer_android.Constants;
import com.oblezo.deutsch_trainer_android.QuestionState;
import com.oblezo.deutsch_trainer_android.R;
import com.oblezo.deutsch_trainer_android.adapter.TextAssociationChooserAdapter;
import com.oblezo.deutsch_trainer_android.controller.TextAssociationGameController;
import com.oblezo.deutsch_trainer_android.model.BLPair;
import com.oblezo.deutsch_trainer_android.model.BLTextAssociation;
import com.oblezo.deutsch_trainer_android.utils.Helpers;
import com.oblezo.deutsch_trainer_android.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TextAssociationActivity extends GameActivity {

    private static final int ROW_MARGIN = 20;
    private static final int BUTTON_MARGIN = 40;
    private TableLayout mTableLayout;
    /**
     * These are the left-hand buttons; each carries its question pair under the TAG_BUTTON tag,
     * which the dialog handler and the hint read back from the row.
     */
    private List<Button> textViews = new ArrayList<>();
    /**
     * These are the right-hand image views; under the same tag each holds the right-hand pair
     * currently assigned to it, or nothing.
     */
    private List<ImageView> spinnerImageViews = new ArrayList<>();
    /**
     * One adapter is reused for every dialog, so all rows choose from the same shuffled list of
     * right-hand pairs.
     */
    private TextAssociationChooserAdapter itemAdapter;

    @Override
    protected View initGameView() {

        ScrollView layout = (ScrollView) LayoutInflater.from(this).inflate(R.layout.text_association_game_layout, null);
        mTableLayout = (TableLayout) layout.findViewById(R.id.tablelayout_pairs);
        // The lists are created fresh each time the view is built, so views from an earlier
        // question never stay in them.
        textViews = new ArrayList<>();
        spinnerImageViews = new ArrayList<>();
        List<BLPair> pairs = ((BLTextAssociation)mGameController.getCurrentAufgabe()).getPairs();
        List<BLPair> imageViewPairs = new ArrayList<>();
        for (BLPair pair : pairs) {
            // Pairs with any other position produce no view.
            if (pair.getPosition() == Constants.BLPAIR_POSITION.left){
                Button textButton = createButton(pair);
                textViews.add(textButton);
            }
            else if (pair.getPosition() == Constants.BLPAIR_POSITION.right){
                ImageView imageView = createImageView(pair);
                spinnerImageViews.add(imageView);
                imageViewPairs.add(pair);
            }
        }
        // shuffle buttons AND dropdownlist
        Collections.shuffle(textViews);
        Collections.shuffle(spinnerImageViews);

        // The dialog list gets its own shuffle, separate from the rows, so its order gives no clue
        // to the answers.
        Collections.shuffle(imageViewPairs);

        itemAdapter = new TextAssociationChooserAdapter(this, R.layout.text_association_item_row, imageViewPairs, (TextAssociationGameController) mGameController);

        // The row count follows the number of buttons. Row i takes the i-th button and the i-th
        // image view after shuffling; since every image view starts as the same question mark,
        // their order does not matter.
        for (int i = 0; i < textViews.size(); i++) {
            TableRow row = createTableRow();
            row.addView(textViews.get(i));
            row.addView(spinnerImageViews.get(i));
            mTableLayout.addView(row);
        }

        return layout;
    }

    private Button createButton(BLPair pair) {
        Button button = new Button(this);
        button.setTag(R.id.TAG_BUTTON, pair);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT, 0.5F);
        // Margins are converted from dp; ROW_MARGIN / 2 is integer division, which gives 10 dp
        // below the button and 7 dp to its right.
        lp.setMargins(0, 0, (int) ScreenUtil.convertDpToPixel(7, getApplicationContext()), (int) ScreenUtil.convertDpToPixel(ROW_MARGIN / 2, getApplicationContext()));
        button.setLayoutParams(lp);
        button.setGravity(Gravity.CENTER);
        button.setText(pair.getText());

        Helpers.setViewColors(ButtonState.Normal, button, getApplicationContext());
        return button;
    }

    private ImageView createImageView(BLPair pair) {
        ImageView imageView = new ImageView(this);

        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0,0,0, (int) ScreenUtil.convertDpToPixel(ROW_MARGIN / 2, getApplicationContext()));
        imageView.setLayoutParams(lp);
        setViewElevation(imageView, 10);

        setImageViewBackground(imageView, R.drawable.questionmark);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Child 0 of the row is the button, whose tag gives the question pair this row
                // must answer.
                BLPair targetPair = (BLPair)((TableRow)v.getParent()).getChildAt(0).getTag(R.id.TAG_BUTTON);

                showSpinnerDialog((ImageView)v, targetPair);
            }
        });
        return imageView;
    }

    private void setImageViewBackground(ImageView imageView, int backgroundDrawable) {
        // Below Jelly Bean the icon is set as the view background; from Jelly Bean on it becomes
        // the image content instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setBackgroundDrawable(getResources().getDrawable(backgroundDrawable));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(backgroundDrawable));
        }
    }

    private void showSpinnerDialog(final ImageView currentSpinnerImageView, final BLPair questionPair) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setAdapter(itemAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {

                // The tapped list index maps to the adapter's item, which is the chosen right-hand
                // pair.
                BLPair selectedPair = (BLPair)itemAdapter.getItem(index);
                setSelectedPair(currentSpinnerImageView, questionPair, selectedPair);
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void setSelectedPair(final ImageView currentSpinnerImageView, final BLPair questionPair, final BLPair selectedPair) {

        // If the chosen item already belongs to some row, that row is emptied first: its tag is
        // cleared, its icon is reset and its question's solution is set to null in the controller.
        // Choosing the item already in this row clears this row and then reassigns it below.
        if (((TextAssociationGameController) mGameController).isAssigned(selectedPair)) {

            ImageView previousSelectedImageView = findImageViewForPair(selectedPair);
            if (previousSelectedImageView != null) {
                previousSelectedImageView.setTag(R.id.TAG_BUTTON, null);
                setImageViewBackground(previousSelectedImageView, R.drawable.questionmark);
                ((TextAssociationGameController) mGameController).setSolution((BLPair) ((TableRow) previousSelectedImageView.getParent()).getChildAt(0).getTag(R.id.TAG_BUTTON), null);
            } else {
                Log.d(TAG, "Prevoious Selected Image not found");
            }
        }
        // The tag and the controller are updated together, so findImageViewForPair and the scoring
        // see the same assignment.
        currentSpinnerImageView.setTag(R.id.TAG_BUTTON, selectedPair);
        ((TextAssociationGameController) mGameController).setSolution(questionPair, selectedPair);
        setImageViewBackground(currentSpinnerImageView, R.drawable.questionmarkchecked);
    }

    private ImageView findImageViewForPair(BLPair selectedPair) {
        ImageView imageView = null;
        // Searches the image views in order and returns the first whose tag equals the pair; empty
        // rows have a null tag and are skipped.
        for (ImageView view : spinnerImageViews) {
            BLPair buttonPair = (BLPair) view.getTag(R.id.TAG_BUTTON);
           if (buttonPair != null && buttonPair.equals(selectedPair)) {
               imageView = view;
               return imageView;
           }
        }
        Log.w(TAG, "No imageView found for pair " +selectedPair.getId());
        return imageView;
    }

    private TableRow createTableRow() {
        TableRow row = new TableRow(this);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        lp.setMargins(ROW_MARGIN, ROW_MARGIN, ROW_MARGIN, ROW_MARGIN);

        row.setLayoutParams(lp);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        return row;
    }

    @Override
    protected void onQuestionSolved(QuestionState result) {

        for (ImageView button: spinnerImageViews) {
            // Child 0 of the row is the left-hand button carrying the question pair. An extra
            // right-hand image view has no row.
            Button questionButton = button.getParent() != null ? (Button)((TableRow)button.getParent()).getChildAt(0) : null;
            if (questionButton != null) {
                BLPair questionPair = (BLPair)questionButton.getTag(R.id.TAG_BUTTON);
                // Correctness comes from the controller, not from the image view's tag.
                if (((TextAssociationGameController) mGameController).isCorrectlyAssigned(questionPair)) {
                    setImageViewBackground(button, R.drawable.questionmarkright);
                } else {
                    setImageViewBackground(button, R.drawable.questionmarkwrong);
                }
            } else {
                setImageViewBackground(button, R.drawable.questionmarkwrong);
            }

            // Removing the listener stops the answers from being changed after the question is
            // solved.
            button.setOnClickListener(null);
        }
    }

    @Override
    protected void giveHint() {

        TextAssociationGameController controller = ((TextAssociationGameController)mGameController);
        // When no hint is available nothing is assigned, but postGiveHint still runs.
        if (controller.hintAvailable()) {
            List<BLPair> solutionPairs = ((BLTextAssociation)controller.getCurrentAufgabe()).getPairs();
            boolean pairFound = false;
            for (BLPair pair : solutionPairs) {
                // Walks the task's pairs in order and stops after the first one that is not
                // correctly assigned and backs a left-hand button, so each call fills at most one
                // row.
                if (!pairFound && !controller.isCorrectlyAssigned(pair)) {
                    for (TextView textView : textViews) {
                        // Finds that pair's button by id; pairs without a matching button fall
                        // through and the scan goes on.
                        if (((BLPair)textView.getTag(R.id.TAG_BUTTON)).getId() == pair.getId()) {

                            for (BLPair rightPair : solutionPairs) {
                                // The partner is the pair whose id equals this pair's pairRef. It
                                // is placed in the image view at child 1 of the button's row, and
                                // setSelectedPair moves it out of any other row.
                                if (rightPair.getId() == pair.getPairRef()) {

                                    setSelectedPair((ImageView)((TableRow)textView.getParent()).getChildAt(1), pair, rightPair);
                                    pairFound = true;
                                    break;
                                }
                            }
                            // Leaves the button search once the matching button is handled,
                            // whether or not a partner was found.
                            break;
                        }
                    }
                }
            }
        }
        postGiveHint();
    }

    @Override
    protected void onGameLayoutDisplayed() {

    }
}
