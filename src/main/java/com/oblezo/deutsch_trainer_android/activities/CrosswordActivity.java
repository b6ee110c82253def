/*
 * Builds a square grid of single-letter cells from the crossword's words and handles typing in it,
 * answer checking and hints. Each cell knows the words that cross it and is stored in
 * crossWordEditTextViewMap under a "row column" key. Reading answers, moving focus, giving hints
 * and colouring results all look cells up through that map. Touching a cell picks the current word
 * and the cell's offset (dx, dy) within it. Typing then moves focus along that word and sends the
 * word's letters to the controller, while delete moves back and re-sends every word through the
 * cleared cell.
 */
package com.oblezo.deutsch_trainer_android.activities;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.oblezo.deutsch_trainer_android.ButtonState;
import com.oblezo.deutsch_trainer_android.QuestionState;
import com.oblezo.deutsch_trainer_android.R;
import com.oblezo.deutsch_trainer_android.controller.CrosswordGameController;
import com.oblezo.deutsch_trainer_android.model.BLCrossword;
import com.oblezo.deutsch_trainer_android.model.BLGridEntity;
import com.oblezo.deutsch_trainer_android.utils.Helpers;
import com.oblezo.deutsch_trainer_android.utils.ScreenUtil;
import com.oblezo.deutsch_trainer_android.views.CrossWordEditTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CrosswordActivity extends GameActivity {

    public static final String TAG = CrosswordActivity.class.getName();

    /**
     * Padding in dp between the top arrow and the text of a vertical word's first cell; it is
     * converted to pixels where it is applied.
     */
    private static final float TOP_PADDING_ARROW = -5f;
    /**
     * Subtracted on both sides of the content width in calcTextViewWidthDp.
     */
    private static final float UNSCALED_GAME_CONTENT_MARGIN_DP = 15;
    private static final int offset = 0;

    /**
     * Lower bound on the grid side, so a small puzzle whose words reach only 7 cells still gets a
     * 10 x 10 grid.
     */
    private static final int MINIMUM_CELLS = 10;

    private float currentScaleFactor;

    /**
     * Only cells crossed by at least one word are added, because the put runs inside the loop over
     * that cell's words; empty cells are absent and lookups for them return null.
     */
    private Map<String, CrossWordEditTextView> crossWordEditTextViewMap = new HashMap<String, CrossWordEditTextView>();

    @Override
    protected View initGameView() {
        FrameLayout gameView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.crossword_game_layout, null);
        ImageView gridbackground = (ImageView) gameView.findViewById(R.id.grid_background);
        currentScaleFactor = gridbackground.getScaleX();

        TableLayout tableLayout = (TableLayout) gameView.findViewById(R.id.crossword_tablelayout);
        List<BLGridEntity> entities = ((BLCrossword) mGameController.getCurrentAufgabe()).getEntities();

        int maxYPosition = 0;
        int maxXPosition = 0;
        // A horizontal word extends the column extent and a vertical word the row extent; each end
        // is the start plus the length, so a horizontal word at x=3 with 5 letters gives 8.
        for (BLGridEntity word : entities) {
            if (word.isHorizontal() && word.getPosX() + word.getAnswer().length() > maxXPosition) {
                maxXPosition = word.getPosX() + word.getAnswer().length();
            } else if (!word.isHorizontal() && word.getPosY() + word.getAnswer().length() > maxYPosition) {
                maxYPosition = word.getPosY() + word.getAnswer().length();
            }
        }
        // The grid is square, and its side is the larger of the two extents.
        if (maxXPosition > maxYPosition) {
            maxYPosition = maxXPosition;
        }
        int tablesize = maxYPosition + offset;

        if (tablesize < MINIMUM_CELLS) {
            tablesize = MINIMUM_CELLS;
        }
        // Computed once so every cell has the same pixel size.
        int widthDp = calcTextViewWidthDp(tablesize);

        // Every cell is created, including cells no word uses, so allViews ends up with tablesize
        // squared views.
        for (int row = 0; row < tablesize; row++) {
            TableRow tableRow = new TableRow(this);
            for (int column = 0; column < tablesize; column++) {
                CrossWordEditTextView editText = generateEditText(row + offset, column + offset, widthDp);
                allViews.add(editText);
                tableRow.addView(editText);
            }
            tableLayout.addView(tableRow);
        }

        return gameView;
    }

    /**
     * Builds the cell at this row and column. A cell with no word is disabled and white.
     * Otherwise, for each crossing word the cell gets listeners, is registered in the map, records
     * the word and whether it holds the word's first letter, and gets its background.
     */
    private CrossWordEditTextView generateEditText(final int row, final int column, int widthDp) {
        final CrossWordEditTextView editText = new CrossWordEditTextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editText.setWidth(widthDp);
        editText.setHeight(widthDp);
        editText.setGravity(Gravity.CENTER);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_crossword));
        editText.setTextColor(getResources().getColor(R.color.apptheme_color_black_text));
        // PosX is the column and PosY the row; the focus moves and the touch offset both rely on
        // these.
        editText.PosX = column;
        editText.PosY = row;

        // These filters limit the cell to one upper-case character; afterTextChanged also trims
        // longer text down to its last character.
        InputFilter[] FilterArray = new InputFilter[2];
        FilterArray[0] = new InputFilter.LengthFilter(1);
        FilterArray[1] = new InputFilter.AllCaps();
        editText.setFilters(FilterArray);

        List<BLGridEntity> entitiesFound = findGridEntities(row, column);
        if (entitiesFound.isEmpty()) {
            editText.setEnabled(false);
            setViewBackground(editText, R.drawable.inset_background_white);
        }

        // Runs once per word crossing this cell. setOnKeyListener and setOnTouchListener replace
        // the previous listener, and the text watcher is added for the first word only, as it
        // serves all of them.
        for (BLGridEntity entityFound : entitiesFound) {
            editText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // On delete, focus moves back first, then the cell is cleared and every word
                    // through this cell is recomputed from the grid.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // These are all the words crossing this cell, as stored by addWord below.
                        List<BLGridEntity> entities = editText.getWords();
                        changeFocusToPreviousField();
                        // The text watcher resets this flag on its next run.
                        del = true;
                        editText.getText().clear();
                        // Every word through the cleared cell is re-sent, since the blank now
                        // shows as a space in each of them.
                        if (!entities.isEmpty()) {
                            for (BLGridEntity entity : entities) {
                                ((CrosswordGameController) mGameController).updateAnswer(entity, getCurrentAnswerForEntity(entity));
                            }

                        }
                    }
                    // Returning false lets the delete key also reach the default handling.
                    return false;
                }
            });
            if (entitiesFound.indexOf(entityFound) == 0)
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.d("Crossword", "Text: " + s);
                    // Replacing the text runs this method again with a single character, and that
                    // second run does the focus and answer work.
                    if (s.length() > 1) {
                        char lastchar = s.charAt(s.length() - 1);
                        s.clear();
                        s.append(lastchar);
                    } else {
                        // Focus advances once for a non-empty change in a cell other than the one
                        // last recorded. The empty text that a delete leaves does not move focus.
                        if (currentTextViewEdited == null || currentTextViewEdited != null && (currentTextViewEdited != editText)) {
                            if (!"".contentEquals(s)) {
                                currentTextViewEdited = editText;
                                changeFocusToNextField();
                            }
                        }

                        del = false;

                        // The current word's letters are sent with blank cells as spaces. Once the
                        // trimmed length equals the answer length and no inner space is left, the
                        // word is full and the keyboard is hidden.
                        if (currentEntity != null) {

                            ((CrosswordGameController) mGameController).updateAnswer(currentEntity, getCurrentAnswerForEntity(currentEntity));
                            String currentAnswer = getCurrentAnswerForEntity(currentEntity);
                            if (currentAnswer != null && currentAnswer.trim().length() == currentEntity.getAnswer().length()) {
                                if (!currentAnswer.contains(" ")) {
                                    currentTextViewEdited = null;
                                    Helpers.hideKeyBoard(CrosswordActivity.this, editText);
                                    return;
                                }
                            }
                        }

                    }
                }
            });
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Touching any cell clears the recorded cell, so the next letter typed
                    // advances focus again.
                    if (currentTextViewEdited != null) {
                        currentTextViewEdited = null;
                    }
                    // Prefers a word that starts in this cell (the last one found, if two do), and
                    // otherwise takes the cell's first word.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        currentEntity = null;
                        List<BLGridEntity> entitiesFound = ((CrossWordEditTextView) v).getWords();
                        for (BLGridEntity entityFound : entitiesFound) {
                            if (((CrossWordEditTextView) v).isFirstCharViewForEntity(entityFound)) {
                                currentEntity = entityFound;
                            }
                        }
                        if (currentEntity == null) {
                            currentEntity = ((CrossWordEditTextView) v).getWords().get(0);
                        }
                        currentOrientationIsHorizontal = currentEntity.isHorizontal();

                        // Offset of the touched cell within the chosen word; touching column 5 of
                        // a horizontal word that starts at column 3 gives dx=2 and dy=0.
                        dx = editText.PosX - ((currentEntity != null) ? currentEntity.getPosX() : 0);
                        dy = editText.PosY - ((currentEntity != null) ? currentEntity.getPosY() : 0);

                        // The activity title shows the chosen word's question.
                        setTitle(currentEntity.getQuestion());
                    }
                    // Returning false leaves focus and keyboard handling to the default touch
                    // behaviour.
                    return false;
                }
            });

            crossWordEditTextViewMap.put(getTextKey(row, column), editText);
            // True only in the word's first cell, which gets the arrow drawable that shows the
            // word's direction.
            boolean isAtStartPosition = (entityFound != null && entityFound.getPosX() == column && entityFound.getPosY() == row);
            editText.addWord(entityFound, isAtStartPosition);
            if (isAtStartPosition && entityFound.isHorizontal()) {
                setViewBackground(editText, R.drawable.inset_crossword_background_left);
                editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrowleft, 0, 0, 0);
                // The flag keeps a later word in this loop from replacing the start background
                // with the plain one in the last branch.
                editText.setFirstCharBackgroundIsSet(true);
            } else if (isAtStartPosition) {
                setViewBackground(editText, R.drawable.inset_crossword_background_top);
                editText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.arrowtop, 0, 0);
                editText.setCompoundDrawablePadding((int) ScreenUtil.convertDpToPixel(TOP_PADDING_ARROW, this.getApplicationContext()));
                editText.setFirstCharBackgroundIsSet(true);
            } else if (entityFound != null && !editText.firstCharBackgroundIsSet()) {
                setViewBackground(editText, R.drawable.inset_background);
            }
        }

        return editText;
    }

    /**
     * Screen width in dp, minus the container margin and the 15 dp margin on each side, split
     * evenly over the cells and converted to pixels, which is the unit setWidth and setHeight
     * take. For example, a 360 dp screen with 10 dp margins leaves 310 dp; over 10 cells that is
     * 31 dp, or 62 px at density 2.
     */
    private int calcTextViewWidthDp(int tablesize) {
        float screenWidthDp = ScreenUtil.getDisplayWidthInDp(this);
        float horizontalMarginDp = 2f * ScreenUtil.convertPixelsToDp(getResources().getDimension(R.dimen.gamecontainer_margin), this);
        float scaledContentWidth = screenWidthDp - horizontalMarginDp;
        float unscaledContentWidth = scaledContentWidth - 2f * UNSCALED_GAME_CONTENT_MARGIN_DP;
        int widthDp = Math.round(unscaledContentWidth / tablesize);
        widthDp = Math.round(ScreenUtil.convertDpToPixel(widthDp, this));
        return widthDp;
    }

    /**
     * Offset of the focused cell from the start of currentEntity, set on touch and changed by the
     * focus moves.
     */
    private int dx = offset;
    private int dy = offset;
    private boolean del = false;
    private BLGridEntity currentEntity;
    private boolean currentOrientationIsHorizontal;
    /**
     * The cell last typed into. It is cleared on touch and when a word is completed.
     */
    private CrossWordEditTextView currentTextViewEdited;

    /**
     * Moves one step along the current word and focuses the cell at the word's start plus the
     * offset. Focus stays where it is if no word cell exists there, for example past the end of
     * the grid's last word, but the offset still grows.
     */
    private void changeFocusToNextField() {
        if (currentEntity != null) {
            if (currentOrientationIsHorizontal) {
                dx++;
            } else {
                dy++;
            }
            String textKey = getTextKey(currentEntity.getPosY() + dy, currentEntity.getPosX() + dx);
            CrossWordEditTextView nextView = crossWordEditTextViewMap.get(textKey);
            if (nextView != null) {
                nextView.requestFocus();
                nextView.selectAll();
            }
        }
    }

    /**
     * The offset never drops below 0. The cell focused is the one left of or above the cell last
     * typed into, not the one at the offset, and nothing moves when no cell is recorded, as right
     * after a touch.
     */
    private void changeFocusToPreviousField() {
        if (currentEntity != null) {
            if (currentOrientationIsHorizontal) {
                if (dx > 0) {
                    dx--;
                }
            } else {
                if (dy > 0) {
                    dy--;
                }
            }
            if (currentTextViewEdited != null) {
                String textKey = getTextKey(currentTextViewEdited.PosY - ((currentOrientationIsHorizontal) ? offset : 1), currentTextViewEdited.PosX - ((!currentOrientationIsHorizontal) ? offset : 1));
                CrossWordEditTextView nextView = crossWordEditTextViewMap.get(textKey);
                if (nextView != null) {
                    nextView.requestFocus();
                    nextView.selectAll();
                }
            }
        }
    }

    /**
     * Reads the word's cells in order and writes a space for each empty one, so a full read has
     * the answer's length. If a cell is missing from the map, the exception is logged and the
     * letters read so far are returned.
     */
    private String getCurrentAnswerForEntity(BLGridEntity entity) {
        StringBuilder answer = new StringBuilder();
        if (entity != null) {
            try {
                if (entity.isHorizontal()) {
                    for (int i = entity.getPosX(); i < entity.getPosX() + entity.getAnswer().length(); i++) {
                        CrossWordEditTextView textView = crossWordEditTextViewMap.get(getTextKey(entity.getPosY(), i));
                        if (TextUtils.isEmpty(textView.getText())) {
                            answer.append(" ");
                        } else {
                            answer.append(textView.getText());
                        }
                    }
                } else {
                    for (int i = entity.getPosY(); i < entity.getPosY() + entity.getAnswer().length(); i++) {
                        CrossWordEditTextView crossWordEditTextView = crossWordEditTextViewMap.get(getTextKey(i, entity.getPosX()));
                        if (TextUtils.isEmpty(crossWordEditTextView.getText())) {
                            answer.append(" ");
                        } else {
                            answer.append(crossWordEditTextView.getText());
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Error while finding CurrentAnswerforentity " + entity.getAnswer() + " : " + e);
            }
        }
        return answer.toString();
    }

    /**
     * A word matches at its start cell in either direction, and otherwise only along its own row
     * or column span; a vertical word at column 2, row 1 with 3 letters covers rows 1 to 3 of
     * column 2.
     */
    private List<BLGridEntity> findGridEntities(int row, int column) {
        List<BLGridEntity> entities = ((BLCrossword) mGameController.getCurrentAufgabe()).getEntities();
        List<BLGridEntity> ret = new ArrayList<BLGridEntity>();
        for (BLGridEntity entity : entities) {
            int maxEndPositionX = entity.getPosX() + (entity.getAnswer().length() - 1);
            int maxEndPositionY = entity.getPosY() + (entity.getAnswer().length() - 1);
            boolean isAtStartPosition = entity.getPosX() == column && entity.getPosY() == row;
            boolean isWithinWordHorizontalPosition = entity.isHorizontal() && column > entity.getPosX() && column <= maxEndPositionX && row == entity.getPosY();
            boolean isWithinWordVerticalPosition = !entity.isHorizontal() && row > entity.getPosY() && row <= maxEndPositionY && column == entity.getPosX();
            boolean partOfEntity = isAtStartPosition || isWithinWordHorizontalPosition || isWithinWordVerticalPosition;
            if (partOfEntity) {
                ret.add(entity);
            }
        }
        return ret;
    }

    /**
     * The row comes first, so "3 5" is row 3, column 5. Every lookup builds keys this way.
     */
    private String getTextKey(int row, int column) {
        return row + " " + column;
    }

    /**
     * Holds every grid cell, including disabled ones, so that all of them can be locked once the
     * question is solved.
     */
    private List<CrossWordEditTextView> allViews = new ArrayList<CrossWordEditTextView>();

    /**
     * Locks the grid and then walks each word's letters from last to first. A wrong letter is
     * overwritten with the right one and marked in hasBeenCorrectedMap. A crossing word checked
     * later reads the corrected letter as matching, but the mark keeps the shared cell coloured
     * wrong. The comparison is case-sensitive against the stored answer.
     */
    @Override
    protected void onQuestionSolved(QuestionState result) {
        List<BLGridEntity> entities = ((BLCrossword) mGameController.getCurrentAufgabe()).getEntities();
        disabledAllTextViews();
        HashMap<String, Boolean> hasBeenCorrectedMap = new HashMap<String, Boolean>();

        //iterate all entities
        for (BLGridEntity entity : entities) {
            String currentAnswer = getCurrentAnswerForEntity(entity);
            for (int i = entity.getAnswer().length() - 1; i >= 0; i--) {
                int dx = 0;
                int dy = 0;
                if (entity.isHorizontal()) {
                    dx = i;
                } else {
                    dy = i;
                }
                String currentEditTextKey = getTextKey(entity.getPosY() + dy, entity.getPosX() + dx);
                CrossWordEditTextView nextView = crossWordEditTextViewMap.get(currentEditTextKey);
                if (nextView != null) {
                    String character = "" + entity.getAnswer().charAt(i);
                    boolean charIsCorrect = false;
                    if (character.equals("" + currentAnswer.charAt(i))) {
                        charIsCorrect = true;
                    } else {
                        nextView.setText(character);
                        hasBeenCorrectedMap.put(currentEditTextKey, true);
                    }
                    if (charIsCorrect && hasBeenCorrectedMap.get(currentEditTextKey) == null) {
                        setViewBackground(nextView, getResources().getDrawable(R.drawable.inset_background_correct));
                        nextView.setTextColor(getResources().getColor(R.color.apptheme_color_black_text));
                    } else {
                        setViewBackground(nextView, getResources().getDrawable(R.drawable.inset_background_wrong));
                        nextView.setTextColor(getResources().getColor(android.R.color.white));
                    }
                }
            }
        }
    }

    private void disabledAllTextViews() {
        for (View view : allViews) {
            view.setEnabled(false);
        }
    }

    /**
     * If the controller allows a hint, it goes to the selected word, or with none selected to the
     * first word still missing its first letter. postGiveHint runs in either case.
     */
    @Override
    protected void giveHint() {
        List<BLGridEntity> entities = ((BLCrossword) mGameController.getCurrentAufgabe()).getEntities();
        if (mGameController.hintAvailable()) {
            if (currentEntity == null) {
                for (BLGridEntity entity : entities) {
                    boolean entityHintSet = fillCorrectStartingLetter(entity);
                    if (entityHintSet) {
                        break;
                    }
                }
            } else {
                fillCorrectStartingLetter(currentEntity);
            }
        }
        postGiveHint();
    }

    /**
     * Acts only when the word is not already complete (ignoring case) and its first cell differs
     * from the answer's first letter, and an empty first cell reads as a space. Setting the text
     * also runs that cell's text watcher.
     */
    private boolean fillCorrectStartingLetter(BLGridEntity entity) {
        boolean characterSet = false;
        String currentAnswer = getCurrentAnswerForEntity(entity);
        if (!currentAnswer.toUpperCase().equals(entity.getAnswer().toUpperCase()) && currentAnswer.charAt(0) != entity.getAnswer().charAt(0)) {
            CrossWordEditTextView view = crossWordEditTextViewMap.get(getTextKey(entity.getPosY(), entity.getPosX()));
            String character = "" + entity.getAnswer().charAt(0);
            view.setText(character);
            Helpers.setViewColors(ButtonState.Hint, view, this);
            characterSet = true;
        }
        return characterSet;
    }

    @Override
    protected void onGameLayoutDisplayed() {
    }
}
