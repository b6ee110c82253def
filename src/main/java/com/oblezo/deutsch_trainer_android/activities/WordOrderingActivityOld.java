/*
 * Drag-and-drop game in which the sentences of the current task appear as shuffled single-line
 * buttons that the player drags into the correct order. initGameView puts all buttons into one
 * horizontal row inside mLayout. reAlignViews then wraps overflowing rows into further rows and,
 * after every change, passes the on-screen reading order to the WordOrderingGameController as the
 * current solution. Each button's touch and drag listeners move the dragged button to the button
 * it passes over. Hints, the final colouring in onQuestionSolved and the switch to
 * SentenceOrderingActivity all run through this same reflow.
 */
package com.oblezo.deutsch_trainer_android.activities;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.oblezo.deutsch_trainer_android.ButtonState;
import com.oblezo.deutsch_trainer_android.GameType;
import com.oblezo.deutsch_trainer_android.QuestionState;
import com.oblezo.deutsch_trainer_android.R;
import com.oblezo.deutsch_trainer_android.controller.WordOrderingGameController;
import com.oblezo.deutsch_trainer_android.model.BLSentence;
import com.oblezo.deutsch_trainer_android.model.BLSentenceOrdering;
import com.oblezo.deutsch_trainer_android.utils.Helpers;
import com.oblezo.deutsch_trainer_android.utils.ScreenUtil;
import com.oblezo.deutsch_trainer_android.views.WordOrderingButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Spiel, in dem Sätze per Drag & Drop in die richtige Reihenfolge gebracht
 * werden.
 */
public class WordOrderingActivityOld extends GameActivity {

	/**
	 * Der Rand, den die erzeugten Buttons zueinander haben
	 */
	private static final int BUTTON_MARGIN = 15;

	/**
	 * Liste mit den erzeugen Buttons
	 */
	private List<WordOrderingButton> buttons;

	/**
	 * Liste mit den Buttons in der richtigen Reihenfolge
	 */
	private List<WordOrderingButton> orderedButtons;

	/**
	 * Hauptlayout des Spielinhalts
	 * 
	 * @see R.layout#sentence_ordering_game_layout
	 */
	private LinearLayout mLayout;

	private int minButtonSize = 0;

	@Override
	protected View initGameView() {
		// The list is created on each call, so a new game view never holds buttons from an earlier
		// build.
		buttons = new ArrayList<WordOrderingButton>();
		FrameLayout mFrameLayout = (FrameLayout) LayoutInflater.from(this)
				.inflate(R.layout.sentence_ordering_game_layout, null);
		mLayout = (LinearLayout) mFrameLayout.findViewById(R.id.linearLayout_textViews);
		// The cast requires the controller's current task to be a BLSentenceOrdering; the order of
		// its sentence list is kept as the reference order in orderedButtons.
		List<BLSentence> sentences = ((BLSentenceOrdering) mGameController.getCurrentAufgabe()).getSentences();

		// All buttons start in a single row; wrapping into further rows happens only in
		// reAlignViews, first called from onGameLayoutDisplayed.
		addSentencesToLayout(sentences);

		return mFrameLayout;
	}

	/**
	 * Erzeugt für jeden Satz einen Button und fügt diese in zufälliger
	 * Reihenfolge einer neuen Zeile des Hauptlayouts hinzu.
	 * 
	 * @param sentences die Sätze der aktuellen Aufgabe
	 */
	private void addSentencesToLayout(List<BLSentence> sentences) {
		// aktuelle zeile
		LinearLayout currentHorizontalLayout = createNewLinearLayout(LinearLayout.HORIZONTAL);
		mLayout.addView(currentHorizontalLayout);
		// Using UNSPECIFIED as the whole measure spec lets each button report its natural width,
		// which the row width checks depend on.
		int measureSpec = View.MeasureSpec.UNSPECIFIED;
		for (BLSentence sentence : sentences) {

			WordOrderingButton view = generateTextButton(sentence);
			view.measure(measureSpec, measureSpec);
			buttons.add(view);
		}

		// The copy is taken before the shuffle, so orderedButtons keeps the task's sentence order,
		// which onQuestionSolved uses to lay out the solution.
		orderedButtons = new ArrayList<WordOrderingButton>(buttons);

		Collections.shuffle(buttons);
		for (Button button : buttons) {
			currentHorizontalLayout.addView(button);
		}
	}

	/**
	 * Every row of mLayout is built here: full parent width and content height, so its children
	 * decide how wide it measures.
	 */
	private LinearLayout createNewLinearLayout(int orientation) {
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		layout.setLayoutParams(lp);
		layout.setOrientation(orientation);

		return layout;

	}

