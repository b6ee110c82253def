/*
 * A VideoView whose start and pause first run VideoView's own method and then notify the listener
 * set through setPlayPauseListener, if one is set. Only calls to these two methods notify the
 * listener.
 */
package com.oblezo.deutsch_trainer_android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells a listener when playback starts or pauses.
 */
public class PlayPauseVideoView extends VideoView {

    public interface PlayPauseListener {
        void onPlay();

        void onPause();
    }

    /**
     * Holds at most one listener: setting a new one replaces the old one, and null turns
     * notification off.
     */
    private PlayPauseListener mListener;

    public PlayPauseVideoView(Context context) {
        super(context);
    }

    public PlayPauseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayPauseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        mListener = listener;
    }

    @Override
    public void start() {
        super.start();
        if (mListener != null) {
            mListener.onPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mListener != null) {
            mListener.onPause();
        }
    }
}
