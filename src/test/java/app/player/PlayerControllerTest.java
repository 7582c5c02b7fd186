/*
 * Exercises the player controller through its public fields and callbacks: a loaded HomeData
 * becomes quality and subtitle choices on the current PlaybackEntry, autoplay and history pick the
 * next and previous video, and playing a URL builds a player bound to a PlayerView. The controller
 * keeps static state (the player and the last loaded info), which the @After method resets so one
 * test's result cannot leak into the next. A Recorder turns listener callbacks into words in the
 * events list, so assertions check both what was stored and which callbacks fired, in order.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evneza.freeplayer.AppRun;
import com.evneza.freeplayer.AppRunner;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ui.PlayerView;

import app.client.session.token.ScriptTask;
import app.links.tag.TaggedValue;
import app.main.install.model.BaseEntry;
import app.main.install.model.ImageInfo;
import app.main.install.model.PlaybackEntry;
import app.stream.HomeData;
import app.stream.PlayerState;
import app.stream.PlaylistContents;
import app.stream.PlaylistVideo;
import app.stream.TrackingParams;
import app.stream.VideoNavigation;
import app.stream.VideoStreamInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppRunner.class)
public class PlayerControllerTest extends AppRun {
    /**
     * A fresh controller for each test, since JUnit makes a new instance per test method; only the
     * controller's static fields outlive a test.
     */
    private final PlayerController controller = new PlayerController();
    /**
     * Filled by Recorder with one word per listener callback, in call order, so a test can assert
     * which callbacks ran and how many times.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Runs after every test: player and videoInfo are static on PlayerController, so without
     * releasing and nulling them a player or loaded info would carry into the next test.
     */
    @After
    public void clearSharedState() {
        controller.releasePlayer();
        PlayerController.videoInfo = null;
    }

    @Test
    public void loadedInfoOffersQualitiesSubtitlesAndTellsListeners() {
        PlaybackEntry video = new PlaybackEntry();
        controller.currentVideo = video;
        // Called before listeners.add so the Recorder goes into the list the controller notifies.
        controller.ensureListeners();
        controller.listeners.add(new Recorder());
        HomeData info = new HomeData();
        info.playerState = new PlayerState();
        info.playlistContents = new PlaylistContents();
        // Six streams, one per case the choice builder handles: two video-only heights, two
        // audio-only sizes to pair from, an AV1 stream expected to be dropped, and a muxed
        // avc1+mp4a stream at the same height as a video-only one.
        info.playlistContents.threadList = Arrays.asList(
                stream("video/mp4", "720p60", 2000, "v720"),
                stream("video/mp4", "360p", 500, "v360"),
                stream("audio/mp4", null, 300, "a-high"),
                stream("audio/mp4", null, 100, "a-low"),
                stream("video/mp4; codecs=\"av01.0\"", "1080p", 4000, "av1"),
                stream("video/mp4; codecs=\"avc1, mp4a\"", "360p", 800, "muxed"));
        TrackingParams english = new TrackingParams();
        english.trackingId = "English";
        english.medium = "https://subs/en";
        info.playlistContents.videoList = Arrays.asList(english);

        // Everything asserted below comes from this one call, written to currentVideo and to the
        // static videoInfo.
        controller.onResult(info, true);

        // Largest first; AV1 is left out; a muxed stream keeps its own "-L" entry.
        assertEquals(Arrays.asList("720P⁺", "360P-L", "360P"), new ArrayList<>(video.extras.keySet()));
        // The label "720p60" becomes "720P⁺": the p is upper-cased and the 60 fps suffix turns
        // into the ⁺ mark, while "360p" becomes plain "360P".
        ImageInfo hd = video.extras.get("720P⁺");
        assertEquals("v720", hd.link);
        // Video-only streams are paired with the smallest audio stream.
        assertEquals("a-low", hd.audioLink);
        // The muxed stream already carries sound, so its "-L" entry gets no paired audio link.
        assertNull(video.extras.get("360P-L").audioLink);
        // Subtitle tracks are keyed by trackingId and keep medium as their path.
        assertEquals("https://subs/en", video.extraMap.get("English").path);
        // Stored in the static field that findAutoPlayVideo later reads.
        assertEquals(info, PlayerController.videoInfo);
        // Exactly one callback fires, onVideoLoaded, once.
        assertEquals(Arrays.asList("loaded"), events);
    }

    @Test
    public void videoWithOnlyMuxedStreamsStillOffersThem() {
        PlaybackEntry video = new PlaybackEntry();
        controller.currentVideo = video;
        controller.ensureListeners();
        HomeData info = new HomeData();
        info.playerState = new PlayerState();
        info.playlistContents = new PlaylistContents();
        // With no video-only or audio-only stream present, the muxed stream must still show up
        // under its "360P-L" label.
        info.playlistContents.threadList = Arrays.asList(stream("video/mp4; codecs=\"avc1, mp4a\"", "360p", 800, "muxed"));

        controller.onResult(info, true);

        assertEquals("muxed", video.extras.get("360P-L").link);
    }

    @Test
    public void aFailingSignatureScriptGivesNoSignatureAndTheNextOneStillRuns() throws Exception {
        // A stream's signature comes from the player script; evaluate blocks until it has run.
        ExecutorService caller = Executors.newSingleThreadExecutor();
        // The first script calls an undefined function, so evaluate yields null instead of
        // throwing; each call runs on a separate thread with a five-second limit, so a hang fails
        // the test instead of blocking it.
        assertNull(caller.submit(() -> new ScriptTask().evaluate("undefinedSigner('sig')")).get(5, TimeUnit.SECONDS));
        // Reversing 'sig' character by character gives "gis", which shows that the earlier failure
        // left a new ScriptTask able to run.
        assertEquals("gis", caller.submit(() -> new ScriptTask().evaluate("'sig'.split('').reverse().join('')")).get(5, TimeUnit.SECONDS));
        caller.shutdown();
    }

    @Test
    public void nextVideoComesFromAutoplayAndPreviousFromHistory() {
        PlaylistVideo next = new PlaylistVideo();
        next.id = "n1";
        next.title = "Next one";
        next.link = "/watch?v=n1";
        next.thumbnail = "https://img/n1";
        VideoNavigation section = new VideoNavigation();
        section.autoPlayVideo = new TaggedValue<>(next);
        HomeData info = new HomeData();
        // The first section is null, so the lookup has to skip null sections and find the autoplay
        // video in the second one.
        info.sectionList = Arrays.asList(null, section);
        PlayerController.videoInfo = info;

        BaseEntry auto = controller.findAutoPlayVideo();
        assertEquals("n1", auto.id);
        assertEquals("Next one", auto.title);
        // BaseEntry fields are reused for the next video: owner receives the watch link and count
        // receives the thumbnail URL.
        assertEquals("/watch?v=n1", auto.owner);
        assertEquals("https://img/n1", auto.count);

        // Without a playlist the previous video is the one watched before the current one.
        PlaybackEntry first = entry("a");
        PlaybackEntry second = entry("b");
        // Wrapped in an ArrayList so the history is a resizable list, which a bare Arrays.asList
        // is not.
        controller.videoHistory = new ArrayList<>(Arrays.asList(first, second));
        controller.currentVideo = second;
        assertEquals(first, controller.findPreviousVideo());
        controller.currentVideo = first;
        // The first watched video has nothing before it, so the result is null.
        assertNull(controller.findPreviousVideo());
    }

    @Test
    public void unplayableStreamReachesListenersAsAnError() throws InterruptedException {
        PlayerView view = new PlayerView(RuntimeEnvironment.getApplication());
        controller.currentVideo = entry("v1");
        controller.ensureListeners();
        controller.listeners.add(new Recorder());

        // The file URL points nowhere, so loading fails after the call returns and the failure has
        // to arrive through a listener.
        controller.playVideo(view, "file:///missing/video.mp4", null, null, C.TIME_UNSET, true, false);
        // The new static player is set on the view immediately, before any loading result.
        assertSame(PlayerController.player, view.getPlayer());
        // Polls for up to ten seconds, with each round sleeping 20 ms of real time and advancing
        // the looper by 50 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains("error") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // The player thread runs on the looper clock, so the clock is moved on as well.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // The message shows the recorded events if no error arrived.
        assertTrue(events.toString(), events.contains("error"));
        // Even a failed playback leaves the current video in the history.
        assertTrue(controller.videoHistory.contains(controller.currentVideo));

        controller.releasePlayer();
        // Releasing clears the static player back to null.
        assertNull(PlayerController.player);
    }

    @Test
    public void eachVideoPlaysOnAFreshPlayer() {
        PlayerView view = new PlayerView(RuntimeEnvironment.getApplication());
        controller.currentVideo = entry("v1");
        controller.playVideo(view, "file:///missing/one.mp4", null, null, C.TIME_UNSET, false, false);
        Object first = PlayerController.player;
        controller.currentVideo = entry("v2");
        controller.playVideo(view, "file:///missing/two.mp4", null, null, C.TIME_UNSET, false, false);
        // Each playVideo call is expected to build a new static player instead of reusing the
        // previous one, and the view must hold the newest.
        assertNotSame(first, PlayerController.player);
        assertSame(PlayerController.player, view.getPlayer());
    }

    /**
     * Builds one stream whose link doubles as its itag, so each stream's id is distinct; length
     * sets the content length, which decides the audio pairing (100 under 300 picks "a-low").
     */
    private static VideoStreamInfo stream(String mime, String quality, int length, String link) {
        VideoStreamInfo info = new VideoStreamInfo();
        info.setMimeType(mime);
        info.setQualityLabel(quality);
        info.setContentLength(length);
        info.setLink(link);
        info.setItag(link);
        return info;
    }

    private static PlaybackEntry entry(String id) {
        PlaybackEntry entry = new PlaybackEntry();
        entry.id = id;
        return entry;
    }

    /**
     * Maps each listener callback to a word in events; getTracker is recorded as "error", the word
     * the unplayable-stream test waits for.
     */
    private class Recorder implements PlayerController.PlayerListener {
        @Override public void onVideoLoaded() { events.add("loaded"); }
        @Override public void getTracker() { events.add("error"); }
        @Override public void onVideoReady() { events.add("ready"); }
        @Override public void onVideoBuffering() { events.add("buffering"); }
        @Override public void onVideoEnded() { events.add("ended"); }
    }
}
