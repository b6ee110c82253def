/*
 * Plays a video from the passed URL in fullscreen, starting at the passed timestamp, with media
 * controls shown once the player is prepared. When the device turns back to portrait, reported
 * either by the orientation sensor or by a configuration change, it returns the current position
 * as "videoTimestamp" with RESULT_OK and finishes. The sensor is disabled in onDestroy.
 */
package com.oblezo.deutsch_trainer_android.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.MediaController;
import android.widget.Toast;

import com.oblezo.deutsch_trainer_android.R;
import com.oblezo.deutsch_trainer_android.controller.ScreenOrientationSensor;
import com.oblezo.deutsch_trainer_android.utils.SettingsUtil;
import com.oblezo.deutsch_trainer_android.views.PlayPauseVideoView;

public class FullscreenVideoActivity extends AppCompatActivity {

    private PlayPauseVideoView videoView;
    private ScreenOrientationSensor screenOrientationSensor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before super.onCreate and setContentView add any
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Watches for orientation changes with the sensor, and only its landscape-to-portrait
        // callback does anything.
        screenOrientationSensor = new ScreenOrientationSensor(this, new ScreenOrientationSensor.ScreenOrientationChangeListener() {
            @Override
            public void onPortraitToLandscapeChange() {
            }

            @Override
            public void onLandscapeToPortraitChange() {
                // Hands the position back as a turn seen through a configuration change does.
                setResult(RESULT_OK, new Intent().putExtra("videoTimestamp", videoView.getCurrentPosition()));
                finish();
            }
        }, ScreenOrientationSensor.SensorStateChangeActions.WATCH_FOR_LANDSCAPE_CHANGES);

        setContentView(R.layout.fullscreen_video);

        // The intent must carry extras, or getExtras returns null here. A missing timestamp reads
        // as 0, so playback starts from the beginning.
        final String url = getIntent().getExtras().getString("videoUrl");
        final int playPosition = getIntent().getExtras().getInt("videoTimestamp");

        videoView = (PlayPauseVideoView) findViewById(R.id.fullscreen_video);
        videoView.setVideoURI(Uri.parse(url));
        final MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setZOrderOnTop(true);

        // Seeking and starting wait until the player is prepared, then resume at the passed
        // position in milliseconds. show(0) keeps the controls visible until they are hidden.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaController.setEnabled(true);
                mediaController.show(0);
                videoView.seekTo(playPosition);
                videoView.start();
            }
        });
        videoView.setPlayPauseListener(new PlayPauseVideoView.PlayPauseListener() {

            @Override
            public void onPlay() {
                // Offline playback is not stopped; the user is only warned with a toast.
                videoView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                boolean internetAvailable = SettingsUtil.isOnline(getApplicationContext());
                if (!internetAvailable) {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_no_internet_connection), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onPause() {
            }
        });
        videoView.setMediaController(mediaController);
        videoView.requestFocus();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A configuration change to portrait returns the position the same way the sensor callback
        // does.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("videoTimestamp", videoView.getCurrentPosition());
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops sensor callbacks once the activity goes away.
        screenOrientationSensor.disable();
        super.onDestroy();
    }
}
