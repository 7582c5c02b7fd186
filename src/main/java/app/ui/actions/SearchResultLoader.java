/*
 * Reads saved search keywords off the main thread and stores them in the activity's historyWords
 * field. It then sends historyMessageId to handler2, so the UI side reads the list only after it
 * is set.
 */
package app.ui.actions;

import com.evneza.freeplayer.activities.SearchActivity;

import data.db.SearchHistory;

import java.util.List;

public class SearchResultLoader extends Thread {
    public final SearchActivity activity;

    public SearchResultLoader(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void run() {
        List<String> keywords = SearchHistory.getInstance().getKeywords();
        this.activity.historyWords = keywords;
        this.activity.handler2.sendEmptyMessage(this.activity.historyMessageId);
    }
}
