/*
 * Shows VastPlayerDialog with a VAST document and drives the video callbacks by hand. The parse
 * task is made to run inline, and the main looper is idled so its result reaches the dialog before
 * the checks. The first test covers the success path: the media URL loaded, the video started, and
 * the dialog closed at the end. The second covers two failures: a document without any MediaFile,
 * and a media error during playback.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import com.evneza.freeplayer.AppRun;
import com.evneza.freeplayer.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The home ad: the VAST document VastLoader hands over is parsed, its media file is loaded and
 * played, and the dialog closes when the ad ends or cannot be played.
 */
@RunWith(AppRunner.class)
public class VastPlayerDialogTest extends AppRun {
    static final String VAST = "<VAST version=\"2.0\"><Ad id=\"a1\"><InLine><AdSystem>stub</AdSystem>"
            + "<Creatives><Creative><Linear><Duration>00:00:15</Duration><MediaFiles>"
            + "<MediaFile delivery=\"progressive\" type=\"video/webm\">http://127.0.0.1/ad.webm</MediaFile>"
            + "<MediaFile delivery=\"progressive\" type=\"video/mp4\"> http://127.0.0.1/ad.mp4 </MediaFile>"
            + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";

    @After
    public void restoreExecutor() {
        // The executor override is undone after every test so that inline execution does not carry
        // over into other tests.
        ShadowPausedAsyncTask.reset();
    }

    private VastPlayerDialog show(String vast) {
        // Runnable::run executes the AsyncTask body on the calling thread. idleMainLooper then
        // delivers its onPostExecute result to the dialog.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VastPlayerDialog dialog = new VastPlayerDialog();
        // videoUrl holds the VAST document text itself, not a link to it.
        dialog.videoUrl = vast;
        dialog.show(host.getSupportFragmentManager(), "vast");
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void parsedAdIsLoadedPlayedAndClosesAtItsEnd() {
        VastPlayerDialog dialog = show(VAST);
        assertTrue(dialog.isAdded());
        // The player view holds its VideoView as its first child, which lets the test reach the
        // video shadow.
        ShadowVideoView video = shadowOf((VideoView) dialog.vastPlayer.getChildAt(0));
        assertEquals("http://127.0.0.1/ad.mp4", video.getVideoURIString());

        // Firing onPrepared reports the load as finished. The dialog answers by starting playback,
        // so the video state becomes START. The MediaPlayer argument is unused, so null is passed.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        video.getOnCompletionListener().onCompletion(null);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void documentWithoutMediaOrUnplayableAdClosesTheDialog() {
        // A Wrapper ad only points to another document and holds no MediaFile. Parsing reports an
        // error, and the dialog closes without following the link.
        VastPlayerDialog noMedia = show("<VAST version=\"2.0\"><Ad><Wrapper><VASTAdTagURI>http://x/v.xml</VASTAdTagURI></Wrapper></Ad></VAST>");
        assertFalse(noMedia.isAdded());

        VastPlayerDialog broken = show(VAST);
        ShadowVideoView video = shadowOf((VideoView) broken.vastPlayer.getChildAt(0));
        // what 1 and extra -1004 are MediaPlayer's MEDIA_ERROR_UNKNOWN and MEDIA_ERROR_IO. Any
        // error reported by the player closes the dialog.
        video.getOnErrorListener().onError(null, 1, -1004);
        ShadowLooper.idleMainLooper();
        assertFalse(broken.isAdded());
    }
}
