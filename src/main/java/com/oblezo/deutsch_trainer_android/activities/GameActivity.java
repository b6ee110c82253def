/*
 * Base activity that runs one exercise set question by question; subclasses supply the question
 * view, the hint and the reaction to a solved question. onCreate builds a controller from the
 * "gameType" extra, loads the set named by the "gameset" extra and restores its saved progress,
 * builds the views, then clicks the solve button itself to go from the intro screen to the first
 * question. From then on, SolveButtonClickListener moves through the controller's QuestionState,
 * and the dialogs it opens report back through OnContinuePressed, which advances to the next task
 * or ends the set. The intro's media plays in a VideoView that can be swapped for a downloaded
 * file or handed to a fullscreen activity on rotation. onStop either saves progress or drops the
 * save.
 */
package com.oblezo.deutsch_trainer_android.activities;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.oblezo.deutsch_trainer_android.DownloadTask;
import com.oblezo.deutsch_trainer_android.GameType;
import com.oblezo.deutsch_trainer_android.QuestionState;
import com.oblezo.deutsch_trainer_android.R;
import com.oblezo.deutsch_trainer_android.controller.BaseGameController;
import com.oblezo.deutsch_trainer_android.controller.GameControllerFactory;
import com.oblezo.deutsch_trainer_android.dataaccess.GameDataProvider;
import com.oblezo.deutsch_trainer_android.dialogs.AufgabeDoneDialog;
import com.oblezo.deutsch_trainer_android.dialogs.QuestionNotAnsweredWarningDialog;
import com.oblezo.deutsch_trainer_android.dialogs.UebungsSetDoneDialog;
import com.oblezo.deutsch_trainer_android.fragments.AudioHeaderFragment;
import com.oblezo.deutsch_trainer_android.interfaces.OnDialogAnsweredListener;
import com.oblezo.deutsch_trainer_android.interfaces.OnDownloadCompleteListener;
import com.oblezo.deutsch_trainer_android.model.BLAufgabe;
import com.oblezo.deutsch_trainer_android.model.BLInfoScreen;
import com.oblezo.deutsch_trainer_android.model.BLInfoScreenAudio;
import com.oblezo.deutsch_trainer_android.model.BLInfoScreenText;
import com.oblezo.deutsch_trainer_android.model.BLInfoScreenVideo;
import com.oblezo.deutsch_trainer_android.model.BLUebungsSet;
import com.oblezo.deutsch_trainer_android.model.SaveGame;
import com.oblezo.deutsch_trainer_android.utils.Helpers;
import com.oblezo.deutsch_trainer_android.utils.SaveGameManager;
import com.oblezo.deutsch_trainer_android.utils.SettingsUtil;
import com.oblezo.deutsch_trainer_android.views.ColoredMediaController;
import com.oblezo.deutsch_trainer_android.views.PlayPauseVideoView;

import java.io.File;
import java.io.IOException;

public abstract class GameActivity extends CenteredToolbarActivity implements OnDialogAnsweredListener, OnDownloadCompleteListener {

	protected Button mSolveButton;
	protected BaseGameController mGameController;
	private BLUebungsSet uebungsSet;
	private TextView mTitle;
	private TextView mCurrentAufgabeIndex;
	private ProgressBar mProgressBar;
	private FrameLayout mGameLayout;
	private ImageButton mHintButton;
	private ImageButton mMediaPlay;
	private PlayPauseVideoView mTutorialView;
	private LinearLayout mVideoView_container;
	private ColoredMediaController mMediaController;

	public static final String TAG = GameActivity.class.getName();
	private LinearLayout progressbar_layout;
	private LinearLayout mQuestion_Header_Layout;
	private TextView mTextView_game_description;
	private TextView mVideoHint;
	private String currentMediaUrl;
	private static final boolean SHOW_TUTORIAL_PAGE = false;
	/**
	 * Created during field initialisation with this activity, so it exists before onCreate runs
	 * and is shared by initGameModel, OnContinuePressed and onStop.
	 */
	private SaveGameManager saveGameManager = new SaveGameManager(this);
	/**
	 * Checked in onStop: only while true is progress saved for an unfinished set.
	 */
	protected boolean saveCurrentGame;
	protected Vibrator vibrator;

