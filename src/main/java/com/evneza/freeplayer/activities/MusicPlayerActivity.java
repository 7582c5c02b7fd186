/*
 * Plays one audio track through the bound MusicPlayerService and shows its title, progress and
 * play/pause controls. On Android M and later the activity first needs storage permission, and
 * only then binds the service and reads the intent. A normal launch must be an ACTION_SEND whose
 * text is JSON with "audio" and "name" keys, while a launch with "from_notification" only attaches
 * to what is already playing. Once the service connects, the activity adds itself to the service's
 * static listener list, hands over the URL and syncs the time bar; the playback callbacks then
 * switch between the play and pause buttons. Scrubbing the bar seeks through the binder, and
 * onDestroy removes the listener and unbinds.
 */
package com.evneza.freeplayer.activities;

import android.Manifest;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.util.Util;
import app.ui.actions.MusicStoragePermission;
import app.ui.actions.PlaybackProgressUpdater;
import app.ui.actions.VideoBaseActivity;
import dialogs.AlertDialogFragment;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.evneza.freeplayer.services.MusicPlayerService;
import com.google.android.exoplayer2.ui.DefaultTimeBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click target for both buttons, the service's playback listener and the time
 * bar's scrub listener.
 */
public class MusicPlayerActivity extends VideoBaseActivity implements View.OnClickListener, MusicPlayerService.PlaybackListener, TimeBar.OnScrubListener {

    /**
     * Filled by handleIntent from the JSON payload, or from the notification's plain title, and
     * read when the service connects.
     */
    public String audioUrl, songName;
    public boolean fromNotification;


    public TextView titleView, positionText, durationText;
    public Toolbar toolbar;
    public DefaultTimeBar progressBar;
    public View pauseButton, playButton;


