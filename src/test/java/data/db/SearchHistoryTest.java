/*
 * Inserts three keywords straight into the shinfo table and checks that getKeywords returns them
 * newest first.
 */
package data.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search history lists the newest keyword first. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {
    @Test
    public void newestKeywordComesFirst() {
        // Clearing the singleton makes getInstance build a fresh history and database for this run
        // instead of reusing one left from another test.
        SearchHistory.instance = null;
        SearchHistory history = SearchHistory.getInstance();
        // In alphabetical order these keywords would read apple, mango, zebra. Newest first they
        // read mango, apple, zebra. The check therefore fails if the order comes from anything but
        // insertion.
        for (String keyword : new String[]{"zebra", "apple", "mango"}) {
            ContentValues values = new ContentValues();
            values.put("skeyword", keyword);
            history.database.insert("shinfo", null, values);
        }
        assertEquals(Arrays.asList("mango", "apple", "zebra"), history.getKeywords());
    }
}
