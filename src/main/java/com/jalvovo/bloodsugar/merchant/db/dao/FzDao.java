/*
 * Tracks, for each pair of user and current doctor, the yyyyMMdd day an "fz" entry was last
 * recorded in table fz. The doctor id always comes from Configure's user id. add inserts or
 * overwrites the row with today's day stamp. isFz reports whether that stored day is today.
 */
package com.jalvovo.bloodsugar.merchant.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;

public class FzDao extends DataAccessor {

    public boolean isFz(String userId) {
        String sql = "SELECT * from fz where user_id=? and doctor_id = ?";
        Cursor cursor = null;
        try {
            String doctorId = GuiceContainer.get(Configure.class).getUserId();

            cursor = queryRunner.query(sql, new String[] { userId, doctorId });
            int time = 0;

            String strTime = AbDateUtil.getStringByFormat(System.currentTimeMillis(), "yyyyMMdd");
            int nowTime = Integer.parseInt(strTime);

            // If several rows match, the loop leaves time holding the send_time of the last row.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    time = getCursorInt("send_time", cursor);
                    cursor.moveToNext();
                }
            } else {
                return false;
            }

            // add writes send_time as the eight-digit yyyyMMdd text, which reads back as an int.
            // The result is true only when that number equals today's stamp.
            if (nowTime != time) {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return true;
    }

    public void add(String userId) {
        String sql = "SELECT * from fz where user_id=? and doctor_id = ?";
        String docId = GuiceContainer.get(Configure.class).getUserId();
        // countSum counts matching rows by stepping through them, and only whether the count is
        // zero matters here.
        int sum = queryRunner.countSum(sql, new String[] { userId, docId });

        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", userId);
        contentValues.put("doctor_id", docId);
        contentValues.put("send_time", AbDateUtil.getStringByFormat(System.currentTimeMillis(), "yyyyMMdd"));

        // This is an upsert: no row means insert, otherwise every matching row is updated with
        // today's stamp.
        if (sum == 0) {
            queryRunner.insert("fz", contentValues);
        } else {
            queryRunner.update("fz", contentValues, "user_id=? and doctor_id = ?", new String[] { userId, docId });
        }

    }

}
