/*
 * Runs a gap-text exercise in which the player types each missing word. initGameView splits the
 * task text at spaces and newlines, turning words that contain "*" into edit fields and the other
 * words into labels. It wraps these into fixed-height rows that fit the screen width. Each field
 * keeps its placeholder in a tag and reports every edit to GapTextGameController under a key built
 * from that placeholder and the field's view id. Once every field has been edited, the question is
 * marked answered. onQuestionSolved grades and locks the fields, giveHint fills the first wrong
 * one, and the answer list becomes visible once the layout is displayed.
 */
package com.oblezo.deutsch_trainer_android.activities;

import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.ButtonState;
import com.oblezo.deutsch_trainer_android.QuestionState;
import com.oblezo.deutsch_trainer_android.R;
import com.oblezo.deutsch_trainer_android.controller.GapTextGameController;
import com.oblezo.deutsch_trainer_android.model.BLGapText;
import com.oblezo.deutsch_trainer_android.utils.Helpers;
import com.oblezo.deutsch_trainer_android.utils.ScreenUtil;
import com.oblezo.deutsch_trainer_android.views.TextWatcherEditText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GapTextFreeActivity extends GameActivity {
    /**
     * Marks a gap in the task text; a word containing it becomes an input field.
     */
    private static final String TEXT_PLACEHOLDER = "*";
    /**
     * Height of every row; rows are created with this fixed height, converted from dp to pixels.
     */
    private static final float LINE_HEIGHT_DP = 30;
    private static final int TEXTVIEW_MARGIN = 5;
    TextView floatingAnswers;
    /**
     * Input fields in reading order, used for first focus, grading, hints and the answered check.
     */
    private List<TextWatcherEditText> placeHolderViews;
    /**
     * Fields edited at least once; only the key count matters, and the value is always 1.
     */
    private Map<View, Integer> selectedPlaceHolders = new HashMap<>();
    private Random randomizer = new Random();

    @Override
    protected View initGameView() {
        FrameLayout layout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.gaptext_game_layout, null);
        LinearLayout verticalLayout = (LinearLayout) layout.findViewById(R.id.gaptext_layout_vertical);
        LinearLayout horizontalLayout = createNewLinearLayout(LinearLayout.HORIZONTAL);
        this.placeHolderViews = new ArrayList<>();

        String aufgabeText = ((BLGapText) this.mGameController.getCurrentAufgabe()).getText();

        if (aufgabeText != null) {
            // Splits at spaces first and then at newlines inside each token. For example, "Ich
            // *bin\nheute." yields "Ich", then "*bin" and "heute." on separate rows.
            String[] textParts = aufgabeText.split(" ");
            LinearLayout currentHorizontalLayout = horizontalLayout;

            for (int i = 0; i < textParts.length; i++) {
                String currentPlaceHolder = textParts[i];
                String[] lineBreaks = currentPlaceHolder.split("\\n");

                for(int j = 0; j < lineBreaks.length; j++) {
                    View lastCharView = null;
                    View currentView;
                    currentPlaceHolder = lineBreaks[j];

                    // For a gap ending in ".", "?" or "!", the mark is cut off into its own label.
                    // The field then gets no right margin, so "*bin." becomes a field for "*bin"
                    // followed by a "." label.
                    if (currentPlaceHolder.startsWith(TEXT_PLACEHOLDER)) {
                        String lastChar = "" + currentPlaceHolder.charAt(currentPlaceHolder.length() - 1);
                        if (lastChar.matches("[\\.\\?\\!]")) {
                            currentPlaceHolder = currentPlaceHolder.substring(0, currentPlaceHolder.length() - 1);
                            currentView = createNewEditText(((GapTextGameController) mGameController).trimAnswer(currentPlaceHolder), false);
                            lastCharView = createNewTextView(lastChar);
                        } else {
                            currentView = createNewEditText(((GapTextGameController) mGameController).trimAnswer(currentPlaceHolder), true);
                        }

                        placeHolderViews.add((TextWatcherEditText) currentView);
                    } else if (currentPlaceHolder.contains(TEXT_PLACEHOLDER)) {
                        String firstChar = "" + currentPlaceHolder.charAt(0);
                        View firstCharView = createNewTextView(firstChar);
                        currentHorizontalLayout.addView(firstCharView);
                        currentView = createNewEditText(((GapTextGameController) mGameController).trimAnswer(currentPlaceHolder), true);
                        placeHolderViews.add((TextWatcherEditText) currentView);
                    } else {
                        currentView = createNewTextView(currentPlaceHolder);
                    }

                    currentHorizontalLayout.addView(currentView);

                    if (lastCharView != null) {
                        currentHorizontalLayout.addView(lastCharView);
                    }

                    // Measuring with 0 for both specs (UNSPECIFIED) gives the row's full natural
                    // width. checkScreenWidth compares that width against the screen minus the
                    // container margin on both sides.
                    currentHorizontalLayout.measure(0, 0);
                    // On overflow, only the view just added, together with its punctuation label,
                    // moves to a fresh row, and the full row is committed. A single view wider
                    // than the screen still ends up alone on its own row.
                    if (!ScreenUtil.checkScreenWidth(this, currentHorizontalLayout, (int) (2 * getResources().getDimension(R.dimen.gamecontainer_margin)))) {
                        LinearLayout nextLayout = createNewLinearLayout(LinearLayout.HORIZONTAL);
                        currentHorizontalLayout.removeView(currentView);
                        nextLayout.addView(currentView);

                        if (lastCharView != null) {
                            currentHorizontalLayout.removeView(lastCharView);
                            nextLayout.addView(lastCharView);
                        }

                        verticalLayout.addView(currentHorizontalLayout);
                        currentHorizontalLayout = nextLayout;
                    }

                    // Each newline inside a token closes the current row after the piece before
                    // it. No row break is added after the token's last piece.
                    if(lineBreaks.length > 1 && j != lineBreaks.length - 1) {
                        LinearLayout nextLayout = createNewLinearLayout(LinearLayout.HORIZONTAL);
                        verticalLayout.addView(currentHorizontalLayout);
                        currentHorizontalLayout = nextLayout;
                    }
                }
            }

            //if we have a nonfull list left layout we need to make sure to add them
            if(verticalLayout.indexOfChild(currentHorizontalLayout) == -1) {
                verticalLayout.addView(currentHorizontalLayout);
            }

            // Built only when the task has text, so floatingAnswers stays null otherwise.
            createFloatingAnswersLayout();
        } else {
            Log.d(TAG, "No Aufgabentext found");
        }

        // Posting defers the focus request until after this method has returned, rather than
        // focusing a field of a layout that has not been returned yet.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setFocusOnFirstInputField();
            }
        });

        return layout;
    }

    private void setFocusOnFirstInputField() {
        if(!this.placeHolderViews.isEmpty()) {
            this.placeHolderViews.get(0).requestFocus();
        }
    }

    private void createFloatingAnswersLayout() {
        LinearLayout floatingAnswersLayout = new LinearLayout(this);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER;
        floatingAnswersLayout.setLayoutParams(llp);
        floatingAnswersLayout.setOrientation(LinearLayout.HORIZONTAL);
        floatingAnswersLayout.setGravity(Gravity.CENTER);
        floatingAnswersLayout.setBackgroundColor(getResources().getColor(android.R.color.white));

        // The list's toString has brackets and commas; each bracket, comma, ".", "?" and "!"
        // becomes two spaces, so "[bin, gehe]" turns into "  bin   gehe  ".
        String answerString = ((GapTextGameController) this.mGameController).getPossibleAnswers().toString();
        answerString = answerString.replaceAll("[\\[\\.\\,\\?\\!\\]]", "  ");

        floatingAnswers = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lp.setMargins(TEXTVIEW_MARGIN, (int)ScreenUtil.convertDpToPixel(20, getApplicationContext()), TEXTVIEW_MARGIN, (int)ScreenUtil.convertDpToPixel(10, getApplicationContext()));
        floatingAnswers.setGravity(Gravity.CENTER);
        floatingAnswers.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_gaptext_free));
        floatingAnswers.setLayoutParams(lp);
        floatingAnswers.setSingleLine(false);
        floatingAnswers.setText(answerString);
        floatingAnswers.setTextColor(getResources().getColor(R.color.apptheme_color_blue));
        // Kept hidden until onGameLayoutDisplayed shows it.
        floatingAnswers.setVisibility(View.GONE);

        floatingAnswersLayout.addView(floatingAnswers);

        // The answers are inserted above the container's last two children, so game_container must
        // already be in the content view and hold at least two children.
        LinearLayout container = (LinearLayout) findViewById(R.id.game_container);
        container.addView(floatingAnswersLayout, container.getChildCount() - 2);
    }

    /**
     * The placeholder is the trimmed answer and is used for grading and the controller key.
     * keepRightMargin is false only when a punctuation label follows directly.
     */
    private TextWatcherEditText createNewEditText(final String placeholder, boolean keepRightMargin) {
        final TextWatcherEditText editText = new TextWatcherEditText(this);
        setViewBackground(editText, R.drawable.gaptext_edittext_background);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                (
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                );
        lp.gravity = Gravity.CENTER;
        if(keepRightMargin) {
            lp.setMargins((int) ScreenUtil.convertDpToPixel(5, getApplicationContext()), 0, (int) ScreenUtil.convertDpToPixel(5, getApplicationContext()), 0);
        } else {
            lp.setMargins((int) ScreenUtil.convertDpToPixel(5, getApplicationContext()), 0, 0, 0);
        }
        // The id is part of the controller key, which keeps two gaps with the same answer apart.
        // Values lie in 0 to 9,999,999.
        editText.setId(randomizer.nextInt(10*1000*1000));
        editText.setGravity(Gravity.CENTER);
        editText.setEms(7);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setTextColor(getResources().getColor(R.color.apptheme_color_black_text));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_gaptext_free));
        // The placeholder is read back from this tag when grading and when giving hints.
        editText.setTag(R.id.TAG_BUTTON, placeholder);
        editText.setLayoutParams(lp);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change overwrites this field's solution in the controller, including when
                // the field is emptied.
                String placeHolderKey = ((GapTextGameController)mGameController).addIdToKey(placeholder, editText.getId());
                ((GapTextGameController)mGameController).setSolution(placeHolderKey, s.toString());

                // A field counts as filled on its first change and stays counted even if it is
                // cleared later. When all fields have counted, the state becomes ANSWERED.
                if(!selectedPlaceHolders.containsKey(editText)) {
                    selectedPlaceHolders.put(editText, 1);
                }

                if(selectedPlaceHolders.keySet().size() == placeHolderViews.size()) {
                    mGameController.setGameState(QuestionState.ANSWERED);
                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only a hardware Enter key event hides the keyboard; soft-keyboard actions arrive with a
        // null event and are ignored here. Returning false leaves the default action handling in
        // place.
        if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            Helpers.hideKeyBoard(GapTextFreeActivity.this, editText);
        }
                return false;
            }
        });

        return editText;
    }

    // Resets the cursor drawable of an existing EditText via reflection
    public static void setCursorDrawableColor(EditText editText, int color) {
        // The private field is looked up by name. If TextView lacks it, the exception is swallowed
        // and the cursor is left unchanged.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.setInt(editText, 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Rows span the full parent width with a fixed pixel height, so text taller than
     * LINE_HEIGHT_DP does not enlarge a row.
     */
    private LinearLayout createNewLinearLayout(int orientation) {
        LinearLayout ll = new LinearLayout(this);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) ScreenUtil.convertDpToPixel(LINE_HEIGHT_DP, this)
        );
        lp.gravity = Gravity.CENTER;
        ll.setLayoutParams(lp);
        ll.setOrientation(orientation);
        return ll;
    }

    /**
     * Labels use the same text size as the fields; TEXTVIEW_MARGIN is applied as raw pixels, not
     * dp.
     */
    private TextView createNewTextView(String text) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                (
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                );
        lp.setMargins(TEXTVIEW_MARGIN, 0, TEXTVIEW_MARGIN, 0);
        lp.gravity = Gravity.CENTER;
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_gaptext_free));
        textView.setTextColor(getResources().getColor(R.color.apptheme_color_black_text));
        textView.setLayoutParams(lp);
        textView.setText(text);
        return textView;
    }

    @Override
    protected void onQuestionSolved(QuestionState result) {
        // The watcher that the field reports is removed before any correct answer is written in
        // below, so that text is not sent to the controller as the player's input.
        for(TextWatcherEditText placeHolderView : this.placeHolderViews) {
            placeHolderView.removeTextChangedListener(placeHolderView.getTextWatcher());
            placeHolderView.setEnabled(false);

            String currentPlaceHolder = (String) placeHolderView.getTag(R.id.TAG_BUTTON);
            // The tag is trimmed again before comparing; a wrongly filled field is overwritten
            // with this trimmed answer.
            currentPlaceHolder = ((GapTextGameController) mGameController).trimAnswer(currentPlaceHolder);

            GapTextGameController controller = ((GapTextGameController) this.mGameController);
            if(controller.isCorrectlyAssigned(currentPlaceHolder, placeHolderView.getId())) {
                Helpers.setViewColors(ButtonState.Correct, placeHolderView, this);
            } else {
                Helpers.setViewColors(ButtonState.Wrong, placeHolderView, this);
                placeHolderView.setText(currentPlaceHolder);
            }
        }
    }

    @Override
    protected void giveHint() {
        GapTextGameController controller = ((GapTextGameController) this.mGameController);

        // Each hint fills only the first field that is not correctly assigned, using its tag with
        // the star removed. The watcher is still attached at this point, so the hint counts as
        // input and can complete the ANSWERED check.
        if(controller.hintAvailable()) {
            for(TextWatcherEditText placeHolderView : this.placeHolderViews) {
                 String currentPlaceHolder = (String) placeHolderView.getTag(R.id.TAG_BUTTON);
                 if(!controller.isCorrectlyAssigned(currentPlaceHolder, placeHolderView.getId())) {
                     placeHolderView.setText(currentPlaceHolder.replace(TEXT_PLACEHOLDER, ""));
                     Helpers.setViewColors(ButtonState.Hint, placeHolderView, GapTextFreeActivity.this);
                     break;
                 }
            }
        }

        // Called whether or not a hint was available or given.
        postGiveHint();
    }

    @Override
    protected void onGameLayoutDisplayed() {
        // A task without text has no answer list.
        if (this.floatingAnswers != null) this.floatingAnswers.setVisibility(View.VISIBLE);
    }
}
