/*
 * Plays a video and audio pair whose URLs arrive as JSON text in a shared (ACTION_SEND) intent, or
 * re-attaches its view to a player that is already running when the intent says it came from the
 * floating player. onCreate restores the saved position and auto-play flag, then on API 23+ checks
 * storage permission. The intent is parsed only once that permission is held, either at once or
 * later in onRequestPermissionsResult. parseIntent sets pendingPlayback, which onStart or the
 * permission callback consumes through startPlayback. The PlayerController singleton drives
 * playback and reports back through the listener methods, which switch the screen between
 * buffering, ready controls and an error message.
 */
package com.evneza.freeplayer.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import app.ui.actions.NativeStoragePermission;
import dialogs.AlertDialogFragment;
import app.player.PlayerController;

import com.evneza.freeplayer.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;

public class NativePlayerActivity extends PlayerActivity
		implements View.OnClickListener, PlayerController.PlayerListener {
	/**
	 * Filled from the JSON keys "video" and "audio". Either one stays null when its key is absent,
	 * and both are passed unchanged to playVideo.
	 */
	public String videoUrl, audioUrl;
	/**
	 * True when the intent carries EXTRA_FROM_PIP. In that case no JSON is parsed, and the view is
	 * attached to the existing player instead of starting a new one.
	 */
	public boolean launchedExternally;
	/**
	 * Set once the JSON parses and cleared by startPlayback, so each parsed intent starts playback
	 * at most once.
	 */
	public boolean pendingPlayback;
	/**
	 * Matched against the request code in onRequestPermissionsResult to recognise this screen's
	 * own storage request.
	 */
	public int permissionRequestCode = 101;

	@Override
	public void parseIntent(Intent intent) {
		if(intent == null) {
			finish();
			return;
		}

		// Both flags are read before the early return, so wasCompleted is set on the
		// floating-player path as well.
		launchedExternally = intent.getBooleanExtra(EXTRA_FROM_PIP, false);
		wasCompleted = intent.getBooleanExtra(EXTRA_PLAYER_COMPLETED, false);

		if(launchedExternally) {
			return;
		}

		if (Intent.ACTION_SEND.equals(intent.getAction())) {
			String text = intent.getStringExtra(Intent.EXTRA_TEXT);

			if (TextUtils.isEmpty(text)) {
				finish();
				return;
			}

			// For example, {"video":"v","audio":"a"} sets both URLs, while {"video":"v"} leaves
			// audioUrl untouched. Text that is not a JSON object throws JSONException and ends the
			// activity. An object with neither key still marks playback as pending.
			try {
				JSONObject json = new JSONObject(text);

				if (json.has("video")) {
					videoUrl = json.getString("video");
				}

				if (json.has("audio")) {
					audioUrl = json.getString("audio");
				}

				pendingPlayback = true;
			} catch (JSONException e) {
				e.printStackTrace();
				finish();
			}
		} else {
			finish();
		}
	}

	public final void startPlayback() {
		// Returns without clearing pendingPlayback, so a later call can still start playback once
		// the view exists.
		if(playerView == null) {
			return;
		}

		pendingPlayback = false;
		PlayerController.getInstance().playVideo(playerView, videoUrl, audioUrl, null, playbackPosition, playWhenReady, true);
	}

	@Override
	public void onStart() {
		super.onStart();

		// On a first launch with permission already granted, onCreate has parsed the intent, so
		// this is where playback actually begins.
		if(launchedExternally) {
			PlayerController.getInstance().attachPlayerView(null, playerView);
		} else if (pendingPlayback) {
			startPlayback();
		}
	}

	@Override
	public void onClick(View view) {
		if (view == errorText || view == backButton) {
			onBackPressed();
		} else if(view == pipButton) {
			requestFloatingPlayer();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onVideoLoaded() {
		// Nothing to do
	}

	@Override
	public void onVideoBuffering() {
		showBuffering();
	}

	/**
	 * Shows the controls at once; they auto-hide after 5 seconds or on a touch.
	 */
	@Override
	public void onVideoReady() {
		playPauseLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		playerView.setControllerHideOnTouch(true);
		playerView.setControllerShowTimeoutMs(5_000);
		playerView.showController();
	}

	@Override
	public void onVideoEnded() {
		// Nothing to do
	}

	/**
	 * Invoked on a playback failure. It hides the navigation buttons, shows a two-part HTML
	 * message (white text, then red), releases the shared player and resets the saved state, so
	 * the next start begins from scratch. A tap on the message leaves through onClick.
	 */
	@Override
	public void getTracker() {
		pipButton.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);

		String errorStr = "<font color='#FFFFFF'>" + getString(R.string.native_play_error)
				+ "</font><br/><br/><font color='#FF0000'>" + getString(R.string.native_play_error_close)
				+ "</font>";

		errorText.setText(Html.fromHtml(errorStr));
		errorText.setVisibility(View.VISIBLE);

		PlayerController.getInstance().releasePlayer();
		resetPlaybackState();
	}

	@Override
	public void setupViews() {
		errorText.setOnClickListener(this);
		pipButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// A player that is already ready or ended may not report onVideoReady again, so the ready
		// UI is applied here directly.
		if(launchedExternally) {
			int state = PlayerController.getInstance().getPlaybackState();

			// ready or ended
			if(state == 3 || state == 4) {
				onVideoReady();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_native_player);
		initViews();

		// Without a saved bundle, position and auto-play go back to their defaults through
		// resetPlaybackState.
		if (savedInstanceState != null) {
			playWhenReady = savedInstanceState.getBoolean(autoPlayKey);
			playbackPosition = savedInstanceState.getLong(positionKey);
		} else {
			resetPlaybackState();
		}

		// Stays true on API levels below 23, where no runtime check is needed. When it is false,
		// parsing waits for the permission outcome.
		boolean canProceed = true;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				canProceed = false;
				// When a rationale is due, a non-cancelable dialog explains the request and hands
				// the user's answer to NativeStoragePermission. Otherwise the system prompt is
				// shown directly.
				if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					AlertDialogFragment fragment = new AlertDialogFragment();
					fragment.cancelable = false;
					fragment.listener = new NativeStoragePermission(this);
					fragment.messageText = getString(R.string.storage_permission_message);
					fragment.show(getSupportFragmentManager(), "permissions");

				}else {
					String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
					requestPermissions(permissions, permissionRequestCode);
				}
			}
		}

		if (canProceed) {
			parseIntent(getIntent());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == permissionRequestCode) {
			boolean approve = false;

			// Only the first permission and its result are examined; empty or null arrays count as
			// a refusal.
			if (permissions != null && permissions.length > 0 &&
					grantResults != null && grantResults.length > 0) {
				if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0]) &&
						grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					approve = true;
				}
			}

			if (approve) {
				parseIntent(getIntent());
				// onStart has already run with nothing pending, so playback is started or re-attached here.
				if (pendingPlayback) {
					startPlayback();
				} else if (launchedExternally) {
					PlayerController.getInstance().attachPlayerView(null, playerView);
				}
			} else {
				// A refusal ends the screen after a toast, so nothing is played without the
				// permission.
				AppUtils.showToast(R.string.storage_permission_refuse);
				finish();
			}
		}
	}
}
