/*
 * Reads string values by key from the WebData table, a key/value table whose schema getCreateSql
 * defines. Only reads happen here; no method in this class writes rows. getUpgradeSql returns
 * null, so no migration steps are supplied.
 */
package com.tencent.assistant.db.table;

import android.content.Context;
import android.database.Cursor;

import com.tencent.assistant.db.helper.DbConnection;
import com.tencent.assistant.db.helper.DbHelperFactory;
import com.tencent.assistant.db.helper.SqlDatabase;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public class WebDataTable implements DbTable
{
    public WebDataTable()
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public static DbConnection getDbHelper()
    {
        Context ctx = GlobalManager.self().getContext();
        if (ctx != null)
            return DbHelperFactory.getConnection(ctx);
        return null;
    }

    /**
     * Returns the value of the first row with this key. It returns an empty string when no row
     * matches or the query throws, and null when the matched row's value column is null.
     */
    public String getWebDataValue(String key)
    {
        SqlDatabase sqldb = getDbHelper().getReadableDatabase();
        Cursor cursor = null;
        try
        {
            cursor = sqldb.query("WebData",
                    new String[]
                    {
                        "value"
                    },
                    "key=?",
                    new String[]
                    {
                        key
                    },
                    null,
                    null,
                    null
            );

            if (cursor != null && cursor.moveToFirst())
            {
                String value = cursor.getString(0);
                return value;
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
            // The cursor is closed on every path, including the early return of a found value.
            if (cursor != null)
            {
                cursor.close();
                cursor = null;
            }
        }

        return "";
    }

    ///////////////// implement DbTable
    @Override
    public String getTableName()
    {
        return "WebData";
    }

    @Override
    public String getCreateSql()
    {
        return "CREATE TABLE if not exists WebData (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "key TEXT," +
                "value TEXT" +
                ");";
    }

    @Override
    public String[] getUpgradeSql(int oldVersion, int newVersion)
    {
        return null;
    }
}
