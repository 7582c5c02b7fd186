/*
 * Shows the current PlayerController playback in a draggable overlay window run by a foreground
 * service, with a compact bubble mode, an end screen with optional auto-next, and a silent ongoing
 * notification. onStartCommand reads the hand-off extras, registers as a controller listener,
 * builds and wires the layout, adds the window and posts the notification. After that, the
 * controller's callbacks (loaded, ready, buffering, ended and the error-like getTracker) decide
 * which controls, thumbnails and messages are visible. Switching videos releases the player,
 * clears PlayerController.videoInfo and requests new info, so onVideoLoaded picks a stream key and
 * starts playback again. The back button returns to MainActivity and keeps the player; close and
 * the stop broadcast release it.
 */
package com.evneza.freeplayer.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.main.install.model.BaseEntry;
import app.main.install.model.DeviceInfo;
import app.main.install.model.ImageInfo;
import app.player.PlayerController;
import app.player.progress.ProgressTicker;
import app.stream.HomeData;
import app.stream.PlaylistContents;
import app.stream.StreamTag;
import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.evneza.freeplayer.activities.MainActivity;
import com.evneza.freeplayer.activities.PlayerActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import util.text.TextBuilders;

/**
 * Acts as the controller's listener, the drag handler for the window and its child bubble, and the
 * single click handler for every button, telling buttons apart by view identity.
 */
