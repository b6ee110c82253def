/*
 * Shows an AlertDialog listing each exercise set with its achieved score and maximum score, closed
 * by an OK button. onCreateDialog inflates the layout and passes its table to initGameScores.
 * initGameScores loads the sets from GameDataProvider and adds one row per set.
 */
package com.oblezo.deutsch_trainer_android.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.R;
import com.oblezo.deutsch_trainer_android.dataaccess.GameDataProvider;
import com.oblezo.deutsch_trainer_android.model.BLUebungsSet;

public class PreferencesDialog extends DialogFragment {
	public static final String TAG = PreferencesDialog.class.getName();

	private Activity context;

	public void onAttach(Activity activity) {
		context = activity;
		super.onAttach(activity);
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View dialoglayout = context.getLayoutInflater().inflate(R.layout.preferences, null);

		TableLayout tableLayout = (TableLayout)dialoglayout.findViewById(R.id.tablelayout_scores);
		// Rows are added before the dialog is built, so the table is complete when it is first
		// shown.
		this.initGameScores(tableLayout);

        // Build the dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Set the dialog layout id
		builder.setView(dialoglayout);
        // Get rid of the default message
		builder.setMessage(null);



		// Set Ok Button
		builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dismiss();
            }
        });

        return builder.create();
    }

	private TableLayout initGameScores(TableLayout tableLayout) {
		// Starts empty, so a failed load below leaves zero sets and the table gets no rows instead
		// of failing the dialog.
		BLUebungsSet[] gameSets = new BLUebungsSet[0];
		try {
			gameSets = GameDataProvider.getUebungsSets();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Error while loading Gamesets! " + e.getMessage());
		}

		for (final BLUebungsSet gameSet : gameSets) {//one row for each gameSet
			final TableRow row = new TableRow(context);

			//For Each Row Add Game name and Achieved Score
			final TextView gameName = new TextView(context);
			// Both cells use weight 1, so spare row width is split evenly between name and score;
			// margins are in pixels.
			final TableRow.LayoutParams layoutParamsGameName = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			layoutParamsGameName.setMargins(10, 0, 0, 0);
			gameName.setLayoutParams(layoutParamsGameName);
			gameName.setText(gameSet.getTitle());

			final TextView score = new TextView(context);
			final TableRow.LayoutParams layoutParamsScore = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			layoutParamsScore.setMargins(0, 10, 0, 0);
			score.setLayoutParams(layoutParamsScore);
			int achievedScore = gameSet.getAchievedScore();
			int totalScore = gameSet.getHighScore();
			// For example, 7 achieved out of a high score of 10 reads "7 / 10".
			score.setText(achievedScore + " / " + totalScore);

			row.addView(gameName);
			row.addView(score);
			tableLayout.addView(row);
		}

		// Returns the same table it was given; the caller at onCreateDialog does not use the
		// result.
		return tableLayout;
	}
}
