/*
 * A thin wrapper over one SQLiteDatabase that the DAOs use for raw queries, inserts, updates,
 * deletes and counts. Before each operation, every method except countSum checks whether its
 * handle is closed and, if so, fetches the current one from DBFactory. countSum delegates to
 * query, so it goes through the same check. Cursors returned by the query methods belong to the
 * caller, who must close them.
 */
package com.jalvovo.bloodsugar.merchant.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.jalvovo.bloodsugar.merchant.db.DBFactory;
import com.jalvovo.bloodsugar.merchant.utils.Logger;

public class QueryRunner {
    /**
     * The handle given at construction is replaced by DBFactory's whenever it is found closed.
     */
    private SQLiteDatabase database;

    public QueryRunner(SQLiteDatabase database) {
        this.database = database;
    }

    public long insert(String table, ContentValues contentValues) {
        if (!database.isOpen()) {
            database = DBFactory.getDB();
        }
        return database.insert(table, null, contentValues);
    }

    public Cursor query(String sql) {
        if (!database.isOpen()) {
            database = DBFactory.getDB();
        }
        Logger.i("%s", sql);
        return database.rawQuery(sql, null);
    }

    public Cursor query(String sql, String[] selectionArgs) {
        if (!database.isOpen()) {
            database = DBFactory.getDB();
        }
        Logger.i("%s", sql);
        return database.rawQuery(sql, selectionArgs);
    }

    /**
     * The id is bound as its decimal text to the statement's single '?' placeholder, for example
     * 42 becomes "42".
     */
    public Cursor query(String sql, long id) {
        if (!database.isOpen()) {
            database = DBFactory.getDB();
        }
        Logger.i("%s", sql);
        return database.rawQuery(sql, new String[] { "" + id });
    }

    /**
     * This overload requires the table to have a column named id and updates only the rows whose
     * id equals the given string.
     */
    public long update(String table, ContentValues contentValues, String id) {
        if (!database.isOpen()) {
            database = DBFactory.getDB();
        }
        return database.update(table, contentValues, "id = ?", new String[] { id });
    }

    public long update(String table, ContentValues contentValues, String where, String[] args) {
        if (!database.isOpen()) {
            database = DBFactory.getDB();
        }
        return database.update(table, contentValues, where, args);
    }

    public void executeUpdate(String sql) {
        if (!database.isOpen()) {
            database = DBFactory.getDB();
        }
        Logger.i("%s", sql);
        database.execSQL(sql);
    }

    public void executeUpdate(String sql, Object[] obj) {
        if (!database.isOpen()) {
            database = DBFactory.getDB();
        }
        Logger.i("%s %s", sql, obj);
        database.execSQL(sql, obj);
    }

    public void deleteDataAll(String tableName) {
        if (!database.isOpen()) {
            database = DBFactory.getDB();
        }
        Logger.i("删除(%s)表中所有数据", tableName);
        // A null where clause deletes every row while keeping the table.
        database.delete(tableName, null, null);
    }

    public void delete(String tableName, String where, String[] args) {
        if (!database.isOpen()) {
            database = DBFactory.getDB();
        }
        Logger.i("删除(%s)表中数据", tableName);
        database.delete(tableName, where, args);
    }

    public long count(String tableName) {
        if (!database.isOpen()) {
            database = DBFactory.getDB();
        }
        // DatabaseUtils.queryNumEntries runs a COUNT over the whole table without a filter.
        return DatabaseUtils.queryNumEntries(database, tableName);
    }

    /**
     * Counts rows by walking the cursor, for example 3 rows return 3. Any exception is printed and
     * the count reached so far is returned. The cursor is always closed.
     */
    public int countSum(String sql, String[] params) {
        int nCount = 0;

        Cursor cursor = null;

        try {

            cursor = query(sql, params);
            // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped and 0 is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                nCount++;
                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return nCount;
    }

}