	/**
	 * Reflows the rows until each fits the screen width less twice the container margin plus
	 * BUTTON_MARGIN, then rewrites the controller's solution. For an overflowing row it first
	 * tries to move the row's first button to the end of the previous row. If that row then fits,
	 * the button stays; otherwise the button returns and the row's last button goes to the front
	 * of the next row, which is created at the end if missing. Example: a single row [A B C D]
	 * with D overflowing becomes [A B C] and a new row [D].
	 */
	private void reAlignViews() {

		int measureSpec = View.MeasureSpec.UNSPECIFIED;
		// stelle sicher, dass das Layout schon gemesst wurde
		mLayout.measure(measureSpec, measureSpec);

		// The bound is re-read on each pass because rows can be appended inside the loop, and the
		// appended rows are then visited too.
		for (int i = 0; i < mLayout.getChildCount(); i++) {
			LinearLayout previousHorizontalLayout = null;
			LinearLayout currentHorizontalLayout = (LinearLayout) mLayout.getChildAt(i);
			LinearLayout nextHorizonalLayout = null;
			if (i != 0 && mLayout.getChildCount() > 0) {
				previousHorizontalLayout = (LinearLayout) mLayout.getChildAt(i - 1);
			}
			if (i != mLayout.getChildCount() - 1) {
				nextHorizonalLayout = (LinearLayout) mLayout.getChildAt(i + 1);
			}
			while (!(ScreenUtil.checkScreenWidth(this, currentHorizontalLayout, ((int) ScreenUtil.convertPixelsToDp(getResources()
					.getDimension(R.dimen.gamecontainer_margin), this)) * 2 + BUTTON_MARGIN))) {
				boolean addedToPreviousLayout = false;
				Button b = (Button) currentHorizontalLayout.getChildAt(0);
				if (b != null && previousHorizontalLayout != null) {

					currentHorizontalLayout.removeView(b);
					previousHorizontalLayout.addView(b, previousHorizontalLayout.getChildCount());
					currentHorizontalLayout.measure(measureSpec, measureSpec);
					previousHorizontalLayout.measure(measureSpec, measureSpec);
					if (ScreenUtil.checkScreenWidth(this, previousHorizontalLayout, BUTTON_MARGIN)) {
						Log.d(TAG, "Added to previous layout " + b.getText());
						addedToPreviousLayout = true;
					} else {

						// alle in die erste zeile, wechsel zum sentenceordering
						// game
						if (previousHorizontalLayout.getChildCount() == 1) {
							// The previous row was empty before b was added, so this one button
							// alone is wider than a row and no wrapping can help; the game moves
							// on to SentenceOrderingActivity.
							openSentenceOrdering();
							// Setting i to the row count and breaking ends both the while loop and
							// the row loop; the solution pass below still runs.
							i = mLayout.getChildCount();
							break;

						}
						// b did not fit at the end of the previous row, so it goes back to the
						// front of its own row, and the overflow is handled below by pushing the
						// last button down.
						previousHorizontalLayout.removeView(b);
						currentHorizontalLayout.addView(b, 0);
					}
				}

				if (!addedToPreviousLayout) {

					Button lastView = (Button) currentHorizontalLayout
							.getChildAt(currentHorizontalLayout.getChildCount() - 1);
					// With no button left to push, the row cannot shrink further, so the loop
					// stops instead of repeating forever.
					if (lastView == null) {
						Log.d(TAG, "No Button found in Layout " + currentHorizontalLayout);
						break;
					}
					currentHorizontalLayout.removeView(lastView);

					if (nextHorizonalLayout == null) {
						nextHorizonalLayout = createNewLinearLayout(LinearLayout.HORIZONTAL);
						mLayout.addView(nextHorizonalLayout);

					}
					// Inserting at index 0 keeps the reading order: the button that was last in
					// its row becomes first in the next.
					nextHorizonalLayout.addView(lastView, 0);

					currentHorizontalLayout.measure(measureSpec, measureSpec);
					nextHorizonalLayout.measure(measureSpec, measureSpec);

				}
			}
		}

		// Alle views sind jetzt korrekt angeordnet, nun müssen die
		// solutions neu gesetzt werden
		int answerIndex = 0;
		// Numbers every button across rows in reading order; for example, rows [B A] and [C] give
		// B→0, A→1, C→2, so the controller's solution mirrors the screen.
		for (int i = 0; i < mLayout.getChildCount(); i++) {
			LinearLayout currentHorizontalLayout = (LinearLayout) mLayout.getChildAt(i);

			for (int j = 0; j < currentHorizontalLayout.getChildCount(); j++) {
				BLSentence answerSentence = (BLSentence) ((Button) currentHorizontalLayout.getChildAt(j)).getTag(R.id.TAG_BUTTON);
				((WordOrderingGameController) mGameController).setSolution(answerSentence, answerIndex);
				answerIndex++;
			}
		}

	}

