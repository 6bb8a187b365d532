/*
 * SQLiteOpenHelper that builds the schema from the classpath script /config/init.sql. The script's
 * first ';'-separated segment must be "version N", and N becomes the schema version. The remaining
 * segments run in order when the database is created. A version change deletes the database and
 * reruns the whole script. One helper is cached statically until free closes it.
 */
package com.jalvovo.bloodsugar.merchant.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvovo.bloodsugar.merchant.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class DBHelper extends SQLiteOpenHelper {

    protected Context context;

    private static DBHelper helper;

    protected static List<String> sqlList = new ArrayList<String>();

    /**
     * For a first segment "version 3", the substring after "version" is " 3", which parses to 3.
     * The segment is then removed so that onCreate does not execute it.
     */
    protected static int getVersion() {
        readScript();
        String versionSql = sqlList.get(0);
        String strVersion = versionSql.substring("version".length());
        Logger.i("version %s", strVersion);
        int version = Integer.parseInt(strVersion.trim());
        sqlList.remove(0);
        return version;
    }

    protected static void readScript() {
        sqlList.clear();
        InputStream inputStream = DBHelper.class.getResourceAsStream("/config/init.sql");
        String sql = null;
        try {
            sql = IOUtils.toString(inputStream);
        } catch (IOException e) {
            Logger.e(e.getMessage(), e);
        }
        // Every ';' splits the script, so no statement may contain a semicolon inside a string
        // literal. The text after the final ';' becomes a segment as well and is skipped by
        // onCreate when it is blank.
        String[] sqls = sql.split(";");
        for (String s : sqls) {
            sqlList.add(s);
        }
    }

    /**
     * The first call fixes the database name. Later names are ignored until free resets the
     * helper.
     */
    public static DBHelper getDatabase(String dbName, Context application) {
        if (helper == null) {
            Logger.i("database %s", dbName);
            helper = new DBHelper(application, dbName);
        }
        return helper;
    }

    public static void free() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
    }

    private DBHelper(Context context, String name) {
        // getVersion runs before the superclass constructor and fills sqlList, which onCreate
        // later depends on.
        super(context, name, null, getVersion());
        this.context = context;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Logger.i("更新数据库当前版本 %s", sqLiteDatabase.getVersion());
        // No migration happens here: old data is discarded and the create script runs against the
        // open handle.
        context.deleteDatabase(getDatabaseName());
        onCreate(sqLiteDatabase);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Logger.i("新建数据库当前版本 %s", sqLiteDatabase.getVersion());

        for (String sql : sqlList) {
            if (!sql.trim().equals("")) {
                Logger.i("%s", sql);
                sqLiteDatabase.execSQL(sql);
            }
        }
    }
}
