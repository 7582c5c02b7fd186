package app.measurement.internal;

import android.content.ContentResolver;
import android.net.Uri;

/** A flag table to read: the resolver and the content URI whose key/value rows CursorMapReader maps. */
public final class CursorSource {
    public static final String[] columns = {"key", "value"};

    public final ContentResolver database;
    public final Uri table;

    public CursorSource(ContentResolver database, Uri table) {
        this.database = database;
        this.table = table;
    }
}
