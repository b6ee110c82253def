/*
 * Builds a word-search grid for a word-grid task and lets the player mark cells. Each answer is
 * written in upper case into a square letter array from its start cell, across if horizontal and
 * down otherwise. Every free cell gets a random letter from A to Z. Each cell view is registered
 * in the controller's map under getTextKey(row, column), and getCellsOfEntity uses that key to
 * find a word's cells again. A tap toggles a cell's mark and sets the question state. When the
 * controller reports all words found, every word is coloured Correct.
 */
package com.oblezo.deutsch_trainer_android.activities;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.ButtonState;
import com.oblezo.deutsch_trainer_android.QuestionState;
import com.oblezo.deutsch_trainer_android.R;
import com.oblezo.deutsch_trainer_android.controller.WordGridGameController;
import com.oblezo.deutsch_trainer_android.model.BLGridEntity;
import com.oblezo.deutsch_trainer_android.model.BLWordgrid;
import com.oblezo.deutsch_trainer_android.utils.Helpers;
import com.oblezo.deutsch_trainer_android.utils.ScreenUtil;
import com.oblezo.deutsch_trainer_android.views.WordGridTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Word search: the answers stand in a square grid of letters, each horizontal or vertical from its
 * position, and the player marks their cells.
 */
public class WordGridActivity extends GameActivity {

    /**
     * Smallest side length of the grid, in cells.
     */
    private static final int MINIMUM_CELLS = 10;
    private static final float GAME_CONTENT_MARGIN_DP = 15;
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * All cells in row order, used to check whether any cell is marked and to detach the click
     * listeners at the end.
     */
    private List<WordGridTextView> cells = new ArrayList<>();
    private Random randomizer = new Random();

    @Override
    protected View initGameView() {
        FrameLayout gameView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.wordgrid_game_layout, null);
        TableLayout tableLayout = (TableLayout) gameView.findViewById(R.id.wordgrid_tablelayout);
        LinearLayout wordList = (LinearLayout) gameView.findViewById(R.id.wordgrid_words);
        WordGridGameController controller = (WordGridGameController) mGameController;
        List<BLGridEntity> entities = getEntities();

        // The grid is square and reaches as far as the answers do, as in the crossword.
        int tablesize = MINIMUM_CELLS;
        for (BLGridEntity entity : entities) {
            // end is one past the last cell of the word along its direction.
            int end = (entity.isHorizontal() ? entity.getPosX() : entity.getPosY()) + entity.getAnswer().length();
            // Example: a horizontal answer of 5 letters at posX 7 and posY 2 gives end 12 and
            // max(7, 2) + 1 = 8, so the side grows from 10 to 12.
            tablesize = Math.max(tablesize, Math.max(end, Math.max(entity.getPosX(), entity.getPosY()) + 1));
        }
        String[][] letters = new String[tablesize][tablesize];
        for (BLGridEntity entity : entities) {
            String answer = Helpers.toUpperCaseWithßSupport(entity.getAnswer());
            for (int i = 0; i < answer.length(); i++) {
                int row = entity.getPosY() + (entity.isHorizontal() ? 0 : i);
                int column = entity.getPosX() + (entity.isHorizontal() ? i : 0);
                // Where two answers cross, the one placed later overwrites the shared cell.
                letters[row][column] = "" + answer.charAt(i);
            }
        }

        // Usable width in dp: the display width minus the container margin and
        // GAME_CONTENT_MARGIN_DP on both sides.
        float screenWidthDp = ScreenUtil.getDisplayWidthInDp(this)
                - 2f * ScreenUtil.convertPixelsToDp(getResources().getDimension(R.dimen.gamecontainer_margin), this)
                - 2f * GAME_CONTENT_MARGIN_DP;
        // The cell side is rounded to whole dp before it is converted to pixels. With 298 dp
        // usable and 12 cells, 24.8 dp becomes 25 dp.
        int cellWidth = Math.round(ScreenUtil.convertDpToPixel(Math.round(screenWidthDp / tablesize), this));

        for (int row = 0; row < tablesize; row++) {
            TableRow tableRow = new TableRow(this);
            for (int column = 0; column < tablesize; column++) {
                String letter = letters[row][column] != null ? letters[row][column] : "" + LETTERS.charAt(randomizer.nextInt(LETTERS.length()));
                WordGridTextView cell = generateCell(letter, cellWidth);
                cells.add(cell);
                controller.getWordGridTextViewMap().put(controller.getTextKey(row, column), cell);
                tableRow.addView(cell);
            }
            tableLayout.addView(tableRow);
        }

