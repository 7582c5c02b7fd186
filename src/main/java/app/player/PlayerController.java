/*
 * Drives one shared ExoPlayer for the app. fetchVideoInfo starts a background task, and onResult
 * turns the returned stream lists into quality-keyed maps on currentVideo. playVideo takes
 * explicit video, audio and subtitle URLs, rebuilds the static player, merges the sources, records
 * the entry in videoHistory and starts a ten-second ProgressTicker that reports watch time. Player
 * state changes and errors fan out to registered PlayerListeners and to analytics events. State is
 * split between static fields (player, videoInfo, instance, handler) and fields of the singleton;
 * releasePlayer frees the player and stops the ticker, while release and pause only stop playback.
 */
package app.player;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;

import app.ads.vast.NextTask;
import app.ads.vast.RetryAsyncTask;
import app.analytics.AnalyticsTracker;
import app.comment.Typed;
import app.crypto.DebugLog;
import app.main.install.model.BaseEntry;
import app.main.install.model.DeviceInfo;
import app.main.install.model.ImageInfo;
import app.main.install.model.PlaybackEntry;
import app.log.playlist.PlaylistEndpoint;
import app.stream.ChannelInfo;
import app.stream.HomeData;
import app.stream.PlaylistContents;
import app.stream.PlaylistPage;
import app.stream.PlaylistVideo;
import app.stream.TrackingParams;
import app.stream.VideoNavigation;
import app.stream.VideoStreamInfo;

import com.evneza.freeplayer.MyApplication;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.FileDataSource;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Shared controller around one static SimpleExoPlayer. It loads video info, builds merged video, audio
 * and subtitle sources, and forwards player events to PlayerListeners and analytics.
 */
public class PlayerController implements Player.EventListener, RetryAsyncTask.Callback {
    /**
     * The one player shared by every controller instance; null until playVideo builds it and again
     * after releasePlayer, so the public accessors below return early or a fallback value when it
     * is null.
     */
    public static SimpleExoPlayer player;
    /**
     * Last response from onResult that carried playerState; the find methods, trackingArgs and
     * watch-time reports read it, and releasePlayer does not clear it.
     */
    public static HomeData videoInfo;
    public static PlayerController instance;
    /**
     * Schedules ProgressTicker runs; a no-argument Handler binds to the looper of the thread that
     * first loads this class.
     */
    public static Handler handler = new Handler();
    /**
     * Renderers factory created lazily in playVideo and reused by every player built after that.
     */
    public DefaultRenderersFactory dataSourceManager;
    /**
     * Receivers of load, ready, buffering, end and error callbacks; created lazily by
     * ensureListeners, and when it is empty after a load the player is released instead of anyone
     * being notified.
     */
    public List<PlayerListener> listeners;
    /**
     * Endpoint built in fetchVideoInfo from the entry's owner and parent; tracking and watch-time
     * reports go through it and are skipped while it is null.
     */
    public PlaylistEndpoint requestArgs;
    /**
     * Position in milliseconds at the last watch-time report; 0 after releasePlayer, so the first
     * report of a new player starts from 0.000.
     */
    public long lastWatchTime;

    public ProgressTicker progressTicker;

    /**
     * Entry being loaded or played; onResult writes its stream maps and itags into it, and
     * playVideo appends it to videoHistory.
     */
    public BaseEntry currentVideo;
    /**
     * Creates the singleton on first call, re-checking under the class lock so two threads racing
     * on the first call still end up with one instance.
     */
    public static PlayerController getInstance() {
        if (instance == null) {
            synchronized (PlayerController.class) {
                if (instance == null) {
                    instance = new PlayerController();
                }
            }
        }
        return instance;
    }

    /**
     * Moves the shared player's video output onto playerView, passing null as the previous view,
     * and reapplies the subtitle style; does nothing without a player.
     */
    public void attachPlayerView(PlayerView oldPlayerView, PlayerView playerView) {
        if (player == null) {
            return;
        }
        PlayerView.switchTargetView(player, null, playerView);
        playerView.getSubtitleView().setStyle(createSubtitleStyle());
    }

