/*
 * Reads two string columns of a database table into a map, with column 0 as the key and column 1
 * as the value.
 */
package app.measurement.internal;

import android.database.Cursor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import androidx.collection.ArrayMap;

public final class CursorMapReader implements ValueSupplier {
    public final CursorSource source;

    public CursorMapReader(CursorSource source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        CursorSource source = this.source;
        Cursor cursor = source.database.query(source.table, CursorSource.columns, null, null, null);
        // A null cursor and a zero-row result both return the immutable empty map.
        if (cursor == null) {
            return Collections.emptyMap();
        }
        try {
            int count = cursor.getCount();
            if (count == 0) {
                return Collections.emptyMap();
            }
            // small result sets use the compact map
            Map map;
            if (count <= 256) {
                map = new ArrayMap<>(count);
            } else {
                // With load factor 1.0 the resize threshold equals the table capacity, which
                // HashMap rounds up to at least count (300 rows give 512), so filling never
                // rehashes.
                map = new HashMap<>(count, 1.0F);
            }
            while (cursor.moveToNext()) {
                // A repeated key keeps the value from the last row read, because put overwrites.
                map.put(cursor.getString(0), cursor.getString(1));
            }
            return map;
        } finally {
            // The finally block closes the cursor on every path, including an exception while
            // reading.
            cursor.close();
        }
    }
}
