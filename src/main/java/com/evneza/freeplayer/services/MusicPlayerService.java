/*
 * Plays one audio URL in the background with ExoPlayer and mirrors its state in an ongoing
 * notification with play, pause and close buttons. A client binds, then passes the URL and title
 * through LocalBinder.setMediaUrl, which calls startPlayer to build the player, prepare a media
 * source chosen by the URL type and post the notification. Button taps come back as start commands
 * that pause, resume, rewind or tear down the player. Player events switch the visible play or
 * pause button and are forwarded to the static PlaybackListener list. The player is a static
 * field, so the static helpers, the stop receiver and every service instance act on the same
 * player.
 */
package com.evneza.freeplayer.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.RemoteViews;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.evneza.freeplayer.activities.MusicPlayerActivity;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class MusicPlayerService extends Service implements Player.EventListener {
    /**
     * Registered from onBind for the local broadcast RECEIVER_MUSIC_SERVICE_STOP_MUSIC; it
     * releases the shared player and clears all of the app's notifications without going through a
     * service instance.
     */
    public static BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (MusicPlayerService.player != null) {
                MusicPlayerService.player.setPlayWhenReady(false);
                MusicPlayerService.player.stop(true);

                MusicPlayerService.player.release();
                MusicPlayerService.player = null;
            }

            NotificationManager notificationManager = (NotificationManager) MyApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    };
    /**
     * Holds the same text as the extra that startPlayer puts on the notification's content intent.
     */
    public static String fromNotificationKey = "from_notification";
    /**
     * Static, so it outlives a single service instance; startPlayer replaces it, and CLOSE or the
     * stop receiver release it and set it to null.
     */
    public static SimpleExoPlayer player = null;
    /**
     * Set when playback reaches its end and cleared by startPlayer; the PLAY command reads it to
     * choose between rewinding and resuming.
     */
    public boolean playbackEnded;
    /**
     * Stream to play; while it is empty, startPlayer and updateNotificationControls return early.
     */
    public String mediaUrl;

    public String title;
    /** The title of what the shared player plays; MusicPlayerActivity reads it. */
    public static String nowPlaying;
    /**
     * Layout and notification built by the latest startPlayer; updateNotificationControls does
     * nothing while either is still null.
     */
    public RemoteViews notificationViews;
    public Notification notification;


    /**
     * Static list of observers told about errors, the end of playback, and play or pause once
     * ready; every loop over it is skipped while it is null.
     */
    public static List<PlaybackListener> playbackListeners;


    public MusicPlayerService() {
        if (binder == null) {
            binder = new LocalBinder();
        }
    }

    public LocalBinder binder;

    /**
     * Acts only on the static player and does nothing when there is none.
     */
    public static void pause(MusicPlayerService musicPlayerService) {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }


    public static void resume(MusicPlayerService musicPlayerService) {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Rewinds and plays an existing player; when there is none, the given service builds a new one
     * from its own mediaUrl.
     */
    public static void restart(MusicPlayerService musicPlayerService) {
        if (player != null) {
            player.seekTo(0L);
            player.setPlayWhenReady(true);
        } else {
            musicPlayerService.startPlayer();
        }
    }


    /**
     * shouldPause true means playback is running, so the pause button shows and play is hidden;
     * false shows play. Re-posting under mediaUrl.hashCode(), the id startPlayer used, replaces
     * the shown notification instead of adding a second one.
     */
    public final void updateNotificationControls(boolean shouldPause) {
        if (notificationViews != null && notification != null) {
            if (TextUtils.isEmpty(mediaUrl)) {
                return;
            }
            notificationViews.setViewVisibility(R.id.exo_play, shouldPause ? View.GONE : View.VISIBLE);
            notificationViews.setViewVisibility(R.id.exo_pause, shouldPause ? View.VISIBLE : View.GONE);
            //mediaUrl肯定不为空
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(mediaUrl.hashCode(), notification);
        }
    }





    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // 4: playback ended
        if (playbackState == 4) {
            // Lets a later PLAY tap rewind to the start instead of resuming.
            playbackEnded = true;
            updateNotificationControls(false);

            if (playbackListeners != null) {
                for (PlaybackListener playbackListener : playbackListeners) {
                    playbackListener.onPlaybackEnded();
                }
            }


        // 3: ready to play
        } else if (playbackState == 3) {

            if (playbackListeners != null) {
                for (PlaybackListener playbackListener : playbackListeners) {
                    // The play or pause callback each listener gets depends on getPlayWhenReady() at that
                    // moment, checked per listener.
                    if (player != null && player.getPlayWhenReady()) {
                        playbackListener.onPlayingStarted();
                    } else {
                        playbackListener.onPlayingPaused();
                    }
                }
            }

            // The button follows the same flag, so a player that becomes ready while paused shows
            // play.
            if (player != null && player.getPlayWhenReady()) {
                updateNotificationControls(true);
            } else {
                updateNotificationControls(false);
            }
        }


    }

    @Override
    public IBinder onBind(Intent intent) {
        if (binder == null) {
            binder = new LocalBinder();
        }
        // On a fresh instance mediaUrl is still empty, so this only clears playbackEnded and
        // returns; the binder's setMediaUrl starts the real playback.
        startPlayer();
        // Unregistering first keeps repeated binds from registering the static receiver more than
        // once.
        LocalBroadcastManager.getInstance(MyApplication.instance).unregisterReceiver(stopReceiver);
        LocalBroadcastManager.getInstance(MyApplication.instance).registerReceiver(stopReceiver, new IntentFilter("RECEIVER_MUSIC_SERVICE_STOP_MUSIC"));
        return binder;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starts without an action, including the null intent of a system restart, get only the
        // default handling.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return super.onStartCommand(intent, flags, startId);
        }

        if (intent.getAction().equals("fancy.MUSIC_PAUSE")) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        } else if (intent.getAction().equals("fancy.MUSIC_PLAY")) {

            // After the end of playback, PLAY rewinds to 0. If CLOSE has already dropped the
            // player, PLAY rebuilds it. Before the end, PLAY resumes an existing player, or
            // rebuilds one left idle by an error.
            if (playbackEnded) {
                if (player != null) {
                    player.seekTo(0L);
                    player.setPlayWhenReady(true);
                } else {
                    startPlayer();
                }
            } else {
                // With no player before the end, PLAY does nothing.
                if (player != null) {
                    if (player.getPlaybackState() == Player.STATE_IDLE) {
                        startPlayer();
                    } else {
                        player.setPlayWhenReady(true);
                    }
                }
            }


        } else if (intent.getAction().equals("fancy.MUSIC_CLOSE")) {


            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears every notification the app has posted, not only the music one.
            notificationManager.cancelAll();

            if (playbackListeners != null) {
                for (PlaybackListener playbackListener : playbackListeners) {
                    playbackListener.onPlaybackEnded();
                }
            }


            if (player != null) {
                // The listener is removed before stop, so this service gets no state change from
                // the teardown; listeners have already been told that playback ended.
                player.removeListener(this);
                player.stop(true);

                player.release();
                player = null;
            }

        }

        return super.onStartCommand(intent, flags, startId);
    }

    public void startPlayer() {

        // Cleared before the URL check, so even an early return leaves playbackEnded false.
        playbackEnded = false;
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }

        // Stop the video service's playback before starting music
        Intent stopVideoIntent = new Intent("RECEIVER_VIDEO_SERVICE_STOP_VIDEO");
        // Sent through LocalBroadcastManager, so it reaches only receivers registered in this
        // process.
        LocalBroadcastManager.getInstance(MyApplication.instance).sendBroadcast(stopVideoIntent);

        DefaultRenderersFactory finallyListener = new DefaultRenderersFactory(this);
        AdaptiveTrackSelection.Factory bandwidthMeter = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, bandwidthMeter);



        DefaultTrackSelector.ParametersBuilder parametersBuilder = new DefaultTrackSelector.ParametersBuilder(this);


        trackSelector.setParameters(parametersBuilder.build());

        // The earlier player is stopped, detached and released before the static field is
        // overwritten, so it is not left playing in the background.
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop(true);
            player.removeListener(this);
            player.release();
        }

        AtomicReference<DefaultTrackSelector.Parameters> trackSelectionParametersRef = new AtomicReference<DefaultTrackSelector.Parameters>(DefaultTrackSelector.Parameters.getDefaults(this));

        DefaultLoadControl mediaSourceFactory = new DefaultLoadControl();

        DefaultBandwidthMeter renderersFactory = DefaultBandwidthMeter.getSingletonInstance(this);

        // The player is tied to the calling thread's looper, or to the main looper on a thread
        // without one; its callbacks arrive on that thread.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }

        AnalyticsCollector frameProcessorFactory = new AnalyticsCollector(Clock.DEFAULT);

        Clock loopOnNewThread = Clock.DEFAULT;

        Assertions.checkState(true);


        Assertions.checkState(true);


        player = new SimpleExoPlayer.Builder(this, finallyListener).setTrackSelector(trackSelector).setLoadControl(mediaSourceFactory).setBandwidthMeter(renderersFactory).setAnalyticsCollector(frameProcessorFactory).setClock(loopOnNewThread).setLooper(looper).build();

        player.setVideoTextureView(new TextureView(this));


        // Together with prepare below, which starts from the beginning, playback begins on its own
        // once enough is buffered.
        player.setPlayWhenReady(true);
        player.addListener(this);


        Uri uri = Uri.parse(mediaUrl);
        int type = Util.inferContentType(uri);
        // The HTTP source uses 8000 ms connect and read timeouts and allows redirects between http
        // and https; the user agent starts with the name passed to getUserAgent, followed by the
        // app version.
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this, new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "Chrome"), null,
                8000,
                8000,
                true));
        MediaSource mediaSource;
        // inferContentType looks at the URL path: for example, a path ending in .m3u8 gives 2 and
        // an HLS source, .mpd gives 0 for DASH, and any other type falls to the progressive
        // source.
        switch (type) {
            case 1: // SmoothStreaming
                mediaSource = new SsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
                break;
            case 0: // DASH
                mediaSource = new DashMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
                break;
            case 2: // HLS
                mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
                break;
            default:
                // The progressive source checks whether to keep loading every 1,048,576 bytes,
                // which is 1 MiB, and uses no DRM.
                mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory, new DefaultExtractorsFactory()).setDrmSessionManager(DrmSessionManager.getDummyDrmSessionManager()).setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy()).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(uri);
                break;
        }


        player.prepare(mediaSource, true, false);


        // First get the notification manager of android system.
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification of the app, including one posted for an earlier URL, before
        // the new one is posted under this URL's id.
        notificationManager.cancelAll();

        String channelUrlChannelId = getString(R.string.notification_music_control);
        String channelUrlChannelTitle = getString(R.string.notification_music_control);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelUrlChannelId, channelUrlChannelTitle, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }


        Intent pauseIntent = new Intent(MusicPlayerService.this, MusicPlayerService.class);
        pauseIntent.setAction("fancy.MUSIC_PAUSE");
        // The three PendingIntents share request code 0 but differ in action, so the system keeps
        // them apart and each button sends its own command to onStartCommand.
        PendingIntent pause = PendingIntent.getService(this, 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        Intent playIntent = new Intent(MusicPlayerService.this, MusicPlayerService.class);
        playIntent.setAction("fancy.MUSIC_PLAY");
        PendingIntent play = PendingIntent.getService(this, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        Intent stopIntent = new Intent(MusicPlayerService.this, MusicPlayerService.class);
        stopIntent.setAction("fancy.MUSIC_CLOSE");
        PendingIntent stop =
                PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationViews = new RemoteViews(getPackageName(),
                R.layout.notification_music_large);

        notificationViews.setOnClickPendingIntent(R.id.exo_play, play); // Sets the click listener.
        notificationViews.setOnClickPendingIntent(R.id.exo_pause, pause); // Sets the click listener.
        notificationViews.setOnClickPendingIntent(R.id.close, stop); // Sets the click listener.

        // Falls back to the generic music title string when no title was given.
        notificationViews.setTextViewText(R.id.music_title, TextUtils.isEmpty(title) ? getString(R.string.music_playing) : title);

        NotificationCompat.Builder musicControllerNotificationBuilder
                = new NotificationCompat.Builder(MyApplication.instance, channelUrlChannelId);


        musicControllerNotificationBuilder.setSmallIcon(R.mipmap.music_notification);

        // Ongoing, so the user cannot swipe it away.
        musicControllerNotificationBuilder.setOngoing(true);
        musicControllerNotificationBuilder.setContent(notificationViews);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            musicControllerNotificationBuilder.setPriority(Notification.PRIORITY_LOW);
        }


        Intent playerIntent = new Intent(MyApplication.instance, MusicPlayerActivity.class);
        playerIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        playerIntent.putExtra(Intent.EXTRA_TEXT, title);
        playerIntent.putExtra("from_notification", true);
        Context context = MyApplication.instance;
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // addParentStack puts the parent activities declared for MusicPlayerActivity beneath it,
        // so Back from the opened screen goes to them.
        stackBuilder.addParentStack(MusicPlayerActivity.class);
        stackBuilder.addNextIntent(playerIntent);
// Get the PendingIntent containing the entire back stack.
        PendingIntent copyPendingIntent =
                stackBuilder.getPendingIntent(0,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        musicControllerNotificationBuilder.setContentIntent(copyPendingIntent);
        notification = musicControllerNotificationBuilder.build();

        // The id is the URL's hash, so the same URL always maps to the same id, which
        // updateNotificationControls reuses to update the buttons.
        notificationManager.notify(mediaUrl.hashCode(), notification);
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // Listeners are told about the error before the notification button changes.
        if (playbackListeners != null) {
            for (PlaybackListener playbackListener : playbackListeners) {
                playbackListener.onPlaybackError();
            }
        }
        // On error the play button is shown again. PLAY then rebuilds the player, because it is
        // idle after the error and playbackEnded is still false.
        updateNotificationControls(false);
    }

    /**
     * This and the overrides below only forward to the interface's default methods.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onIsPlayingChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onIsPlayingChanged(shuffleModeEnabled);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }


    @Override
    public void onPositionDiscontinuity(int state) {
        Player.EventListener.super.onPositionDiscontinuity(state);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int state) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(state);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters error) {
        Player.EventListener.super.onPlaybackParametersChanged(error);
    }


    /**
     * Called from the player's state and error events and from the CLOSE command; onPlaybackEnded
     * fires both at the natural end and on CLOSE.
     */
    public interface PlaybackListener {
        void onPlaybackError();

        void onPlaybackEnded();

        void onPlayingStarted();

        void onPlayingPaused();
    }

    /**
     * Returned from onBind; its methods act on the enclosing service and on the static player.
     */
    public class LocalBinder extends Binder {

        public LocalBinder() {
        }

        /** Sets what to play and starts playing it. */
        public void setMediaUrl(String url, String name) {
            mediaUrl = url;
            title = name;
            nowPlaying = name;
            startPlayer();
        }

        public long getDuration() {
            // ExoPlayer reports an unknown duration as a negative constant, which Math.max turns
            // into 0; no player also gives 0.
            return player == null ? 0 : Math.max(0, player.getDuration());
        }

        public long getPosition() {
            return player == null ? 0 : player.getCurrentPosition();
        }

        public boolean isPlaying() {
            // Reads the play-when-ready flag rather than the playback state, so it is also true
            // while the player is still buffering.
            return player != null && player.getPlayWhenReady();
        }

        /**
         * Does nothing when there is no player; the position is in milliseconds.
         */
        public void seekTo(long position) {
            if (player != null) {
                player.seekTo(position);
            }
        }

        public void pausePlayback() {
            pause(MusicPlayerService.this);
        }

        public void resumePlayback() {
            resume(MusicPlayerService.this);
        }

        public void restartPlayback() {
            restart(MusicPlayerService.this);
        }
    }


}