        // the words to find
        for (BLGridEntity entity : entities) {
            TextView word = new TextView(this);
            word.setText(entity.getWordGridText());
            word.setTextColor(getResources().getColor(R.color.apptheme_color_black_text));
            wordList.addView(word);
        }
        return gameView;
    }

    private List<BLGridEntity> getEntities() {
        return ((BLWordgrid) mGameController.getCurrentAufgabe()).getEntities();
    }

    private WordGridTextView generateCell(String letter, int width) {
        final WordGridTextView cell = new WordGridTextView(this);
        cell.setWidth(width);
        cell.setHeight(width);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_crossword));
        cell.setText(letter);
        Helpers.setViewColors(ButtonState.Normal, cell, getApplicationContext());
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling and then recounting all cells means that unmarking the last marked cell
                // sets the question back to NOT_ANSWERED.
                cell.setMarked(!cell.isMarked());
                Helpers.setViewColors(cell.isMarked() ? ButtonState.Selected : ButtonState.Normal, cell, getApplicationContext());
                boolean anyMarked = false;
                for (WordGridTextView view : cells) {
                    anyMarked |= view.isMarked();
                }
                mGameController.setGameState(anyMarked ? QuestionState.ANSWERED : QuestionState.NOT_ANSWERED);
                // The tap itself colours a cell only Selected or Normal. Word colours come only
                // from this check or from onQuestionSolved.
                if (((WordGridGameController) mGameController).allWordsFound()) {
                    for (BLGridEntity entity : getEntities()) {
                        colorEntity(entity, ButtonState.Correct);
                    }
                }
            }
        });
        return cell;
    }

    private List<WordGridTextView> getCellsOfEntity(BLGridEntity entity) {
        WordGridGameController controller = (WordGridGameController) mGameController;
        List<WordGridTextView> result = new ArrayList<>();
        // Walks the word from its start cell the same way initGameView placed it, so the list
        // holds its cells in letter order.
        for (int i = 0; i < entity.getAnswer().length(); i++) {
            int row = entity.getPosY() + (entity.isHorizontal() ? 0 : i);
            int column = entity.getPosX() + (entity.isHorizontal() ? i : 0);
            result.add(controller.getWordGridTextViewMap().get(controller.getTextKey(row, column)));
        }
        return result;
    }

    private void colorEntity(BLGridEntity entity, ButtonState state) {
        for (WordGridTextView cell : getCellsOfEntity(entity)) {
            Helpers.setViewColors(state, cell, getApplicationContext());
        }
    }

    private boolean isFound(BLGridEntity entity) {
        String answer = ((WordGridGameController) mGameController).getCurrentAnswerForEntity(entity);
        // A word counts as found when the controller's answer for it equals the stored answer,
        // with case ignored by upper-casing both.
        return answer.toUpperCase().equals(entity.getAnswer().toUpperCase());
    }

    @Override
    protected void onQuestionSolved(QuestionState result) {
        for (WordGridTextView cell : cells) {
            // Detaching the listeners freezes the marks once the question is solved.
            cell.setOnClickListener(null);
        }
        for (BLGridEntity entity : getEntities()) {
            // Each word takes one colour, so a cell shared by two words shows the colour of the
            // later word in the list.
            colorEntity(entity, isFound(entity) ? ButtonState.Correct : ButtonState.Wrong);
        }
    }

    @Override
    protected void giveHint() {
        if (mGameController.hintAvailable()) {
            // marks the cells of the first word not found yet
            for (BLGridEntity entity : getEntities()) {
                if (!isFound(entity)) {
                    for (WordGridTextView cell : getCellsOfEntity(entity)) {
                        cell.setMarked(true);
                        cell.setHintSet(true);
                        Helpers.setViewColors(ButtonState.Hint, cell, getApplicationContext());
                    }
                    // The hinted cells count as marked, so the question becomes ANSWERED even
                    // without a tap.
                    mGameController.setGameState(QuestionState.ANSWERED);
                    break;
                }
            }
        }
        // postGiveHint runs whether or not a hint was available.
        postGiveHint();
    }

    @Override
    protected void onGameLayoutDisplayed() {

    }
}
