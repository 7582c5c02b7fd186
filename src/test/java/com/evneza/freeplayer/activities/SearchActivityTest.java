/*
 * Covers the search screen's keyword history, hot words and suggestions, the result screen opened
 * with a keyword, and the online search page. History is held in a static SearchHistory instance
 * that is cleared before each test, and the hot-word test waits for the application's pending
 * names before it builds the screen.
 */
package com.evneza.freeplayer.activities;

import android.content.Intent;
import android.view.View;

import com.evneza.freeplayer.AppRun;
import com.evneza.freeplayer.AppRunner;
import com.evneza.freeplayer.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;

import app.player.ui.SearchResultFragment;
import data.db.SearchHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search with history, hot words and suggestions; the online search page. */
@RunWith(AppRunner.class)
public class SearchActivityTest extends AppRun {

    @Before
    public void freshHistory() {
        // Clearing the static instance keeps keywords from an earlier test out of this one's
        // history.
        SearchHistory.instance = null;
    }

    @Test
    public void historyKeepsTheTenNewestFirstAndClears() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Eleven searches, k1 to k11. Each waits until its keyword is in the history and checks
        // that the started intent carries it under keyword.
        for (int i = 1; i <= 11; i++) {
            String word = "k" + i;
            search.searchInput.setText(word);
            search.searchAction.performClick();
            assertTrue(until(() -> SearchHistory.getInstance().getKeywords().contains(word)));
            assertEquals(word, started().getStringExtra("keyword"));
        }
        List<String> history = SearchHistory.getInstance().getKeywords();
        // Only ten keywords are kept and the newest comes first, so k11 leads and k1 has been
        // dropped.
        assertEquals(10, history.size());
        assertEquals("k11", history.get(0));
        assertFalse(history.contains("k1"));
        // onResume is called by hand to rebuild the history views, which then number ten.
        search.onResume();
        assertTrue(until(() -> search.historyWords_view.getChildCount() == 10));
        // The delete button empties the history.
        search.historyDeleteButton.performClick();
        assertTrue(until(() -> SearchHistory.getInstance().getKeywords().isEmpty()));
    }

    @Test
    public void hotWordsAndSuggestionsComeFromTheServers() {
        MyApplication app = MyApplication.instance;
        // Hot words come from the application's pending names, so they must be loaded before the
        // screen is built for its ten hot word views to exist.
        assertTrue(until(() -> app.pendingNames != null));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(10, search.hotWords_view.getChildCount());
        // Typing "music" shows the suggestion list, and the adapter then holds exactly one
        // suggestion, "lofi music".
        search.searchInput.setText("music");
        assertTrue(until(() -> search.suggestionList.getVisibility() == View.VISIBLE));
        assertEquals(Collections.singletonList("lofi music"), search.suggestAdapter.suggestions);
    }

    @Test
    public void resultScreenSearchesItsKeyword() {
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("keyword", "cats")).setup().get();
        // The keyword extra fills the search box and becomes the title of the first result tab.
        assertEquals("cats", result.searchInput.getText().toString());
        assertEquals("cats", ((SearchResultFragment) result.tabFragments.get(0)).tabTitle);
    }

    @Test
    public void onlineSearchLoadsTheSearchPage() {
        SearchOnlineActivity online = Robolectric.buildActivity(SearchOnlineActivity.class).setup().get();
        // The online screen's WebView loads its fixed search home page URL.
        assertEquals("https://www.google.com", shadowOf(online.webView).getLastLoadedUrl());
    }
}