	/**
	 * Starts SentenceOrderingActivity with the game type, exercise set and accumulated score so
	 * play continues there, and finishes this activity so it leaves the back stack.
	 */
	private void openSentenceOrdering() {
		Intent intent;
		intent = new Intent(WordOrderingActivityOld.this, SentenceOrderingActivity.class);
		intent.putExtra("gameType", GameType.ShakeSencentes);
		intent.putExtra("gameset", getUebungsSet().getId());

		intent.putExtra("currentUebungSet", getUebungsSet());

		intent.putExtra("currentTotalPoints", mGameController.getCurrentTotalScore());

		startActivity(intent);
		finish();
	}

	/**
	 * Zeigt an ob in dem übergebenen Layout ein view noch platz hat
	 * 
	 * @param layout die zu prüfende Zeile
	 * @return true, falls die Zeile noch in die Bildschirmbreite passt
	 */
	private boolean hasSpaceLeft(LinearLayout layout) {
		// Uses the same width test as the reflow loop in reAlignViews.
		return (ScreenUtil.checkScreenWidth(this, layout, ((int) ScreenUtil.convertPixelsToDp(getResources().getDimension(
				R.dimen.gamecontainer_margin), this)) * 2 + BUTTON_MARGIN));
	}

	/**
	 * Vertauscht die Position des sourceViews mit dem draggedView und macht
	 * den sourceView wieder sichtbar
	 * 
	 * @param sourceView der zu verschiebende View
	 * @param draggedView der View an der Zielposition
	 */
	private void swap(View sourceView, View draggedView) {
		// Both indices are read before any view is removed. Within one row the source is removed
		// and re-inserted at the dragged view's old index, so the views in between shift: [A B C]
		// with A onto C gives [B C A]. Across rows, each view takes the other's old index in the
		// other's row.
		LinearLayout currentSourceViewlayout = (LinearLayout) sourceView.getParent();
		LinearLayout currentDraggedViewlayout = (LinearLayout) draggedView.getParent();
		int currentDraggedViewIndex = currentDraggedViewlayout.indexOfChild(draggedView);
		int currentSourceViewIndex = currentSourceViewlayout.indexOfChild(sourceView);
		int insertTargetIndex = currentDraggedViewIndex;

		Log.d(TAG, "InsertPOS " + insertTargetIndex);

		if (currentSourceViewlayout == currentDraggedViewlayout) {
			// swappe position innerhalb der selben layout
			currentSourceViewlayout.removeView(sourceView);
			currentSourceViewlayout.addView(sourceView, insertTargetIndex);

		} else {
			currentSourceViewlayout.removeView(sourceView);
			currentDraggedViewlayout.removeView(draggedView);
			currentDraggedViewlayout.addView(sourceView, insertTargetIndex);
			currentSourceViewlayout.addView(draggedView, currentSourceViewIndex);
		}
		// The source is made visible again because the drag handling hides it while it is being
		// dragged.
		sourceView.setVisibility(View.VISIBLE);
	}

