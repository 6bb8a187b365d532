/*
 * Base class for DAOs that gives each one a QueryRunner bound to the database DBFactory currently
 * holds, plus helpers that read a typed column by name from a Cursor.
 */
package com.jalvovo.bloodsugar.merchant.db.dao;

import android.database.Cursor;

import com.jalvovo.bloodsugar.merchant.db.DBFactory;

public class DataAccessor {

    public static String ORDERBY_DESC = "DESC";
    public static String ORDERBY_ASC = "ASC";
    protected QueryRunner queryRunner;

    /**
     * DBFactory must already be initialized, or getDB fails because its database field is still
     * null.
     */
    public DataAccessor() {
        queryRunner = new QueryRunner(DBFactory.getDB());
    }

    /**
     * getColumnIndex returns -1 for a column absent from the result, so callers must request
     * columns that the query actually selects.
     */
    protected int getCursorInt(String name, Cursor cursor) {
        int index = cursor.getColumnIndex(name);
        return cursor.getInt(index);
    }

    protected long getCursorLong(String name, Cursor cursor) {
        int index = cursor.getColumnIndex(name);
        return cursor.getLong(index);
    }

    protected String getCursorStr(String name, Cursor cursor) {
        int index = cursor.getColumnIndex(name);
        return cursor.getString(index);
    }

}
