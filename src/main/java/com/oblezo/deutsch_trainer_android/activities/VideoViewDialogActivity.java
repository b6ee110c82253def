/*
 * Shows a dialog-styled screen with an intro text and a tutorial video for the exercise set passed
 * in the starting intent. The set's video cover, or else its teaser image, is drawn behind the
 * video until playback starts; then the background is cleared and an offline warning may appear.
 * The video source is taken from a downloaded file, a bundled raw resource or the asset's own
 * path, in that order. After each layout pass the video height is set to 16:9 of its width and the
 * media controller is padded again.
 */
package com.oblezo.deutsch_trainer_android.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.oblezo.deutsch_trainer_android.R;
import com.oblezo.deutsch_trainer_android.model.BLAufgabe;
import com.oblezo.deutsch_trainer_android.model.BLUebungsSet;
import com.oblezo.deutsch_trainer_android.utils.Helpers;
import com.oblezo.deutsch_trainer_android.utils.ScreenUtil;
import com.oblezo.deutsch_trainer_android.utils.SettingsUtil;
import com.oblezo.deutsch_trainer_android.views.PlayPauseVideoView;

import java.io.File;

public class VideoViewDialogActivity extends Activity {

    private static final String TAG = VideoViewDialogActivity.class.getSimpleName();
    private BLUebungsSet uebungsSet;
    private PlayPauseVideoView mTutorialView;
    private MediaController mMediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_media_player);
        // The set arrives as an extra under "currentUebungSet". It must be read before initView,
        // which uses its intro text and images.
        uebungsSet = (BLUebungsSet) getIntent().getExtras().get("currentUebungSet");
        initView();
        // initView must run first because it assigns mTutorialView, which the source and
        // aspect-ratio steps use.
        initVideoSource(uebungsSet.getCurrentAufgabe(), mTutorialView);
        fixAspectRatioVideoView(mTutorialView);
    }

    private void initView() {
        TextView text = (TextView) findViewById(R.id.textView_mediaplayer);
        text.setText(uebungsSet.getIntroMessage());
        initVideo();
    }

    private void initVideo() {
        mTutorialView = (PlayPauseVideoView) findViewById(R.id.videoView);

        // An empty or null cover name falls back to the teaser image.
        if (videoCoverExists()) {
            setViewBackground(mTutorialView, Helpers.resIdFromMediaAssetName(this, uebungsSet.getVideoCover()));
        }else {
            setViewBackground(mTutorialView, Helpers.resIdFromMediaAssetName(this, uebungsSet.getTeaserImage()));
        }

        mMediaController = new MediaController(this);
        mMediaController.setAnchorView(findViewById(R.id.textView_mediaplayer));
        mTutorialView.setZOrderOnTop(true);

        mTutorialView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaController.setEnabled(true);
                // A timeout of 0 keeps the controller shown until it is hidden explicitly.
                mMediaController.show(0);
            }
        });
        mTutorialView.setPlayPauseListener(new PlayPauseVideoView.PlayPauseListener() {
            @Override
            public void onPlay() {
                // Clears the cover image so it is not drawn over the playing video.
                mTutorialView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                // Playback is still attempted offline; the toast only warns the user.
                if (!SettingsUtil.isOnline(getApplicationContext())) {
                    Toast.makeText(VideoViewDialogActivity.this.getApplicationContext(), getString(R.string.error_no_internet_connection), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onPause() {
            }
        });

        mTutorialView.setMediaController(mMediaController);
        mTutorialView.requestFocus();
    }

    private void fixMediaControllerPosition() {

        // The bottom padding equals the controller's measured height plus 20 dp, which lifts its
        // controls by that amount.
        int paddingDelta = mMediaController.getMeasuredHeight() + (int) ScreenUtil.convertDpToPixel(20, this);
        mMediaController.setPadding(0, 0, (int) ScreenUtil.convertDpToPixel(30, this), paddingDelta);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, (int) ScreenUtil.convertDpToPixel(20, this), 0, 0);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void setViewBackground(View view, int drawable) {

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(getResources().getDrawable(drawable));
            } else {
                view.setBackground(getResources().getDrawable(drawable));
            }

        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Resource not found: " + drawable);
        }
    }
    private void initVideoSource(BLAufgabe aufgabe, VideoView videoView) {
        File downloadedMedia = Helpers.getDownloadedFileforSet(uebungsSet.getTitle());

        if (aufgabe.getAsset() != null) {
            String mediaUrl = aufgabe.getAsset().getMediaPath();

            // The source is chosen in this order: a downloaded file for this set's title, then a
            // bundled raw resource for a name not starting with "http", then the asset path as
            // given.
            if (downloadedMedia.exists()) {
                mediaUrl = downloadedMedia.getAbsolutePath();
            } else if (isLocalMediaFile(mediaUrl)) {
                // Builds a resource URI from the package name and the raw resource id looked up by
                // the asset name.
                mediaUrl = "android.resource://" + getPackageName() + "/" + Helpers.resIdFromMediaAssetName(this, mediaUrl, "raw");
            }
            Uri video = Uri.parse(mediaUrl);
            videoView.setVideoURI(video);
        } else {
            // Without an asset no URI is set, so nothing plays.
            Log.d(TAG, "No Media Asset found for BLAufgabe " + aufgabe.getId());
        }
    }

    private void fixAspectRatioVideoView(final VideoView mTutorialView) {
        ViewTreeObserver vto = mTutorialView.getViewTreeObserver();
        // The listener stays registered, so the height and padding are recomputed on every global
        // layout.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = mTutorialView.getMeasuredWidth();
                // The height is a 16:9 integer result: a width of 1080 gives 1080 * 9 / 16 = 607.
                int calulatedHeight = width * 9 / 16;
                mTutorialView.getLayoutParams().height = calulatedHeight;
                fixMediaControllerPosition();
            }
        });
    }

    private boolean isLocalMediaFile(String currentMediaUrl) {
        return currentMediaUrl != null && !currentMediaUrl.toLowerCase().startsWith("http");
    }

    private boolean videoCoverExists() {
        return !TextUtils.isEmpty(uebungsSet.getVideoCover());
    }
}
