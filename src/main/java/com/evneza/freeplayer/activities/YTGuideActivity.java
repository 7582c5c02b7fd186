/*
 * Shows a portrait guide screen, with a toolbar titled YouTube and an up button, and cycles one
 * image view through four guide pictures. onStart posts the first step to a Handler that calls
 * back into handleMessage, which sets a picture and posts the next step 2 seconds later. onStop
 * removes pending steps and drops the handler, so the cycle runs only while the activity is
 * started.
 */
package com.evneza.freeplayer.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.ui.actions.VideoBaseActivity;

import com.evneza.freeplayer.R;

public class YTGuideActivity extends VideoBaseActivity implements Handler.Callback {

		public Toolbar toolbar;
		public ImageView guideImage;

		/**
		 * Message code for one cycle step; arg1 carries the step index.
		 */
		public int guideMessageWhat = 1;
		public Handler handler;

		@Override
		public boolean handleMessage(Message msg) {
				if (msg != null && guideImage != null) {
						if (msg.what == guideMessageWhat) {
								if (msg.arg1 == 0) {
										guideImage.setImageResource(R.mipmap.guide_1);
								} else if (msg.arg1 == 1) {
										guideImage.setImageResource(R.mipmap.guide_2);
								} else if (msg.arg1 == 2) {
										guideImage.setImageResource(R.mipmap.guide_3);
								} else if (msg.arg1 == 3) {
										guideImage.setImageResource(R.mipmap.guide_4);
								}

								// Schedule the next guide image
								Message guideMessage = handler.obtainMessage(guideMessageWhat);
								// The index runs 0, 1, 2, 3, 4 and back to 0; step 4 matches no
								// branch above, so the fourth picture stays for another 2 seconds
								// before the first returns.
								guideMessage.arg1 = msg.arg1 < 4 ? msg.arg1 + 1 : 0;
								handler.sendMessageDelayed(guideMessage, 2000);
						}
						// Returns true for any non-null message once the image view exists, even
						// one with a different what.
						return true;
				}
				return false;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_ytguide);
				toolbar = findViewById(R.id.toobar);
				guideImage = findViewById(R.id.guide);
				setSupportActionBar(toolbar);

				getSupportActionBar().setDisplayShowTitleEnabled(true);
				getSupportActionBar().setTitle("YouTube");
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);

				handler = new Handler(this);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
				if (item.getItemId() == android.R.id.home) {
						onBackPressed();
				}
				// Returns false even after the home button has been handled.
				return false;
		}

		@Override
		public void onStart() {
				super.onStart();
				if (handler == null) {
						handler = new Handler(this);
				}
				if (handler != null) {
						// sendEmptyMessage leaves arg1 at 0, so each start begins again at the
						// first picture.
						handler.sendEmptyMessage(guideMessageWhat);
				}
		}

		@Override
		public void onStop() {
				super.onStop();
				if (handler != null) {
						handler.removeMessages(guideMessageWhat);
						handler = null;
				}
		}
}
