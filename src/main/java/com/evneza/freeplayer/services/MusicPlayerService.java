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

import for_.for_.do_.for_.a;
import for_.for_.do_.for_.b;
import for_.for_.do_.for_.default_;
import for_.for_.do_.for_.finally_;
import for_.for_.do_.for_.h;
import for_.for_.do_.for_.i;
import for_.for_.do_.for_.instanceof_;
import for_.for_.do_.for_.o.break__2;
import for_.for_.do_.for_.p.case__2;
import for_.for_.do_.for_.public_;
import for_.for_.do_.for_.s.protected_;
import for_.for_.do_.for_.u.goto__2;
import for_.for_.do_.for_.w.const_;
import for_.for_.do_.for_.w.import_;
import for_.for_.do_.for_.w.super_;
import for_.for_.do_.for_.w.while_;
import for_.for_.do_.for_.x.extends_;
import for_.for_.do_.for_.x.try__2;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Plays audio from mediaUrl in a single static player shared by every instance. It reflects state
 * in an ongoing notification whose id is mediaUrl.hashCode().
 */
public class MusicPlayerService extends Service implements b.do__2 {
    /**
     * This receiver is static. It stops the shared player and clears every notification this app
     * posted, including push notifications.
     */
    public static BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (MusicPlayerService.player != null) {
                MusicPlayerService.player.new__5(false);
                MusicPlayerService.player.h(true);

                MusicPlayerService.player = null;
            }