    /**
     * Track-selection objects created once in playVideo and reused for every later player;
     * lifecycleHelper feeds playerFactory, whose parameters come from videoSourceFactory.
     */
    public ExoTrackSelection.Factory lifecycleHelper;
    public DefaultTrackSelector playerFactory;
    public DefaultTrackSelector.Parameters videoSourceFactory;
    /**
     * HTTP factory used for every network source: 8000 ms connect and read timeouts, redirects
     * allowed across http and https, and a user agent built from the app context.
     */
    public final DataSource.Factory createHttpDataSourceFactory(Context context) {
        return new DefaultHttpDataSourceFactory(
                Util.getUserAgent(context, "Chrome"),
                null,
                8000,
                8000,
                true);
    }
    /**
     * Maps ExoPlayer's buffering (2), ready (3) and ended (4) states to listener callbacks; idle
     * (1) notifies no one and logs a null state string.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        String stateString = null;
        switch (playbackState) {
            case 2:
                stateString = "STATE_BUFFERING";
                ensureListeners();
                for (PlayerListener listener : listeners) {
                    listener.onVideoBuffering();
                }
                break;
            case 3:
                stateString = "STATE_READY";
                ensureListeners();
                for (PlayerListener listener : listeners) {
                    listener.onVideoReady();
                }
                // playVideo sets this just before prepare, so the start event fires on the first
                // ready state after each playVideo call and not on ready states after later
                // re-buffers.
                if (startPlayRecorded) {
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                    DebugLog.logInfo("-analysis- recordVideoStartPlay");
                    Bundle bundle = new Bundle();
                    DeviceInfo deviceInfo = MyApplication.appInfo;
                    // Channel and version are attached only when app info is available; the event
                    // is logged either way.
                    if (deviceInfo != null) {
                        bundle.putString(tracker.channelKey, deviceInfo.channel);
                        bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
                    }
                    tracker.getFirebaseAnalytics().logEvent(tracker.videoStartPlayEvent, bundle);
                    startPlayRecorded = false;
                }
                break;
            case 4:
                stateString = "STATE_ENDED";
                ensureListeners();
                for (PlayerListener listener : listeners) {
                    listener.onVideoEnded();
                }
                break;
        }
        DebugLog.logInfo("PlayerController onPlayerStateChanged playbackState: " + stateString);
    }
    /**
     * Builds a progressive source for a local path. The file is opened and closed once up front; a
     * failure there is only printed and the source is still returned. The factory below hands out
     * this same FileDataSource on every request.
     */
    public final MediaSource createFileMediaSource(String localFilePath) {
        Uri uri = Uri.fromFile(new File(localFilePath));
        DataSpec dataSpec = new DataSpec(uri, 0);
        final FileDataSource fileDataSource = new FileDataSource();
        try {
            fileDataSource.open(dataSpec);
            fileDataSource.close();
        } catch (FileDataSource.FileDataSourceException e) {
            e.printStackTrace();
        }

        DataSource.Factory fileDataSourceFactory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return fileDataSource;
            }
        };
        return new ProgressiveMediaSource.Factory(fileDataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(uri);
    }
    /**
     * Chooses the source type with Util.inferContentType: 0 is DASH, 1 SmoothStreaming, 2 HLS, and
     * anything else falls to the progressive default. For example a URL ending in .m3u8 infers 2
     * and gets an HLS source, while one ending in .mp4 gets a progressive source.
     */
    public final MediaSource createMediaSource(String videoUrl, Context context) {
        Uri videoUri = Uri.parse(videoUrl);
        int type = Util.inferContentType(videoUri);
        // A new factory is built per call; network URIs go through createHttpDataSourceFactory,
        // while file and content URIs are handled by DefaultDataSourceFactory itself.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, createHttpDataSourceFactory(context));
        switch (type) {
            case 1:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
            case 2:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
            default:
                // The progressive source uses no DRM, the default retry policy and no custom cache
                // key, and checks whether to continue loading every 1048576 bytes (1 MiB).
                return new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                        .setDrmSessionManager(DrmSessionManager.getDummyDrmSessionManager()).setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy()).setCustomCacheKey(null).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(videoUri);
            case 0:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
        }
    }
    /**
     * Only pauses; the player and its resources stay allocated, so resume can restart it.
     */
    public void release() {
        if (player == null) {
            return;
        }
        player.setPlayWhenReady(false);
    }

    /**
     * Only guarantees the listener list exists; no player is created here.
     */
    public void init() {
        ensureListeners();
    }

    public void pause() {
        release();
    }

    /**
     * Creates the list under the class lock so concurrent first callers share one list; every
     * listener loop calls this first so it never iterates null.
     */
    public final void ensureListeners() {
        if (listeners == null) {
            synchronized (PlayerController.class) {
                if (listeners == null) {
                    listeners = new ArrayList<>();
                }
            }
        }
    }
    /**
     * Full teardown: unregisters this controller, frees the player and nulls the static field so
     * the next playVideo builds a new one, cancels the pending ProgressTicker and resets
     * lastWatchTime so the next report starts from 0.
     */
    public void releasePlayer() {
        if (player == null) {
            return;
        }
        player.removeListener(this);
        player.setPlayWhenReady(false);
        player.release();
        player = null;
        if (handler != null && progressTicker != null) {
            handler.removeCallbacks(progressTicker);
        }
        lastWatchTime = 0;
    }
    /**
     * Returns the auto-play item of the first section that has one with type id 2, converted into
     * a PlaybackEntry, or null when there is no data, no sections or no match; sections after the
     * first match are not examined.
     */
    public BaseEntry findAutoPlayVideo() {
        if (PlayerController.videoInfo == null) {
            return null;
        }
        Collection<VideoNavigation> sectionList = PlayerController.videoInfo.sectionList;
        if (sectionList == null || sectionList.size() == 0) {
            return null;
        }
        PlaybackEntry dto = null;
        for (VideoNavigation videoNavigation : sectionList) {
            if (videoNavigation == null) {
                continue;
            }
            Typed autoPlayVideo = videoNavigation.getAutoPlayVideo();
            if (autoPlayVideo != null && autoPlayVideo.getTypeId() == 2) {
                PlaylistVideo stream = (PlaylistVideo) autoPlayVideo.getObj();
                dto = new PlaybackEntry();
                dto.id = stream.getId();
                dto.title = stream.getTitle();
                dto.path = stream.getDesc();
                dto.subtitle = stream.getDuration();
                // owner receives the stream link; fetchVideoInfo later builds the request endpoint
                // from owner.
                dto.owner = stream.getLink();
                dto.count = stream.getThumbnail();
                ChannelInfo author = stream.getAuth();
                // Author fields are filled only when the stream has an author; otherwise they keep
                // PlaybackEntry's defaults.
                if (author != null) {
                    dto.id2 = author.getLink();
                    dto.label = author.getName();
                    dto.kind = author.getAvatar();
                }
                dto.duration = stream.getPublishDate();
                dto.color = stream.getPlayCnt();
                dto.children = stream.getActions();
                break;
            }
        }
        return dto;
    }

    /**
     * Removal runs under the same class lock used to create the list; removing a listener that is
     * not present changes nothing.
     */
    public void removeListener(PlayerListener listener) {
        ensureListeners();
        synchronized (PlayerController.class) {
            listeners.remove(listener);
        }
    }

    /**
     * Entries in the order playVideo first played them; an entry equal to one already present is
     * not re-added, and findPreviousVideo walks it backwards.
     */
    public List<BaseEntry> videoHistory;
    /**
     * Callback from the task started in fetchVideoInfo. It requires currentVideo to be a
     * PlaybackEntry, since it writes stream maps and itags into it.
     */
    @Override
    public void onResult(Object datum, boolean pinned) {
        HomeData homeData = (HomeData) datum;
        // Data without playerState is not stored, but listeners are still notified. When
        // playlistContents is null, nothing is notified at all.
        if (homeData != null && homeData.playerState != null) {
            PlayerController.videoInfo = homeData;
            PlaylistContents contents = PlayerController.videoInfo.playlistContents;
            if (contents != null) {
                // threadList holds the playable streams; each is sorted into video-only,
                // audio-only or muxed, and a stream flagged as neither video nor sound is dropped.
                Collection<VideoStreamInfo> audioVideoStreamInfos = contents.threadList;
                if (audioVideoStreamInfos != null) {
                    Iterator<VideoStreamInfo> audioVideoStreamInfoIterator = audioVideoStreamInfos.iterator();
                    // Both maps are keyed by the getContentLength value and ordered by their
                    // comparators, so a stream whose key equals an earlier one replaces it.
                    TreeMap<Integer, ImageInfo> videoStreamInfos = new TreeMap<>(new DescendingIntComparator(this));
                    TreeMap<Integer, String> audioStreamInfos = new TreeMap<>(new AscendingIntComparator(this));
                    while (audioVideoStreamInfoIterator.hasNext()) {
                        VideoStreamInfo audioVideoStreamInfo = audioVideoStreamInfoIterator.next();
                        if (audioVideoStreamInfo == null) {
                            continue;
                        }
                        String mime = audioVideoStreamInfo.getMimeType();
                        // Streams whose MIME string contains av01 are skipped before
                        // classification.
                        if (!TextUtils.isEmpty(mime) && mime.contains("av01")) {
                            continue;
                        }
                        Integer bitrate = audioVideoStreamInfo.getContentLength();
                        // A stream without this value cannot be keyed and is dropped.
                        if (bitrate == null) {
                            continue;
                        }
                        if (audioVideoStreamInfo.isVideo() && !audioVideoStreamInfo.isSound()){
                            String qualityLabel = audioVideoStreamInfo.getQualityLabel();
                            // A video stream without a quality label is dropped, since the
                            // formatted label becomes its key in combos.
                            if (TextUtils.isEmpty(qualityLabel)) {
                                continue;
                            }
                            String qualityLabelDisplayVal = formatQualityLabel(qualityLabel);
                            ImageInfo imageInfoDTO = new ImageInfo();
                            // videoOnly marks video-only entries, which later get an audio URL
                            // attached. Muxed entries below leave it unset.
                            imageInfoDTO.videoOnly = true;
                            imageInfoDTO.quality = qualityLabelDisplayVal;
                            imageInfoDTO.link = audioVideoStreamInfo.getLink();
                            // The next line overwrites title2 with this stream's itag, so after
                            // the loop it holds the itag of the last video or muxed stream seen,
                            // even one later dropped for lacking audio.
                            videoStreamInfos.put(bitrate, imageInfoDTO);
                            ((PlaybackEntry)currentVideo).title2 = audioVideoStreamInfo.getItag();
                        } else if (audioVideoStreamInfo.isSound() && !audioVideoStreamInfo.isVideo()) {
                            // The following line likewise leaves description holding the itag of
                            // the last audio-only stream seen.
                            audioStreamInfos.put(bitrate, audioVideoStreamInfo.getLink());
                            ((PlaybackEntry)currentVideo).description = audioVideoStreamInfo.getItag();
                        } else if (audioVideoStreamInfo.isVideo() && audioVideoStreamInfo.isSound()) {
                            String qualityLabel = audioVideoStreamInfo.getQualityLabel();
                            if (TextUtils.isEmpty(qualityLabel)) {
                                continue;
                            }
                            String qualityLabelDisplayVal = formatQualityLabel(qualityLabel);
                            ImageInfo imageInfoDTO = new ImageInfo();
                            imageInfoDTO.quality = qualityLabelDisplayVal;
                            imageInfoDTO.link = audioVideoStreamInfo.getLink();
                            // Same as the video-only branch but without videoOnly set, so this
                            // entry is kept even when no audio stream exists.
                            videoStreamInfos.put(bitrate, imageInfoDTO);
                            ((PlaybackEntry)currentVideo).title2 = audioVideoStreamInfo.getItag();
                        }
                    }
                    // A LinkedHashMap keeps the insertion order, which follows the video map's
                    // comparator order.
                    HashMap<String, ImageInfo> combos = new LinkedHashMap<>();
                    Iterator<String> audioStreamUrlIterator = audioStreamInfos.values().iterator();
                    // Video-only entries are added only with at least one audio-only stream.
                    // Muxed entries are always added.
                    // The first audio URL in audioStreamInfos' order is paired with every
                    // video-only entry. That URL is stored in its audioLink.
                    String audioStreamUrlDefault = audioStreamUrlIterator.hasNext() ? audioStreamUrlIterator.next() : null;
                    // For example, a video-only 1080p stream, a muxed 360p stream and one audio
                    // URL give keys 1080P and 360P-L; with no audio-only stream only 360P-L is
                    // stored. When two entries format to the same key, the later one wins.
                    for (ImageInfo videoStreamInfoDTO : videoStreamInfos.values()) {
                        if (videoStreamInfoDTO.videoOnly) {
                            if (audioStreamUrlDefault != null) {
                                videoStreamInfoDTO.audioLink = audioStreamUrlDefault;
                                combos.put(videoStreamInfoDTO.quality, videoStreamInfoDTO);
                            }
                        } else {
                            combos.put(videoStreamInfoDTO.quality + "-L", videoStreamInfoDTO);
                        }
                    }
                    // Replaces any earlier map on currentVideo, even with an empty one.
                    currentVideo.extras = combos;
                }
                // Each videoList entry becomes an ImageInfo holding only its medium value, keyed
                // by trackingId; null entries are skipped and a repeated trackingId keeps the last
                // one.
                Collection<TrackingParams> videoStreamInfos = contents.videoList;
                if (videoStreamInfos != null) {
                    Iterator<TrackingParams> videoStreamInfoIterator = videoStreamInfos.iterator();
                    LinkedHashMap<String, ImageInfo> landscapeStreamInfos = new LinkedHashMap<>();
                    while (videoStreamInfoIterator.hasNext()) {
                        TrackingParams landscapeStreamInfo = videoStreamInfoIterator.next();
                        if (landscapeStreamInfo == null) {
                            continue;
                        }
                        ImageInfo imageInfoDTO = new ImageInfo();
                        imageInfoDTO.path = landscapeStreamInfo.medium;
                        landscapeStreamInfos.put(landscapeStreamInfo.trackingId, imageInfoDTO);
                    }
                    currentVideo.extraMap = landscapeStreamInfos;
                }
                notifyListenersOrRelease();
            }
        } else {
            notifyListenersOrRelease();
        }
    }
    /**
     * Returns -1 without a player, otherwise ExoPlayer's state constant, from 1 for idle to 4 for
     * ended.
     */
    public int getPlaybackState() {
        if (player == null) {
            return -1;
        }
        return player.getPlaybackState();
    }

    /**
     * The section list is consulted only when playlistPage has videos. Otherwise it falls back to
     * the history entry just before currentVideo, which is null when current is first or absent.
     */
    public BaseEntry findPreviousVideo() {
        if (PlayerController.videoInfo == null) {
            return null;
        }
        PlaylistPage playlist = PlayerController.videoInfo.playlistPage;
        if (playlist != null && playlist.getVideos() != null && playlist.getVideos().size() > 0) {
            Collection<VideoNavigation> sectionList = PlayerController.videoInfo.sectionList;
            if (sectionList != null && sectionList.size() > 0) {
                for (VideoNavigation videoNavigation : sectionList) {
                    if (videoNavigation == null) {
                        continue;
                    }
                    Typed videoStreamInfo = videoNavigation.getPreviousVideo();
                    // Returns at the first section whose previous item has type id 2, with the
                    // same field mapping as findAutoPlayVideo.
                    if (videoStreamInfo != null && videoStreamInfo.getTypeId() == 2) {
                        PlaylistVideo stream = (PlaylistVideo) videoStreamInfo.getObj();
                        PlaybackEntry dto = new PlaybackEntry();
                        dto.id = stream.getId();
                        dto.title = stream.getTitle();
                        dto.path = stream.getDesc();
                        dto.subtitle = stream.getDuration();
                        dto.owner = stream.getLink();
                        dto.count = stream.getThumbnail();
                        ChannelInfo author = stream.getAuth();
                        if (author != null) {
                            dto.id2 = author.getLink();
                            dto.label = author.getName();
                            dto.kind = author.getAvatar();
                        }
                        dto.duration = stream.getPublishDate();
                        dto.color = stream.getPlayCnt();
                        dto.children = stream.getActions();
                        return dto;
                    }
                }
            }
        }
        // indexOf matches by equals; with history [A, B, C] and current C this returns B, while
        // current A or an entry not in history gives null.
        if (videoHistory != null) {
            int videoIndex = videoHistory.indexOf(currentVideo);
            if (videoIndex >= 1) {
                return videoHistory.get(videoIndex - 1);
            }
        }
        return null;
    }

    /**
     * video must be a PlaybackEntry. currentVideo is set before the task starts because
     * onResult writes stream maps into it. This controller is passed as the callback.
     */
    public void fetchVideoInfo(BaseEntry video) {
        if (video == null) {
            return;
        }
        this.currentVideo = video;
        this.requestArgs = new PlaylistEndpoint(video.owner, ((PlaybackEntry)video).parent);
        // The task runs on the app executor and reports back through onResult.
        new NextTask(requestArgs, this, true).executeOnExecutor(MyApplication.executor);
    }

    /**
     * Returns whether a player existed; true only means play-when-ready was set, not that playback
     * has begun.
     */
    public boolean resume() {
        if (player == null) {
            return false;
        }
        player.setPlayWhenReady(true);
        return true;
    }
    /**
     * White text on an opaque dark grey box (RGB 43, 43, 43), with a transparent window, no edge
     * and the default typeface.
     */
    public final CaptionStyleCompat createSubtitleStyle() {
        int backgroundColor = Color.argb(255, 43, 43, 43);
        return new CaptionStyleCompat(
                Color.WHITE, backgroundColor, 0,
                0, 0,
                null);
    }
    /**
     * Returns C.TIME_UNSET when there is no player, and callers compare against this
     * value.
     */
    public long getPlaybackPosition() {
        if (player == null) {
            return C.TIME_UNSET;
        }
        return player.getCurrentPosition();
    }

    /**
     * Rebuilds the player and plays videoUrl, merged with subtitleUrl and audioUrl when those are
     * non-empty; an empty videoUrl returns before anything changes. seq is a start position in
     * milliseconds or C.TIME_UNSET, and localFile makes both the video and audio paths local
     * files.
     */
    public void playVideo(final PlayerView playerView, String videoUrl, String audioUrl, String subtitleUrl, long seq, boolean autoPlay, boolean localFile) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // Renderer and track-selection objects are built once and reused by each new player, so
        // selector parameters persist across videos.
        if (dataSourceManager == null) {
            dataSourceManager = new DefaultRenderersFactory(MyApplication.instance);
        }
        if (lifecycleHelper == null) {
            lifecycleHelper = new AdaptiveTrackSelection.Factory();
        }
        if (playerFactory == null) {
            playerFactory = new DefaultTrackSelector(MyApplication.instance, lifecycleHelper);
        }
        if (videoSourceFactory == null) {
            videoSourceFactory = new DefaultTrackSelector.ParametersBuilder(MyApplication.instance).build();
            playerFactory.setParameters(videoSourceFactory);
        }
        // The player is paused, its resources released and the field nulled, so the creation
        // block below builds a fresh player on every call.
        if (player != null) {
            player.setPlayWhenReady(false);
            player.release();
            player = null;
        }
        if (player == null) {
            MyApplication application = MyApplication.instance;
            DefaultRenderersFactory trackSelector = dataSourceManager;
            DefaultTrackSelector.Parameters defaultRenderers = DefaultTrackSelector.Parameters.getDefaults(application);
            new AtomicReference<>(defaultRenderers);
            // Default load control, the app-wide bandwidth meter singleton and the system clock
            // feed the builder.
            DefaultLoadControl loadControl = new DefaultLoadControl();
            DefaultBandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(application);
            Looper myLooper = Looper.myLooper();
            // The player is bound to the calling thread's looper, or to the main looper when the
            // caller has none; its callbacks arrive on that thread.
            Looper looper = myLooper == null ? Looper.getMainLooper() : myLooper;
            AnalyticsCollector analyticsCollector = new AnalyticsCollector(Clock.DEFAULT);
            Clock clock = Clock.DEFAULT;
            DefaultTrackSelector rendererFactory = playerFactory;
            Assertions.checkState(true);
            Assertions.checkState(true);
            player = new SimpleExoPlayer.Builder(application, trackSelector).setTrackSelector(rendererFactory).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter)
                    .setAnalyticsCollector(analyticsCollector).setClock(clock).setLooper(looper).build();
        }
        // A new TextureView is created on each call and set as the video output before playerView
        // is given the player.
        final TextureView textureView = new TextureView(MyApplication.instance);
        player.setVideoTextureView(textureView);
        player.setPlayWhenReady(autoPlay);
        // Apply the default audio attributes to the player, without automatic audio-focus handling
        SimpleExoPlayer core = player;
        AudioAttributes audioAttributes = AudioAttributes.DEFAULT;
        core.setAudioAttributes(audioAttributes, false);
        // The player's listener set keeps repeated playVideo calls from registering this
        // controller twice. releasePlayer unregisters it.
        player.addListener(this);
        playerView.setPlayer(player);
        // C.TIME_UNSET is the same sentinel getPlaybackPosition returns without a player.
        // Here it means no start position was given.
        if (C.TIME_UNSET != seq) {
            // The seek is issued before prepare; prepare below is told not to reset the position
            // in this case, so the seek survives.
            player.seekTo(player.getCurrentWindowIndex(), seq);
        }
        MediaSource videoSourceTmp;
        if (localFile) {
            videoSourceTmp = createFileMediaSource(videoUrl);
        } else {
            videoSourceTmp = createMediaSource(videoUrl, MyApplication.instance);
        }
        MediaSource mergedSourceTmp = videoSourceTmp;
        // Subtitle
        if (!TextUtils.isEmpty(subtitleUrl)) {
            // The subtitle track is declared as SubRip in the device's language, with its duration
            // left unset.
            Format subtitleFormat = Format.createTextSampleFormat(null,
                    "application/x-subrip", -1, Locale.getDefault().getLanguage());
            Uri subtitleUri = Uri.parse(subtitleUrl);
            DefaultDataSourceFactory textDataSourceFactory = new DefaultDataSourceFactory(MyApplication.instance, createHttpDataSourceFactory(MyApplication.instance));
            DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
            // With treatLoadErrorsAsEndOfStream false, a failed subtitle load is reported as an
            // error rather than quietly ending the text track.
            MediaSource subtitleSource = new SingleSampleMediaSource.Factory(textDataSourceFactory).setLoadErrorHandlingPolicy(loadErrorPolicy)
                    .setTreatLoadErrorsAsEndOfStream(false).createMediaSource(subtitleUri, subtitleFormat, C.TIME_UNSET);
            // Sources are nested as video, then subtitle, then audio; the merged source exposes
            // all their tracks together.
            mergedSourceTmp = new MergingMediaSource(mergedSourceTmp, subtitleSource);
            playerView.getSubtitleView().setVisibility(View.VISIBLE);
            playerView.getSubtitleView().setStyle(createSubtitleStyle());
        } else {
            playerView.getSubtitleView().setVisibility(View.GONE);
        }
        // Audio
        if (!TextUtils.isEmpty(audioUrl)) {
            MediaSource audioSource;
            // The audio path follows the same local-or-network choice as the video.
            if (localFile) {
                audioSource = createFileMediaSource(audioUrl);
            } else {
                audioSource = createMediaSource(audioUrl, MyApplication.instance);
            }
            mergedSourceTmp = new MergingMediaSource(mergedSourceTmp, audioSource);
        }
        final MediaSource mergedSource = mergedSourceTmp;
        startPlayRecorded = true;
        // prepare resets the position only when no seq was given, and resetState false keeps the
        // existing player state.
        player.prepare(mergedSource, C.TIME_UNSET == seq, false);
        if (videoHistory == null) {
            videoHistory = new ArrayList<>();
        }
        // contains matches by equals, so replaying an entry leaves it at its first position in
        // history.
        if (!videoHistory.contains(currentVideo)) {
            videoHistory.add(videoHistory.size(), currentVideo);
        }
        // Sends the itags chosen in onResult.
        if (requestArgs != null) {
            if (PlayerController.videoInfo != null) {
                requestArgs.trackingArgs(PlayerController.videoInfo, ((PlaybackEntry)currentVideo).title2, ((PlaybackEntry)currentVideo).description);
            }
        }
        // Cancels the previous ticker before replacing it; the new one first runs ten seconds
        // after this setup.
        handler.removeCallbacks(progressTicker);
        progressTicker = new ProgressTicker();
        handler.postDelayed(progressTicker, 10000L);
    }

    /**
     * True from a playVideo call until the first ready state logs the start-play event.
     */
    public boolean startPlayRecorded;
    // Reports watch progress every 10 seconds while the handler exists
    public class ProgressTicker implements Runnable {
        /**
         * Reports only when a player exists and the position moved since the last report. For
         * example lastWatchTime 10234 and position 20480 send 10.234 and 20.480 seconds, then
         * store 20480.
         */
        @Override
        public void run() {
            long milliSecondCurrent = getPlaybackPosition();
            if (milliSecondCurrent != lastWatchTime && milliSecondCurrent != C.TIME_UNSET) {
                String secondLast = String.format("%.3f", ((float)lastWatchTime)/1000);
                lastWatchTime = milliSecondCurrent;
                String secondCurrent = String.format("%.3f", ((float)milliSecondCurrent)/1000);
                DebugLog.logInfo("secondLast: " + secondLast + " ; secondCurrent: " + secondCurrent);
                if (requestArgs != null) {
                    if (PlayerController.videoInfo != null) {
                        requestArgs.watchTimeArgs(PlayerController.videoInfo, secondLast, secondCurrent);
                    }
                }
            }
            // Schedules whichever ticker the field holds ten seconds later, creating one if the
            // field was cleared.
            if (handler != null) {
                if (progressTicker == null) {
                    progressTicker = new ProgressTicker();
                }
                handler.postDelayed(progressTicker, 10000L);
            }
        }
    }

    /**
     * Maps resolution labels to display names: 1440p and above get explicit K names, 60 fps adds ⁺
     * and HDR is kept. Other labels are upper-cased with the same rules, so 720p60 becomes 720P⁺,
     * 720p60 HDR becomes 720P HDR⁺ and 1080p becomes 1080P. Callers pass only non-empty labels,
     * since a null would throw in the switch.
     */
    public String formatQualityLabel(String qualityLabel) {
        switch (qualityLabel) {
            case "4320p":
                return "8K FUHD";
            case "4320p60":
                return "8K FUHD⁺";
            case "4320p HDR":
                return "8K FUHD HDR";
            case "4320p60 HDR":
                return "8K FUHD HDR⁺";
            case "2160p":
                return "4K UHD";
            case "2160p60":
                return "4K UHD⁺";
            case "2160p HDR":
                return "4K UHD-HDR";
            case "2160p60 HDR":
                return "4K UHD-HDR⁺";
            case "1440p":
                return "2K QHD";
            case "1440p60":
                return "2K QHD⁺";
            case "1440p HDR":
                return "2K QHD-HDR";
            case "1440p60 HDR":
                return "2K QHD-HDR⁺";
            case "1080p60":
                return "1080P⁺";
            case "1080p60 HDR":
                return "1080P HDR⁺";
            default:
                return qualityLabel.toUpperCase().replace("P60 HDR", "P HDR⁺").replace("P60", "P⁺");
        }
    }

    /**
     * Callbacks fired by this controller: onVideoLoaded from notifyListenersOrRelease, getTracker
     * on player errors, and the other three from onPlayerStateChanged.
     */
    public interface PlayerListener {
        void onVideoLoaded();
        void getTracker();
        void onVideoReady();
        void onVideoBuffering();
        void onVideoEnded();
    }
    /**
     * Every listener's getTracker runs first; then one error event is logged, with the message
     * attached as its reason only when the error has a non-empty message.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        ensureListeners();
        for (PlayerListener listener : listeners) {
            listener.getTracker();
        }
        if (error == null || TextUtils.isEmpty(error.getMessage())) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            DebugLog.logInfo("-analysis- recordPlayerError");
            Bundle bundle = new Bundle();
            DeviceInfo deviceInfo = MyApplication.appInfo;
            if (deviceInfo != null) {
                bundle.putString(tracker.channelKey, deviceInfo.channel);
                bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
            }
            tracker.getFirebaseAnalytics().logEvent(tracker.playerErrorEvent, bundle);
        } else {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            String message = error.getMessage();
            DebugLog.logInfo("-analysis- recordPlayerError reason: " + message);
            Bundle bundle = new Bundle();
            DeviceInfo deviceInfo = MyApplication.appInfo;
            if (deviceInfo != null) {
                bundle.putString(tracker.channelKey, deviceInfo.channel);
                bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
            }
            if (!TextUtils.isEmpty(message)) {
                bundle.putString(tracker.playerErrorReasonKey, message);
            }
            tracker.getFirebaseAnalytics().logEvent(tracker.playerErrorEvent, bundle);
        }
    }
    /**
     * Runs after each onResult that reaches it; with no listeners registered the player is
     * released instead of anyone being notified.
     */
    public final void notifyListenersOrRelease() {
        ensureListeners();
        if (listeners.size() == 0) {
            releasePlayer();
        } else {
            for (PlayerListener listener : listeners) {
                listener.onVideoLoaded();
            }
        }
    }

    /**
     * False both without a player and when the player is paused.
     */
    public boolean isPlayWhenReady() {
        if (player == null) {
            return false;
        }
        return player.getPlayWhenReady();
    }

    /**
     * This and the remaining overrides pass straight through to Player.EventListener's default
     * methods, so these events cause no action in this class.
     */
    @Override
    public void onLoadingChanged(boolean n) {
        Player.EventListener.super.onLoadingChanged(n);
    }

    @Override
    public void onIsPlayingChanged(boolean b) {
        Player.EventListener.super.onIsPlayingChanged(b);
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onRepeatModeChanged(int i) {
        Player.EventListener.super.onRepeatModeChanged(i);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {
        Player.EventListener.super.onShuffleModeEnabledChanged(b);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelectionArray) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelectionArray);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int n) {
        Player.EventListener.super.onTimelineChanged(timeline, n);
    }

    @Override
    public void onPositionDiscontinuity(int i) {
        Player.EventListener.super.onPositionDiscontinuity(i);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int i) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(i);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters metadata) {
        Player.EventListener.super.onPlaybackParametersChanged(metadata);
    }
}
