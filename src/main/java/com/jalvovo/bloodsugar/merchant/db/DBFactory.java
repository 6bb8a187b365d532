/*
 * Static holder for the single writable SQLiteDatabase the DAOs share. The two-argument init opens
 * it through DBHelper and keeps the context and name so that getDB can reopen it if it has been
 * closed. The one-argument init injects a database directly. getDB requires an init call first,
 * since the field starts null.
 */
package com.jalvovo.bloodsugar.merchant.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBFactory {

    private static Context context;

    private static String dbName;

    private static SQLiteDatabase sqLiteDatabase;

    public static void init(Context _context, String _dbName) {
        context = _context;
        dbName = _dbName;
        sqLiteDatabase = DBHelper.getDatabase(dbName, context).getWritableDatabase();
    }

    public static void init(SQLiteDatabase db) {
        sqLiteDatabase = db;
    }

    public static SQLiteDatabase getDB() {
        if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
            // Reopening uses the context and name from the last two-argument init. After only the
            // one-argument init, both are still null.
            sqLiteDatabase = DBHelper.getDatabase(dbName, context).getWritableDatabase();
        }
        return sqLiteDatabase;

    }
}
