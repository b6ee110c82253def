/*
 * Plays one raw audio resource inside a header that shows a title and progress text and can be
 * closed. newInstance stores the arguments, and onCreateView reads them, turns the media name into
 * an android.resource URI, creates a MediaPlayer and prepares it asynchronously. onPrepared then
 * connects the VideoControllerView to this fragment, anchors it in the activity's frame layout,
 * starts playback and shows the controls. The controller drives playback through the
 * MediaPlayerControl methods, whose playback calls go straight to the shared mMediaPlayer, so they
 * must not run before onCreateView. onCompletion rewinds to the start, and onDestroy hides the
 * controller and releases the player.
 */
package com.oblezo.deutsch_trainer_android.fragments;

import android.content.ContentResolver;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.R;
import com.oblezo.deutsch_trainer_android.utils.Helpers;
import com.oblezo.deutsch_trainer_android.views.VideoControllerView;

/**
 * Fragment that is used to display the Audio Header at the Top of the Game
 * Screen. It contains the name of the current audio file and an Image Button
 * to close the header file again.
 *
 */
public class AudioHeaderFragment extends Fragment implements MediaPlayer.OnPreparedListener,  MediaPlayer.OnCompletionListener, VideoControllerView.MediaPlayerControl
{
    private TextView name;
    private ImageButton closeButton;
    private TextView progress;

    /**
     * Copies of the arguments; mediaUrl first holds the asset name and is replaced by the full
     * resource URI in onCreateView.
     */
    private String nameString;
    private String progressString;
    private String mediaUrl;

    /**
     * Created in onCreateView and released in onDestroy; the control methods below all read it, so
     * none may be called before the view exists.
     */
    private MediaPlayer mMediaPlayer;
    private Handler mHandler = new Handler();
    /**
     * Created in onCreateView, but given this player and an anchor only in onPrepared, once
     * preparation has finished.
     */
    private VideoControllerView controller;

    /**
     * Values are held in the arguments Bundle, so a fragment that the system recreates has them
     * too.
     */
    public static AudioHeaderFragment newInstance(String name, String progress, String mediaUrl)
    {
        AudioHeaderFragment fragment = new AudioHeaderFragment();
        Bundle args = new Bundle();
        args.putString("mediaUrl", mediaUrl);
        args.putString("name", name);
        args.putString("progress", progress);
        fragment.setArguments(args);

        return fragment;
    }

    public AudioHeaderFragment()
    {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.audio_header, container, false);

        closeButton = (ImageButton) rootView.findViewById(R.id.imageButton_audio_header_close);

        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // Removing this fragment without a back stack destroys it, so onDestroy then stops
                // and releases the player.
                getActivity().getSupportFragmentManager().beginTransaction().remove(AudioHeaderFragment.this).commit();
            }
        });

        name = (TextView) rootView.findViewById(R.id.textView_audio_header_currentaufgabe_name);
        progress = (TextView) rootView.findViewById(R.id.textView_audio_header_currentaufgabe_index);

        mediaUrl = getArguments().getString("mediaUrl");
        nameString = getArguments().getString("name");
        progressString = getArguments().getString("progress");
        name.setText(nameString);
        progress.setText(progressString);

        mediaUrl = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getActivity().getPackageName() + "/" + Helpers.resIdFromMediaAssetName(getActivity(), mediaUrl, "raw");

        Uri audioFile = Uri.parse(mediaUrl);
        mMediaPlayer = new MediaPlayer();

        try
        {
            mMediaPlayer.setDataSource(getActivity(), audioFile);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            // Preparation runs off the UI thread; playback begins in onPrepared, not here.
            mMediaPlayer.prepareAsync();
        }
        catch (Exception e)
        {
            // After a failure the player is never prepared, so onPrepared does not run and the
            // controls are never shown.
            Log.e("AudioHeader", e.toString());
        }

        controller = new VideoControllerView(getActivity());

        return rootView;
    }

    public void start()
    {
        mMediaPlayer.start();
    }

    public void pause()
    {
        // Pause is sent only while playing, so a pause request on a stopped or finished player is
        // ignored.
        if (mMediaPlayer.isPlaying())
        {
            mMediaPlayer.pause();
        }
    }

    public int getDuration()
    {
        return mMediaPlayer.getDuration();
    }

    public int getCurrentPosition()
    {
        return mMediaPlayer.getCurrentPosition();
    }

    public void seekTo(int pos)
    {
        mMediaPlayer.seekTo(pos);
    }

    public boolean isPlaying()
    {
        return mMediaPlayer.isPlaying();
    }

    public int getBufferPercentage()
    {
        // Gives the played share as a whole percent; multiplying first keeps precision under
        // integer division, e.g. 30000 ms of 120000 ms gives 3000000 / 120000 = 25.
        int percentage = (mMediaPlayer.getCurrentPosition() * 100) / mMediaPlayer.getDuration();
        return percentage;
    }

    /**
     * The controller is told that pausing and seeking both ways are allowed and that fullscreen is
     * not in use.
     */
    public boolean canPause()
    {
        return true;
    }

    public boolean canSeekBackward()
    {
        return true;
    }

    public boolean canSeekForward()
    {
        return true;
    }

    public boolean isFullScreen()
    {
        return false;
    }

    public void toggleFullScreen()
    {
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The controller is hidden and dropped before the player goes away, since its controls
        // call back into this fragment's player.
        controller.hide();
        controller = null;

        // The player cannot be used after release. Only a playing one is stopped, as stop throws
        // on a player that was never prepared.
        if (mMediaPlayer.isPlaying())
        {
            mMediaPlayer.stop();
        }
        mMediaPlayer.release();
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer)
    {
        // Wiring happens only now, when the player is prepared and its duration and position can
        // be read.
        controller.setMediaPlayer(this);
        // Looked up through the activity, so this frame must be in the activity's current layout.
        controller.setAnchorView((FrameLayout) getActivity().findViewById(R.id.audioView_audio_header));

        mMediaPlayer.start();
        controller.show();
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer)
    {
        // Rewinds so the next start replays from the beginning, then refreshes the controller's
        // play/pause button.
        mMediaPlayer.seekTo(0);
        controller.updatePausePlay();
    }
}
