/*
 * Robolectric tests of the rules the games score and lay out by. They cover German hyphenation on
 * memory cards, partial scores and answer colours in multiple choice, memory and crossword, the
 * hand-over from word ordering to sentence ordering when a word is too long, text association
 * reassignment and list-row reuse, and the opening state of a one-pair image association and of a
 * gap text with no text. Several tests edit the provider's shared sets before starting a game, so
 * the game is built from the edited data. Native graphics mode lets the card's paint measure text
 * with real glyph widths.
 */
package com.oblezo.deutsch_trainer_android;

import static com.oblezo.deutsch_trainer_android.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TableLayout;

import com.oblezo.deutsch_trainer_android.activities.GameActivity;
import com.oblezo.deutsch_trainer_android.activities.MainActivity;
import com.oblezo.deutsch_trainer_android.activities.SentenceOrderingActivity;
import com.oblezo.deutsch_trainer_android.dataaccess.GameDataProvider;
import com.oblezo.deutsch_trainer_android.dialogs.AufgabeDoneDialog;
import com.oblezo.deutsch_trainer_android.model.BLCrossword;
import com.oblezo.deutsch_trainer_android.model.BLGapText;
import com.oblezo.deutsch_trainer_android.model.BLGridEntity;
import com.oblezo.deutsch_trainer_android.model.BLImageAssociation;
import com.oblezo.deutsch_trainer_android.model.BLPair;
import com.oblezo.deutsch_trainer_android.model.BLSentenceOrdering;
import com.oblezo.deutsch_trainer_android.model.BLTextAssociation;
import com.oblezo.deutsch_trainer_android.model.BLUebungsSet;
import com.oblezo.deutsch_trainer_android.utils.DefaultHyphenator;
import com.oblezo.deutsch_trainer_android.views.MemoryButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The rules the games score and lay out by.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

    @Test
    public void longWordsOnMemoryCardsBreakAtGermanHyphenationPoints() {
        startApp();
        DefaultHyphenator hyphenator = DefaultHyphenator.getInstance(DefaultHyphenator.HyphenPattern.DE);
        // Breaks are placed at the German pattern points; a word with no break point comes back as
        // a single piece.
        assertEquals(Arrays.asList("Kin", "der", "gar", "ten"), hyphenator.hyphenate("Kindergarten"));
        assertEquals(Arrays.asList("Haus"), hyphenator.hyphenate("Haus"));

        MemoryButton card = new MemoryButton(DeutschTrainerApp.getContext());
        // The card is one pixel wider than "Kinder-" plus its horizontal padding, so no line can
        // hold more than "Kinder-".
        int width = (int) card.getPaint().measureText("Kinder-") + 1 + card.getPaddingLeft() + card.getPaddingRight();
        card.layout(0, 0, width, 100);
        card.setHyphenatedText("Kindergarten");
        String[] lines = card.getText().toString().split("\n");
        assertTrue(lines.length > 1);
        StringBuilder word = new StringBuilder();
        // Every line but the last must end in a hyphen; with the hyphen removed, the joined pieces
        // reach 3, 6 or 9 letters, which matches a break after "Kin", "Kinder" or "Kindergar".
        for (int i = 0; i < lines.length - 1; i++) {
            assertTrue(lines[i].endsWith("-"));
            word.append(lines[i], 0, lines[i].length() - 1);
            assertTrue(Arrays.asList(3, 6, 9).contains(word.length()));
        }
        // Joining all lines without their hyphens must give the word back unchanged.
        assertEquals("Kindergarten", word + lines[lines.length - 1]);
    }

    @Test
    public void multipleChoiceScoresRightAnswersLessWrongOnes() throws Exception {
        // Task 1 of set 0, answered with one right choice and one wrong choice.
        GameActivity game = startSetAtTask(startApp(), 0, 1);
        clickText(game, "Hallo!");
        clickText(game, "Tschüss!");
        AufgabeDoneDialog dialog = finishTask(game);
        assertEquals("Teilweise richtig.", text(dialog, R.id.textView_dialog_description));
        assertEquals("+ 3", text(dialog, R.id.textView_AchievedScore));
        // The wrong choice is coloured as wrong, and the right answer that was not chosen is shown
        // as correct.
        assertEquals(game.getResources().getColor(R.color.apptheme_color_wrong),
                ((ColorDrawable) withText(game.getWindow().getDecorView(), "Tschüss!").getBackground()).getColor());
        assertEquals(game.getResources().getColor(R.color.apptheme_color_correct),
                ((ColorDrawable) withText(game.getWindow().getDecorView(), "Guten Tag!").getBackground()).getColor());
    }

    @Test
    public void memoryWrongPairCostsHalfAPair() throws Exception {
        GameActivity game = startSet(startApp(), 1);
        List<MemoryButton> cards = children(game.findViewById(R.id.gridLayout_memory), MemoryButton.class);
        // Cards 1 and 4 do not form a pair.
        MemoryButton mother = card(cards, 1);
        mother.performClick();
        card(cards, 4).performClick();
        // a wrong pair turns back after a second
        for (int i = 0; i < 50 && mother.isRevealed(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertFalse(mother.isRevealed());
        // Opens cards 1 and 2, 3 and 4, then 5 and 6, which are the three matching pairs; the
        // earlier wrong pair still lowers the score to 10.
        for (int image = 1; image <= 5; image += 2) {
            card(cards, image).performClick();
            card(cards, image + 1).performClick();
            idle();
        }
        assertEquals("+ 10", text(finishTask(game), R.id.textView_AchievedScore));
    }

    @Test
    public void crosswordScoresRightWordsAndCorrectsWrongLetters() throws Exception {
        GameActivity game = startSetAtTask(startApp(), 2, 1);
        TableLayout grid = game.findViewById(R.id.crossword_tablelayout);
        List<BLGridEntity> words = ((BLCrossword) game.getUebungsSet().getCurrentAufgabe()).getEntities();
        for (BLGridEntity word : words) {
            // KELLER is typed as KELLAR, so exactly one word has one wrong letter, at index 4.
            String answer = word.getAnswer().equals("KELLER") ? "KELLAR" : word.getAnswer();
            // Touching the word's first cell selects the word before its letters are typed.
            touch(cell(grid, word, 0));
            for (int i = 0; i < answer.length(); i++) {
                ((EditText) cell(grid, word, i)).setText("" + answer.charAt(i));
            }
        }
        AufgabeDoneDialog dialog = finishTask(game);
        assertEquals("Teilweise richtig.", text(dialog, R.id.textView_dialog_description));
        assertEquals("+ 8", text(dialog, R.id.textView_AchievedScore));
        // The word at index 2 is KELLER; its cell 4, typed as "A", is corrected to "E" and shown
        // in white.
        EditText corrected = (EditText) cell(grid, words.get(2), 4);
        assertEquals("E", corrected.getText().toString());
        assertEquals(game.getResources().getColor(android.R.color.white), corrected.getCurrentTextColor());
    }

    @Test
    public void wordOrderingHandsOverToSentenceOrderingWhenAWordDoesNotFitARow() throws Exception {
        MainActivity main = startApp();
        BLUebungsSet set = GameDataProvider.getUebungsSets()[4];
        BLSentenceOrdering words = (BLSentenceOrdering) set.getAufgaben().get(0);
        // A word this long cannot fit a row of the word ordering game.
        words.getSentences().get(4).setSentence("Donaudampfschifffahrtsgesellschaftskapitänsmütze");
        tapSet(main, 4);
        GameActivity wordOrdering = next(main);
        // The word ordering activity finishes at once and hands over to sentence ordering, passing
        // 0 as the points gathered so far.
        assertTrue(wordOrdering.isFinishing());
        Intent intent = shadowOf(wordOrdering).getNextStartedActivity();
        assertEquals(SentenceOrderingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("currentTotalPoints", -1));

        SentenceOrderingActivity sentences = org.robolectric.Robolectric.buildActivity(SentenceOrderingActivity.class, intent).setup().visible().get();
        idle();
        // The sentence ordering game shows all five sentences, including the long one.
        assertEquals(5, children(sentences.findViewById(R.id.linearLayout_textViews), android.widget.TextView.class).size());
        assertNotNull(withText(sentences.getWindow().getDecorView(), "Donaudampfschifffahrtsgesellschaftskapitänsmütze"));
    }

    @Test
    public void textAssociationMovesAReassignedPairAndScoresWithAnExtraChoice() throws Exception {
        MainActivity main = startApp();
        BLPair extra = new BLPair();
        // An extra right-side pair with no partner, so there is one choice more than there are
        // rows.
        extra.setId(99);
        extra.setText("die Väter");
        extra.setPosition(Constants.BLPAIR_POSITION.right);
        ((BLTextAssociation) GameDataProvider.getUebungsSets()[1].getAufgaben().get(1)).getPairs().add(extra);
        GameActivity game = startSetAtTask(main, 1, 1);
        List<TableRow> rows = children(game.findViewById(R.id.tablelayout_pairs), TableRow.class);
        // The partner that belongs to row 1; assigning it to rows 0, 2 and 1 in turn must move it
        // each time, leaving rows 0 and 2 empty.
        int pairOfSecondRow = ((BLPair) rows.get(1).getChildAt(0).getTag(R.id.TAG_BUTTON)).getPairRef();
        choose(rows.get(0), pairOfSecondRow);
        choose(rows.get(2), pairOfSecondRow);
        choose(rows.get(1), pairOfSecondRow);
        assertNull(rows.get(0).getChildAt(1).getTag(R.id.TAG_BUTTON));
        assertNull(rows.get(2).getChildAt(1).getTag(R.id.TAG_BUTTON));

        // a list row that showed the assigned pair, reused for an unassigned one
        rows.get(0).getChildAt(1).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter choices = chooser.getListView().getAdapter();
        int assigned = 0;
        // Finds the chooser's list position of the pair that is now assigned to row 1.
        while (((BLPair) choices.getItem(assigned)).getId() != pairOfSecondRow) {
            assigned++;
        }
        // Picks another position, 1 or 2, that is not the assigned pair.
        int unassigned = assigned == 1 ? 2 : 1;
        // The row for the assigned pair carries a left drawable as its mark; reusing that row view
        // for an unassigned pair must clear it.
        View row = choices.getView(assigned, null, chooser.getListView());
        assertNotNull(((TextView) row.findViewById(R.id.textView_rowText)).getCompoundDrawables()[0]);
        choices.getView(unassigned, row, chooser.getListView());
        assertNull(((TextView) row.findViewById(R.id.textView_rowText)).getCompoundDrawables()[0]);
        chooser.dismiss();

        // Gives rows 0 and 2 their right partners; the extra pair stays unassigned and the task
        // scores 9.
        choose(rows.get(0), ((BLPair) rows.get(0).getChildAt(0).getTag(R.id.TAG_BUTTON)).getPairRef());
        choose(rows.get(2), ((BLPair) rows.get(2).getChildAt(0).getTag(R.id.TAG_BUTTON)).getPairRef());
        assertEquals("+ 9", text(finishTask(game), R.id.textView_AchievedScore));
    }

    @Test
    public void imageAssociationWithASinglePairOpensWithItMatched() throws Exception {
        MainActivity main = startApp();
        List<BLPair> pairs = ((BLImageAssociation) GameDataProvider.getUebungsSets()[2].getAufgaben().get(0)).getPairs();
        // Keeps only the first two entries of the list, which form one pair.
        pairs.subList(2, pairs.size()).clear();
        GameActivity game = startSet(main, 2);
        List<LinearLayout> rows = children(game.findViewById(R.id.linearlayout_pairs), LinearLayout.class);
        assertEquals(1, rows.size());
        // The single row opens already holding the partner of the first pair.
        assertEquals(pairs.get(0).getPairRef(), ((BLPair) rows.get(0).getChildAt(0).getTag(R.id.TAG_BUTTON)).getId());
    }

    @Test
    public void gapTextWithoutTextOpensWithNoGaps() throws Exception {
        MainActivity main = startApp();
        ((BLGapText) GameDataProvider.getUebungsSets()[3].getAufgaben().get(1)).setText(null);
        GameActivity game = startSetAtTask(main, 3, 1);
        clickSolve(game);
        // Solving shows no gaps, and the solve button stays visible.
        assertTrue(gaps(game).isEmpty());
        assertEquals(View.VISIBLE, game.findViewById(R.id.button_SolveButton).getVisibility());
    }
}
