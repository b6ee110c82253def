/*
 * Loads one language's hyphenation patterns from an asset and splits words into pieces at the
 * breaks those patterns allow. getInstance keeps one instance per HyphenPattern, so each asset is
 * read at most once. The constructor passes every pattern line to addPattern, which fills the
 * patterns map and records the longest pattern's letter count. hyphenate looks up every substring
 * of the dot-marked word up to that length, keeps the highest weight at each gap, and cuts the
 * word at odd weights. If the asset is missing, the first getInstance call for that language
 * throws IllegalStateException.
 */
package com.oblezo.deutsch_trainer_android.utils;

import com.oblezo.deutsch_trainer_android.DeutschTrainerApp;
import com.oblezo.deutsch_trainer_android.interfaces.IHyphenator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Splits words at their hyphenation points with Liang's algorithm, over the TeX-style patterns of
 * a language (the hyphen package's .dic files, shipped as assets). At least two letters stay on
 * each side of a break.
 */
public class DefaultHyphenator implements IHyphenator {

    public enum HyphenPattern {
        DE("hyph_de_DE.dic");

        private final String assetName;

        HyphenPattern(String assetName) {
            this.assetName = assetName;
        }
    }

    private static final int MIN_LEFT = 2;
    private static final int MIN_RIGHT = 2;
    /**
     * Filled on demand and read or written only inside the synchronized getInstance.
     */
    private static final Map<HyphenPattern, DefaultHyphenator> instances = new EnumMap<>(HyphenPattern.class);

    /**
     * Pattern letters to the weights between and around them, e.g. "a1b" gives "ab" -> [0, 1, 0].
     */
    private final Map<String, int[]> patterns = new HashMap<>();
    private int maxPatternLength;

    /**
     * Synchronized, so two threads asking for the same language at the same time build one
     * instance and share it.
     */
    public static synchronized DefaultHyphenator getInstance(HyphenPattern pattern) {
        DefaultHyphenator hyphenator = instances.get(pattern);
        if (hyphenator == null) {
            hyphenator = new DefaultHyphenator(pattern);
            instances.put(pattern, hyphenator);
        }
        return hyphenator;
    }

    private DefaultHyphenator(HyphenPattern pattern) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                DeutschTrainerApp.getContext().getAssets().open(pattern.assetName), "ISO-8859-1"))) {
            // The charset name on this line is skipped, and the stream is decoded as ISO-8859-1
            // whatever it names.
            reader.readLine(); // the charset
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // comments, and keywords such as NEXTLEVEL, are no patterns
                if (!line.isEmpty() && !line.startsWith("#") && line.equals(line.toLowerCase(Locale.GERMAN))) {
                    addPattern(line);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Hyphenation patterns " + pattern.assetName + " not found", e);
        }
    }

    private void addPattern(String pattern) {
        StringBuilder letters = new StringBuilder();
        List<Integer> weights = new ArrayList<>();
        // Weights has one more slot than there are letters: slot k is the gap before letter k, and
        // the last slot is the gap after the final letter. A digit overwrites the newest slot,
        // which is the gap before the next letter. For "2ba": [0] becomes [2], then [2,0], then
        // [2,0,0].
        weights.add(0);
        for (char c : pattern.toCharArray()) {
            if (Character.isDigit(c)) {
                weights.set(weights.size() - 1, c - '0');
            } else {
                letters.append(c);
                weights.add(0);
            }
        }
        int[] values = new int[weights.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = weights.get(i);
        }
        // If two lines have the same letters, the later line's weights replace the earlier ones.
        patterns.put(letters.toString(), values);
        maxPatternLength = Math.max(maxPatternLength, letters.length());
    }

    @Override
    public List<String> hyphenate(String word) {
        // The dots mark the word's edges, so patterns that begin or end with '.' match only at the
        // start or end of the word. They also shift every index by one against word.
        String marked = "." + word.toLowerCase(Locale.GERMAN) + ".";
        // One slot for each gap of marked, counting both outer ends.
        int[] points = new int[marked.length() + 1];
        for (int start = 0; start < marked.length(); start++) {
            // values[i] belongs to the gap before marked.charAt(start + i), and overlapping
            // patterns keep the higher weight. Example: "haben" with the pattern "a1b" matches at
            // start 2, which sets points[3] to 1.
            for (int end = start + 1; end <= Math.min(marked.length(), start + maxPatternLength); end++) {
                int[] values = patterns.get(marked.substring(start, end));
                if (values != null) {
                    for (int i = 0; i < values.length; i++) {
                        points[start + i] = Math.max(points[start + i], values[i]);
                    }
                }
            }
        }
        // points[i + 1] is the weight of the break before word.charAt(i); odd weights allow it.
        List<String> pieces = new ArrayList<>();
        int pieceStart = 0;
        // Words shorter than four letters never enter the loop. Continuing the example, i = 2
        // reads points[3] = 1, which is odd, so "ha" is cut off.
        for (int i = MIN_LEFT; i <= word.length() - MIN_RIGHT; i++) {
            if (points[i + 1] % 2 == 1) {
                pieces.add(word.substring(pieceStart, i));
                pieceStart = i;
            }
        }
        // The rest is always added, so the result is never empty: "haben" gives ["ha", "ben"], a
        // word with no break gives itself, and "" gives [""].
        pieces.add(word.substring(pieceStart));
        return pieces;
    }
}
