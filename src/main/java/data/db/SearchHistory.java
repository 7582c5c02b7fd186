/*
 * Gives shared, lazily created access to the keyword table through one writable database, opened
 * when the single instance is built. getKeywords is synchronized, so reads on that handle do not
 * overlap.
 */
package data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evneza.freeplayer.MyApplication;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SearchHistory {
    public static SearchHistory instance;
    public final SQLiteDatabase database = new AppDatabaseHelper(MyApplication.instance).getWritableDatabase();

    public static SearchHistory getInstance() {
        if (instance == null) {
            synchronized (SearchHistory.class) {
                // The check is repeated under the lock, so a thread that waited does not build a
                // second instance.
                if (instance == null) {
                    instance = new SearchHistory();
                }
            }
        }
        return instance;
    }

    public synchronized List<String> getKeywords() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.database;
            cursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s", new Object[]{"shinfo"}), null);
            if (cursor != null) {
                List<String> linkedList = new LinkedList<>();
                // newest rows first
                while (cursor.moveToNext()) {
                    // Inserting at index 0 reverses the query order: rows read as a, b, c come
                    // back as c, b, a.
                    linkedList.add(0, cursor.getString(cursor.getColumnIndex("skeyword")));
                }
                cursor.close();
                return linkedList;
            }
            if (cursor != null) {
                cursor.close();
            }
            // Null comes back only when rawQuery yields no cursor; an empty table gives an empty
            // list.
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }
}