            NotificationManager notificationManager = (NotificationManager) MyApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    };
    public static String fromNotificationKey = "from_notification";
    /**
     * player is static, so pause, resume and restart reach it without the calling instance.
     */
    public static h player = null;
    public boolean playbackEnded;
    public String mediaUrl;

    public String title;
    /** The title of what the shared player plays; MusicPlayerActivity reads it. */
    public static String nowPlaying;
    public RemoteViews notificationViews;
    public Notification notification;


    public static List<PlaybackListener> playbackListeners;


    public MusicPlayerService() {
        if (binder == null) {
            binder = new LocalBinder();
        }
    }

    public LocalBinder binder;

    public static void pause(MusicPlayerService musicPlayerService) {
        if (player != null) {
            player.new__5(false);
        }
    }


    public static void resume(MusicPlayerService musicPlayerService) {
        if (player != null) {
            player.new__5(true);
        }
    }

    /**
     * Seeks the existing player to the start and plays. With no player, it builds a new one from
     * the given instance's mediaUrl.
     */
    public static void restart(MusicPlayerService musicPlayerService) {
        if (player != null) {
            player.do__6(0L);
            player.new__5(true);
        } else {
            musicPlayerService.startPlayer();
        }
    }


    /**
     * shouldPause true shows the pause button and hides play. mediaUrl must be the same value used
     * in startPlayer so the hash hits the notification posted there.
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
    public void case__4(boolean playWhenReady, int playbackState) {

        // 4: playback ended
        if (playbackState == 4) {
            // playbackEnded makes the next PLAY action restart from position 0 instead of
            // resuming.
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
                    // The play or pause callback each listener gets depends on super__2() at that
                    // moment, checked per listener.
                    if (player != null && player.super__2()) {
                        playbackListener.onPlayingStarted();
                    } else {
                        playbackListener.onPlayingPaused();
                    }
                }
            }

            if (player != null && player.super__2()) {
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
        // Every bind builds a new player and replaces any existing one. It also registers
        // stopReceiver again.
        startPlayer();
        LocalBroadcastManager.getInstance(MyApplication.instance).registerReceiver(stopReceiver, new IntentFilter("RECEIVER_MUSIC_SERVICE_STOP_MUSIC"));
        return binder;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start with no intent or no action is passed straight to the default handling.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return super.onStartCommand(intent, flags, startId);
        }

        if (intent.getAction().equals("fancy.MUSIC_PAUSE")) {
            if (player != null) {
                player.new__5(false);
            }
        } else if (intent.getAction().equals("fancy.MUSIC_PLAY")) {

            // After the end of playback, PLAY rewinds to 0. If CLOSE has already dropped the
            // player, PLAY rebuilds it. Before the end, PLAY only resumes an existing player.
            if (playbackEnded) {
                if (player != null) {
                    player.do__6(0L);
                    player.new__5(true);
                } else {
                    startPlayer();
                }
            } else {
                if (player != null) {
                    player.new__5(true);
                }
            }


        } else if (intent.getAction().equals("fancy.MUSIC_CLOSE")) {


            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // cancelAll removes every notification of this app, not only the player's.
            notificationManager.cancelAll();

            if (playbackListeners != null) {
                for (PlaybackListener playbackListener : playbackListeners) {
                    playbackListener.onPlaybackEnded();
                }
            }


            if (player != null) {
                player.j();
                player.for__4.abstract__2(this);
                player.h(true);

                player.a();
                player = null;
            }

        }

        return super.onStartCommand(intent, flags, startId);
    }

    public void startPlayer() {

        // The flag is cleared before the empty check, so an empty mediaUrl still resets it.
        playbackEnded = false;
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }

        // Stop the video service's playback before starting music
        Intent stopVideoIntent = new Intent("RECEIVER_VIDEO_SERVICE_STOP_VIDEO");
        LocalBroadcastManager.getInstance(MyApplication.instance).sendBroadcast(stopVideoIntent);

        finally_ finallyListener = new finally_(this);
        for_.for_.do_.for_.u.do__2.new__2 bandwidthMeter = new for_.for_.do_.for_.u.do__2.new__2();
        for_.for_.do_.for_.u.for__2 trackSelector = new for_.for_.do_.for_.u.for__2(this, bandwidthMeter);



        for_.for_.do_.for_.u.for__2.new__2 parametersBuilder = new for_.for_.do_.for_.u.for__2.new__2(this);


        trackSelector.this__4(parametersBuilder.if__4());

        // An earlier shared player is stopped before it is replaced by the new one.
        if (player != null) {
            player.new__5(false);
            player.h(true);
        }

        AtomicReference<for_.for_.do_.for_.u.for__2.for__3> trackSelectionParametersRef = new AtomicReference<for_.for_.do_.for_.u.for__2.for__3>(for_.for_.do_.for_.u.for__2.for__3.do__6(this));

        default_ mediaSourceFactory = new default_();

        const_ renderersFactory = const_.catch__3(this);

        Looper looper = Looper.myLooper();
        // A thread without a Looper falls back to the main Looper for the player.
        if (looper == null) {
            looper = Looper.getMainLooper();
        }

        for_.for_.do_.for_.l.do__2 frameProcessorFactory = new for_.for_.do_.for_.l.do__2(try__2.do__6);

        try__2 loopOnNewThread = try__2.do__6;

        if_.return_.public_.switch__2(true);


        if_.return_.public_.switch__2(true);


        player = new h(this, finallyListener, trackSelector, mediaSourceFactory, renderersFactory, frameProcessorFactory, loopOnNewThread, looper);

        player.g(new TextureView(this));


        player.new__5(true);
        player.j();
        player.for__4.goto__3.addIfAbsent(new public_.do__2(this));


        Uri uri = Uri.parse(mediaUrl);
        int type = extends_.c(uri);
        super_ mediaDataSourceFactory = new super_(this, new while_(extends_.a(this, "Chrome"), null,
                8000,
                8000,
                true));
        for_.for_.do_.for_.s.const_ mediaSource;
        switch (type) {
            case 1: // SmoothStreaming
                mediaSource = new SsMediaSource.Factory(mediaDataSourceFactory).do__6(uri);
                break;
            case 0: // DASH
                mediaSource = new DashMediaSource.Factory(mediaDataSourceFactory).do__6(uri);
                break;
            case 2: // HLS
                mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).do__6(uri);
                break;
            default:
                mediaSource = new for_.for_.do_.for_.s.extends_(uri, mediaDataSourceFactory, new case__2(), break__2.do__6, new import_(), null, 1048576, null);
                break;
        }


        player.synchronized__2(mediaSource, true, false);


        // First get the notification manager of android system.
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // This clears the notification of an earlier track, which has a different hash id, along
        // with any other notification of this app.
        notificationManager.cancelAll();

        String channelUrlChannelId = getString(R.string.notification_music_control);
        String channelUrlChannelTitle = getString(R.string.notification_music_control);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelUrlChannelId, channelUrlChannelTitle, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }


        Intent pauseIntent = new Intent(MusicPlayerService.this, MusicPlayerService.class);
        pauseIntent.setAction("fancy.MUSIC_PAUSE");
        // All three service PendingIntents use request code 0. Their actions differ, so the
        // intents are not equal and each button keeps its own action.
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

        // A fallback label is used when no title has been set.
        notificationViews.setTextViewText(R.id.music_title, TextUtils.isEmpty(title) ? getString(R.string.music_playing) : title);

        NotificationCompat.Builder musicControllerNotificationBuilder
                = new NotificationCompat.Builder(MyApplication.instance, channelUrlChannelId);


        musicControllerNotificationBuilder.setSmallIcon(R.mipmap.music_notification);

        // FLAG_ONGOING_EVENT keeps the notification from being swiped away. The close button is
        // the way to end it.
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

        stackBuilder.addParentStack(MusicPlayerActivity.class);
        stackBuilder.addNextIntent(playerIntent);
// Get the PendingIntent containing the entire back stack.
        PendingIntent copyPendingIntent =
                stackBuilder.getPendingIntent(0,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        musicControllerNotificationBuilder.setContentIntent(copyPendingIntent);
        notification = musicControllerNotificationBuilder.build();

        // mediaUrl is non-empty here because of the early return above, so the hash id is the same
        // value that updateNotificationControls reuses.
        notificationManager.notify(mediaUrl.hashCode(), notification);
    }

    @Override
    public void throw__2(ExoPlaybackException e) {
        if (playbackListeners != null) {
            for (PlaybackListener playbackListener : playbackListeners) {
                playbackListener.onPlaybackError();
            }
        }
        // On error the play button is shown again. PLAY then resumes the existing player, because
        // playbackEnded is still false.
        updateNotificationControls(false);
    }

    @Override
    public void continue__2(boolean isLoading) {
        a.this__4(this, isLoading);
    }

    @Override
    public void else__4(boolean shuffleModeEnabled) {
        a.if__4(this, shuffleModeEnabled);
    }

    @Override
    public void for__4() {
        a.goto__3(this);
    }

    @Override
    public void goto__3(int repeatMode) {
        a.case__4(this, repeatMode);
    }

    @Override
    public void instanceof__2(boolean shuffleModeEnabled) {
        a.do__6(this, shuffleModeEnabled);
    }

    @Override
    public void package__2(protected_ trackGroups, goto__2 trackSelections) {
        a.catch__3(this, trackGroups, trackSelections);
    }

    @Override
    public void public__2(i timeline, int reason) {
        a.break__4(this, timeline, reason);
    }


    @Override
    public void super__2(int state) {
        a.else__4(this, state);
    }

    @Override
    public void try__3(int state) {
        a.new__5(this, state);
    }

    @Override
    public void volatile__2(instanceof_ error) {
        a.for__4(this, error);
    }


    public interface PlaybackListener {
        void onPlaybackError();

        void onPlaybackEnded();

        void onPlayingStarted();

        void onPlayingPaused();
    }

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
            return player == null ? 0 : Math.max(0, player.getDuration());
        }

        public long getPosition() {
            return player == null ? 0 : player.getCurrentPosition();
        }

        public boolean isPlaying() {
            return player != null && player.getPlayWhenReady();
        }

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
