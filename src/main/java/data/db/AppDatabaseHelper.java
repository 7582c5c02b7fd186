/*
 * Opens the app database at version 1. On first creation it makes one table of search keywords,
 * with the keyword as primary key, so each keyword is stored once.
 */
package data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabaseHelper extends SQLiteOpenHelper {
    public AppDatabaseHelper(Context context) {
        super(context, "evneza.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS shinfo( skeyword VARCHAR PRIMARY KEY )");
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
        // Write-ahead logging is turned off on every open.
        setWriteAheadLoggingEnabled(false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int i, int i2) {
    }
}
