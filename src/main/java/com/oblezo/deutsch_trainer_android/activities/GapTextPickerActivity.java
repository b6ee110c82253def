/*
 * Builds a gap-text exercise screen. Words of the task text that start with "*" become Spinners
 * offering the shuffled possible answers, and all other words become TextViews, flowed into
 * fixed-height rows that wrap on overflow or at a newline. Each Spinner stores its choice in the
 * GapTextGameController under a key made from its placeholder and a random view id, and once every
 * Spinner has been touched the game state becomes ANSWERED. After solving, wrong Spinners are
 * switched to the right answer. giveHint selects the right answer in the first unsolved Spinner
 * and records it so the selection listener can whiten its text.
 */
package com.oblezo.deutsch_trainer_android.activities;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.ButtonState;
import com.oblezo.deutsch_trainer_android.QuestionState;
import com.oblezo.deutsch_trainer_android.R;
import com.oblezo.deutsch_trainer_android.controller.GapTextGameController;
import com.oblezo.deutsch_trainer_android.model.BLGapText;
import com.oblezo.deutsch_trainer_android.utils.Helpers;
import com.oblezo.deutsch_trainer_android.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GapTextPickerActivity extends GameActivity {
	
	private static final int DEFAULT_SPINNER_WIDTH_DP = 100;
	/**
	 * Prefix marking a word as a gap; the answer is the word with this prefix removed.
	 */
	private static final String TEXT_PLACEHOLDER = "*";
	private static final int TEXTVIEW_MARGIN_DP = 5;
	private static final float LINE_HEIGHT_DP = 30;

	/**
	 * Gap Spinners in text order; filled by initGameView and walked by onQuestionSolved and
	 * giveHint.
	 */
	private List<Spinner> placeHolderViews;
	/**
	 * Used as a set of touched Spinners; the value is always 1 and only the key count matters.
	 */
	private Map<View, Integer> selectedPlaceHolders = new HashMap<View, Integer>();
	/**
	 * Adapter position and Spinner of the last hint; -1 and null until giveHint finds a match.
	 */
	private int hintIndex = -1;
	private Spinner hintSpinner;
	private Random randomizer = new Random();
	/**
	 * Pixel width of the longest possible answer; stays 0 if no non-empty answer was measured.
	 */
	private int maxSpinnerWidth = 0;
	
	@Override
	protected View initGameView() {		
		final FrameLayout layout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.gaptext_game_layout, null);
		final LinearLayout verticalLayout = (LinearLayout) layout.findViewById(R.id.gaptext_layout_vertical);
		
		placeHolderViews = new ArrayList<Spinner>();

		// A row is added to the vertical layout only when it is complete, so the row being filled
		// is held here.
		LinearLayout currentHorizontalLayout = createNewLinearLayout(LinearLayout.HORIZONTAL);
		
		String text = ((BLGapText)mGameController.getCurrentAufgabe()).getText();
		if (text != null) {			
			final String[] textParts = text.split(" ");
				
			int amountSpinnersInLayout = 0;
			int amountTextViewsInLayout = 0;
			List<String> possibleAnswers = ((GapTextGameController)mGameController).getPossibleAnswers();
			// Measured before "..." is inserted, so only real answers set the width.
			calcMaxSpinnerWidth(possibleAnswers);
			
			// The same list backs every Spinner's adapter, so all gaps show one order, with "..."
			// at index 0 as the entry shown until a pick, since each Spinner starts at selection
			// 0.
			Collections.shuffle(possibleAnswers);
			possibleAnswers.add(0, "...");
			
			for (int i = 0; i < textParts.length; i++) {
						
				String currentPart = textParts[i];
				// split drops trailing empty strings, so "Haus\n" yields only "Haus" and no row
				// break follows it.
				String[] partsSplitByLineBreak = currentPart.split("\\n");
				
				for (int j = 0; j < partsSplitByLineBreak.length; j++) {
				
					currentPart = partsSplitByLineBreak[j];
					
					View newView = null;
					View lastCharView = null;
					
					if (currentPart.startsWith(TEXT_PLACEHOLDER)) {
						// Trailing punctuation is split off, e.g. "*Haus." becomes a Spinner
						// tagged "*Haus" and a TextView "."; that Spinner gets no right margin so
						// the mark sits beside it.
						final String lastChar = ""+currentPart.charAt(currentPart.length() - 1); 
						if (lastChar.matches("[\\.\\?\\!\\,]")) {
							currentPart = currentPart.substring(0, currentPart.length() - 1);
							lastCharView = createNewTextView(lastChar);
							
							newView = createNewSpinner(((GapTextGameController) mGameController).trimAnswer(currentPart), possibleAnswers, false);
						}
						else {
							newView = createNewSpinner(((GapTextGameController) mGameController).trimAnswer(currentPart), possibleAnswers, true);
						}
						++amountSpinnersInLayout;
					
						// The tag keeps the gap word with its "*" but without trailing
						// punctuation; later checks read it back.
						newView.setTag(R.id.TAG_BUTTON, currentPart);
						placeHolderViews.add((Spinner)newView);
					}
					else {
						newView = createNewTextView(currentPart);					
						++amountTextViewsInLayout;
					}
					
					currentHorizontalLayout.addView(newView);
					
					if (lastCharView != null) {
						currentHorizontalLayout.addView(lastCharView);
					}
					
					// Unspecified measure specs give the row its natural width for the fit check.
					currentHorizontalLayout.measure(0, 0);
					
					// One estimated width per Spinner in the row plus the container's margins on
					// both sides are added to the measured row.
					final int sumSpinnerWidth = amountSpinnersInLayout * getSpinnerWidth();
					final int sumOuterMargins = (int)(2 * getResources().getDimension(R.dimen.gamecontainer_margin));
					
					// When the row overflows, the newest view and its punctuation move to a fresh
					// row, the full row is committed, and the counters restart counting the moved
					// view.
					if (!ScreenUtil.checkScreenWidth(this, currentHorizontalLayout, sumSpinnerWidth + sumOuterMargins)) {
						
						amountSpinnersInLayout = 0;
						amountTextViewsInLayout = 0;
						
						if (newView instanceof Spinner) {
							++amountSpinnersInLayout;
						}
						else {
							++amountTextViewsInLayout;
						}
						
						final LinearLayout newLayout = createNewLinearLayout(LinearLayout.HORIZONTAL);
						
						currentHorizontalLayout.removeView(newView);
						
						newLayout.addView(newView);
						
						if (lastCharView != null) {
							currentHorizontalLayout.removeView(lastCharView);
							newLayout.addView(lastCharView);
						}
						
						verticalLayout.addView(currentHorizontalLayout);
						currentHorizontalLayout = newLayout;
					}
					
					// After each newline piece but the last the row is closed, so "Ich\n*bin" puts
					// "Ich" and the "bin" gap on separate rows.
					if (partsSplitByLineBreak.length > 1
							&& j != partsSplitByLineBreak.length - 1) {
						
						final LinearLayout newLayout = createNewLinearLayout(LinearLayout.HORIZONTAL);
						
						verticalLayout.addView(currentHorizontalLayout);
						currentHorizontalLayout = newLayout;
						
						amountSpinnersInLayout = 0;
						amountTextViewsInLayout = 0;						
					}
				}
			}
				
			// The last row is never added inside the loop; it is added here unless empty.
			if (verticalLayout.indexOfChild(currentHorizontalLayout) == -1 
					&& currentHorizontalLayout.getChildCount() != 0) {
				verticalLayout.addView(currentHorizontalLayout);
			}
		}
		else {
			 Log.d(TAG, "No Aufgabentext found");
		}
		
		return layout;
	}
	
	/**
	 * Takes the first longest string by character count and measures a throwaway TextView holding
	 * it.
	 */
	private void calcMaxSpinnerWidth(List<String> possibleAnswers) {
		String longestString = "";
		for (String string : possibleAnswers) {
			if (string.length() > longestString.length()) {
				longestString = string;
			}
		}
		
		if (!TextUtils.isEmpty(longestString)) {
			final TextView dummyTextView = new TextView(this);
			dummyTextView.setText(longestString);
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(TEXTVIEW_MARGIN_DP, 0, TEXTVIEW_MARGIN_DP, 0);
			
			dummyTextView.setLayoutParams(layoutParams);
			
			dummyTextView.measure(0, 0);
			maxSpinnerWidth = dummyTextView.getMeasuredWidth();
		}
	}

	/**
	 * Returns 0 before any gap exists; otherwise the measured answer width or, if that is 0, the
	 * default width plus both margins, e.g. 200 px plus 2 × 10 px gives 220.
	 */
	private int getSpinnerWidth() {
		return placeHolderViews.isEmpty() ? 0 : maxSpinnerWidth != 0 ? maxSpinnerWidth : (int)ScreenUtil.convertDpToPixel(DEFAULT_SPINNER_WIDTH_DP, getApplicationContext()) 
				+ (int)ScreenUtil.convertDpToPixel(TEXTVIEW_MARGIN_DP, getApplicationContext()) * 2; 
	}
	
	@Override
	protected void onGameLayoutDisplayed() {	}

	@Override
	protected void onQuestionSolved(QuestionState state) {
		// Each gap is locked and checked by its tag and id; correct gaps turn green, wrong ones
		// are set to the right answer and marked wrong.
		for (Spinner currentSpinner : placeHolderViews) {
			currentSpinner.setClickable(false);
			final String currentPlaceHolder = (String) currentSpinner.getTag(R.id.TAG_BUTTON);
			
			final GapTextGameController gameController = (GapTextGameController) mGameController;
			if (gameController.isCorrectlyAssigned(currentPlaceHolder, currentSpinner.getId())) {		
				setViewBackground(currentSpinner, R.color.apptheme_color_green);
				Helpers.setViewColors(ButtonState.Correct, currentSpinner, this);
			}
			else {
				currentSpinner.setSelection(getCorrectAnswerIndex(currentSpinner));
				Helpers.setViewColors(ButtonState.Wrong, currentSpinner, this);
			}
		}
	}
	
	/**
	 * Returns the first adapter position whose trimmed item equals the trimmed tag without "*", or
	 * -1 if none does.
	 */
	private int getCorrectAnswerIndex(Spinner spinner) {
		String correctAnswer = ((String)spinner.getTag(R.id.TAG_BUTTON)).replace(TEXT_PLACEHOLDER, "");
		
		correctAnswer = ((GapTextGameController) mGameController).trimAnswer(correctAnswer);
		for(int i = 0; i < spinner.getAdapter().getCount(); i++) {
			String currentAnswer = (String) spinner.getAdapter().getItem(i);
			if (((GapTextGameController) mGameController).trimAnswer(currentAnswer).equals(correctAnswer)) {
				return i;
				
			}
		}
		Log.d(TAG, "No Item found for " + correctAnswer);
		return -1;
	}
	
	/**
	 * placeholder is the trimmed gap word, combined with the Spinner's id to key its stored
	 * selection.
	 */
	private Spinner createNewSpinner(final String placeholder, final List<String> items, boolean keepRightMargin) {
		final Spinner spinner = new Spinner(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		if (keepRightMargin) {
			layoutParams.setMargins((int)ScreenUtil.convertDpToPixel(TEXTVIEW_MARGIN_DP, getApplicationContext()), 0, 
					(int)ScreenUtil.convertDpToPixel(TEXTVIEW_MARGIN_DP, getApplicationContext()), 0);
		}
		else {
			layoutParams.setMargins((int)ScreenUtil.convertDpToPixel(TEXTVIEW_MARGIN_DP, getApplicationContext()), 0, 0, 0);
		}
		spinner.setLayoutParams(layoutParams);	
		
		final ArrayAdapter<String> dataAdapter = 
				new ArrayAdapter<String>(
						this,
						R.layout.spinner_item,
						items);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
		spinner.setAdapter(dataAdapter);
		
		setViewBackground(spinner, R.drawable.gaptext_edittext_background);		
		spinner.setGravity(Gravity.CENTER);
		spinner.setSelection(0);

		// When the count of touched Spinners reaches the number of gaps the question is marked
		// ANSWERED; returning false lets the Spinner still open its drop-down.
		spinner.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility") @Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!selectedPlaceHolders.containsKey(v)) {
					selectedPlaceHolders.put(v, 1);
				}			
					
				if (selectedPlaceHolders.keySet().size() == placeHolderViews.size()) {					
					mGameController.setGameState(QuestionState.ANSWERED);
				}
				return false;
			}
		});
		
		// The random id separates keys of gaps sharing a word; onQuestionSolved and giveHint pass
		// the same id to isCorrectlyAssigned.
		spinner.setId(randomizer.nextInt(10000000));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
			@Override 
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each selection, including "...", overwrites the stored solution for this gap's
				// key.
				String secondKey = ((GapTextGameController)mGameController).addIdToKey(placeholder, spinner.getId());
				((GapTextGameController)mGameController).setSolution(secondKey, dataAdapter.getItem(position));
				
				// White text is applied on the hinted position of the hinted spinner and after
				// evaluation, matching the coloured backgrounds.
				if ((position == hintIndex && parent == hintSpinner)
						|| mGameController.getGameState() == QuestionState.WRONG 
						|| mGameController.getGameState() == QuestionState.CORRECT 
						|| mGameController.getGameState() == QuestionState.PARTLYCORRECT) {
					((TextView)view).setTextColor(getResources().getColor(android.R.color.white));
				}
			}
		});
		
		// Measured now so the row can be measured right after this Spinner is added.
		spinner.measure(0, 0);
		return spinner;
	}
	
	private LinearLayout createNewLinearLayout(int linearLayoutOrientation) {
		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int)ScreenUtil.convertDpToPixel(LINE_HEIGHT_DP, this));
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setOrientation(linearLayoutOrientation);
		return linearLayout;
	}
	
	private TextView createNewTextView(String text) {
		TextView textView = new TextView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins((int)ScreenUtil.convertDpToPixel(TEXTVIEW_MARGIN_DP, this), 0, (int)ScreenUtil.convertDpToPixel(TEXTVIEW_MARGIN_DP, this), 0);
		// getDimension already returns pixels, so the size is set in px to avoid scaling twice.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_gaptext_picker));
		// Keeps a word from wrapping inside its row.
		textView.setSingleLine(true);
		textView.setLayoutParams(layoutParams);
		textView.setText(text);
		
		textView.setTextColor(getResources().getColor(R.color.apptheme_color_black_text));
		textView.measure(0, 0);
		return textView;
	}

	@Override
	protected void giveHint() {
		GapTextGameController gameController = (GapTextGameController) mGameController;
		if (gameController.hintAvailable()) {
			// only the first placeholder that is not yet correctly assigned gets a hint
			for (Spinner currentSpinner : placeHolderViews) {			
				final String currentPlaceHolder = (String) currentSpinner.getTag(R.id.TAG_BUTTON);
				
				// break after this gap means later gaps are not hinted in this call, even if no
				// item matched here.
				if (!gameController.isCorrectlyAssigned(currentPlaceHolder, currentSpinner.getId())) {
					
					for(int i = 0; i < currentSpinner.getAdapter().getCount(); i++) {
						String currentAnswer = (String) currentSpinner.getAdapter().getItem(i);
						// Exact comparison with the gap word minus "*", without trimming.
						if (currentAnswer != null 
								&& currentAnswer.equals(currentPlaceHolder.replace(TEXT_PLACEHOLDER, ""))) {
							// onItemSelected reads these to whiten the hinted entry's text.
							hintIndex = i;
							hintSpinner = currentSpinner;
							currentSpinner.setSelection(i);
							Helpers.setViewColors(ButtonState.Hint, currentSpinner, this);
							
							// Ends the inner loop after the first match.
							i = currentSpinner.getAdapter().getCount();
						}
					}
					break;
				}
			}
		}
		// Runs whether or not a hint was available.
		postGiveHint();
	}
}