	private WordOrderingButton generateTextButton(BLSentence sentence) {
		final WordOrderingButton button = new WordOrderingButton(this);
		button.setText(sentence.getSentence());
		// The size is given in pixels because getDimension already returns the dimension resource
		// converted to pixels.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_wordordering));

		button.setMaxLines(1);
		// This tag is how every other method maps a button back to its sentence and that
		// sentence's correct position.
		button.setTag(R.id.TAG_BUTTON, sentence);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		lp.setMargins(0, BUTTON_MARGIN, 30, 0);
		button.setLayoutParams(lp);
		Helpers.setViewColors(ButtonState.Normal, button, getApplicationContext());

		// This call must come after setLayoutParams, since fitTextInButton writes the width into
		// the button's existing layout params.
		fitTextInButton(button);

		button.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				boolean consumed = false;
				switch (event.getAction()) {
					case MotionEvent.ACTION_HOVER_MOVE:

						Log.d(TAG, "HOVER " + ((Button) view).getText() + " " + event.getRawX() + " " + event.getRawY());
						break;

					case MotionEvent.ACTION_DOWN:
						((WordOrderingButton) view).setHasBeenTouched(true);
						Helpers.setViewColors(ButtonState.Selected, button, getApplicationContext());
						mGameController.setGameState(QuestionState.ANSWERED);
						ClipData data = ClipData.newPlainText("", "");
						View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
						view.startDrag(data, shadowBuilder, view, 0);

						consumed = true;

						break;

				}
				// Only ACTION_DOWN is consumed; all other touch actions are left to default
				// handling.
				return consumed;

			}
		});

		button.setOnDragListener(new View.OnDragListener() {

			@Override
			public boolean onDrag(View view, DragEvent event) {
				int action = event.getAction();
				// sourceView is the button being dragged; view is the button receiving this event,
				// which may be the source itself.
				final View sourceView = (View) event.getLocalState();
				switch (action) {
					case DragEvent.ACTION_DRAG_ENTERED:
						vibrator.vibrate(10);
						Log.d(TAG, "Drag entered " + ((Button) view).getText() + " " + event.getX() + " " + event.getY());
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						Log.d(TAG, "Drag exited " + ((Button) view).getText());
						break;

					case DragEvent.ACTION_DRAG_STARTED:
						Log.d(TAG, "Start Drag " + ((Button) view).getText());
						// INVISIBLE rather than GONE keeps the source's space in its row, so a gap
						// marks where the button will land.
						sourceView.setVisibility(View.INVISIBLE);
						break;

					case DragEvent.ACTION_DRAG_LOCATION:
						// der gezogene Button wird schon während der Bewegung
						// an die Position des überfahrenen Buttons verschoben
						Log.d(TAG, "Dropped " + ((Button) view).getText());
						// On every location event the source moves into the hovered button's row
						// at that button's current index, so the gap follows the finger. Unlike
						// swap, the hovered button is not sent back to the source's old place.
						LinearLayout currentSourceViewlayout = (LinearLayout) sourceView.getParent();
						LinearLayout currentDraggedViewlayout = (LinearLayout) view.getParent();
						int currentDraggedViewIndex = currentDraggedViewlayout.indexOfChild(view);
						int currentSourceViewIndex = currentSourceViewlayout.indexOfChild(sourceView);
						int insertTargetIndex = currentDraggedViewIndex;

						Log.d(TAG, "InsertPOS " + insertTargetIndex);

						currentSourceViewlayout.removeView(sourceView);
						currentDraggedViewlayout.addView(sourceView, insertTargetIndex);
						sourceView.setVisibility(View.INVISIBLE);

						sourceView.post(new Runnable() {

							@Override
							public void run() {
							}
						});
						break;
					case DragEvent.ACTION_DROP:
						// A drop makes both the source and the target visible again.
						// ACTION_DRAG_ENDED restores the source as well, which covers drags that
						// end without a drop on a button.
						sourceView.setVisibility(View.VISIBLE);
						view.setVisibility(View.VISIBLE);

						view.post(new Runnable() {

							@Override
							public void run() {
							}
						});

						break;
					case DragEvent.ACTION_DRAG_ENDED:
						sourceView.setVisibility(View.VISIBLE);

						sourceView.post(new Runnable() {

							@Override
							public void run() {
							}
						});

						break;

				}
				// Every drag event, including each location update, triggers a full reflow and
				// rewrite of the solution. Returning true keeps this button receiving the rest of
				// the drag's events.
				reAlignViews();
				return true;

			}
		});

		return button;
	}

	@Override
	protected void onQuestionSolved(QuestionState result) {

		// setze Farben neu und entferne Listener
		for (WordOrderingButton button : buttons) {

			// A WRONG overall state colours every button as wrong; otherwise each button is
			// coloured by whether its own sentence sits at its correct position.
			if (mGameController.getGameState() == QuestionState.WRONG) {
				Helpers.setViewColors(ButtonState.Wrong, button, getApplicationContext());
			} else {
				BLSentence s = (BLSentence) button.getTag(R.id.TAG_BUTTON);
				if (((WordOrderingGameController) mGameController).isCorrectlyAssigned(s)) {
					Helpers.setViewColors(ButtonState.Correct, button, getApplicationContext());
				} else {
					Helpers.setViewColors(ButtonState.Wrong, button, getApplicationContext());
				}
			}

			// unregistriere listener
			button.setOnDragListener(null);
			// Removing both listeners freezes the board once the question is solved.
			button.setOnTouchListener(null);
		}

		// reset layout with original order
		mLayout.removeAllViews();

		// The old rows are discarded and the buttons are rebuilt in the task's order. Each button
		// is first detached from its old row, because a view that still has a parent cannot be
		// added to another.
		LinearLayout currentHorizontalLayout = createNewLinearLayout(LinearLayout.HORIZONTAL);
		mLayout.addView(currentHorizontalLayout);

		for (Button button : orderedButtons) {
			if (button.getParent() != null) {
				((LinearLayout) button.getParent()).removeView(button);

			}
			currentHorizontalLayout.addView(button);
		}

		// The reflow wraps this single row and also resets the controller's solution to the
		// original order.
		reAlignViews();

	}

	@Override
	protected void giveHint() {
		WordOrderingGameController controller = (WordOrderingGameController) mGameController;
		// Sorting the shared buttons list by correct position makes the hint go to the wrongly
		// placed sentence with the lowest position.
		if (controller.hintAvailable()) {
			// order buttons
			orderButtonsBySentencePosition(buttons);

			for (Button button : buttons) {
				BLSentence currentSentence = (BLSentence) button.getTag(R.id.TAG_BUTTON);

				// the first wrongly placed button gets the hint
				if (!controller.isCorrectlyAssigned(currentSentence)) {
					// Example: if the sentence with position 2 is shown elsewhere, the sentence
					// the controller holds at answer index 2 is looked up, the two buttons trade
					// places, and the moved button gets the hint colour.
					int correctPosition = currentSentence.getPosition();
					BLSentence wrongAssignedSentence = controller.getCurrentAnswerForPosition(correctPosition);
					Button wrongAssignedButton = findButtonBySentence(wrongAssignedSentence);
					// swap button with the button currently at its correct
					// position
					swap(button, wrongAssignedButton);
					// correct color
					Helpers.setViewColors(ButtonState.Hint, button, getApplicationContext());
					// set solution again on controller
					controller.setSolution(currentSentence, correctPosition);
					// The reflow may rewrap rows after the swap and resets every solution from the
					// new screen order.
					reAlignViews();
					break;
				}
			}

		}

		// postGiveHint runs whether or not a hint was available.
		postGiveHint();
	}

	/**
	 * Ordnet sich die Buttons nach ihrer korrekten Position in der Liste an
	 * 
	 * @param buttons die zu sortierenden Buttons
	 */
	private void orderButtonsBySentencePosition(List<WordOrderingButton> buttons) {
		// Sorts in ascending order of each tagged sentence's correct position, using the
		// difference of the two positions.
		Collections.sort(buttons, new Comparator<Button>() {

			@Override
			public int compare(Button s1, Button s2) {
				int position_s1 = ((BLSentence) s1.getTag(R.id.TAG_BUTTON)).getPosition();
				int position_s2 = ((BLSentence) s2.getTag(R.id.TAG_BUTTON)).getPosition();
				return position_s1 - position_s2;
			}
		});
	}

	/**
	 * Findet den Button, der den übergebenen Satz enthält
	 * 
	 * @param wrongAssignedSentence der gesuchte Satz
	 * @return null falls kein button gefunden wurde
	 */
	private Button findButtonBySentence(BLSentence wrongAssignedSentence) {

		// Linear search that compares each button's tagged sentence with equals and returns the
		// first match.
		for (Button button : buttons) {
			BLSentence buttonSentence = (BLSentence) button.getTag(R.id.TAG_BUTTON);
			if (wrongAssignedSentence.equals(buttonSentence)) {
				return button;
			}
		}
		Log.d(TAG, "Button for '" + wrongAssignedSentence.getSentence() + "' not found!");
		return null;
	}

	/**
	 * Sets the button width to its text width or the width of the reference string "54321",
	 * whichever is larger, plus left and right padding. The button's current paint is used, so the
	 * text size must already be set. Example: text 40 px, reference 60 px and paddings of 16 px
	 * each give 92 px.
	 */
	private void fitTextInButton(Button button) {
		Paint textPaint = button.getPaint();

		float maxSize = 0;
		float textWidth = textPaint.measureText(button.getText().toString());
		ViewGroup.LayoutParams layoutParams = button.getLayoutParams();

		// Mindestbreite eines Buttons
		String test = "54321";
		float minWidth = textPaint.measureText(test);
		if (textWidth > minWidth) {
			maxSize = textWidth;
		} else
			maxSize = minWidth;

		layoutParams.width = (int) (button.getPaddingLeft() + maxSize + button.getPaddingRight());
		button.setLayoutParams(layoutParams);

	}

	@Override
	protected void onGameLayoutDisplayed() {
		// The first wrap of the initial single row, and the first solution sent to the controller,
		// happen only once the game layout is displayed.
		reAlignViews();
	}
}
