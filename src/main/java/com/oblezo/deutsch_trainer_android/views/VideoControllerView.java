/*
 * Builds the control bar in code, a play/pause button next to a seek bar that takes the rest of
 * the row, and attaches it to the anchor view in show and detaches it in hide. The seek bar holds
 * the position as thousandths of the duration, converting both ways with long arithmetic. While
 * the bar is attached, mShowProgress re-posts itself every second to update the bar. setAnchorView
 * has to be called before show, or the bar is never attached.
 */
package com.oblezo.deutsch_trainer_android.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Player controls shown inside an anchor view: a play/pause button and a seek bar for the
 * position of the MediaPlayerControl.
 */
public class VideoControllerView extends FrameLayout {

    /**
     * Thousandths of the duration; 0 is the start and 1000 the end.
     */
    private static final int SEEKBAR_MAX = 1000;
    private static final long PROGRESS_INTERVAL_MS = 1000;

    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen();
    }

    private MediaPlayerControl mPlayer;
    private ViewGroup mAnchor;
    private final ImageButton mPauseButton;
    private final SeekBar mProgress;

    /**
     * Stops re-posting itself once the bar has no parent, and hide also removes any run still
     * pending.
     */
    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            setProgress();
            if (isShowing()) {
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public VideoControllerView(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mPauseButton = new ImageButton(context);
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
                // Updates the icon and the bar straight after the toggle.
                updatePausePlay();
            }
        });
        mProgress = new SeekBar(context);
        mProgress.setMax(SEEKBAR_MAX);
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; setProgress changes arrive with fromUser false, so the
                // periodic update never seeks.
                if (fromUser && mPlayer != null && mPlayer.canSeekForward()) {
                    // The long product keeps duration * 1000 from overflowing an int. With a
                    // duration of 90000 ms, progress 250 seeks to 22500 ms.
                    mPlayer.seekTo((int) ((long) mPlayer.getDuration() * progress / SEEKBAR_MAX));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        bar.addView(mPauseButton);
        // Width 0 with weight 1 gives the seek bar all the row width the button leaves free.
        bar.addView(mProgress, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
    }

    public void setAnchorView(ViewGroup view) {
        mAnchor = view;
    }

    public boolean isShowing() {
        return getParent() != null;
    }

    public void show() {
        // The check prevents adding the bar a second time, because addView rejects a child that
        // already has a parent.
        if (!isShowing() && mAnchor != null) {
            mAnchor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        updatePausePlay();
        post(mShowProgress);
    }

    public void hide() {
        // Removed first, so that no queued update runs after the bar is hidden.
        removeCallbacks(mShowProgress);
        if (isShowing()) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void updatePausePlay() {
        if (mPlayer == null) {
            return;
        }
        mPauseButton.setImageResource(mPlayer.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // The button is disabled when the player reports that it cannot pause.
        mPauseButton.setEnabled(mPlayer.canPause());
        setProgress();
    }

    private void setProgress() {
        // A duration of zero or less is skipped, which also avoids dividing by zero. Position
        // 45000 of 90000 gives progress 500.
        if (mPlayer != null && mPlayer.getDuration() > 0) {
            mProgress.setProgress((int) ((long) mPlayer.getCurrentPosition() * SEEKBAR_MAX / mPlayer.getDuration()));
        }
    }
}
