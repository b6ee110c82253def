/*
 * Runs a memory game for the current BLMemory question. Each pair entry becomes a square card: an
 * image card for a left-position entry with a media path, a text card otherwise. The cards are
 * placed in a four-column grid in shuffled order. A click reveals a card and fills the first or
 * second selection slot, and checkForMatches then either reports a match to the controller or
 * flips both cards back after a second. While a pair is being judged, dispatchTouchEvent swallows
 * all touches. On solving, every card is shown and coloured by whether its pair was found, and
 * hints open a card together with its partner through simulated clicks.
 */
package com.oblezo.deutsch_trainer_android.activities;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.graphics.drawable.InsetDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import com.oblezo.deutsch_trainer_android.Constants;
import com.oblezo.deutsch_trainer_android.QuestionState;
import com.oblezo.deutsch_trainer_android.R;
import com.oblezo.deutsch_trainer_android.controller.MemoryGameController;
import com.oblezo.deutsch_trainer_android.model.BLMemory;
import com.oblezo.deutsch_trainer_android.model.BLPair;
import com.oblezo.deutsch_trainer_android.utils.Helpers;
import com.oblezo.deutsch_trainer_android.utils.ScreenUtil;
import com.oblezo.deutsch_trainer_android.views.MemoryButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The Activity for the memory game layout. Grid is created dynamically depending on pairs count of memory (BLMemory) questions.
 */
public class MemoryActivity extends GameActivity {
    /**
     * Cards in pair-list order. Both selection indices refer to this list, not to the shuffled
     * grid order.
     */
    private List<MemoryButton> buttons;

    private static final int COLUMN_COUNT = 4;
    private static final int GRIDLAYOUT_PADDING = 10;
    private static final long MEMORY_REVEALING_TIME = 1000; //revealing time of a wrong pair (milliseconds)

    /**
     * Marks a selection slot that holds no card.
     */
    private static final int BUTTON_UNSELECTED_VALUE = -1;
    private int firstSelectedMemoryButtonIndex = BUTTON_UNSELECTED_VALUE;
    private int secondSelectedMemoryButtonIndex = BUTTON_UNSELECTED_VALUE;
    /**
     * False while two revealed cards are being judged. dispatchTouchEvent then consumes every
     * touch.
     */
    private boolean selectModeEnabled;
    private int defaultWidthButton;
    /**
     * Width of the last image card measured in setAssetBackground. It is used to restore an image
     * card's size when a wrong pair is flipped back.
     */
    private int originalWidth;
    private int textButtonPadding;
    private GridLayout gridLayout;


    @Override
    protected View initGameView() {
        selectModeEnabled = true;
        FrameLayout gameLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.memory_game_layout, null);
        gridLayout = (GridLayout) gameLayout.findViewById(R.id.gridLayout_memory);
        gridLayout.setAlignmentMode(GridLayout.ALIGN_MARGINS);
        gridLayout.removeAllViews();
        buttons = new ArrayList<MemoryButton>();
        List<BLPair> pairs = ((BLMemory) mGameController.getCurrentAufgabe()).getPairs();
        // Gives each half of a pair the shared asset, so an image card can find its media path.
        pairs = copyImageAssetsToPairs(pairs);

        // row/column count
        gridLayout.setColumnCount(COLUMN_COUNT);
        gridLayout.setPadding(0, 0, 0, 0);

        // button size
        defaultWidthButton = calcMemoryButtonWidthDp(gridLayout.getColumnCount(), 0);

