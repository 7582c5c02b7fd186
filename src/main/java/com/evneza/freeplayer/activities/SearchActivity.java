/*
 * Adds a search-history panel and a hot-words panel on top of the search screen in
 * SearchResultActivity. onCreate inflates the layout, binds the views and wires them up, and logs
 * a search-bar event when opened from a notification. onResume starts a SearchResultLoader each
 * time the screen returns. handleMessage on handler2 redraws the history chips from historyWords,
 * and the hot-word chips are built once in setUpViews from MyApplication.instance.pendingNames.
 * Each chip is tagged with its word and uses this activity as its click listener.
 */
package com.evneza.freeplayer.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.actions.SearchResultLoader;
import app.analytics.AnalyticsTracker;
import data.db.SearchHistory;
import app.main.install.model.DeviceInfo;
import util.text.TextBuilders;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.evneza.freeplayer.widget.WrapLayout;

import java.util.List;

public class SearchActivity extends SearchResultActivity implements View.OnClickListener, Handler.Callback {
	public View historyLayout, historyDeleteButton, hotLayout;
	public WrapLayout historyWords_view, hotWords_view;
	public List<String> historyWords;
	public Handler handler2;
	/**
	 * The Message.what value that handleMessage treats as a request to redraw the history chips.
	 */
	public int historyMessageId = 1;
	public static String FROM_NOTIFICATION_KEY = "from_notification";

	@Override
	public void onClick(View view) {
		// The base class handles clicks first, including word chips, before the delete button is
		// checked here.
		super.onClick(view);
		if (view == historyDeleteButton) {
			// All rows of the "shinfo" table are deleted off the main thread while holding the
			// SearchHistory singleton's lock. The panel is hidden at once, without waiting for the
			// delete to finish.
			new Thread() {
				@Override
				public void run() {
					SearchHistory history = SearchHistory.getInstance();
					synchronized (history) {
						history.database.delete("shinfo", null, null);
					}
				}
			}.start();

			historyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		findViews();
		setUpViews();

		// The literal key matches the value of FROM_NOTIFICATION_KEY.
		if(getIntent() != null && getIntent().getBooleanExtra("from_notification", false)) {
			AnalyticsTracker tracker = AnalyticsTracker.getInstance();
			Bundle params = TextBuilders.createBundle("-analysis- recordSearchBarClick");
			DeviceInfo deviceInfo = MyApplication.appInfo;

			// The channel and version parameters are added only when app info is available; the
			// event is logged either way.
			if (deviceInfo != null) {
				params.putString(tracker.channelKey, deviceInfo.channel);
				params.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
			}

			tracker.getFirebaseAnalytics().logEvent(tracker.searchBarClickEvent, params);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new loader is started on every resume, so the results are refreshed each time the
		// screen comes back.
		SearchResultLoader resultLoader = new SearchResultLoader(this);
		resultLoader.start();
	}

	@Override
	public void findViews() {
		super.findViews();
		historyLayout = findViewById(R.id.search_history_layout);
		historyDeleteButton = findViewById(R.id.history_delete);
		historyWords_view = findViewById(R.id.search_history_rg);
		hotLayout = findViewById(R.id.search_hot_layout);
		hotWords_view = findViewById(R.id.search_hot_rg);
		ViewGroup adContainer = findViewById(R.id.ad_container);
	}
	
	@Override
	public void setUpViews() {
		super.setUpViews();
		historyDeleteButton.setOnClickListener(this);
		
		// The handler is created once and reused if setUpViews runs again.
		if(handler2 == null) {
			handler2 = new Handler(this);
		}

		List<String> names = MyApplication.instance.pendingNames;

		if (names != null && names.size() != 0) {
			hotLayout.setVisibility(View.VISIBLE);
			// Old chips are cleared first, so rebuilding does not duplicate words.
			hotWords_view.removeAllViews();

			for (String n : MyApplication.instance.pendingNames) {
				View view = getLayoutInflater().inflate(R.layout.search_history_item_layout, null);
				TextView wordsView = (TextView) view.findViewById(R.id.history_word);
				wordsView.setText(n);
				view.setTag(n);
				view.setOnClickListener(this);
				hotWords_view.addView(view);
			}
		} else {
			hotLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Messages with any other what value are ignored but still reported as handled.
		if (historyMessageId == msg.what) {
			historyWords_view.removeAllViews();
			if (historyWords != null && historyWords.size() != 0) {

				for (String n : historyWords) {
					View view = getLayoutInflater().inflate(R.layout.search_history_item_layout, null);
					TextView wordsView = (TextView) view.findViewById(R.id.history_word);
					wordsView.setText(n);
					view.setTag(n);
					view.setOnClickListener(this);
					historyWords_view.addView(view);
				}

				historyLayout.setVisibility(View.VISIBLE);
			} else {
				historyLayout.setVisibility(View.GONE);
			}
		}
		return true;
	}
}
