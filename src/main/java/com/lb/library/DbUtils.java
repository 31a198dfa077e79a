/*
 * Closes a cursor and then its database in one call, skipping either argument when it is null.
 */
package com.lb.library;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DbUtils
{
    /** 关闭游标和数据库，null 跳过 */
    public static void close(Cursor cursor, SQLiteDatabase db)
    {
        if (cursor != null)
        {
            cursor.close();
        }
        if (db != null)
        {
            db.close();
        }
    }
}