        for (BLPair pair : pairs) {
            MemoryButton memoryButton = new MemoryButton(this);
            memoryButton.setWidth(defaultWidthButton);
            memoryButton.setHeight(defaultWidthButton);
            memoryButton.setMaxHeight(defaultWidthButton);
            memoryButton.setMaxWidth(defaultWidthButton);
            memoryButton.setGravity(Gravity.CENTER);
            memoryButton.setTag(R.id.TAG_BUTTON, pair);
            memoryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_memory));
            // Only the left half of a pair with a media path becomes an image card. The right half
            // always shows text, even though it also holds the copied asset.
            if (pair.getPosition() == Constants.BLPAIR_POSITION.left && pair.getAsset() != null && pair.getAsset().getMediaPath() != null) {
                // An image card starts with only the plain card background. Its image is set when
                // the card is clicked.
                memoryButton = createImageButton(memoryButton, pair);
                GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams();
                gridLayoutParams.setGravity(Gravity.CENTER);
                memoryButton.setLayoutParams(gridLayoutParams);
                memoryButton.getLayoutParams().width = defaultWidthButton;
                memoryButton.getLayoutParams().height = defaultWidthButton;
            } else {
                memoryButton = createTextButton(memoryButton, pair);
                memoryButton.setOnClickListener(new MemoryButtonClickListener(pair.getText(), false));
                GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams();
                gridLayoutParams.setGravity(Gravity.CENTER);
                memoryButton.setLayoutParams(gridLayoutParams);
                memoryButton.getLayoutParams().width = defaultWidthButton;
                memoryButton.getLayoutParams().height = defaultWidthButton;
                setViewBackground(memoryButton, R.drawable.memory_btn_default_holo_light);
            }
            buttons.add(memoryButton);
        }

        // A copy is shuffled so that `buttons` keeps pair order for index lookups and for
        // re-laying the grid in onQuestionSolved.
        List<MemoryButton> shuffeledList = new ArrayList<MemoryButton>(buttons);
        Collections.shuffle(shuffeledList);

        for (MemoryButton b : shuffeledList)
            gridLayout.addView(b);

        return gameLayout;
    }

    private MemoryButton createImageButton(final MemoryButton memoryButton, BLPair pair) {
        String mediaPath = pair.getAsset().getMediaPath();
        memoryButton.setOnClickListener(new MemoryButtonClickListener(mediaPath, true));
        setViewBackground(memoryButton, R.drawable.memory_btn_default_holo_light);
        return memoryButton;
    }

    private MemoryButton createTextButton(MemoryButton memoryButton, BLPair pair) {
        memoryButton.setOnClickListener(new MemoryButtonClickListener(pair.getText(), false));
        GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams();
        gridLayoutParams.setGravity(Gravity.CENTER);
        memoryButton.setLayoutParams(gridLayoutParams);
        memoryButton.getLayoutParams().width = defaultWidthButton;
        memoryButton.getLayoutParams().height = defaultWidthButton;
        setViewBackground(memoryButton, R.drawable.memory_btn_default_holo_light);
        return memoryButton;
    }

    /**
     * The memory assets come as pairs. One of each pair has the asset information and the matching
     * pair has a pairRef id information field. This function copies the asset information to the matching pair
     * that has no asset yet.
     */
    private List<BLPair> copyImageAssetsToPairs(List<BLPair> pairs) {
        // Nested scan: for each entry, any other entry whose id equals its pairRef receives its
        // asset, unless that entry already has one. Example: id 5 with pairRef 6 and an asset, and
        // id 6 without one, gives id 6 the asset of id 5. Entries without a partner are left
        // unchanged.
        for (BLPair currentPair : pairs) {
            for (BLPair matchingPair : pairs) {
                if (currentPair.getId() != matchingPair.getId() && matchingPair.getId() == currentPair.getPairRef()) {
                    if (matchingPair.getAsset() == null) {
                        matchingPair.setAsset(currentPair.getAsset());
                    }
                }
            }
        }
        return pairs;
    }

    private void checkForMatches() {
        // After the first click only one slot is filled, so nothing happens until a second card is
        // chosen.
        if (firstSelectedMemoryButtonIndex != BUTTON_UNSELECTED_VALUE && secondSelectedMemoryButtonIndex != BUTTON_UNSELECTED_VALUE) {
            final MemoryButton firstSelectedMemoryButton = buttons.get(firstSelectedMemoryButtonIndex);
            final MemoryButton secondSelectedMemoryButton = buttons.get(secondSelectedMemoryButtonIndex);
            if (firstSelectedMemoryButton != null && secondSelectedMemoryButton != null) {
                final BLPair firstSelectedPair = (BLPair) firstSelectedMemoryButton.getTag(R.id.TAG_BUTTON);
                final BLPair secondSelectedPair = (BLPair) secondSelectedMemoryButton.getTag(R.id.TAG_BUTTON);
                if (firstSelectedPair != null && secondSelectedPair != null) {
                    // Touch input stays blocked until the pair is resolved. pairFound re-enables
                    // it at once, while a wrong pair re-enables it only after the reveal time.
                    selectModeEnabled = false;
                    // The cards match if either one references the other's id, so the order of
                    // clicking does not matter.
                    if (firstSelectedPair.getPairRef() == secondSelectedPair.getId() || firstSelectedPair.getId() == secondSelectedPair.getPairRef()) {
                        pairFound(firstSelectedMemoryButton, secondSelectedMemoryButton);
                    } else {
                        ((MemoryGameController) mGameController).addTrial();
                        // The TimerTask runs off the UI thread, so all view changes are posted
                        // with runOnUiThread. The timer is cancelled after its single run.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Hides both cards again. Image cards get their size reset
                                        // to originalWidth. Both get fresh click listeners because
                                        // onClick removed the old ones.
                                        firstSelectedMemoryButton.setText("");
                                        secondSelectedMemoryButton.setText("");
                                        setViewBackground(firstSelectedMemoryButton, R.drawable.memory_btn_default_normal_holo_light);
                                        setViewBackground(secondSelectedMemoryButton, R.drawable.memory_btn_default_normal_holo_light);
                                        String firstButtonText = "";
                                        boolean isImageButtonFirst = true;
                                        if (firstSelectedMemoryButton.isTextButton()) {
                                            firstButtonText = firstSelectedPair.getText();
                                            isImageButtonFirst = false;
                                        } else {
                                            firstSelectedMemoryButton.getLayoutParams().width = originalWidth;
                                            firstSelectedMemoryButton.getLayoutParams().height = originalWidth;
                                            firstButtonText = firstSelectedPair.getAsset().getMediaPath();
                                        }
                                        firstSelectedMemoryButton.setOnClickListener(new MemoryButtonClickListener(firstButtonText, isImageButtonFirst));

                                        String secondButtonText = "";
                                        boolean isImageButtonSecond = true;
                                        if (secondSelectedMemoryButton.isTextButton()) {
                                            secondButtonText = secondSelectedPair.getText();
                                            isImageButtonSecond = false;
                                        } else {
                                            secondSelectedMemoryButton.getLayoutParams().width = originalWidth;
                                            secondSelectedMemoryButton.getLayoutParams().height = originalWidth;
                                            secondButtonText = secondSelectedPair.getAsset().getMediaPath();
                                        }
                                        secondSelectedMemoryButton.setOnClickListener(new MemoryButtonClickListener(secondButtonText, isImageButtonSecond));

                                        // Both cards are still marked revealed at this point, so
                                        // AnimateMemoryButton only hides text and does not reload
                                        // the image.
                                        AnimateMemoryButton(firstSelectedMemoryButton);
                                        AnimateMemoryButton(secondSelectedMemoryButton);

                                        // The selections are cleared and touches re-enabled only
                                        // after the flip-back, so no third card can be picked
                                        // during the reveal time.
                                        firstSelectedMemoryButtonIndex = BUTTON_UNSELECTED_VALUE;
                                        secondSelectedMemoryButtonIndex = BUTTON_UNSELECTED_VALUE;
                                        selectModeEnabled = true;
                                        firstSelectedMemoryButton.setRevealed(false);
                                        secondSelectedMemoryButton.setRevealed(false);
                                    }
                                });
                                timer.cancel();
                            }
                        }, MEMORY_REVEALING_TIME);

                    }
                }
            }
        }
    }

    private void pairFound(MemoryButton firstSelectedMemoryButton, MemoryButton secondSelectedMemoryButton) {
        // Removing the listeners keeps matched cards face up and out of later selections.
        firstSelectedMemoryButton.setOnClickListener(null);
        secondSelectedMemoryButton.setOnClickListener(null);
        firstSelectedMemoryButtonIndex = BUTTON_UNSELECTED_VALUE;
        secondSelectedMemoryButtonIndex = BUTTON_UNSELECTED_VALUE;
        selectModeEnabled = true;
        ((MemoryGameController) mGameController).pairFound((BLPair) firstSelectedMemoryButton.getTag(R.id.TAG_BUTTON));
        ((MemoryGameController) mGameController).pairFound((BLPair) secondSelectedMemoryButton.getTag(R.id.TAG_BUTTON));
        // The question counts as answered only once the controller reports that every pair has
        // been found.
        if (((MemoryGameController) mGameController).allPairsFound())
            mGameController.setGameState(QuestionState.ANSWERED);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Consumes the event, so no view in the activity receives it.
        if (!selectModeEnabled) {
            //when selectModeEnabled == false no actions are performed
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Plays the card flip animation on the given button. Text is hidden and image assets are shown again
     * after the full flip time.
     */
    private void AnimateMemoryButton(final MemoryButton v) {
        final Handler handler = new Handler();
        // A text card's text is made transparent during the flip and restored after the full flip
        // time. An unrevealed image card, which is the case during a click because onClick marks
        // the card revealed only afterwards, shows the plain back first and gets its image after
        // the flip.
        if (v.isTextButton()) {
            final int currentTextColor = v.getCurrentTextColor();
            v.setTextColor(getResources().getColor(android.R.color.transparent));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setTextColor(currentTextColor);
                }
            }, getResources().getInteger(R.integer.card_flip_time_full));
        } else if (!v.isTextButton() && !v.isRevealed()) {
            setViewBackground(v, R.drawable.memory_btn_default_normal_holo_light);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAssetBackground(v, ((BLPair) v.getTag(R.id.TAG_BUTTON)).getAsset().getMediaPath());
                }
            }, getResources().getInteger(R.integer.card_flip_time_full));
        }

        // The flip animator is inflated fresh for each call, and its duration is set to the same
        // full flip time used for the delayed updates above.
        AnimatorSet anim = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.card_flip_left_in);
        anim.setTarget(v);
        anim.setDuration(getResources().getInteger(R.integer.card_flip_time_full));
        anim.start();
    }

    /**
     * minDp is subtracted from the usable width before dividing by the column count. initGameView
     * passes 0.
     */
    private int calcMemoryButtonWidthDp(int columnCount, float minDp) {
        float screenW = ScreenUtil.getDisplayWidthInDp(this);
        float margin = ScreenUtil.convertPixelsToDp(getResources().getDimension(R.dimen.gamecontainer_margin), this);
        screenW = screenW - (2 * margin);
        screenW = screenW - minDp;
        int widthDp = Math.round((screenW) / columnCount);
        int widthPx = Math.round(ScreenUtil.convertDpToPixel(widthDp, this));
        return widthPx;
    }

    @Override
    protected void onQuestionSolved(QuestionState result) {
        // Each card is coloured green or red by whether the controller recorded its pair as found.
        // It is then shown face up with its text or image, made unclickable and flipped.
        for (MemoryButton button : buttons) {
            BLPair pair = (BLPair) button.getTag(R.id.TAG_BUTTON);
            if (((MemoryGameController) mGameController).getFoundPairs().contains(pair)) {
                setViewBackground(button, R.drawable.inset_background_correct);
                button.setTextColor(getResources().getColor(R.color.apptheme_color_black_text));
            } else {
                button.setTextColor(getResources().getColor(android.R.color.white));
                setViewBackground(button, R.drawable.inset_background_wrong);
            }
            if (button.isTextButton())
                button.setHyphenatedText(pair.getText());
            else
                setAssetBackground(button, pair.getAsset().getMediaPath());
            button.setOnClickListener(null);
            AnimateMemoryButton(button);
        }
        // The grid is rebuilt from `buttons`, so the solved board appears in pair-list order
        // instead of the shuffled order.
        gridLayout.removeAllViews();

        for (MemoryButton b : buttons)
            gridLayout.addView(b);
    }

    @Override
    protected void giveHint() {
        MemoryGameController memoryGameController = (MemoryGameController) super.mGameController;
        // postGiveHint runs whether or not a hint was available.
        if (memoryGameController.hintAvailable()) {
            Random r = new Random();
            // A card the player has opened already is the one the hint completes.
            int hintIndex = firstSelectedMemoryButtonIndex != BUTTON_UNSELECTED_VALUE ? firstSelectedMemoryButtonIndex : r.nextInt(buttons.size());
            final MemoryButton hintMemoryButton = buttons.get(hintIndex);
            BLPair pair = (BLPair) hintMemoryButton.getTag(R.id.TAG_BUTTON);
            for (MemoryButton button : buttons) {
                BLPair buttonPair = (BLPair) button.getTag(R.id.TAG_BUTTON);
                // The partner is the card that either card references. Only one card gets the
                // hint background: the partner if it shows text, otherwise the chosen card.
                if ((buttonPair.getId() == pair.getPairRef() || buttonPair.getPairRef() == pair.getId()) && buttons.indexOf(button) != hintIndex) {
                    // button has the matching hint pair -> highlight and reveal both
                    if (button.isTextButton()) {
                        setViewBackground(button, R.drawable.inset_background_hint);
                        button.setTextColor(getResources().getColor(android.R.color.white));
                    } else {
                        setViewBackground(hintMemoryButton, R.drawable.inset_background_hint);
                        hintMemoryButton.setTextColor(getResources().getColor(android.R.color.white));
                    }
                    // Both clicks go through the normal card listeners. If the chosen card was
                    // already the first selection, its listener is gone, so only the partner's
                    // click counts and completes the pair. If no card was selected, the two clicks
                    // fill both slots and produce a match.
                    button.performClick();
                    hintMemoryButton.performClick();
                    break;
                }
            }
            postGiveHint();
        } else {
            postGiveHint();
        }
    }

    @Override
    protected void onGameLayoutDisplayed() {

    }

    /**
     * Sets the image of the given media asset, inset by 3dp, as background of the given view.
     */
    private void setAssetBackground(View v, String text) {
        // The media asset name is mapped to a drawable resource id, and the image is inset by 3 dp
        // from the card's edges.
        int backgroundId = Helpers.resIdFromMediaAssetName(this, text);
        InsetDrawable insetDrawable = new InsetDrawable(getResources().getDrawable(backgroundId), (int) ScreenUtil.convertDpToPixel(3, getApplicationContext()));
        setViewBackground(v, insetDrawable);
        // Records the card's current measured width. For image cards the layout is then fixed to
        // that square size, so the image background does not change the card's dimensions.
        originalWidth = v.getMeasuredWidth();
        if (!((MemoryButton) v).isTextButton()) {
            v.getLayoutParams().width = originalWidth;
            v.getLayoutParams().height = originalWidth;
        }
    }

    /**
     * The click listener for the memory activity button.
     */
    private class MemoryButtonClickListener implements View.OnClickListener {
        private String text;
        private boolean isImageButton;

        public MemoryButtonClickListener(String text, boolean isImageButton) {
            this.text = text;
            this.isImageButton = isImageButton;
        }

        @Override
        @SuppressLint("NewApi")
        public void onClick(View v) {
            // Removed first so that tapping an open card again cannot select it twice.
            v.setOnClickListener(null);

            if (isImageButton) {
                setAssetBackground(v, text);
            } else {
                ((MemoryButton) v).setHyphenatedText(text);
            }
            AnimateMemoryButton((MemoryButton) v);

            // The card goes into the first free selection slot. The second slot can only be filled
            // while touches are still enabled, that is, before checkForMatches runs.
            if (firstSelectedMemoryButtonIndex == BUTTON_UNSELECTED_VALUE) {
                firstSelectedMemoryButtonIndex = buttons.indexOf(v);
            } else if (secondSelectedMemoryButtonIndex == BUTTON_UNSELECTED_VALUE) {
                secondSelectedMemoryButtonIndex = buttons.indexOf(v);
            }
            ((MemoryButton) v).setRevealed(true);
            checkForMatches();
        }


    }

}