	public GameActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_game_layout);

		// The controller and set must exist before initView, which reads the set's title, intro
		// message, media and hint availability from them.
		initGameController();
		initView();

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// starten
		mSolveButton.performClick();

		// Set only after the initial click, so a failure during setup leaves saving disabled.
		saveCurrentGame = true;

	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.textView_GameQuestion);
		enableToolbar();
		setToolbarTitle(mGameController.getUebungSet().getTitle());
		mQuestion_Header_Layout = (LinearLayout) findViewById(R.id.question_header_layout);

		mTextView_game_description = (TextView) findViewById(R.id.textView_game_description);
		mTextView_game_description.setText(mGameController.getUebungSet().getIntroMessage());

		initHintButton();

		mSolveButton = (Button) findViewById(R.id.button_SolveButton);
		mSolveButton.setOnClickListener(new SolveButtonClickListener());
		mSolveButton.setText(getString(R.string.button_startQuestions));
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/ClanCompPro-NarrowBold.ttf");
		mSolveButton.setTypeface(myTypeface);

		progressbar_layout = (LinearLayout) findViewById(R.id.progressbar_layout);

		// GameContent setzen
		mGameLayout = (FrameLayout) findViewById(R.id.frameLayout_GameContent);
		// initView is also called again from OnContinuePressed for the next task, so the previous
		// game view is removed before the new one is added.
		mGameLayout.removeAllViews();
		Log.d(TAG, "Init GameView " + uebungsSet.getCurrentAufgabe() + " " + uebungsSet.getTitle());
		mGameLayout.addView(initGameView());
		// Kept hidden until the TUTORIAL case in SolveButtonClickListener calls showGameViews.
		mGameLayout.setVisibility(View.GONE);

		mMediaController = new ColoredMediaController(this);

		mVideoHint = (TextView) findViewById(R.id.textView_video_hint);
		mVideoHint.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				downloadMedia(mGameController.getUebungSet().getTitle(), mGameController.getUebungSet().getInfoScreen());
			}
		});

		mTutorialView = (PlayPauseVideoView) findViewById(R.id.videoView_GameTutorial);
		mTutorialView.setPlayPauseListener(new PlayPauseVideoView.PlayPauseListener() {

			@Override public void onPlay() {
				// Removes the cover image so that video frames are visible once playback starts.
				mTutorialView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				// Warns only when offline and the URL is remote; local and raw-resource media play
				// without a connection.
				if (!SettingsUtil.isOnline(getApplicationContext()) && !isLocalMediaFile(currentMediaUrl)) {
					Toast.makeText(getApplicationContext(), getString(R.string.error_no_internet_connection), Toast.LENGTH_LONG)
							.show();
				}
			}

			@Override public void onPause() {

			}
		});
		// The video cover takes precedence over the teaser image; a resource id of 0 means the
		// asset name did not resolve, so that image is skipped.
		if (videoCoverExists()) {
			setViewBackground(mTutorialView, Helpers.resIdFromMediaAssetName(this, uebungsSet.getVideoCover()));
		} else if (teaserImageExists()) {
			setViewBackground(mTutorialView, Helpers.resIdFromMediaAssetName(this, uebungsSet.getTeaserImage()));
		}
		// Installed after the background is chosen, because the height is derived from the
		// background's ratio when one exists.
		fixAspectRatioVideoView(mTutorialView);
		mMediaController.setMediaPlayer(mTutorialView);
		mMediaController.setAnchorView(mTutorialView);
		mTutorialView.setMediaController(mMediaController);
		mTutorialView.requestFocus();
		initInfoscreen(mGameController.getUebungSet().getInfoScreen(), mTutorialView);

		mTutorialView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				Handler handler = new Handler();
				// Posting defers showing the controls until the current message is handled;
				// show(0) keeps them on screen until they are hidden explicitly.
				handler.post(new Runnable() {

					@Override public void run() {
						mMediaController.setEnabled(true);
						mMediaController.show(0);
					}
				});

			}
		});

		mMediaPlay = (ImageButton) findViewById(R.id.button_mediaplay);
		mMediaPlay.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				FragmentManager fm = getSupportFragmentManager();
				// mCurrentAufgabeIndex is read at click time, by which point the assignment
				// further down in initView has run; it passes the displayed text such as "3 / 10".
				AudioHeaderFragment fragment = AudioHeaderFragment
						.newInstance(uebungsSet.getTitle(), mCurrentAufgabeIndex.getText().toString(),
								uebungsSet.getCurrentAufgabe().getAsset().getMediaPath());
				fm.beginTransaction().setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top)
						.add(R.id.header_container, fragment).commit();
			}
		});
		mCurrentAufgabeIndex = (TextView) findViewById(R.id.textView_currentaufgabe_index);
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar_set);

		mTutorialView.setMediaController(mMediaController);
		mVideoView_container = (LinearLayout) findViewById(R.id.videoView_container);

	}

	private boolean aufgabeHasMediaFile() {
		// Null-safe check of both the asset and its path; showGameViews uses it to hide the media
		// play button.
		return (uebungsSet.getCurrentAufgabe().getAsset() != null && uebungsSet.getCurrentAufgabe().getAsset().getMediaPath() != null);
	}

	private boolean teaserImageExists() {
		return !TextUtils.isEmpty(uebungsSet.getTeaserImage()) && Helpers.resIdFromMediaAssetName(this, uebungsSet.getTeaserImage()) != 0;
	}

	private boolean videoCoverExists() {
		return !TextUtils.isEmpty(uebungsSet.getVideoCover()) && Helpers.resIdFromMediaAssetName(this, uebungsSet.getVideoCover()) != 0;
	}

	/**
	 * Downloads the media file of the infoscreen in the background via {@link DownloadTask},
	 * replacing any previously downloaded file for the set.
	 * @param uebungSetTitle the Title of the Uebungsset, used to locate the target file
	 * @param infoScreen    the infoscreen containing Media URLs
	 */
	private void downloadMedia(String uebungSetTitle, BLInfoScreen infoScreen) {
		// Stays null for text info screens and a null info screen, in which case nothing is
		// downloaded.
		String mediaUrl = null;
		if (infoScreen instanceof BLInfoScreenAudio) {
			BLInfoScreenAudio infoScreenAudio = (BLInfoScreenAudio) infoScreen;
			mediaUrl = infoScreenAudio.getAudioUrl();
		} else if (infoScreen instanceof BLInfoScreenVideo) {
			BLInfoScreenVideo infoScreenVideo = (BLInfoScreenVideo) infoScreen;
			// For video, the dedicated download URL is preferred and the streaming URL is the
			// fallback.
			mediaUrl = infoScreenVideo.getDownloadVideoUrl() != null ? infoScreenVideo.getDownloadVideoUrl() : infoScreenVideo.getVideoUrl();
		}
		if (mediaUrl != null) {
			File targetFile = Helpers.getDownloadedFileforSet(uebungSetTitle);
			// The same per-set file path is reused, so an older download is deleted and an empty
			// file created before the task writes into it.
			if (targetFile.exists()) {
				targetFile.delete();
			}
			try {
				targetFile.createNewFile();
			} catch (IOException e) {
				// A failure to create the file is only logged; the download is still started.
				e.printStackTrace();
			}
			// This activity is passed as the completion listener, so onDownloadComplete switches
			// the player to the file.
			DownloadTask downloadTask = new DownloadTask(this, this);
			downloadTask.execute(mediaUrl, targetFile.getAbsolutePath());
		}
	}

	/**
	 * sets the aspect ratio of the videoview depending on the video/background size.
	 * If no background is set, 16:9 aspect ratio is set
	 */
	private void fixAspectRatioVideoView(final VideoView mTutorialView) {
		ViewTreeObserver vto = mTutorialView.getViewTreeObserver();
		// The listener is never removed, so the height is recomputed on every layout pass. Example
		// without background: width 1080 gives 1080*9/16 = 607 with integer division.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int width = mTutorialView.getMeasuredWidth();
				int calulatedHeight;
				if (mTutorialView.getBackground() != null) {
					calulatedHeight = (int) (width * Helpers.getAspectRatio(mTutorialView.getBackground()));

				} else {
					calulatedHeight = (width * 9) / 16;
				}
				mTutorialView.getLayoutParams().height = calulatedHeight;
			}
		});
	}

	private void initHintButton() {
		mHintButton = (ImageButton) findViewById(R.id.button_hint);
		mHintButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				giveHint();
			}
		});

		//Init the Hinbutton based on availability of hints
		if (!mGameController.hintAvailable(true)) {
			disableHintButton();
		} else {
			mHintButton.setEnabled(true);
		}
	}

	private void initInfoscreen(BLInfoScreen infoScreen, VideoView videoView) {
		if (infoScreen != null) {
			// A file already downloaded for this set wins over every URL in the info screen.
			File downloadedMedia = Helpers.getDownloadedFileforSet(mGameController.getUebungSet().getTitle());
			currentMediaUrl = null;
			if (downloadedMedia.exists()) {
				currentMediaUrl = downloadedMedia.getAbsolutePath();
			} else {
				if (infoScreen instanceof BLInfoScreenAudio) {
					BLInfoScreenAudio infoScreenAudio = (BLInfoScreenAudio) infoScreen;
					currentMediaUrl = infoScreenAudio.getAudioUrl();
				} else if (infoScreen instanceof BLInfoScreenVideo) {
					BLInfoScreenVideo infoScreenVideo = (BLInfoScreenVideo) infoScreen;
					currentMediaUrl = infoScreenVideo.getVideoUrl();
				} else if (infoScreen instanceof BLInfoScreenText) {
					// A text info screen has no media, so the player is hidden and currentMediaUrl
					// stays null.
					videoView.setVisibility(View.GONE);
				}
				//if Media URL contains no http, we should assume that's a local media resource
				if (isLocalMediaFile(currentMediaUrl)) {
					// A name without an http prefix is resolved as a raw resource and turned into
					// an android.resource URI built from the package name and resource id.
					currentMediaUrl = "android.resource://" + getPackageName() + "/" + Helpers.resIdFromMediaAssetName(this, currentMediaUrl, "raw");
				}
			}

			// A text info screen has no media to play.
			if (currentMediaUrl != null) {
				Uri video = Uri.parse(currentMediaUrl);
				videoView.setVideoURI(video);
			}
		} else {
			//no infoscreenPage existing
			hideVideoViews();
		}
	}

	private void hideVideoViews() {
		mTutorialView.setVisibility(View.GONE);
		mVideoHint.setVisibility(View.GONE);
	}

	private boolean isLocalMediaFile(String currentMediaUrl) {
		// Case-insensitive prefix test, so both http and https URLs count as remote; null is never
		// local.
		return (currentMediaUrl != null) && (!currentMediaUrl.toLowerCase().startsWith("http"));
	}

	protected BLUebungsSet initGameModel() {
		try {
			// Defaults to id 0 when the extra is missing, and an id with no set also falls back to
			// set 0.
			int gameSetId = getIntent().getIntExtra("gameset", 0);
			BLUebungsSet set = GameDataProvider.getUebungsSet(gameSetId);
			if (set == null) {
				set = GameDataProvider.getUebungsSet(0);
			}
			if (saveGameManager.containsSaveForSet(gameSetId)) {
				// The save is looked up by the id as a string, while the existence check uses the
				// int id.
				SaveGame saveGame = saveGameManager.loadGame("" + gameSetId);
				if (saveGame != null) {
					// Restores both the task index and the score reached; without a usable save
					// the set starts at task 0.
					set.setCurrentAufgabeIndex(saveGame.getCurrentAufgabeIndex());
					set.setAchievedScore(saveGame.getCurrentScore());
				} else {
					set.setCurrentAufgabeIndex(0);
				}
			} else {
				set.setCurrentAufgabeIndex(0);
			}
			return set;
		} catch (Exception ex) {
			Log.e(TAG, "Error while loading Gameset " + ex.getMessage());

		}
		return null;
	}

	private void initGameController() {
		Bundle extras = getIntent().getExtras();
		if (extras == null || !extras.containsKey("gameType")) {
			// A missing "gameType" extra aborts onCreate.
			throw new IllegalArgumentException("You must specify the GameType within an Extra");
		}
		GameType type = (GameType) extras.getSerializable("gameType");

		mGameController = GameControllerFactory.InitGameController(type);
		uebungsSet = initGameModel();
		// The restored score is handed to the controller together with the set, so totals continue
		// from the saved game.
		mGameController.setCurrentTotalScore(uebungsSet.getAchievedScore());
		mGameController.setUebungSet(uebungsSet);
	}

	private void showSolveResult() {
		// The hint button is disabled before solving, so no hint can be taken once the answer is
		// evaluated.
		disableHintButton();
		QuestionState result = mGameController.solveGame();
		// With only a default branch, every result is forwarded to the subclass.
		switch (result) {
		default:
			onQuestionSolved(result);
			break;
		}

	}

	protected abstract void onQuestionSolved(QuestionState result);

	protected abstract View initGameView();

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void setViewBackground(View view, int drawable) {
		// Below Jelly Bean the older setBackgroundDrawable is used because setBackground is not
		// available there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(getResources().getDrawable(drawable));
		} else {
			view.setBackground(getResources().getDrawable(drawable));
		}
	}

	protected void setViewBackground(View view, Drawable drawable) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void setViewElevation(View view, float elevation) {
		// On versions before Lollipop elevation is silently ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view.setElevation(elevation);
		}
	}

	protected abstract void giveHint();

	/**
	 * Meant to be called by subclasses after giving a hint, so the button turns off when the last
	 * hint is used.
	 */
	protected void postGiveHint() {
		if (!mGameController.hintAvailable(true)) {
			disableHintButton();
		}
	}

	private void showNotYetAnsweredDialog() {
		DialogFragment dialog = new QuestionNotAnsweredWarningDialog();
		// Its continue button comes back through OnContinuePressed and marks the question as
		// resigned.
		dialog.show(getFragmentManager(), QuestionNotAnsweredWarningDialog.TAG);
	}

	private void showSolvedDialog(String message) {
		DialogFragment dialog = new AufgabeDoneDialog();
		Bundle bundle = new Bundle();
		bundle.putString("solvedMessage", message);
		// The dialog shows the score of the current task, while the set-done dialog shows the
		// controller's total score.
		bundle.putInt("achievedScore", mGameController.getCurrentScore());
		dialog.setArguments(bundle);
		dialog.show(getFragmentManager(), AufgabeDoneDialog.TAG);
	}

	@Override
	public void OnCancelPressed(DialogFragment fragment) {
	}

	@Override
	public void OnContinuePressed(DialogFragment fragment) {
		// On the not-answered warning, continuing counts the task as resigned and evaluates it
		// right away.
		if (fragment instanceof QuestionNotAnsweredWarningDialog) {
			//set aufgabe not solved
			mGameController.setGameState(QuestionState.RESIGN);
			mSolveButton.setText(getString(R.string.CONTINUE).toUpperCase());
			showSolveResult();
		} else if (fragment instanceof AufgabeDoneDialog) {
			// setNextAufgabe returns false when no task is left, which ends the set.
			if (mGameController.setNextAufgabe()) {
				if (mGameController.getCurrentAufgabe().getClass().equals(this.getClass())) {
					// In-place branch: views are rebuilt, the state is reset to TUTORIAL and the
					// click jumps straight to the next question.
					initView();
					mGameController.setGameState(QuestionState.TUTORIAL);
					mSolveButton.performClick();
				} else {
					// Progress is saved before the next activity starts, so its initGameModel
					// restores the advanced task index.
					saveGameManager.saveGame(uebungsSet, mGameController);
					Intent intent = GameActivityFactory.createIntent(this, uebungsSet);
					startActivity(intent);
					overridePendingTransition(R.anim.fab_in, R.anim.fab_out);
					finish();
				}
			} else {
				// Marking the set done makes onStop remove the save instead of writing it.
				mGameController.setUebungSetDone(true);
				showUebungSetDoneDialog();
			}
		} else if (fragment instanceof UebungsSetDoneDialog) {
			// Continuing the final dialog closes the activity.
			finish();
		}
	}

	private void showUebungSetDoneDialog() {
		DialogFragment dialog = new UebungsSetDoneDialog();
		Bundle bundle = new Bundle();
		bundle.putString("solvedSet", mGameController.getUebungSet().getTitle());
		bundle.putInt("achievedScore", mGameController.getCurrentTotalScore());
		bundle.putInt("totalScore", mGameController.getUebungSet().getTotalSetScore());
		dialog.setArguments(bundle);
		dialog.show(getFragmentManager(), UebungsSetDoneDialog.TAG);
	}

	/**
	 * Overload taking a String; it sets the question text view, not the toolbar or window title.
	 */
	protected void setTitle(String title) {
		mTitle.setText(title);
	}

	abstract protected void onGameLayoutDisplayed();

	@Override
	public void onDownloadComplete(String localPath) {
		// Later fullscreen handoffs also use the local path, and initInfoscreen finds the same
		// file on its next call.
		currentMediaUrl = localPath;
		mTutorialView.setVideoURI(Uri.parse(currentMediaUrl));
	}

	private class SolveButtonClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			QuestionState currentState = mGameController.getGameState();
			// Drives the question flow from the controller's state; a state without a case leaves
			// the screen unchanged.
			switch (currentState) {
			case PARTLYCORRECT:
				mSolveButton.setText(getString(R.string.CONTINUE).toUpperCase());
				// Feedback supplied by the controller replaces the default message for partly
				// correct answers.
				if (!TextUtils.isEmpty(mGameController.getCustomAnsweredFeedback())) {
					showSolvedDialog(mGameController.getCustomAnsweredFeedback());
				} else {
					showSolvedDialog(getString(R.string.PARTIALLYWRONGANSWER));
				}
				break;
			case CORRECT:
				mSolveButton.setText(getString(R.string.CONTINUE).toUpperCase());
				// Same feedback rule as above, with the correct-answer text as the default.
				if (!TextUtils.isEmpty(mGameController.getCustomAnsweredFeedback())) {
					showSolvedDialog(mGameController.getCustomAnsweredFeedback());
				} else {
					showSolvedDialog(getString(R.string.CORRECTANWER));
				}

				break;
			case WRONG:
				mSolveButton.setText(getString(R.string.CONTINUE).toUpperCase());
				// Same feedback rule, with the completely-wrong text as the default.
				if (!TextUtils.isEmpty(mGameController.getCustomAnsweredFeedback())) {
					showSolvedDialog(mGameController.getCustomAnsweredFeedback());
				} else {
					showSolvedDialog(getString(R.string.COMPLETELYWRONGANSWER));
				}
				break;
			case TUTORIAL:
				// Keeps the question screen in portrait, while the intro video can still be
				// rotated into fullscreen.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				String questionText = mGameController.getCurrentAufgabe().getQuestion();
				// Converts HTML line breaks in the question so they show as line breaks in the
				// TextView.
				questionText = Helpers.convertHTMLLineBreaksToUnicode(questionText);
				mTitle.setText(questionText);
				setProgress();

				hideTutorialViews();
				showGameViews();

				// From here, pressing the button without an answer opens the warning dialog.
				mGameController.setGameState(QuestionState.NOT_ANSWERED);
				mSolveButton.setText(getString(R.string.SOLVE).toUpperCase());

				// Called after the game views become visible, so subclasses can act on the
				// displayed layout.
				onGameLayoutDisplayed();
				break;
			case NOT_ANSWERED:
				mSolveButton.setText(getString(R.string.SOLVE).toUpperCase());
				showNotYetAnsweredDialog();
				break;
			case ANSWERED:
				mSolveButton.setText(getString(R.string.CONTINUE).toUpperCase());
				// Evaluation goes through showSolveResult and then to onQuestionSolved in the
				// subclass.
				showSolveResult();
				break;
			case RESIGN:
				mSolveButton.setText(getString(R.string.CONTINUE).toUpperCase());
				// A resigned task always gets the completely-wrong message, with no custom
				// feedback.
				showSolvedDialog(getString(R.string.COMPLETELYWRONGANSWER));
				break;
			}
		}

		private boolean currentAufgabeHasHint(BLAufgabe currentAufgabe) {
			return currentAufgabe.getHint() != null;
		}

	}

	private void setProgress() {
		int aufgabenCount = mGameController.getUebungSet().getAufgaben().size();
		// One-based position of the current task; a task not found in the list gives 0.
		int currentAufgabeIndex = mGameController.getUebungSet().getAufgaben().indexOf(mGameController.getCurrentAufgabe()) + 1;
		// Example: the third of 8 tasks gives 3/8*100 = 37.5, rounded to 38, and the label "3 /
		// 8".
		int progress = Math.round(currentAufgabeIndex / (float) aufgabenCount * 100);
		mProgressBar.setProgress(progress);
		mCurrentAufgabeIndex.setText(String.format("%1$d / %2$d", currentAufgabeIndex, aufgabenCount));
	}

	private void showGameViews() {
		progressbar_layout.setVisibility(View.VISIBLE);
		mGameLayout.setVisibility(View.VISIBLE);
		mHintButton.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
		mCurrentAufgabeIndex.setVisibility(View.VISIBLE);
		mMediaPlay.setVisibility(View.VISIBLE);
		// The play button is hidden again when the current task has no media path.
		if (!aufgabeHasMediaFile()) {
			mMediaPlay.setVisibility(View.GONE);
		}
		mQuestion_Header_Layout.setVisibility(View.VISIBLE);
	}

	private void hideTutorialViews() {
		// Hides the toolbar together with the intro's video, hint and description.
		hideToolbar();
		mTutorialView.setVisibility(View.GONE);
		mVideoView_container.setVisibility(View.GONE);
		mVideoHint.setVisibility(View.GONE);
		mTextView_game_description.setVisibility(View.GONE);
	}

	protected void disableHintButton() {
		mHintButton.setEnabled(false);
		// Besides disabling, the icon is swapped to the "off" drawable.
		mHintButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_icon_hint_off));
	}

	@Override protected void onStop() {
		// Unfinished sets with saving enabled are saved; finished sets, or runs where a subclass
		// cleared saveCurrentGame, lose their save.
		if (!mGameController.isUebungSetDone() && saveCurrentGame) {
			saveGameManager.saveGame(uebungsSet, mGameController);
		} else {
			saveGameManager.removeSaveGame(uebungsSet);
		}
		super.onStop();
	}

	private static final int REQUEST_CODE_FULLSCREEN_VIDEO = 1;

	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rotating to landscape hands the current media URL and playback position to the
		// fullscreen activity; its result is handled in onActivityResult.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Intent intent = new Intent(this, FullscreenVideoActivity.class);
			intent.putExtra("videoUrl", currentMediaUrl);
			intent.putExtra("videoTimestamp", mTutorialView.getCurrentPosition());
			startActivityForResult(intent, REQUEST_CODE_FULLSCREEN_VIDEO);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

		}
	}

	@Override protected void onResume() {
		super.onResume();
		if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {

		}
	}

	public int getScreenOrientation() {
		// Derives orientation from the display size alone: equal sides give ORIENTATION_SQUARE, a
		// taller display gives portrait, and a wider one gives landscape.
		Display display = getWindowManager().getDefaultDisplay();
		int orientation;
		if (display.getWidth() == display.getHeight()) {
			orientation = Configuration.ORIENTATION_SQUARE;
		} else {
			if (display.getWidth() < display.getHeight()) {
				orientation = Configuration.ORIENTATION_PORTRAIT;
			} else {
				orientation = Configuration.ORIENTATION_LANDSCAPE;
			}
		}
		return orientation;
	}

	public BLUebungsSet getUebungsSet() {
		return uebungsSet;
	}
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_FULLSCREEN_VIDEO) {
			// The position returned by the fullscreen activity is used only when present; playback
			// then resumes either way.
			if (data != null && data.getExtras() != null && data.getExtras().containsKey("videoTimestamp")) {
				int playPosition = data.getExtras().getInt("videoTimestamp");
				mTutorialView.seekTo(playPosition);
			}
			mTutorialView.start();
		}
	}
}
