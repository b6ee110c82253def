/*
 * Builds a drag-and-drop matching screen in which each row pairs a text button with an image, both
 * made from the pairs of the controller's current task. Pairings are recorded with
 * ImageAssociationGameController. initGameView creates the views and shuffles them so at least one
 * row starts mismatched. It then registers the rows that already match, lays them out, and sizes
 * the heights once layout is known. Dropping a text on an image records that pairing and swaps
 * text buttons between rows, so rows keep a text at child 0 and an image at child 1.
 * onQuestionSolved colors and locks the answers and moves each correct text beside its image,
 * while giveHint places one unmatched text per call.
 */
package com.oblezo.deutsch_trainer_android.activities;

import android.animation.ValueAnimator;
import android.content.ClipData;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.ButtonState;
import com.oblezo.deutsch_trainer_android.Constants;
import com.oblezo.deutsch_trainer_android.QuestionState;
import com.oblezo.deutsch_trainer_android.R;
import com.oblezo.deutsch_trainer_android.controller.ImageAssociationGameController;
import com.oblezo.deutsch_trainer_android.model.BLImageAssociation;
import com.oblezo.deutsch_trainer_android.model.BLPair;
import com.oblezo.deutsch_trainer_android.utils.Helpers;
import com.oblezo.deutsch_trainer_android.utils.ScreenUtil;
import com.oblezo.deutsch_trainer_android.views.DragButton;
import com.oblezo.deutsch_trainer_android.views.SelectableImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ImageAssociationActivity extends GameActivity {

    /**
     * These are the layout weights of the text and the image in a row, and they add up to the
     * row's weight sum of 1; the image share also scales the width in calcImageViewWidthDp.
     */
    private static final float BUTTON_WIDTH_PERCENT = 0.4f;
    private static final float IMAGE_WIDTH_PERCENT = 0.6f;
    private static final int IMAGE_HEIGHT_MARGIN = 0;

    // button layout
    private static final float BUTTON_PADDING_RIGHT_DP = 0;
    private static final float BUTTON_PADDING_LEFT_DP = 0;
    private static final float BUTTON_PADDING_TOP_DP = 0;
    private static final float BUTTON_PADDING_BOTTOM_DP = 0;
    /**
     * Text buttons get only top, right and bottom margins, since the left margin is passed as 0;
     * the right margin is also subtracted from the screen width when images are sized.
     */
    private static final float BUTTON_MARGIN_RIGHT_DP = 7;
    private static final float BUTTON_MARGIN_TOP_DP = 10;
    private static final float BUTTON_MARGIN_BOTTOM_DP = 10;

    private ScrollView scrollView;
    private LinearLayout mLinearLayout;
    private ValueAnimator mAnimator;
    private AtomicBoolean mIsScrolling = new AtomicBoolean(false);
    /**
     * Both lists hold views in shuffled order and never change after initGameView, while drops
     * move texts between rows. Code that needs a view's current partner therefore reads it from
     * the parent row, not from these indices.
     */
    private List<DragButton> textViews = new ArrayList<>();
    private List<SelectableImageView> imageViews = new ArrayList<>();
    private int imageWidth;
    private int imageHeight;


    @Override
    protected View initGameView() {
        scrollView = (ScrollView) LayoutInflater
                .from(this)
                .inflate(R.layout.image_association_game_layout,null);

        mLinearLayout = (LinearLayout) scrollView.findViewById(R.id.linearlayout_pairs);

        // Right-position pairs become draggable text buttons and left-position pairs become image
        // drop targets; a pair with any other position gets no view.
        for(BLPair pair : ((BLImageAssociation)mGameController.getCurrentAufgabe()).getPairs()) {
            if (pair.getPosition() == Constants.BLPAIR_POSITION.right) {
                DragButton textButton = createButton(pair, true);
                textButton.setText(pair.getText(), TextView.BufferType.EDITABLE);
                textViews.add(textButton);
            } else if (pair.getPosition() == Constants.BLPAIR_POSITION.left) {
                // The image pair's media path is turned into a drawable resource id for the image
                // view.
                int imageRes = Helpers.resIdFromMediaAssetName(this,pair.getAsset().getMediaPath());

                SelectableImageView imageButton = createImageView(pair, imageRes);

                imageViews.add(imageButton);
            }
        }

        // shuffle
        Collections.shuffle(imageViews);
        // Reshuffles the text buttons until at least one row is mismatched, which takes two rows.
        // The loop reads both lists by index, so imageViews must be at least as long as textViews.
        while(textViews.size() > 1 && buttonsAreShuffled(textViews, imageViews)==false) {
            Collections.shuffle(textViews);
        }

        // Rows that already match after shuffling are registered with the controller as solved, so
        // its starting state fits the screen; e.g. with four rows where only row 2 matches, one
        // setSolution call is made.
        setCorrectPairs(textViews, imageViews);

        // Each row puts the text at child 0 and the image at child 1, and the drop, hint and solve
        // code finds partners through this child order.
        addTextImageViewsToLayout(textViews,imageViews);

        scrollView.setSmoothScrollingEnabled(true);

        scrollView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                switch (action) {

                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        // Scroll while dragging near the top or bottom edge
                        int mScrollDistance = scrollView.getScrollY();

                        int y = Math.round(event.getY());
                        // Worked case: with y = 480 and scrollY = 0, translatedY is 480 and 480 +
                        // 50 exceeds 500, so each location event scrolls down 30 pixels; a
                        // translatedY below 50 scrolls up by 30 instead.
                        int translatedY = y - mScrollDistance;

                        int threshold = 50;
                        if (translatedY < threshold) {
                            scrollView.smoothScrollBy(0, -30);
                        }

                        if (translatedY + threshold > 500) {
                            scrollView.smoothScrollBy(0, 30);
                        }
                        break;
                }

                // Taking the drag when it starts brings the location events; drops stay declined.
                return action == DragEvent.ACTION_DRAG_STARTED;
            }
        });

        // This is registered before the view is returned, and its listener fires only after the
        // rows have been laid out.
        fixHeightButtons();

        return scrollView;
    }

    /**
     * Records a text and image pair for each row index where either pair's pairRef names the
     * other's id; rows that don't match stay unrecorded.
     */
    private void setCorrectPairs(List<DragButton> textViews, List<SelectableImageView> imageViews) {

        for(int i=0; i<textViews.size();i++) {

            BLPair textViewPair = (BLPair)textViews.get(i).getTag(R.id.TAG_BUTTON);
            BLPair imageViewPair = (BLPair)imageViews.get(i).getTag(R.id.TAG_BUTTON);
            if(textViewPair.getId()==imageViewPair.getPairRef()||textViewPair.getPairRef() == imageViewPair.getId()) {
                ((ImageAssociationGameController)mGameController).setSolution(imageViewPair, textViewPair);
            }
        }
    }

    /**
     * Counts rows whose text and image reference each other and returns true unless every row
     * matches; e.g. three rows with three matches give false, so the caller reshuffles, while two
     * matches give true.
     */
    private boolean buttonsAreShuffled(List<DragButton> textViews, List<SelectableImageView> imageViews) {
        int correctlyAssignedButtons = 0;
        for(int i=0;i<textViews.size();i++) {
            BLPair textViewPair = (BLPair)textViews.get(i).getTag(R.id.TAG_BUTTON);
            BLPair imageViewPair = (BLPair)imageViews.get(i).getTag(R.id.TAG_BUTTON);
            if(textViewPair.getId()==imageViewPair.getPairRef()||textViewPair.getPairRef() == imageViewPair.getId()) {
                correctlyAssignedButtons++;
            }
        }
        return (!(correctlyAssignedButtons==textViews.size()));
    }

    private void addTextImageViewsToLayout(List<DragButton> textViews, List<SelectableImageView> imageViews) {

        for(int i=0;i<textViews.size();i++) {
            LinearLayout row = new LinearLayout(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            row.setLayoutParams(lp);
            row.setGravity(Gravity.CENTER);

            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setWeightSum(1f);

            DragButton currentTextView = textViews.get(i);
            ImageView currentImageView = imageViews.get(i);

            // Each view is detached from any earlier parent first, because addView throws for a
            // view that already has one.
            removeParentView(currentTextView);
            removeParentView(currentImageView);

            row.addView(currentTextView);
            row.addView(currentImageView);

            mLinearLayout.addView(row);
        }
    }

    /**
     * The parent is cast to LinearLayout, so this expects views to sit only in rows.
     */
    private void removeParentView(View view) {
        if(view.getParent()!=null) {
            ((LinearLayout) view.getParent()).removeView(view);
        }
    }

    /**
     * The width is (display width in dp − twice the game container margin in dp − the 7 dp right
     * margin) × 0.6, rounded, then passed through convertDpToPixel and rounded again. E.g. a 360
     * dp display with 16 dp margins gives (360 − 32 − 7) × 0.6 = 192.6, which rounds to 193 before
     * conversion.
     */
    private int calcImageViewWidthDp() {
        // Take into account that an imageview has the same margins as the text view
        float screenWidthDP = ScreenUtil.getDisplayWidthInDp(this)
                - 2*ScreenUtil.convertPixelsToDp(getResources().getDimension(R.dimen.gamecontainer_margin), this)
                - BUTTON_MARGIN_RIGHT_DP;

        float imageViewWidth = screenWidthDP * IMAGE_WIDTH_PERCENT;

        int averageWidthDP = Math.round(imageViewWidth);
        return Math.round(ScreenUtil.convertDpToPixel(averageWidthDP, this));
    }

    /**
     * The button carries its pair in the TAG_BUTTON tag, which every listener reads to identify
     * it. When draggable is set, it becomes a drag source that declines drops from other texts;
     * otherwise it gets the image drop listener.
     */
    private DragButton createButton(BLPair pair, boolean draggable) {
        DragButton button = new DragButton(this);

        button.setTag(R.id.TAG_BUTTON, pair);

        TableRow.LayoutParams lp = new TableRow.LayoutParams( TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, BUTTON_WIDTH_PERCENT);
        button.setPadding((int)ScreenUtil.convertDpToPixel(BUTTON_PADDING_LEFT_DP, getApplicationContext()),
                (int)ScreenUtil.convertDpToPixel(BUTTON_PADDING_TOP_DP, getApplicationContext()),
                (int)ScreenUtil.convertDpToPixel(BUTTON_PADDING_RIGHT_DP, getApplicationContext()),
                (int)ScreenUtil.convertDpToPixel(BUTTON_PADDING_BOTTOM_DP, getApplicationContext()));
        lp.setMargins(0,(int)ScreenUtil.convertDpToPixel(BUTTON_MARGIN_TOP_DP, getApplicationContext()),
                (int)ScreenUtil.convertDpToPixel(BUTTON_MARGIN_RIGHT_DP, getApplicationContext()),
                (int)ScreenUtil.convertDpToPixel(BUTTON_MARGIN_BOTTOM_DP, getApplicationContext()));

        setViewElevation(button, 10f);

        button.setLayoutParams(lp);

        button.setGravity(Gravity.CENTER);

        Helpers.setViewColors(ButtonState.Normal, button, getApplicationContext());

        if(draggable) { // Text buttons: drag sources
            button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    boolean touchConsumed = false;
                    switch (motionEvent.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            ClipData data = ClipData.newPlainText("", "");
                            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);

                            // The button itself is the drag's local state, which the drop
                            // listeners read back with getLocalState; the clip data stays empty
                            // because no listener here reads it.
                            view.startDrag(data, shadowBuilder, view, 0);
                            // The button is hidden while dragged so only its shadow shows, and the
                            // drop and drag-ended handlers make it visible again.
                            view.setVisibility(View.INVISIBLE);
                            // Only ACTION_DOWN is consumed, so the listener returns false for
                            // every other action.
                            touchConsumed = true;
                            break;

                        case MotionEvent.ACTION_UP:
                            view.setVisibility(View.VISIBLE);
                            break;

                        default:
                            break;
                    }

                    return touchConsumed;
                }
            });


            button.setOnDragListener(createTextDragListener());
        } else { // Drop targets
            button.setOnDragListener(createImageDragListener());
        }

        return button;
    }

    /**
     * The image view is a drop target tagged with its pair. calcImageViewHeightDp here only stores
     * a height in the imageHeight field, and the displayed sizes come from the later layout pass
     * in fixHeightButtons.
     */
    private SelectableImageView createImageView(BLPair pair, int imageSrc) {
        SelectableImageView button = new SelectableImageView(this);
        button.setTag(R.id.TAG_BUTTON, pair);
        int width = calcImageViewWidthDp();
        calcImageViewHeightDp(width, getResources().getDrawable(imageSrc));

        TableRow.LayoutParams lp = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, IMAGE_WIDTH_PERCENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(0,0,0,0);
        button.setImageResource(imageSrc);
        button.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        button.setLayoutParams(lp);
        button.setOnDragListener(createImageDragListener());

        return button;
    }

    /**
     * The height is the width × the drawable's aspect ratio from Helpers, truncated to int; e.g. a
     * width of 400 with a ratio of 0.75 gives 300. The result is also stored in imageHeight.
     */
    private int calcImageViewHeightDp(int width, Drawable image) {
        int calulatedHeight = (int)(width * Helpers.getAspectRatio(image));
        imageHeight = calulatedHeight;
        return calulatedHeight;
    }

    /**
     * The image shows a border while a text hovers over it. On drop, the listener records the
     * pairing and moves texts so the dropped text ends up in that image's row.
     */
    private View.OnDragListener createImageDragListener() {
        return new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {

                int action = dragEvent.getAction();
                final View sourceView = (View) dragEvent.getLocalState();

                switch(action) {

                    case DragEvent.ACTION_DRAG_ENTERED:
                        // The border is set on entry for any image, but it is cleared on exit only
                        // when no text has been assigned, so assigned images keep it.
                        setViewBackground(view, R.drawable.border_selected);
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        SelectableImageView imageView = (SelectableImageView)view;
                        if(imageView.hasTextAssigned()==false) {
                            // Reset background
                            setViewBackground(view, android.R.color.transparent);
                            int padding = -(int)getResources().getDimension(R.dimen.selected_border_padding);
                            view.setPadding(padding,0,padding,0);
                        }
                        break;

                    case DragEvent.ACTION_DROP:

                        ((ImageAssociationGameController)mGameController).setUserHasManipulatedSet(true);

                        BLPair imagePair = (BLPair)view.getTag(R.id.TAG_BUTTON);
                        BLPair textPair = (BLPair)sourceView.getTag(R.id.TAG_BUTTON);
                        ((ImageAssociationGameController)mGameController).setSolution(imagePair, textPair);

                        Log.d(TAG,"Solution set Image " + imagePair.getId() + " - " + textPair.getText());

                        // This should switch positions
                        // sourceView holds text
                        // view holds image which is the drop target
                        sourceView.setVisibility(View.VISIBLE);
                        Helpers.setViewColors(ButtonState.Selected, (Button)sourceView, getApplicationContext());

                        ((SelectableImageView)view).setHasTextAssigned(true);

                        // Check if target view is in the same row -> If yes, no more actions required. Both views are already in their correct positions
                        if(sourceView.getParent()!=view.getParent()) {

                            // Worked case: rows R1 (T1, I1) and R2 (T2, I2), with T1 dropped on
                            // I2. Here targetButton is T2 and sourceImage is I1. After the swap R1
                            // holds (T2, I1) and R2 holds (T1, I2), and I1–T2 is recorded.
                            DragButton targetButton = (DragButton)((LinearLayout)view.getParent()).getChildAt(0);
                            SelectableImageView sourceImage = (SelectableImageView)((LinearLayout)sourceView.getParent()).getChildAt(1);

                            BLPair swappedImagePair = (BLPair)sourceImage.getTag(R.id.TAG_BUTTON);
                            BLPair swappedTextPair = (BLPair)targetButton.getTag(R.id.TAG_BUTTON);

                            // I1–T2 is recorded before the swap only if the source image already
                            // had a text; the same pairing is recorded again after the swap in
                            // either case.
                            if(sourceImage.hasTextAssigned()==true) {
                                ((ImageAssociationGameController) mGameController).setSolution(swappedImagePair, swappedTextPair);
                            }

                            Log.d(TAG,"Swapped Solution set Image " + swappedImagePair.getId() + " - " + swappedTextPair.getText());

                            // Now: TargetButton holds old text of sourceTextview!
                            switchTextPositions((Button)sourceView, (LinearLayout) view.getParent());

                            // set correct answer for the new image view
                            SelectableImageView targetImage = (SelectableImageView)((LinearLayout)targetButton.getParent()).getChildAt(1);

                            // targetImage is the image in the row targetButton moved into, which
                            // is the source row, so the displaced text is recorded with that
                            // image.
                            BLPair imageTargetPair = (BLPair)targetImage.getTag(R.id.TAG_BUTTON);
                            BLPair textTargetPair = (BLPair)targetButton.getTag(R.id.TAG_BUTTON);
                            ((ImageAssociationGameController) mGameController).setSolution(imageTargetPair, textTargetPair);

                            Helpers.setViewColors(ButtonState.Selected, targetButton, getApplicationContext());

                            // Marking the image as assigned keeps its border when a later drag
                            // leaves it.
                            targetImage.setHasTextAssigned(true);

                        }


                        break;

                    // Location events return false, and every other action returns true, which
                    // keeps the image receiving drag events and accepts the drop.
                    case DragEvent.ACTION_DRAG_LOCATION:
                        // Nothing to do here
                        return false;
                    case DragEvent.ACTION_DRAG_ENDED:
                        break;
                }

                return true;
            }
        };
    }

    /**
     * Texts are not drop targets. A drop on a text makes the dragged button visible again, colors
     * the button under it Selected and returns false, which reports the drop as not accepted.
     */
    private View.OnDragListener createTextDragListener() {
        return new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                boolean ret = true;
                int action = dragEvent.getAction();
                final View sourceView = (View) dragEvent.getLocalState();

                switch(action) {

                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        break;

                    case DragEvent.ACTION_DROP:
                        Log.d(TAG, "Dropped " + ((Button)view).getText());
                        sourceView.setVisibility(View.VISIBLE);
                        Helpers.setViewColors(ButtonState.Selected, (Button)view, getApplicationContext());
                        ret = false;
                        break;

                    case DragEvent.ACTION_DRAG_LOCATION:
                        // Nothing to do here
                        ret = false;
                        break;
                    // Drag end reaches every listener that took the drag start, so the dragged
                    // button reappears even after a drop outside any target.
                    case DragEvent.ACTION_DRAG_ENDED:
                        sourceView.setVisibility(View.VISIBLE);
                        break;
                }

                return ret;
            }
        };
    }

    /**
     * Swaps texts between rows: the target row's text goes to index 0 of the source button's row,
     * and the source button goes to index 0 of the target row, leaving each image at index 1. If
     * the source button has no parent, only the log is written and the target row's old text is
     * not re-added.
     */
    private void switchTextPositions(Button sourceButton, LinearLayout targetRow) {
        // Now: TargetButton holds old text of sourceTextview!
        Button targetButton = (Button)targetRow.getChildAt(0);
        targetRow.removeView(targetButton);
        LinearLayout sourceRow = (LinearLayout) sourceButton.getParent();
        if(sourceRow!=null) {
            sourceRow.removeView(sourceButton);
            sourceRow.addView(targetButton,0);
        } else {
            Log.d(TAG,"Could not get associated TableRow for button '"+ sourceButton.getText()+"'!");
        }
        targetRow.addView(sourceButton,0);
    }

    private boolean isLastPair() {
        boolean ret = false;
        ImageAssociationGameController controller = (ImageAssociationGameController) mGameController;
        if (controller.onePairIsLeft()) {
            ret = true;
        }
        return ret;
    }

    /**
     * Searches imageViews for a matching pair id, then logs a warning and returns null when none
     * matches; giveHint checks for that null.
     */
    private ImageView findImageViewByPairId(int id) {
        ImageView foundImageView = null;
        for(ImageView imageView : imageViews) {
            BLPair pair = (BLPair)imageView.getTag(R.id.TAG_BUTTON);
            if(pair.getId()==id) {
                return imageView;
            }
        }
        Log.w(TAG, "ImageView not found " + id);
        return foundImageView;
    }

    /**
     * Does the same search over textViews, returning null with a warning when no text has the id.
     */
    public DragButton findDragButtonByPairId(int id) {
        DragButton foundDragButton = null;
        for(DragButton dragButton : textViews) {
            BLPair pair = (BLPair)dragButton.getTag(R.id.TAG_BUTTON);
            if(pair.getId()==id) {
                return dragButton;
            }
        }
        Log.w(TAG, "DragButton not found " + id);
        return foundDragButton;
    }

    /**
     * Clears both listeners so the view takes no more drags or touches, then applies the given
     * background.
     */
    private void disableView(View view, int background) {
        view.setOnDragListener(null);
        view.setOnTouchListener(null);
        setViewBackground(view, background);
    }

    @Override
    protected void onQuestionSolved(final QuestionState result) {

        for(ImageView imageView : imageViews) {

            BLPair pair = (BLPair)imageView.getTag(R.id.TAG_BUTTON);
            // The text colored is the one whose id is this image's pairRef, i.e. the correct text,
            // not the text currently in the row, so every image's pairRef must be a text pair's
            // id. It shows Correct only if the controller confirms the assignment and a drop has
            // set the manipulated flag, and it then loses its listeners.
            Button assignedButton = findDragButtonByPairId(pair.getPairRef());

            if(((ImageAssociationGameController)mGameController).isCorrectlyAssigned(pair)&&((ImageAssociationGameController)mGameController).isUserHasManipulatedSet()==true) {
                Helpers.setViewColors(ButtonState.Correct, assignedButton, getApplicationContext());

            } else {
                Helpers.setViewColors(ButtonState.Wrong, assignedButton, getApplicationContext());
            }
            assignedButton.setOnDragListener(null);
            assignedButton.setOnTouchListener(null);
        }

        // For each image still wrong, the correct text is swapped into the image's row and the
        // wrong text goes to the row the correct one left. E.g. R1 (T2, I1) and R2 (T1, I2), where
        // I1's pairRef is T1, end as (T1, I1) and (T2, I2).
        for(ImageView imageView : imageViews) {

            BLPair pair = (BLPair)imageView.getTag(R.id.TAG_BUTTON);
            if(((ImageAssociationGameController)mGameController).isCorrectlyAssigned(pair)==false) {
                LinearLayout layout = (LinearLayout)imageView.getParent();
                DragButton wrongTextButton = (DragButton)layout.getChildAt(0);

                int targetId = pair.getPairRef();
                DragButton targetView = findDragButtonByPairId(targetId);

                // Switch positions
                switchTextPositions(wrongTextButton, (LinearLayout)targetView.getParent());
            }
        }
    }

    /**
     * Walks the children by index: a LinearLayout child is removed and ends the walk, other view
     * groups are searched recursively, and plain views are removed.
     */
    void removeAllChildViews(ViewGroup viewGroup) {
        for(int i=0 ; i < viewGroup.getChildCount() ; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                if(child instanceof LinearLayout) {
                    viewGroup.removeView(child);
                    break;
                } else {
                    removeAllChildViews((ViewGroup)child);
                }
            } else {
                viewGroup.removeView(child);
            }
        }
    }

    /**
     * Without an available hint, only postGiveHint runs. Otherwise the task's pairs are scanned
     * for the first one the controller marks as unassigned, and its correct text is moved next to
     * its image.
     */
    @Override
    protected void giveHint() {
        ImageAssociationGameController controller = (ImageAssociationGameController) mGameController;
        if(controller.hintAvailable()==true) {

            for (BLPair currentPair : ((BLImageAssociation) controller.getCurrentAufgabe()).getPairs()) {

                if(controller.isCorrectlyAssigned(currentPair)==false) {
                    // The first lookup treats the pair as an image pair whose pairRef is a text
                    // id. A text pair misses here and falls to the reversed lookup below, and each
                    // miss also logs a warning from the find methods.
                    ImageView imageButton = findImageViewByPairId(currentPair.getId());
                    Button textButton = findDragButtonByPairId(currentPair.getPairRef());

                    if(imageButton!=null&&textButton!=null) {

                        controller.setSolution((BLPair)imageButton.getTag(R.id.TAG_BUTTON), (BLPair) textButton.getTag(R.id.TAG_BUTTON));
                        // The pairing is recorded first, then the text is colored as a hint and
                        // moved into the image's row.
                        Helpers.setViewColors(ButtonState.Hint, textButton, getApplicationContext());
                        switchTextPositions(textButton, (LinearLayout)imageButton.getParent());
                        // Only show one hint at a time
                        break;
                    } else {
                        imageButton = findImageViewByPairId(currentPair.getPairRef());
                        textButton = findDragButtonByPairId(currentPair.getId());
                        if(imageButton!=null&&textButton!=null) {
                            controller.setSolution((BLPair)imageButton.getTag(R.id.TAG_BUTTON), (BLPair) textButton.getTag(R.id.TAG_BUTTON));
                            Helpers.setViewColors(ButtonState.Hint, textButton, getApplicationContext());
                            switchTextPositions(textButton, (LinearLayout)imageButton.getParent());
                            // Only show one hint at a time
                            break;
                        } else {
                            Log.w(TAG,"ImageButton not found. Could not execute hint. ID "+ currentPair.getId() + " Ref: " + currentPair.getPairRef());
                        }
                    }
                }
            }

        }
        // postGiveHint is called whether or not a hint was given.
        postGiveHint();
    }

    private void fixHeightButtons() {
        ViewTreeObserver vto = mLinearLayout.getViewTreeObserver();
        // Sizes run after layout, since measured widths are zero before it. Setting them lays the
        // views out again, so this runs once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int imageHeight = 0;
                // Height of each image view follows from its measured width and aspect ratio
                for(ImageView view : imageViews) {
                    imageHeight = calcImageViewHeightDp(view.getMeasuredWidth(), view.getDrawable());
                    view.getLayoutParams().height = imageHeight;
                    view.setMaxHeight(imageHeight);
                }
                // And we fit the height of the text views to the image view size
                for(DragButton view : textViews) {
                    // Every text takes the height computed for the last image in imageViews, and
                    // with no images it is set to 0.
                    view.getLayoutParams().height = imageHeight;
                    view.setMaxHeight(imageHeight);
                    view.setHeight(imageHeight);
                }
                mLinearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected void onGameLayoutDisplayed() {
        // This only logs, and nothing here depends on the layout being shown.
        Log.i(TAG, "Afterdisplay");
    }
}
