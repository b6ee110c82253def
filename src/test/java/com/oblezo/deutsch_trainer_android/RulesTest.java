package com.oblezo.deutsch_trainer_android;

import static com.oblezo.deutsch_trainer_android.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TableLayout;

import com.oblezo.deutsch_trainer_android.activities.GameActivity;
import com.oblezo.deutsch_trainer_android.activities.MainActivity;
import com.oblezo.deutsch_trainer_android.activities.SentenceOrderingActivity;
import com.oblezo.deutsch_trainer_android.dataaccess.GameDataProvider;
import com.oblezo.deutsch_trainer_android.dialogs.AufgabeDoneDialog;
import com.oblezo.deutsch_trainer_android.model.BLCrossword;
import com.oblezo.deutsch_trainer_android.model.BLGridEntity;
import com.oblezo.deutsch_trainer_android.model.BLPair;
import com.oblezo.deutsch_trainer_android.model.BLSentenceOrdering;
import com.oblezo.deutsch_trainer_android.model.BLUebungsSet;
import com.oblezo.deutsch_trainer_android.utils.DefaultHyphenator;
import com.oblezo.deutsch_trainer_android.views.MemoryButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
        assertEquals(Arrays.asList("Kin", "der", "gar", "ten"), hyphenator.hyphenate("Kindergarten"));
        assertEquals(Arrays.asList("Haus"), hyphenator.hyphenate("Haus"));

        MemoryButton card = new MemoryButton(DeutschTrainerApp.getContext());
        int width = (int) card.getPaint().measureText("Kinder-") + 1 + card.getPaddingLeft() + card.getPaddingRight();
        card.layout(0, 0, width, 100);
        card.setHyphenatedText("Kindergarten");
        String[] lines = card.getText().toString().split("\n");
        assertTrue(lines.length > 1);
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < lines.length - 1; i++) {
            assertTrue(lines[i].endsWith("-"));
            word.append(lines[i], 0, lines[i].length() - 1);
            assertTrue(Arrays.asList(3, 6, 9).contains(word.length()));
        }
        assertEquals("Kindergarten", word + lines[lines.length - 1]);
    }

    @Test
    public void multipleChoiceScoresRightAnswersLessWrongOnes() throws Exception {
        GameActivity game = startSetAtTask(startApp(), 0, 1);
        clickText(game, "Hallo!");
        clickText(game, "Tschüss!");
        AufgabeDoneDialog dialog = finishTask(game);
        assertEquals("Teilweise richtig.", text(dialog, R.id.textView_dialog_description));
        assertEquals("+ 3", text(dialog, R.id.textView_AchievedScore));
        assertEquals(game.getResources().getColor(R.color.apptheme_color_wrong),
                ((ColorDrawable) withText(game.getWindow().getDecorView(), "Tschüss!").getBackground()).getColor());
        assertEquals(game.getResources().getColor(R.color.apptheme_color_correct),
                ((ColorDrawable) withText(game.getWindow().getDecorView(), "Guten Tag!").getBackground()).getColor());
    }

    @Test
    public void memoryWrongPairCostsHalfAPair() throws Exception {
        GameActivity game = startSet(startApp(), 1);
        List<MemoryButton> cards = children(game.findViewById(R.id.gridLayout_memory), MemoryButton.class);
        MemoryButton mother = card(cards, 1);
        mother.performClick();
        card(cards, 4).performClick();
        // a wrong pair turns back after a second
        for (int i = 0; i < 50 && mother.isRevealed(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertFalse(mother.isRevealed());
        for (int image = 1; image <= 5; image += 2) {
            card(cards, image).performClick();
            card(cards, image + 1).performClick();
            idle();
        }
        assertEquals("+ 10", text(finishTask(game), R.id.textView_AchievedScore));
    }

    private static MemoryButton card(List<MemoryButton> cards, int pairId) {
        for (MemoryButton card : cards) {
            if (((BLPair) card.getTag(R.id.TAG_BUTTON)).getId() == pairId) {
                return card;
            }
        }
        throw new AssertionError("no card " + pairId);
    }

    @Test
    public void crosswordScoresRightWordsAndCorrectsWrongLetters() throws Exception {
        GameActivity game = startSetAtTask(startApp(), 2, 1);
        TableLayout grid = game.findViewById(R.id.crossword_tablelayout);
        List<BLGridEntity> words = ((BLCrossword) game.getUebungsSet().getCurrentAufgabe()).getEntities();
        for (BLGridEntity word : words) {
            String answer = word.getAnswer().equals("KELLER") ? "KELLAR" : word.getAnswer();
            touch(cell(grid, word, 0));
            for (int i = 0; i < answer.length(); i++) {
                ((EditText) cell(grid, word, i)).setText("" + answer.charAt(i));
            }
        }
        AufgabeDoneDialog dialog = finishTask(game);
        assertEquals("Teilweise richtig.", text(dialog, R.id.textView_dialog_description));
        assertEquals("+ 8", text(dialog, R.id.textView_AchievedScore));
        EditText corrected = (EditText) cell(grid, words.get(2), 4);
        assertEquals("E", corrected.getText().toString());
        assertEquals(game.getResources().getColor(android.R.color.white), corrected.getCurrentTextColor());
    }

    @Test
    public void wordOrderingHandsOverToSentenceOrderingWhenAWordDoesNotFitARow() throws Exception {
        MainActivity main = startApp();
        BLUebungsSet set = GameDataProvider.getUebungsSets()[4];
        BLSentenceOrdering words = (BLSentenceOrdering) set.getAufgaben().get(0);
        words.getSentences().get(4).setSentence("Donaudampfschifffahrtsgesellschaftskapitänsmütze");
        tapSet(main, 4);
        GameActivity wordOrdering = next(main);
        assertTrue(wordOrdering.isFinishing());
        Intent intent = shadowOf(wordOrdering).getNextStartedActivity();
        assertEquals(SentenceOrderingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("currentTotalPoints", -1));

        SentenceOrderingActivity sentences = org.robolectric.Robolectric.buildActivity(SentenceOrderingActivity.class, intent).setup().visible().get();
        idle();
        assertEquals(5, children(sentences.findViewById(R.id.linearLayout_textViews), android.widget.TextView.class).size());
        assertNotNull(withText(sentences.getWindow().getDecorView(), "Donaudampfschifffahrtsgesellschaftskapitänsmütze"));
    }
}
