/*
 * Robolectric tests of media playback. They cover task audio in a recreatable header, info-screen
 * videos and a video download served by a local HTTP server, the landscape hand-off to a
 * fullscreen player and back, the video dialog, and reading plist dates. ShadowMediaPlayer only
 * accepts data sources it has been told about, so tests register media info or leave it out on
 * purpose. videoUri and rawUri build the two sides of most assertions: the URI a VideoView was
 * given, and the android.resource URI the app is expected to build for a raw resource.
 */
package com.oblezo.deutsch_trainer_android;

import static com.oblezo.deutsch_trainer_android.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.oblezo.deutsch_trainer_android.activities.FullscreenVideoActivity;
import com.oblezo.deutsch_trainer_android.activities.GameActivity;
import com.oblezo.deutsch_trainer_android.activities.MainActivity;
import com.oblezo.deutsch_trainer_android.activities.VideoViewDialogActivity;
import com.oblezo.deutsch_trainer_android.dataaccess.GameDataProvider;
import com.oblezo.deutsch_trainer_android.fragments.AudioHeaderFragment;
import com.oblezo.deutsch_trainer_android.model.BLInfoScreenVideo;
import com.oblezo.deutsch_trainer_android.model.BLUebungsSet;
import com.oblezo.deutsch_trainer_android.utils.Helpers;
import com.oblezo.deutsch_trainer_android.views.VideoControllerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Instant;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /**
     * Used both as the authority of resource URIs and as the package passed to getIdentifier.
     */
    private static final String PACKAGE = "com.oblezo.deutsch_trainer_android";

    /**
     * Reads the URI last set on the VideoView with the given id through its shadow.
     */
    private static String videoUri(Activity activity, int id) {
        return shadowOf((VideoView) activity.findViewById(id)).getVideoURIString();
    }

    private static String rawUri(Activity activity, String name) {
        return "android.resource://" + PACKAGE + "/" + activity.getResources().getIdentifier(name, "raw", PACKAGE);
    }

    @Test
    public void mediaButtonPlaysTheTaskAudioInTheHeaderUntilClosed() {
        MainActivity main = startApp();
        tapSet(main, 0);
        // The controller is kept so the game activity can be recreated later in the test.
        ActivityController<GameActivity> controller = open(main);
        GameActivity game = controller.get();
        View mediaButton = game.findViewById(R.id.button_mediaplay);
        assertEquals(View.VISIBLE, mediaButton.getVisibility());
        // Registers a 1500 ms clip with no preparation delay under the task's raw audio, so the
        // shadow player accepts it as a data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(game, Uri.parse(rawUri(game, "guten_morgen"))),
                new ShadowMediaPlayer.MediaInfo(1500, 0));

        mediaButton.performClick();
        idle();
        // the header that the system recreates keeps its texts
        game = controller.recreate().get();
        idle();
        Fragment header = game.getSupportFragmentManager().findFragmentById(R.id.header_container);
        assertTrue(header instanceof AudioHeaderFragment);
        assertEquals("Begrüßung", ((TextView) header.getView().findViewById(R.id.textView_audio_header_currentaufgabe_name)).getText().toString());
        // The current task index out of the set's three tasks.
        assertEquals("1 / 3", ((TextView) header.getView().findViewById(R.id.textView_audio_header_currentaufgabe_index)).getText().toString());
        ViewGroup anchor = game.findViewById(R.id.audioView_audio_header);
        // The header attaches its player controls as the first child of this anchor.
        assertTrue(anchor.getChildAt(0) instanceof VideoControllerView);

        // Closing must remove the header fragment and also detach the controls from the anchor.
        header.getView().findViewById(R.id.imageButton_audio_header_close).performClick();
        idle();
        assertNull(game.getSupportFragmentManager().findFragmentById(R.id.header_container));
        assertEquals(0, anchor.getChildCount());
    }

    @Test
    public void audioHeaderWhosePlayerNeverGotItsMediaCloses() {
        // as on a device, a call in a state that does not allow it throws
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        GameActivity game = startSet(startApp(), 0);
        // no media is known under the task's resource, so the data source is refused
        game.findViewById(R.id.button_mediaplay).performClick();
        idle();
        Fragment header = game.getSupportFragmentManager().findFragmentById(R.id.header_container);
        header.getView().findViewById(R.id.imageButton_audio_header_close).performClick();
        idle();
        assertNull(game.getSupportFragmentManager().findFragmentById(R.id.header_container));
    }

    @Test
    public void infoScreensPrepareTheirMediaAndTheVideoHintPlaysTheDownload() throws Exception {
        MainActivity main = startApp();
        GameActivity audioSet = startSet(main, 1);
        // Set 1 uses a local tutorial video, so the view gets the raw resource URI.
        assertEquals(rawUri(audioSet, "familie_intro"), videoUri(audioSet, R.id.videoView_GameTutorial));

        // videos.plist makes the text info screen of "Satzbau" a video screen
        BLInfoScreenVideo video = (BLInfoScreenVideo) GameDataProvider.getUebungsSets()[4].getInfoScreen();
        assertEquals("https://media.deutsch-trainer.example/videos/satzbau/index.m3u8", video.getVideoUrl());
        assertEquals("Die Wortstellung", video.getSetDescription());
        // Writes the set to a parcel and reads it back from position 0 through CREATOR; the
        // download URL must survive this round trip.
        Parcel parcel = Parcel.obtain();
        GameDataProvider.getUebungsSets()[4].writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(video.getDownloadVideoUrl(), ((BLInfoScreenVideo) BLUebungsSet.CREATOR.createFromParcel(parcel).getInfoScreen()).getDownloadVideoUrl());
        byte[] content = "satzbau video".getBytes("UTF-8");
        // Port 0 lets the system choose a free port; a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/satzbau.mp4", exchange -> {
            // Sends a fixed-length 200 response carrying the known bytes, which are compared with
            // the downloaded file afterwards.
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        });
        server.start();
        try {
            // Points the download at the local server before the set is started, so the hint
            // downloads from it.
            video.setDownloadVideoUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/satzbau.mp4");
            GameActivity videoSet = startSet(main, 4);
            // Before the download, the tutorial plays the remote stream URL as it is.
            assertEquals(video.getVideoUrl(), videoUri(videoSet, R.id.videoView_GameTutorial));

            // Clicking the hint starts the download.
            videoSet.findViewById(R.id.textView_video_hint).performClick();
            File downloaded = Helpers.getDownloadedFileforSet("Satzbau");
            // Waits at most 100 × 50 ms = 5 s for the download; idle lets the UI update posted on
            // completion run, so the loop ends once the view plays the local file.
            for (int i = 0; i < 100 && !downloaded.getAbsolutePath().equals(videoUri(videoSet, R.id.videoView_GameTutorial)); i++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals(downloaded.getAbsolutePath(), videoUri(videoSet, R.id.videoView_GameTutorial));
            // The file must contain exactly the bytes the server sent.
            assertArrayEquals(content, Files.readAllBytes(downloaded.toPath()));
        } finally {
            // Runs even when an assertion fails, so the port is always released; 0 stops without
            // delay.
            server.stop(0);
        }
    }

    @Test
    public void landscapePlaysTheVideoFullscreenAndPortraitHandsThePositionBack() {
        GameActivity game = startSet(startApp(), 2);
        Configuration landscape = new Configuration(game.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The configuration is passed straight to the activity; in landscape the game starts the
        // fullscreen player for a result, with the video URL as an extra.
        game.onConfigurationChanged(landscape);
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("https://media.deutsch-trainer.example/videos/wohnen.mp4", intent.getStringExtra("videoUrl"));

        SensorManager sensors = (SensorManager) game.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Adds an accelerometer so the fullscreen activity has a sensor to listen to; exactly one
        // listener must be registered.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<FullscreenVideoActivity> controller = Robolectric.buildActivity(FullscreenVideoActivity.class, intent).setup();
        FullscreenVideoActivity fullscreen = controller.get();
        assertEquals(1, shadowOf(sensors).getListeners().size());
        VideoView player = fullscreen.findViewById(R.id.fullscreen_video);
        assertEquals("https://media.deutsch-trainer.example/videos/wohnen.mp4", shadowOf(player).getVideoURIString());
        // what the VideoView does once its player is prepared
        ((android.widget.MediaController) ReflectionHelpers.getField(player, "mMediaController")).setMediaPlayer(player);
        // Fires the prepared callback with a null player; the fullscreen activity then starts
        // playback.
        shadowOf(player).getOnPreparedListener().onPrepared(null);
        assertTrue(player.isPlaying());
        // 4200 ms is the position that must travel back to the game.
        player.seekTo(4200);
        Configuration portrait = new Configuration(landscape);
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        // Rotating back to portrait finishes the fullscreen activity with RESULT_OK and the
        // current position as videoTimestamp.
        fullscreen.onConfigurationChanged(portrait);
        assertTrue(fullscreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fullscreen).getResultCode());
        Intent result = shadowOf(fullscreen).getResultIntent();
        assertEquals(4200, result.getIntExtra("videoTimestamp", 0));
        // Destroying the activity must unregister its sensor listener.
        controller.destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        // Delivers the result as a reply to the original request; the game seeks its tutorial to
        // 4200 ms and plays on from there.
        shadowOf(game).receiveResult(intent, Activity.RESULT_OK, result);
        VideoView tutorial = game.findViewById(R.id.videoView_GameTutorial);
        assertEquals(4200, tutorial.getCurrentPosition());
        assertTrue(tutorial.isPlaying());
    }

    @Test
    public void videoDialogPlaysTheCurrentTaskMediaOfTheGivenSet() throws Exception {
        startApp();
        BLUebungsSet set = GameDataProvider.getUebungsSets()[0];
        // The dialog shows the media of the current task, so index 0 is fixed first.
        set.setCurrentAufgabeIndex(0);
        // The whole set travels in the intent as a parcelable extra.
        Intent intent = new Intent().putExtra("currentUebungSet", set);
        VideoViewDialogActivity dialog = Robolectric.buildActivity(VideoViewDialogActivity.class, intent).setup().get();
        // A local media path becomes a raw resource URI, and the text shows the set's intro
        // message.
        assertEquals(rawUri(dialog, "guten_morgen"), videoUri(dialog, R.id.videoView));
        assertEquals(set.getIntroMessage(), ((TextView) dialog.findViewById(R.id.textView_mediaplayer)).getText().toString());

        String remote = "https://media.deutsch-trainer.example/videos/guten_morgen.mp4";
        // The second dialog is built from the same intent after the asset's path was changed to a
        // remote URL, which is then played unchanged.
        set.getCurrentAufgabe().getAsset().setMediaPath(remote);
        dialog = Robolectric.buildActivity(VideoViewDialogActivity.class, intent).setup().get();
        assertEquals(remote, videoUri(dialog, R.id.videoView));
    }

    @Test
    public void plistDatesAreReadInUtc() {
        // The default zone is saved and restored in finally so other tests keep their own zone.
        TimeZone zone = TimeZone.getDefault();
        // Berlin differs from UTC, so reading the Z-suffixed value as local time would shift the
        // instant.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            com.oblezo.deutsch_trainer_android.model.Plist.Date date = new com.oblezo.deutsch_trainer_android.model.Plist.Date();
            date.setValue("2015-03-01T10:00:00Z");
            assertEquals(Instant.parse("2015-03-01T10:00:00Z").toEpochMilli(), date.getValue().getTime());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