    /**
     * Null until onServiceConnected runs; the click and scrub handlers do nothing while it is
     * null.
     */
    public MusicPlayerService.LocalBinder serviceBinder;
    public ServiceConnection serviceConnection = new ServiceConnection() {
        // Binding completes asynchronously on the main thread after onCreate returns, so by the
        // time this runs handleIntent has already filled audioUrl, songName and the view fields
        // that are used here.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            if (service != null) {
                serviceBinder = (MusicPlayerService.LocalBinder) service;

                // The listener list is static and shared with the service; it is created here if
                // it does not exist yet.
                List<MusicPlayerService.PlaybackListener> list = MusicPlayerService.playbackListeners;
                if (list == null) {
                    MusicPlayerService.playbackListeners = new ArrayList<>();
                }

                MusicPlayerService.playbackListeners.add(MusicPlayerActivity.this);

                // Only a shared payload sends a new URL; a launch from the notification leaves the
                // current track alone.
                if (!fromNotification) {
                    serviceBinder.setMediaUrl(audioUrl, songName);
                }

                if (serviceBinder != null) {

                    long duration = serviceBinder.getDuration();
                    long position = serviceBinder.getPosition();

                    progressBar.setDuration(duration);
                    progressBar.setPosition(position);

                    // Util.getStringForTime formats milliseconds as clock text, so a duration of
                    // 125000 ms shows as 02:05.
                    StringBuilder stringBuilder = new StringBuilder();
                    Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
                    positionText.setText(Util.getStringForTime(stringBuilder, formatter, position));
                    durationText.setText(Util.getStringForTime(stringBuilder, formatter, duration));

                    // If the service is already playing, the pause button is shown and progress
                    // updates start; otherwise the play button is shown.
                    if (serviceBinder.isPlaying()) {
                        scheduleProgressUpdate();
                    } else {
                        pauseButton.setVisibility(View.GONE);
                        playButton.setVisibility(View.VISIBLE);
                        playing = false;
                    }

                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    @Override
    public void onPlayingStarted() {

        if (serviceBinder != null) {
            long duration = serviceBinder.getDuration();
            progressBar.setDuration(duration);

            StringBuilder stringBuilder = new StringBuilder();
            Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
            durationText.setText(Util.getStringForTime(stringBuilder, formatter, duration));
        }

        scheduleProgressUpdate();
    }


    @Override
    public void onPlayingPaused() {
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        playing = false;
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not already running.
     */
    public void bindPlayerService() {

        Intent intent = new Intent(this, MusicPlayerService.class);
        bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
    }


    @Override
    public void onPlaybackError() {
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        // The true tag marks that the next press of play should restart the track rather than
        // resume it.
        playButton.setTag(true);
    }

    @Override
    public void onPlaybackEnded() {
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        playButton.setTag(true);

    }

    /**
     * Runs on the first launch and again from onNewIntent, so the view fields are looked up each
     * time.
     */
    public void handleIntent(Intent intent) {

        // A null intent closes the activity at once.
        if (intent == null) {
            finish();
            return;
        }

        toolbar = findViewById(R.id.toobar);
        titleView = findViewById(R.id.music_title);
        progressBar = findViewById(R.id.exo_progress);
        positionText = findViewById(R.id.exo_position);
        durationText = findViewById(R.id.exo_duration);
        playButton = findViewById(R.id.play);
        pauseButton = findViewById(R.id.pause);

        String nowPlaying = MusicPlayerService.nowPlaying;
        fromNotification = intent.getBooleanExtra("from_notification", false);
        String songName = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (!fromNotification) {

            // Without a notification flag only ACTION_SEND with non-empty text is accepted;
            // anything else closes the activity.
            if (!Intent.ACTION_SEND.equals(intent.getAction())) {
                finish();
                return;
            }

            if (TextUtils.isEmpty(songName)) {
                finish();
                return;
            }

            try {
                // For example, text of {"audio":"…","name":"Song"} sets audioUrl and the title
                // "Song"; a missing key keeps the field's previous value, which is null on a first
                // launch.
                JSONObject jsonObject = new JSONObject(songName);
                if (jsonObject.has("audio")) {
                    audioUrl = jsonObject.getString("audio");
                }
                if (jsonObject.has("name")) {
                    this.songName = jsonObject.getString("name");
                }

                bindPlayerService();
            } catch (JSONException e) {
                e.printStackTrace();
                finish();
                return;
            }

            // When the service is already connected, for example on a new intent, the new URL is
            // sent straight away instead of waiting for onServiceConnected.
            if (serviceBinder != null) {
                serviceBinder.setMediaUrl(audioUrl, this.songName);
            }
        } else {
            // From the notification, EXTRA_TEXT is a plain title, not JSON.
            if (!TextUtils.isEmpty(songName)) {
                this.songName = songName;
            }
        }


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // With no title the action bar shows no text and the title view keeps its layout text.
        if (TextUtils.isEmpty(this.songName)) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } else {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(this.songName);
            titleView.setText(this.songName);
        }

        // listen for scrub events on the progress bar
        progressBar.addListener(this);
        // The bar and both labels are reset to zero until the service reports real values.
        progressBar.setDuration(0);
        progressBar.setPosition(0);
        positionText.setText("00:00");
        durationText.setText("00:00");
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
    }


    /**
     * Set while the user drags the time bar and cleared after the seek is sent.
     */
    public boolean seekPaused;
    public boolean playing;

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {
        seekPaused = true;
    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {

    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        if (serviceBinder != null) {
            serviceBinder.seekTo(position);
        }
        seekPaused = false;
    }

    /**
     * Shows the pause button, marks the track as playing and posts a PlaybackProgressUpdater to
     * run 500 ms later on the duration label's handler.
     */
    public final void scheduleProgressUpdate() {

        pauseButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);

        playing = true;

        // Guards against a call made before handleIntent has bound the views.
        if (durationText != null) {
            durationText.postDelayed(new PlaybackProgressUpdater(MusicPlayerActivity.this), 500);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Clicks are ignored until the service is connected.
     */
    public void onClick(View view) {

        if (serviceBinder == null) {
            return;
        }

        if (view == playButton) {
            // After an error or the end of playback the tag is true, so play restarts the track
            // and then clears the tag; otherwise play resumes from the current position.
            if (playButton.getTag() != null && (boolean) playButton.getTag()) {
                serviceBinder.restartPlayback();
                playButton.setTag(null);
            } else {
                serviceBinder.resumePlayback();
            }
        } else if (view == pauseButton) {
            serviceBinder.pausePlayback();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);

        // Before M the permission is granted at install, so setup runs at once; from M on it runs
        // here only if storage access is already granted.
        boolean initActivity = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initActivity = false;
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // When a rationale is due, a dialog that cannot be dismissed is shown with a
                // MusicStoragePermission listener; otherwise the system request is made directly
                // with permissionRequestCode.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialogFragment dialogFragment = new AlertDialogFragment();
                    dialogFragment.cancelable = false;
                    dialogFragment.listener = new MusicStoragePermission(this);
                    dialogFragment.messageText = getString(R.string.storage_permission_message);
                    dialogFragment.show(getSupportFragmentManager(), "permissions");
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                }
            } else {
                initActivity = true;
            }
        }

        if (initActivity) {
            bindPlayerService();
            handleIntent(getIntent());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serviceBinder != null) {
            // Removing the activity from the static list keeps the service from calling back into
            // a destroyed activity.
            List<MusicPlayerService.PlaybackListener> list = MusicPlayerService.playbackListeners;
            if (list != null) {
                list.remove(this);
            }
        }

        if (serviceConnection != null) {
            // unbindService throws when nothing is bound, as after a denied permission, so the
            // exception is swallowed here.
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {
            }
        }

        if (serviceBinder != null) {
            List<MusicPlayerService.PlaybackListener> list = MusicPlayerService.playbackListeners;
            if (list != null) {
                list.remove(this);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return false;
    }

    /**
     * Sent with the storage request and checked again in onRequestPermissionsResult.
     */
    public int permissionRequestCode = 102;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // Only the first entry is checked: if WRITE_EXTERNAL_STORAGE was granted, setup runs
            // as in onCreate; otherwise a toast is shown and the activity closes.
            if (permissions != null && permissions.length > 0 &&
                    grantResults != null && grantResults.length > 0 &&
                    Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                bindPlayerService();
                handleIntent(getIntent());
            } else {
                AppUtils.showToast(R.string.storage_permission_refuse);
                finish();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the activity becomes visible it sends the local broadcast
        // RECEIVER_VIDEO_SERVICE_STOP_VIDEO through the application context.
        LocalBroadcastManager
                .getInstance(MyApplication.instance)
                .sendBroadcast(new Intent("RECEIVER_VIDEO_SERVICE_STOP_VIDEO"));
    }
}
