/*
 * A memory-game button that tracks whether it is revealed and tells text cards apart by the BLPair
 * stored under TAG_BUTTON. It also splits its text into lines that fit its width.
 * setHyphenatedText breaks at explicit hyphens when the text has any. Otherwise it asks
 * DefaultHyphenator for German syllables and packs as many as fit on each line, shrinking the text
 * size when not even one fits. The available width is getWidth() minus padding, which is zero or
 * less before layout.
 */
package com.oblezo.deutsch_trainer_android.views;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;

import com.oblezo.deutsch_trainer_android.R;
import com.oblezo.deutsch_trainer_android.model.BLPair;
import com.oblezo.deutsch_trainer_android.utils.DefaultHyphenator;

import java.util.ArrayList;
import java.util.List;

public class MemoryButton extends AppCompatButton {

    private boolean revealed;

    public MemoryButton(Context context) {
        super(context);
    }

    public boolean isTextButton() {
        // A text card is one whose tag holds a BLPair with non-null text; a missing tag counts as
        // false.
        BLPair data = (BLPair) getTag(R.id.TAG_BUTTON);
        boolean result = data != null && data.getText() != null;
        return result;
    }

    public boolean isRevealed() {
        return revealed;
    }

    public void setRevealed(boolean revealed) {
        this.revealed = revealed;
    }

    public void setHyphenatedText(String txt) {
        String result;
        if (txt.contains("-")) {
            result = hyphenate(txt);
        } else {
            result = hyphenate(txt, 0, getPaint().measureText(" "), getWidth() - getPaddingRight() - getPaddingLeft());
        }
        super.setText(result);
    }

    private String hyphenate(String word) {
        StringBuilder stringBuilder = new StringBuilder();
        // Example: "Haus-tür" becomes "Haus-\ntür", so each hyphen stays at the end of its line.
        String[] elements = word.split("-");
        if (elements != null && elements.length > 0) {
            for (int idx = 0; idx < elements.length - 1; idx++) {
                stringBuilder.append(elements[idx]);
                stringBuilder.append("-");
                stringBuilder.append("\n");
            }
            stringBuilder.append(elements[elements.length - 1]);
            word = stringBuilder.toString();
        }
        return word;
    }

    private String hyphenate(String word, int nextStartingIdx, float spaceWidth, float totalWidth) {
        List<String> elements = new ArrayList<>();
        elements.add(word);
        // Loops until the remaining tail fits. Each pass either splits off one line or shrinks the
        // text by half a pixel.
        while (!fit(word, totalWidth)) {
            String maxFittingString = null;
            String currentString = "";
            // Syllables are recomputed for the current tail on every pass.
            List<String> hyphenatedString = DefaultHyphenator.getInstance(DefaultHyphenator.HyphenPattern.DE).hyphenate(word);
            for (String partialHyphenatedString : hyphenatedString) {
                currentString += partialHyphenatedString;
                // A line candidate is the syllables so far plus a hyphen, and it is measured with
                // the hyphen included.
                String fittingString = currentString + "-";
                if (!fit(fittingString, totalWidth)) {
                    // shrink the text so that the next pass can fit more
                    Paint paint = getPaint();
                    // When a candidate overflows, the paint's text size drops by 0.5 (getTextSize
                    // is in pixels) and accumulation stops for this pass.
                    paint.setTextSize( getTextSize() - 0.5f);
                    break;
                }
                maxFittingString = fittingString;
            }
            // If not even the first syllable fits, nothing is split and the loop retries at the
            // smaller size.
            if (maxFittingString != null && maxFittingString.length() > 0) {
                // The finished line replaces the current tail slot and the new tail is appended
                // after it, so elements always ends with the unsplit remainder.
                elements.set(nextStartingIdx, maxFittingString);
                // Cuts one character fewer than the candidate's length, because the candidate
                // carries the added hyphen: for the tail "Schreibtisch" with candidate "Schreib-"
                // (length 8), substring(7) leaves "tisch".
                word = word.substring(maxFittingString.length() - 1, word.length());
                nextStartingIdx ++;
                elements.add(word);
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String element : elements) {
            stringBuilder.append(element);
            stringBuilder.append("\n");
        }
        // Drops the trailing newline left after the last element.
        if (stringBuilder.lastIndexOf("\n") == stringBuilder.length() - 1) {
            stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), "");
        }
        Log.d("MemoryButton", "Done hyphenating");
        // Any " -" pair, such as a hyphen added after a syllable ending in a space, becomes a
        // single space.
        return stringBuilder.toString().replace(" -", " ");
    }

    private boolean fit(String word, float totalWidth) {
        float wordWidth = getPaint().measureText(word);
        // A string fits only when it is strictly narrower than the width; blank strings always
        // count as fitting, so a whitespace-only tail ends the loop.
        return (totalWidth - wordWidth) > 0 || word.trim().length() == 0;
    }
}
