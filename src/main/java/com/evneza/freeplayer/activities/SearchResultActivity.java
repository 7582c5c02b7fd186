/*
 * Shows search results for a keyword passed in the starting intent and lets the user type a new
 * query with live suggestions. Submitting a query saves it to SQLite search history on a
 * background thread, logs an analytics event and starts a new instance of this activity for that
 * keyword; the current screen is not updated. Each edit in the input clears the old suggestions
 * and calls SuggestionClient. Its callback fills the shared suggestions list and posts message 1
 * or 2 to SearchHandler. The handler shows the list only while searchPending is true, and search()
 * sets that flag to false. When the instance is a SearchActivity, the keyword check and the result
 * tabs are skipped.
 */
package com.evneza.freeplayer.activities;

import suggest.remote.client.SuggestionClient;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.google.android.material.tabs.TabLayout;

import app.async.Callback;
import net.http.core.request.param.RequestParam;
import app.main.install.model.DeviceInfo;
import app.comments.ui.SearchSuggestAdapter;
import app.player.ui.BaseFeedFragment;
import app.player.ui.SearchResultFragment;
import app.ui.actions.VideoBaseActivity;
import com.google.android.material.tabs.TabLayoutMediator;
import app.analytics.AnalyticsTracker;
import app.crypto.DebugLog;
import data.db.SearchHistory;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchResultActivity extends VideoBaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, TextWatcher, SearchSuggestAdapter.OnSearchSuggestItemClickListener {

    /**
     * Intent extra key. onCreate reads the keyword with it, and search() uses it to pass the new
     * keyword to the next instance.
     */
    public String keywordExtraName = "keyword";
    public String keyword;

    public List<BaseFeedFragment> tabFragments;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public SearchPagerAdapter pagerAdapter;

    public View backButton;
    public View clearButton;
    public EditText searchInput;
    public TextView searchAction;
    public RecyclerView suggestionList;
    public SearchSuggestAdapter suggestAdapter;

    public Handler handler;
    /**
     * Set to true once a suggestion request has been issued and set to false by search().
     * SearchHandler shows suggestions only while it is true, so a reply that arrives after a
     * search has started is hidden.
     */
    public boolean searchPending;
    /**
     * Created lazily by parseSuggestions and then emptied in place by clearSuggestions. The same
     * list object is handed to the adapter when the suggestions are shown.
     */
    public List<String> suggestions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate, so the base setup already runs in
        // portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        // A SearchActivity needs no keyword extra, so setup stops here for it.
        if (this instanceof SearchActivity) {
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        keyword = intent.getStringExtra(keywordExtraName);
        // Without a non-blank keyword there is nothing to show. For example, a start with no
        // "keyword" extra finishes the activity at once.
        if (TextUtils.isEmpty(keyword)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_search_result);

        findViews();
        setUpViews();
    }

    public void findViews() {
        backButton = findViewById(R.id.back);
        searchInput = findViewById(R.id.search_content);
        clearButton = findViewById(R.id.clear);
        searchAction = findViewById(R.id.search_action);
        suggestionList = findViewById(R.id.search_suggest_recycler_view);

        // Only the result screen has the tab strip and the pager.
        if (!(this instanceof SearchActivity)) {
            tabLayout = findViewById(R.id.search_tablayout);
            viewPager = findViewById(R.id.search_viewpager);
        }

    }

    public void setUpViews() {
        handler = new SearchHandler(this);
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchAction.setOnClickListener(this);
        searchInput.setOnEditorActionListener(this);
        searchInput.addTextChangedListener(this);
        suggestAdapter = new SearchSuggestAdapter(this);
        suggestionList.setAdapter(suggestAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false);
        suggestionList.setLayoutManager(layoutManager);

        if (!(this instanceof SearchActivity)) {
            // Exactly one fragment is added, so the size check below is false and the tab strip
            // stays hidden.
            tabFragments = new ArrayList<>();

            BaseFeedFragment searchResultFragment = new SearchResultFragment();
            searchResultFragment.tabTitle = keyword;
            tabFragments.add(searchResultFragment);

            if (tabFragments.size() > 1) {
                tabLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.GONE);
            }

            pagerAdapter = new SearchPagerAdapter(this);
            viewPager.setAdapter(pagerAdapter);
            // Only position 0 gets a title. The tab must already be attached to a TabLayout,
            // because the title text is read through its parent's resources.
            new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(TabLayout.Tab tab, int position) {
                    if (position == 0) {
                        HorizontalScrollView parent = tab.parent;
                        if (parent == null) {
                            throw new IllegalArgumentException("Tab not attached to a TabLayout");
                        }
                        tab.setText(parent.getResources().getText(R.string.search_video));
                    }

                }
            }).attach();
            viewPager.setCurrentItem(0);
            // Puts the current keyword into the input. setSearchText does this without triggering
            // a suggestion request.
            setSearchText(keyword);
        }
    }

    public void setSearchText(String keyword) {
        if (searchInput != null) {
            // The watcher is detached while the text is changed in code, so afterTextChanged does
            // not fire and start a suggestion fetch. A null or empty keyword clears the field.
            searchInput.removeTextChangedListener(this);
            if (TextUtils.isEmpty(keyword)) {
                searchInput.getText().clear();
            } else {
                searchInput.setText(keyword);
            }
            searchInput.addTextChangedListener(this);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any of these five IME actions counts as a submit. Blank input is consumed (returns true)
        // without a search, and other actions return false so default handling continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_DONE) {
            String keyword = v.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                return true;
            } else {
                search(keyword);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (clearButton == v) {
            setSearchText(null);
            focusSearchInput();
        } else if (searchAction == v) {
            // Tapping search with blank input only focuses the field. Non-blank text is passed
            // untrimmed, unlike the editor-action path.
            if (searchInput == null ||
                    searchInput.getText() == null ||
                    TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                focusSearchInput();
                return;
            }
            search(searchInput.getText().toString());
        } else if (v.getId() == R.id.history_item) {
            search(v.getTag().toString());
        }
    }

    /**
     * Ignores null or whitespace-only keywords. A keyword exactly equal to the current one
     * (case-sensitive, untrimmed) does not start a new screen; it refocuses the field and selects
     * the text so it can be retyped.
     */
    public void search(String keyword) {
        if (TextUtils.isEmpty(keyword))
            return;
        if (TextUtils.isEmpty(keyword.trim()))
            return;
        if (keyword.equals(this.keyword)) {
            focusSearchInput();
            searchInput.selectAll();
            return;
        }
        // Cleared before anything else, so a suggestion reply still in flight is not shown once
        // the search has started.
        searchPending = false;
        clearSuggestions();
        new Thread() {
            @Override
            public void run() {
                // Store the keyword in the search history unless it is already there;
                // the history keeps at most 10 entries.
                SearchHistory searchHistory = SearchHistory.getInstance();
                // Locking on the SearchHistory singleton makes the duplicate check and the insert
                // one step. Without it, two quick searches for the same word could both pass the
                // check.
                synchronized (searchHistory) {
                    List<String> history = searchHistory.getKeywords();
                    if (history != null) {
                        for (String item : history) {
                            if (item.equals(keyword)) {
                                return;
                            }
                        }
                    }
                    // With 10 or more entries, the row whose keyword is last in getKeywords() is
                    // deleted before the insert. For example, 10 entries become 9, then 10 again
                    // after the new one is added.
                    if (history != null && history.size() >= 10) {
                        searchHistory.database.delete("shinfo", "skeyword = ? ",
                                new String[]{history.get(history.size() - 1)});
                    }
                    // Insert errors are ignored, so a failed write leaves the history as it was
                    // without ending the search.
                    try {
                        SQLiteDatabase database = searchHistory.database;
                        ContentValues values = new ContentValues();
                        values.put("skeyword", keyword);
                        database.insert("shinfo", null, values);
                    } catch (Exception e) {
                    }
                }
            }
        }.start();
        // The new results screen receives the keyword as given. This code does not finish the
        // current screen.
        Intent searchIntent = new Intent(SearchResultActivity.this, SearchResultActivity.class);
        searchIntent.putExtra(keywordExtraName, keyword);
        startActivity(searchIntent);
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        DebugLog.log("-analysis- recordSearch keyword: " + keyword);
        Bundle bundle = new Bundle();
        // Device fields are added only when MyApplication.appInfo is set.
        if (!TextUtils.isEmpty(keyword)) {
            // The analytics keyword is trimmed, while the intent extra keeps the original spacing.
            bundle.putString(tracker.keywordKey, keyword.trim());
        }
        DeviceInfo deviceInfo = MyApplication.appInfo;
        if (deviceInfo != null) {
            bundle.putString(tracker.channelKey, deviceInfo.channel);
            bundle.putString(tracker.versionNameKey, MyApplication.appInfo.versionName);
        }
        tracker.getFirebaseAnalytics().logEvent(tracker.searchEvent, bundle);
    }

    /**
     * Makes the input focusable in touch mode before requesting focus, so the request takes
     * effect. toggleSoftInput flips the keyboard state rather than forcing it open.
     */
    public void focusSearchInput() {
        if (searchInput == null) {
            return;
        }
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onSearchSuggestItemClicked(View v) {
        String keyword = v.getTag().toString();
        setSearchText(keyword);
        search(keyword);
    }

    @Override
    public void onBackPressed() {
        // Back first hides an open suggestion list, and only a second press leaves the screen.
        if (suggestionList.getVisibility() == View.VISIBLE) {
            suggestionList.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Puts this screen's keyword back when the screen stops, so half-typed text is discarded.
        // For example, coming back from a newer results screen shows the original query again.
        if (searchInput != null && !TextUtils.isEmpty(keyword)) {
            setSearchText(keyword);
        }
    }

    public static int getDefaultFlag() {
        return 1;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit first drops the previous suggestions. The button text is the same in both
        // branches.
        clearSuggestions();
        String keyword = searchInput.getText().toString();
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keyword.trim())) {
            searchAction.setText("SEARCH");
            try {
                new RequestParam("");
                // suc receives the keyword the request was made for and the raw response. A reply
                // for text that no longer matches the input (case-insensitive) sends message 1
                // instead of being shown.
                SuggestionClient.fetch(new Callback<Object, Object>() {
                            @Override
                            public void suc(Object keywordResult, Object dataResult) {
                                String keyword = (String) keywordResult;
                                String data = (String) dataResult;
                                if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(data)) {
                                    if (handler != null) {
                                        handler.sendEmptyMessage(1);
                                    }
                                    return;
                                }
                                if (keyword.equalsIgnoreCase(searchInput.getText().toString())) {
                                    try {
                                        // If parsing fails, message 1 is sent, and message 2 is
                                        // still sent afterwards. The handler then shows whatever
                                        // was parsed before the failure, or clears the list when
                                        // nothing was parsed.
                                        parseSuggestions(SearchResultActivity.this, data);
                                    } catch (JSONException parseException) {
                                        if (handler != null) {
                                            handler.sendEmptyMessage(1);
                                        }
                                    }
                                    if (handler != null) {
                                        handler.sendEmptyMessage(2);
                                    }
                                } else {
                                    if (handler != null) {
                                        handler.sendEmptyMessage(1);
                                    }
                                }
                            }

                            @Override
                            public void err(Object result) {
                                // A failure is only reported when it belongs to the text that is
                                // still in the input.
                                String requestKeyword = (String) result;
                                if (handler != null && requestKeyword
                                        .equalsIgnoreCase(searchInput.getText().toString())) {
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        }, keyword);
                // Set only after fetch returns normally. On UnsupportedEncodingException the flag
                // keeps its previous value.
                searchPending = true;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            searchAction.setText("SEARCH");
        }
    }

    /**
     * Created in setUpViews with the default Handler constructor, so messages are handled on the
     * looper of that thread. The weak reference lets a finished activity be collected, and later
     * messages are then dropped.
     */
    public static class SearchHandler extends Handler {
        public WeakReference<SearchResultActivity> activityRef;

        public SearchHandler(SearchResultActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        // 1: suggestion request failed, 2: suggestions are ready to show
        @Override
        public void handleMessage(Message msg) {
            SearchResultActivity activity = activityRef.get();
            if (activity == null) {
                return;
            } else {
                getDefaultFlag();
            }
            int what = msg.what;
            if (1 == what) {
                // A failure clears the list only when nothing was parsed, so existing suggestions
                // stay visible.
                if (activity.suggestions == null || activity.suggestions.size() == 0) {
                    activity.clearSuggestions();
                }
            } else if (2 == what) {
                if (activity.suggestions == null || activity.suggestions.size() == 0) {
                    activity.clearSuggestions();
                    return;
                }
                // A search started after the request set searchPending to false, so late
                // suggestions are cleared instead of shown.
                if (activity.searchPending) {
                    SearchSuggestAdapter suggestAdapter = activity.suggestAdapter;
                    suggestAdapter.suggestions = activity.suggestions;
                    suggestAdapter.notifyDataSetChanged();
                    activity.suggestionList.setVisibility(View.VISIBLE);
                } else {
                    activity.clearSuggestions();
                }
            }
        }
    }

    /**
     * Empties the shared list in place, detaches it from the adapter and hides the view. The view
     * is hidden even when no list exists yet.
     */
    public final void clearSuggestions() {
        if (suggestions != null) {
            suggestions.clear();
            if (suggestAdapter != null) {
                suggestAdapter.suggestions = null;
                suggestAdapter.notifyDataSetChanged();
            }
        }
        suggestionList.setVisibility(View.GONE);
    }

    /**
     * Uses the first top-level element that is an array; each of its elements must itself be an
     * array, or getJSONArray throws. String items are appended and other types skipped. Example:
     * ["q",[["a",0],["b",0]]] skips "q", then adds "a" and "b". Results are appended, so callers
     * clear first.
     */
    public static void parseSuggestions(SearchResultActivity activity, String data) throws JSONException {
        JSONArray root = new JSONArray(data);
        for (int i = 0; i < root.length(); i++) {
            if (root.get(i) instanceof JSONArray) {
                JSONArray sug = root.getJSONArray(i);
                if (activity.suggestions == null) {
                    activity.suggestions = new ArrayList<>();
                }
                for (int j = 0; j < sug.length(); j++) {
                    JSONArray arr = sug.getJSONArray(j);
                    for (int k = 0; k < arr.length(); k++) {
                        if (arr.get(k) instanceof String) {
                            activity.suggestions.add(arr.getString(k));
                        }
                    }
                }
                break;
            }
        }
    }


    /**
     * Feeds the pager from tabFragments and returns the stored fragment instance for each
     * position. A null list reports zero items, so createFragment is not asked for one.
     */
    public class SearchPagerAdapter extends FragmentStateAdapter {

        public SearchPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position) {
            if (tabFragments == null) {
                return null;
            }
            return tabFragments.get(position);
        }

        @Override
        public int getItemCount() {
            if (tabFragments == null) {
                return 0;
            }
            return tabFragments.size();
        }
    }

}
