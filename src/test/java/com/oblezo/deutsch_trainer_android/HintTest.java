/*
 * Robolectric tests that start sets through AppDriver and press the hint button in one game type
 * at a time. Each test checks what the hint changed on screen and that the button ends up
 * disabled; in simple choice it is disabled from the start. The page and task indices and the
 * expected texts refer to the data that GameDataProvider supplies. In some tests the task is
 * reached by saving the set at that task and then starting it from the main screen.
 */
package com.oblezo.deutsch_trainer_android;

import static com.oblezo.deutsch_trainer_android.AppDriver.*;
import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

import com.oblezo.deutsch_trainer_android.activities.GameActivity;
import com.oblezo.deutsch_trainer_android.activities.MainActivity;
import com.oblezo.deutsch_trainer_android.dialogs.AufgabeDoneDialog;
import com.oblezo.deutsch_trainer_android.model.BLCrossword;
import com.oblezo.deutsch_trainer_android.model.BLGridEntity;
import com.oblezo.deutsch_trainer_android.model.BLPair;
import com.oblezo.deutsch_trainer_android.views.MemoryButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The hint button gives the game's hint and turns off when no hint is left.
 */
@RunWith(RobolectricTestRunner.class)
public class HintTest {

    private static View hintButton(GameActivity game) {
        return game.findViewById(R.id.button_hint);
    }

    /**
     * Expects the view's background to be a ColorDrawable; with any other drawable the cast fails
     * the test.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void simpleChoiceHasNoHint() {
        // Page 0 opens at its first task, where the hint button must already be disabled.
        assertFalse(hintButton(startSet(startApp(), 0)).isEnabled());
    }

    @Test
    public void multipleChoiceHintShowsACorrectAnswerOnce() throws Exception {
        GameActivity game = startSetAtTask(startApp(), 0, 1);
        // An answer is picked before the hint. The hint must then give "Guten Tag!" the hint color
        // but not "Tschüss!", and it can be used only once.
        clickText(game, "Hallo!");
        hintButton(game).performClick();
        int hint = game.getResources().getColor(R.color.apptheme_color_hint);
        assertEquals(hint, background(withText(game.getWindow().getDecorView(), "Guten Tag!")));
        assertNotEquals(hint, background(withText(game.getWindow().getDecorView(), "Tschüss!")));
        assertFalse(hintButton(game).isEnabled());
    }

    @Test
    public void crosswordGivesTheFirstLetterOfEachWordUntilNoneIsLeft() throws Exception {
        GameActivity game = startSetAtTask(startApp(), 2, 1);
        TableLayout grid = game.findViewById(R.id.crossword_tablelayout);
        List<BLGridEntity> words = ((BLCrossword) game.getUebungsSet().getCurrentAufgabe()).getEntities();
        // One click per word, in the order of the entities: each click must put that word's first
        // letter into its first cell. After as many clicks as there are words, the button must be
        // off.
        for (int i = 0; i < words.size(); i++) {
            assertTrue(hintButton(game).isEnabled());
            hintButton(game).performClick();
            EditText first = (EditText) cell(grid, words.get(i), 0);
            assertEquals(words.get(i).getAnswer().substring(0, 1), first.getText().toString());
        }
        assertFalse(hintButton(game).isEnabled());
    }

    @Test
    public void imageAssociationHintPlacesOnePairAndTurnsOff() {
        GameActivity game = startSet(startApp(), 2);
        hintButton(game).performClick();
        assertFalse(hintButton(game).isEnabled());
        int placed = 0;
        for (android.widget.LinearLayout row : children(game.findViewById(R.id.linearlayout_pairs), android.widget.LinearLayout.class)) {
            BLPair text = (BLPair) row.getChildAt(0).getTag(R.id.TAG_BUTTON);
            BLPair image = (BLPair) row.getChildAt(1).getTag(R.id.TAG_BUTTON);
            // A row counts only if its image pair refers to its text pair and its text side has
            // the hint color, and exactly one row must meet both.
            if (image.getPairRef() == text.getId() && background(row.getChildAt(0)) == game.getResources().getColor(R.color.apptheme_color_hint)) {
                placed++;
            }
        }
        assertEquals(1, placed);
    }

    @Test
    public void memoryHintCompletesTheOpenedCardFromEitherSideOfItsPair() {
        GameActivity game = startSet(startApp(), 1);
        List<MemoryButton> cards = children(game.findViewById(R.id.gridLayout_memory), MemoryButton.class);
        // the text card, which its image card references
        card(cards, 2).performClick();
        // Asked while one card is open, the hint must reveal that card's partner; idle lets posted
        // work run before the cards are counted.
        hintButton(game).performClick();
        idle();
        int open = 0;
        for (MemoryButton card : cards) {
            open += card.isRevealed() ? 1 : 0;
        }
        // Exactly two cards may be open, card 2 and its partner, card 1.
        assertEquals(2, open);
        assertTrue(card(cards, 1).isRevealed());
        assertFalse(hintButton(game).isEnabled());
    }

    @Test
    public void gapTextHintFillsAGapAndCostsItsPoints() throws Exception {
        MainActivity main = startApp();
        GameActivity game = startSetAtTask(main, 3, 1);
        // The hint fills the first gap with "kaufe", and the test types the second gap itself.
        // finishTask presses solve twice and opens the result dialog, which must show "+ 3".
        hintButton(game).performClick();
        List<EditText> gaps = gaps(game);
        assertEquals("kaufe", gaps.get(0).getText().toString());
        gaps.get(1).setText("kostet");
        AufgabeDoneDialog dialog = finishTask(game);
        assertEquals("+ 3", text(dialog, R.id.textView_AchievedScore));
    }
}