public class FloatingPlayerService extends Service implements PlayerController.PlayerListener,
		View.OnTouchListener, View.OnClickListener {

	public WindowManager windowManager;
	public View floatingView;

	public View videoPlayer;
	public View audioPlayer;

	public PlayerView playerView;
	public View minimizeButton;
	public View backButton;
	public View closeButton;
	public ImageView innerThumbnail;
	public View endScreenLayout;
	public View replayButton;
	public View autoNextLayout;
	public View endNextButton;
	public ProgressBar autoNextProgress;
	public View cancelAutoNextButton;
	public View middleControls;
	public View previousButton;
	public View playPauseLayout;
	public View playButton;
	public View pauseButton;
	public View loadingView;
	public View nextButton;
	public View bottomControls;
	public TextView infoView;
	public ImageView outsideThumbnail;
	public View outsideLoading;

	/**
	 * Raw screen position from the previous touch event, so each ACTION_MOVE moves the window only
	 * by the distance since the last event.
	 */
	public int lastTouchX;
	public int lastTouchY;

	/**
	 * Static, so it is shared by every instance. It is read from the controller at start and
	 * replaced by switchVideo; onVideoLoaded and showOutsideThumbnail dereference it without a
	 * null check.
	 */
	public static BaseEntry currentVideo;
	/**
	 * Key into currentVideo.extras for the stream being played; it starts from the intent and is
	 * overwritten by onVideoLoaded.
	 */
	public String rateName;
	public String subtitleName;
	public float playbackSpeed;
	public boolean playerCompleted;
	/**
	 * When true, previous/next and auto-next are never offered, and a plain error text that cannot
	 * be tapped replaces the retry message.
	 */
	public boolean nativePlayer;

	public RemoteViews notificationViews;
	public Notification notification;

	/**
	 * Where and when the current gesture started; onTouch uses them to tell a drag from a tap.
	 */
	public int touchDownX;
	public int touchDownY;
	public long touchDownTime;
	public int deltaX;
	public int deltaY;
	/**
	 * The one set of window params; the drag code and setCompactMode both change it in place and
	 * push it back with updateViewLayout.
	 */
	public WindowManager.LayoutParams layoutParams;

	@Override
	public IBinder onBind(Intent i) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries none of the hand-off extras, so the service stops at once instead
		// of showing an empty window.
		if (intent == null) {
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}

		currentVideo = PlayerController.getInstance().currentVideo;
		rateName = intent.getStringExtra(PlayerActivity.EXTRA_RATE_NAME);
		subtitleName = intent.getStringExtra(PlayerActivity.EXTRA_SUBTITLE_NAME);
		playbackSpeed = intent.getFloatExtra(PlayerActivity.EXTRA_PLAYBACK_SPEED, 1.0f);
		playerCompleted = intent.getBooleanExtra(PlayerActivity.EXTRA_PLAYER_COMPLETED, false);
		nativePlayer = intent.getBooleanExtra(PlayerActivity.EXTRA_NATIVE_PLAYER, false);
		PlayerController controller = PlayerController.getInstance();
		controller.init();
		// The controller's listener list is shared, so adding to it is synchronized on the
		// controller class.
		synchronized (PlayerController.class) {
			controller.listeners.add(this);
		}

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		floatingView = inflater.inflate(R.layout.floating_player_layout, null);
		floatingView.setKeepScreenOn(true);

		videoPlayer = floatingView.findViewById(R.id.video_player);
		audioPlayer = floatingView.findViewById(R.id.audio_player);

		playerView = floatingView.findViewById(R.id.player_view);
		minimizeButton = floatingView.findViewById(R.id.minimize);
		backButton = floatingView.findViewById(R.id.back_player);
		closeButton = floatingView.findViewById(R.id.close_window);
		innerThumbnail = floatingView.findViewById(R.id.player_inner_thumbnail);
		endScreenLayout = floatingView.findViewById(R.id.middle_play_end_layout);
		replayButton = floatingView.findViewById(R.id.player_replay);
		autoNextLayout = floatingView.findViewById(R.id.auto_next_layout);
		endNextButton = floatingView.findViewById(R.id.player_end_next);
		autoNextProgress = floatingView.findViewById(R.id.play_end_auto_next_progressBar);
		cancelAutoNextButton = floatingView.findViewById(R.id.cancel_auto_next_btn);

		middleControls = floatingView.findViewById(R.id.middle_control_layout);
		previousButton = floatingView.findViewById(R.id.player_previous);
		playPauseLayout = floatingView.findViewById(R.id.play_pause_layout);
		playButton = floatingView.findViewById(R.id.exo_play);
		pauseButton = floatingView.findViewById(R.id.exo_pause);
		loadingView = floatingView.findViewById(R.id.loading_view);
		nextButton = floatingView.findViewById(R.id.player_next);
		bottomControls = floatingView.findViewById(R.id.bottom_control_layout);
		infoView = floatingView.findViewById(R.id.player_info_view);

		outsideThumbnail = floatingView.findViewById(R.id.player_outside_thumbnail);
		outsideLoading = floatingView.findViewById(R.id.player_outside_loading);

		// The root view and the compact bubble (audioPlayer) are the only views with a touch
		// listener, which is what onTouch relies on when it picks the view to move.
		floatingView.setOnTouchListener(this);
		playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
		minimizeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		replayButton.setOnClickListener(this);
		endNextButton.setOnClickListener(this);
		cancelAutoNextButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		infoView.setOnClickListener(this);
		audioPlayer.setOnClickListener(this);
		audioPlayer.setOnTouchListener(this);

		if (nativePlayer) {
			previousButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
		}

		// A video that had already finished when it was handed over opens directly on the end
		// screen; this runs before the window is added, which is allowed because it only changes
		// child visibility.
		if (playerCompleted) {
			onVideoEnded();
		}

		if (windowManager == null)
			windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		layoutParams = new WindowManager.LayoutParams();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		// Not focusable, so key input keeps going to whatever app is underneath the overlay.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		int screenWidth = 0;
		DisplayMetrics metrics = new DisplayMetrics();
		if (windowManager == null)
			windowManager = (WindowManager) MyApplication.instance.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		Configuration c = getResources().getConfiguration();
		// In landscape the height in pixels is taken as the width, so the window size does not
		// change with rotation.
		if (Configuration.ORIENTATION_LANDSCAPE == c.orientation) {
			screenWidth = metrics.heightPixels;
		} else {
			screenWidth = metrics.widthPixels;
		}

		// The player takes 3/5 of the screen width with a 16:9 aspect ratio
		ViewGroup.LayoutParams lp = playerView.getLayoutParams();
		// Divide before multiply truncates: a width of 1000 gives 200*3 = 600, and 600/16 = 37, so
		// the height is 37*9 = 333 rather than 337.
		lp.width = screenWidth / 5 * 3;
		lp.height = (lp.width / 16) * 9;
		int offset = AppUtils.dpToPx(100, this);

		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.width = lp.width;
		// The extra 35 dp below the video gives the window room for the bottom control strip.
		layoutParams.height = lp.height + AppUtils.dpToPx(35, this);
		// The window sits 100 dp in from the right edge; with a width of 1080 and a player width
		// of 648, x is 432 minus that offset, and y is set to the window's own height.
		layoutParams.x = screenWidth - layoutParams.width - offset;
		layoutParams.y = layoutParams.height;
		windowManager.addView(floatingView, layoutParams);

		AnalyticsTracker tracker = AnalyticsTracker.getInstance();
		Bundle bundle = TextBuilders.createBundle("-analysis- recordPIPIn");
		DeviceInfo deviceInfo = MyApplication.appInfo;
		if (deviceInfo != null) {
			bundle.putString(tracker.channelKey, deviceInfo.channel);
			bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
		}
		tracker.getFirebaseAnalytics().logEvent(tracker.enterPipEvent, bundle);
		// Points the controller's output at the floating PlayerView so playback continues inside
		// the overlay.
		PlayerController.getInstance().attachPlayerView(null, playerView);
		// The stop broadcast is local to the app and is unregistered in onDestroy.
		LocalBroadcastManager.getInstance(MyApplication.instance).registerReceiver(
				stopReceiver, new IntentFilter("RECEIVER_VIDEO_SERVICE_STOP_VIDEO"));

		String channelId = getString(R.string.notification_floating_control);
		String channelName = getString(R.string.notification_floating_control);
		notificationViews = new RemoteViews(getPackageName(), R.layout.notification_floating_small);
		if (currentVideo == null || TextUtils.isEmpty(currentVideo.title)) {
			notificationViews.setTextViewText(R.id.title, "Demo Player");
		} else {
			notificationViews.setTextViewText(R.id.title, currentVideo.title);
		}
		// A channel is required from Android O, and IMPORTANCE_LOW keeps it silent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(channelId, channelName,
					NotificationManager.IMPORTANCE_LOW);
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.createNotificationChannel(channel);
		}
		// The same channel id is passed below Android O too, where the compat builder ignores it.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.instance, channelId);
		builder.setSmallIcon(R.mipmap.pip_notification);
		builder.setOngoing(true);
		builder.setCategory(Notification.CATEGORY_SERVICE);
		builder.setContent(notificationViews);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			// -1 matches NotificationCompat.PRIORITY_LOW, the pre-O counterpart of the
			// low-importance channel.
			builder.setPriority(-1);
		}

		notification = builder.build();
		// Foreground status with this id keeps the service running while the overlay is shown;
		// switchVideo posts under the same id again.
		startForeground(999, notification);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The listener and the stop receiver are removed, and any window still shown goes away;
		// the player is kept.
		PlayerController.getInstance().removeListener(this);
		LocalBroadcastManager.getInstance(MyApplication.instance).unregisterReceiver(stopReceiver);
		// If the window was already removed, floatingView is null and this returns at once.
		removeFloatingView(false);
	}

	/**
	 * Closing through this broadcast releases the player, like the close button.
	 */
	public BroadcastReceiver stopReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			removeFloatingView(true);
			PlayerController.getInstance().removeListener(FloatingPlayerService.this);
			stopSelf();
		}
	};

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = (int) event.getRawX();
				lastTouchY = (int) event.getRawY();
				touchDownX = lastTouchX;
				touchDownY = lastTouchY;
				touchDownTime = System.currentTimeMillis();
				break;

			// Raw coordinates are used because the window itself moves, so view-relative
			// coordinates would shift under the finger.
			case MotionEvent.ACTION_MOVE:
				int cursorX, cursorY;
				cursorX = (int) event.getRawX();
				cursorY = (int) event.getRawY();
				deltaX = cursorX - lastTouchX;
				deltaY = cursorY - lastTouchY;

				lastTouchX = cursorX;
				lastTouchY = cursorY;

				layoutParams.x = layoutParams.x + deltaX;
				layoutParams.y = layoutParams.y + deltaY;

				if (windowManager == null)
					windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
				// The bubble is a child of the window, so the root view is the one given to the
				// window manager; any other view reaching here is the root itself.
				if (view == audioPlayer) {
					windowManager.updateViewLayout(floatingView, layoutParams);
				} else {
					windowManager.updateViewLayout(view, layoutParams);
				}
				// falls through: a long drag consumes the event so it is not taken as a click

			case MotionEvent.ACTION_UP:
				// True only for a move of more than 10 px on either axis held for more than 1 s,
				// which swallows the click; a quick tap returns false so the bubble's click
				// listener still expands it. Example: 30 px over 1.5 s returns true, 30 px over
				// 0.5 s returns false.
				return (Math.abs(event.getRawX() - touchDownX) > 10
						|| Math.abs(event.getRawY() - touchDownY) > 10)
						&& (System.currentTimeMillis() - touchDownTime) > 1000;
		}
		return false;
	}

	/**
	 * Does nothing once the window has been removed. Either branch ends by pushing layoutParams to
	 * the window manager.
	 */
	public final void setCompactMode(boolean mini) {
		if (floatingView == null)
			return;

		int screenWidth = 0;
		DisplayMetrics metrics = new DisplayMetrics();
		if (windowManager == null)
			windowManager = (WindowManager) MyApplication.instance.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		Configuration c = getResources().getConfiguration();
		if (Configuration.ORIENTATION_LANDSCAPE == c.orientation) {
			screenWidth = metrics.heightPixels;
		} else {
			screenWidth = metrics.widthPixels;
		}

		// The bubble is a 50 dp square placed half a screen width from the left, with y unchanged,
		// so it stays at the height the user dragged it to. The screen may sleep while in this
		// mode.
		if (mini) {
			int width = AppUtils.dpToPx(50, this);
			layoutParams.width = width;
			layoutParams.height = width;
			layoutParams.x = screenWidth / 2;

			audioPlayer.setVisibility(View.VISIBLE);
			videoPlayer.setVisibility(View.GONE);
			playerView.setVisibility(View.GONE);
			floatingView.setKeepScreenOn(false);
		} else {
			// Recomputes the same geometry as onStartCommand, so expanding always moves the window
			// back to its default place and undoes any drag.
			int offset = AppUtils.dpToPx(100, this);

			layoutParams.width = screenWidth / 5 * 3;
			layoutParams.height = (layoutParams.width / 16) * 9 + AppUtils.dpToPx(35, this);
			layoutParams.x = screenWidth - layoutParams.width - offset;
			layoutParams.y = layoutParams.height;

			audioPlayer.setVisibility(View.GONE);
			videoPlayer.setVisibility(View.VISIBLE);
			playerView.setVisibility(View.VISIBLE);
			// Redraws the PlayerView once it is visible again, after having been GONE in bubble
			// mode.
			playerView.postInvalidate();
			floatingView.setKeepScreenOn(true);
		}
		windowManager.updateViewLayout(floatingView, layoutParams);
	}

	@Override
	public void onClick(View view) {
		if (view == minimizeButton) {
			setCompactMode(true);
			AnalyticsTracker tracker = AnalyticsTracker.getInstance();
			Bundle bundle = TextBuilders.createBundle("-analysis- recordPIPMinimize");
			DeviceInfo deviceInfo = MyApplication.appInfo;
			if (deviceInfo != null) {
				bundle.putString(tracker.channelKey, deviceInfo.channel);
				bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
			}
			tracker.getFirebaseAnalytics().logEvent(tracker.pipMinimizeEvent, bundle);
		} else if (view == backButton) {
			// Rebuilds the hand-off with the same extras that onStartCommand reads, adds the
			// from-PiP flag, and sets the completed flag from the live playback state, so the
			// activity can show its end screen.
			Intent intent = new Intent(FloatingPlayerService.this, MainActivity.class);
			intent.putExtra(PlayerActivity.EXTRA_FROM_PIP, true);
			intent.putExtra(PlayerActivity.EXTRA_NATIVE_PLAYER, nativePlayer);
			intent.putExtra(PlayerActivity.EXTRA_RATE_NAME, rateName);
			intent.putExtra(PlayerActivity.EXTRA_SUBTITLE_NAME, subtitleName);
			intent.putExtra(PlayerActivity.EXTRA_PLAYBACK_SPEED, playbackSpeed);
			intent.putExtra(PlayerActivity.EXTRA_PLAYER_COMPLETED,
					PlayerController.getInstance().getPlaybackState() == Player.STATE_ENDED);
			// A new task flag is required to start an activity from a service context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

			PlayerController.getInstance().removeListener(this);
			PlayerController.getInstance().removeListener(this);
			// false keeps the player alive so the activity can take playback over.
			removeFloatingView(false);
			stopSelf();
			AnalyticsTracker tracker = AnalyticsTracker.getInstance();
			Bundle bundle = TextBuilders.createBundle("-analysis- recordPIPOut");
			DeviceInfo deviceInfo = MyApplication.appInfo;
			if (deviceInfo != null) {
				bundle.putString(tracker.channelKey, deviceInfo.channel);
				bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
			}
			tracker.getFirebaseAnalytics().logEvent(tracker.quitPipEvent, bundle);
		} else if (view == closeButton) {
			removeFloatingView(true);
			stopSelf();
			PlayerController.getInstance().removeListener(this);
			// Unlike back, close discards playback completely, including the cached video info.
			PlayerController.getInstance().releasePlayer();
			PlayerController.videoInfo = null;
			AnalyticsTracker tracker = AnalyticsTracker.getInstance();
			Bundle bundle = TextBuilders.createBundle("-analysis- recordPIPClose");
			DeviceInfo deviceInfo = MyApplication.appInfo;
			if (deviceInfo != null) {
				bundle.putString(tracker.channelKey, deviceInfo.channel);
				bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
			}
			tracker.getFirebaseAnalytics().logEvent(tracker.closePipEvent, bundle);
		} else if (view == replayButton) {
			// Clearing the field here and in the next branches is what makes onVideoEnded look up
			// the progress bar again on the next end.
			autoNextProgress = null;
			if (PlayerController.player != null) {
				PlayerController.player.seekTo(0);
				PlayerController.player.setPlayWhenReady(true);
			}
			hideEndScreen();
			showControls();
		} else if (view == endNextButton) {
			switchVideo(false);
			if (autoNextProgress != null) {
				autoNextProgress.setProgress(100);
				autoNextProgress = null;
			}
		} else if (view == cancelAutoNextButton) {
			// Setting progress to 100 and dropping the reference are done together, as in the
			// next-button branch.
			autoNextProgress.setVisibility(View.GONE);
			autoNextProgress.setProgress(100);
			autoNextProgress = null;
			cancelAutoNextButton.setVisibility(View.GONE);
		} else if (view == previousButton) {
			switchVideo(true);
		} else if (view == playButton) {
			PlayerController.getInstance().resume();
		} else if (view == pauseButton) {
			PlayerController.getInstance().pause();
		} else if (view == nextButton) {
			switchVideo(false);
		} else if (view == infoView) {
			showControls();
			hideEndScreen();
			infoView.setVisibility(View.GONE);
			bottomControls.setVisibility(View.GONE);
			showOutsideThumbnail();
		} else if (view == audioPlayer) {
			setCompactMode(false);
		}
	}

	/**
	 * forClose also releases the player. Any exception from removal or release is swallowed, and
	 * floatingView is cleared only after removeView has returned.
	 */
	public void removeFloatingView(boolean forClose) {
		if (floatingView == null)
			return;

		try {
			WindowManager wm = (WindowManager) MyApplication.instance.getSystemService(Context.WINDOW_SERVICE);
			if (floatingView != null) {
				wm.removeView(floatingView);
				floatingView = null;
			}
			if (forClose)
				PlayerController.getInstance().releasePlayer();
		} catch (Exception e) {
			// ignore
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Always returns to the full-size window, because the width it uses depends on
		// orientation.
		setCompactMode(false);
	}

	@Override
	public void onVideoLoaded() {
		// No info came back for the video, so the generic error is shown and the player is
		// released.
		if (PlayerController.videoInfo == null) {
			hideControls();
			showError(null);
			PlayerController.getInstance().releasePlayer();
			return;
		}

		boolean isOk = false;
		// Picks the first non-empty key whose stream is not video-only, in the map's iteration
		// order.
		if (currentVideo.extras != null) {
			for (String key : currentVideo.extras.keySet()) {
				if (TextUtils.isEmpty(key))
					continue;
				ImageInfo info = currentVideo.extras.get(key);
				if (info == null)
					continue;
				if (!info.videoOnly) {
					rateName = key;
					isOk = true;
					break;
				}
			}

			// No non-default stream found: fall back to a key around the middle of the map
			if (!isOk) {
				// Stops at the key whose position, counting from 0, is size-1-size/2. With 5 keys
				// index starts at 2 and reaches 4 on the third key (position 2); with 4 keys it
				// picks position 1; with 1 or 2 keys it picks the first.
				int size = currentVideo.extras.size();
				int index = size / 2;
				for (String key : currentVideo.extras.keySet()) {
					if (index >= size - 1) {
						rateName = key;
						break;
					}
					index++;
				}
			}
		}

		// If extras is empty and the playlist has a header, the player is released only when the
		// header carries a tag, which is then shown as the error. Without a tag, or with no
		// playlist, the generic error is shown.
		if (currentVideo.extras == null || currentVideo.extras.size() == 0) {
			HomeData videoInfo = PlayerController.videoInfo;
			if (videoInfo != null) {
				PlaylistContents contents = videoInfo.playlistContents;
				if (contents != null) {
					StreamTag headerItem = contents.headerItem;
					if (headerItem != null && !TextUtils.isEmpty(headerItem.tag)) {
						showError(contents.headerItem.tag);
						PlayerController.getInstance().releasePlayer();
						return;
					}
				}
			}
			showError(null);
		} else {
			// Since extras is non-empty here, one of the two loops above has set rateName to a key
			// of the map.
			ImageInfo info = currentVideo.extras.get(rateName);
			String audioUrl = info.audioLink;
			String videoUrl = info.link;
			// Plays the chosen stream's video and audio links from position 0.
			PlayerController.getInstance().playVideo(playerView, videoUrl, audioUrl, null, 0L, true, nativePlayer);
		}
	}

	@Override
	public void onVideoReady() {
		middleControls.setVisibility(View.VISIBLE);
		bottomControls.setVisibility(View.VISIBLE);

		outsideThumbnail.setVisibility(View.GONE);
		outsideLoading.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		playPauseLayout.setVisibility(View.VISIBLE);
		// Previous/next are judged again each time playback becomes ready, because the playlist
		// neighbours depend on the current video.
		if (!nativePlayer) {
			BaseEntry nextVideo = PlayerController.getInstance().findAutoPlayVideo();
			BaseEntry previousVideo = PlayerController.getInstance().findPreviousVideo();

			if (nextVideo != null) {
				nextButton.setEnabled(true);
				nextButton.setAlpha(1.0f);
			} else {
				disableView(nextButton);
			}

			if (previousVideo != null) {
				previousButton.setEnabled(true);
				previousButton.setAlpha(1.0f);
			} else {
				disableView(previousButton);
			}
		}

		// The controller hides itself 5 s after the last touch once playback is running.
		playerView.setControllerShowTimeoutMs(5000);
		playerView.setControllerHideOnTouch(true);
		playerView.showController();
	}

	@Override
	public void onVideoBuffering() {
		playPauseLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		// While loading, the controller stays on screen indefinitely and taps do not hide it.
		playerView.setControllerShowTimeoutMs(Integer.MAX_VALUE);
		playerView.setControllerHideOnTouch(false);
	}

	@Override
	public void onVideoEnded() {
		hideControls();
		playerView.setControllerShowTimeoutMs(Integer.MAX_VALUE);
		playerView.setControllerHideOnTouch(false);
		endScreenLayout.setVisibility(View.VISIBLE);
		innerThumbnail.setVisibility(View.VISIBLE);
		if (nativePlayer) {
			autoNextLayout.setVisibility(View.GONE);
			cancelAutoNextButton.setVisibility(View.GONE);
		} else {
			BaseEntry nextVideo = PlayerController.getInstance().findAutoPlayVideo();
			// Auto-next is on by default when the preference has never been set.
			boolean autoNextEnabled = AppUtils.getBoolean("auto_play_next", true);

			if (nextVideo != null && autoNextEnabled) {
				// Only show the countdown while a display is on; otherwise switch right away
				boolean canPlay = false;
				DisplayManager displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
				Display[] displays = null;
				if (displayManager != null
						&& (displays = displayManager.getDisplays()) != null
						&& displays.length > 0) {
					for (Display display : displays) {
						// An unknown state also counts as on, so the countdown is still shown when
						// the state cannot be told.
						if (display.getState() == Display.STATE_ON
								|| display.getState() == Display.STATE_UNKNOWN) {
							canPlay = true;
						}
					}
				}

				if (canPlay) {
					// The end screen shows the next video's image from its count field.
					Glide.with(this).load(nextVideo.count).into(innerThumbnail);
					autoNextLayout.setVisibility(View.VISIBLE);
					cancelAutoNextButton.setVisibility(View.VISIBLE);
					// Earlier clicks may have nulled the field, so the bar is found again in the
					// layout.
					if (autoNextProgress == null)
						autoNextProgress = floatingView.findViewById(R.id.play_end_auto_next_progressBar);
					autoNextProgress.setVisibility(View.VISIBLE);
					autoNextProgress.setProgress(0);
					// A ProgressTicker built with this service is posted on the bar to run 50 ms
					// later.
					autoNextProgress.postDelayed(new ProgressTicker(this), 50L);
				} else {
					switchVideo(false);
				}
			} else {
				// With no next video or auto-next turned off, the end screen shows the finished
				// video's own image, with no countdown.
				Glide.with(this).load(currentVideo.count).into(innerThumbnail);
				autoNextLayout.setVisibility(View.GONE);
				cancelAutoNextButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void getTracker() {
		// Handled like a failed load: generic error, then the player is released.
		hideControls();
		showError(null);
		PlayerController.getInstance().releasePlayer();
	}

	public final void hideControls() {
		middleControls.setVisibility(View.GONE);
		bottomControls.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		outsideLoading.setVisibility(View.GONE);
	}

	public final void hideEndScreen() {
		endScreenLayout.setVisibility(View.GONE);
		innerThumbnail.setVisibility(View.GONE);
	}

	/**
	 * If there is no previous or next video, nothing changes and no event is logged.
	 */
	public void switchVideo(boolean isPrevious) {
		if (isPrevious) {
			currentVideo = PlayerController.getInstance().findPreviousVideo();
		} else {
			currentVideo = PlayerController.getInstance().findAutoPlayVideo();
		}

		if (currentVideo != null) {
			hideEndScreen();
			showControls();
			// The old player and its info are dropped first, so the fetch started by
			// showOutsideThumbnail begins a fresh load that ends in onVideoLoaded.
			PlayerController.getInstance().releasePlayer();
			PlayerController.videoInfo = null;
			showOutsideThumbnail();
			if (notification != null) {
				if (currentVideo != null && !TextUtils.isEmpty(currentVideo.title)) {
					if (notificationViews != null) {
						notificationViews.setTextViewText(R.id.title, currentVideo.title);
					}
				} else if (notificationViews != null) {
					notificationViews.setTextViewText(R.id.title, "Demo Player");
				}
				// Called again with the same id to post the notification after its title view has
				// changed.
				startForeground(999, notification);
			}

			if (isPrevious) {
				AnalyticsTracker tracker = AnalyticsTracker.getInstance();
				Bundle bundle = TextBuilders.createBundle("-analysis- recordPIPPreviousVideoPlay");
				DeviceInfo deviceInfo = MyApplication.appInfo;
				if (deviceInfo != null) {
					bundle.putString(tracker.channelKey, deviceInfo.channel);
					bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
				}
				tracker.getFirebaseAnalytics().logEvent(tracker.pipPreviousVideoEvent, bundle);
			} else {
				AnalyticsTracker tracker = AnalyticsTracker.getInstance();
				Bundle bundle = TextBuilders.createBundle("-analysis- recordPIPNextVideoPlay");
				DeviceInfo deviceInfo = MyApplication.appInfo;
				if (deviceInfo != null) {
					bundle.putString(tracker.channelKey, deviceInfo.channel);
					bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
				}
				tracker.getFirebaseAnalytics().logEvent(tracker.pipNextVideoEvent, bundle);
			}
		}
	}

	/**
	 * Shows a loading placeholder and disables previous/next until onVideoReady enables them
	 * again, then starts the info fetch for currentVideo.
	 */
	public void showOutsideThumbnail() {
		Glide.with(this).load(currentVideo.count).into(outsideThumbnail);
		outsideThumbnail.setVisibility(View.VISIBLE);
		outsideLoading.setVisibility(View.VISIBLE);
		disableView(nextButton);
		disableView(previousButton);
		showControls();
		hideEndScreen();
		infoView.setVisibility(View.GONE);
		bottomControls.setVisibility(View.GONE);
		PlayerController.getInstance().fetchVideoInfo(currentVideo);
	}

	public void showControls() {
		middleControls.setVisibility(View.VISIBLE);
		bottomControls.setVisibility(View.VISIBLE);
		playerView.setControllerShowTimeoutMs(5000);
		playerView.setControllerHideOnTouch(true);
	}

	public void disableView(View view) {
		view.setEnabled(false);
		view.setAlpha(0.3f);
	}

	/**
	 * Three cases: a non-empty message is shown as plain text; otherwise native mode shows a fixed
	 * string; otherwise an HTML title and retry line are shown, and only this case can be tapped.
	 */
	public final void showError(String error) {
		if (TextUtils.isEmpty(error)) {
			if (nativePlayer) {
				infoView.setText(R.string.native_play_error);
				infoView.setClickable(false);
			} else {
				String string = TextBuilders.startBuilder("<font color='#FFFFFF'>")
						.append(getString(R.string.player_error_title))
						.append("</font><br/><br/><font color='#FF0000'>")
						.append(getString(R.string.player_error_retry))
						.append("</font>").toString();
				infoView.setText(Html.fromHtml(string));
				infoView.setClickable(true);
			}
		} else {
			infoView.setText(error);
			infoView.setClickable(false);
		}
		infoView.setVisibility(View.VISIBLE);
		hideControls();
		playerView.setControllerShowTimeoutMs(5000);
		playerView.setControllerHideOnTouch(true);
	}
}
