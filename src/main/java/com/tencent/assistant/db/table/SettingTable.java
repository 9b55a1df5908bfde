/*
 * Stores per-file key/value settings in the setting table. The fileName argument is kept in the
 * uin column, and each row may also carry a binary data blob. updateSetting and insertSetting
 * write rows; getSettingBlob reads one blob and loadSettings reads every text value at once. Each
 * call gets its database through getDbHelper, which depends on GlobalManager holding a Context.
 * getCreateSql gives the schema, and getUpgradeSql adds the data column to databases created
 * before that column existed.
 */
package com.tencent.assistant.db.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tencent.assistant.db.helper.DbConnection;
import com.tencent.assistant.db.helper.DbHelperFactory;
import com.tencent.assistant.db.helper.SqlDatabase;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.util.Map;

public class SettingTable implements DbTable
{

    public SettingTable()
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    // Skips the class-verification hack
    public SettingTable(byte unused)
    {
    }

    /**
     * Returns a connection from DbHelperFactory for the global Context, or null when GlobalManager
     * has no Context. The methods below call it afresh on each use.
     */
    public static DbConnection getDbHelper()
    {
        Context ctx = GlobalManager.self().getContext();
        if (ctx != null)
            return DbHelperFactory.getConnection(ctx);
        return null;
    }

    /**
     * Rewrites value for the rows matching uin and key, and returns true when at least one row
     * matched. No row is created here, so a false result leaves the caller to use insertSetting
     * instead.
     */
    public boolean updateSetting(
            String fileName, String key, String value, byte[] data)
    {
        SqlDatabase sqldb = getDbHelper().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("value", value);
        // When data is null the column is left out, so an existing blob keeps its old content
        // instead of being cleared.
        if (data != null)
            values.put("data", data);
        int rowsAffected = sqldb.update("setting", values, "uin=? and key=?", new String[]
        {
            fileName,key
        });
        return rowsAffected > 0;
    }

    /**
     * Adds a new row without checking for an existing uin/key pair, so calling it twice for the
     * same pair stores two rows. Returns true when the returned row id is positive.
     */
    public boolean insertSetting(
            String fileName, String key, String value, byte[] data)
    {
        SqlDatabase sqldb = getDbHelper().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uin", fileName);
        values.put("key", key);
        values.put("value", value);
        if (data != null)
            values.put("data", data);
        long insertId = sqldb.insert("setting", null, values);
        return insertId > 0;
    }

    /**
     * Returns the blob of the first row matching uin and key. Returns null when no row matches,
     * when the stored blob is null, or when the query throws.
     */
    public byte[] getSettingBlob(String fileName, String key)
    {
        SqlDatabase sqldb = getDbHelper().getReadableDatabase();
        Cursor cursor = null;
        try
        {
            cursor = sqldb.query("setting",
                            new String[]
                            {
                                "data"
                            },
                            "uin=? and key=?",
                            new String[]
                            {
                                fileName, key
                            },
                            null,
                            null,
                            null
                    );

            if (cursor != null && cursor.moveToFirst())
            {
                byte[] ret = cursor.getBlob(0);
                return ret;
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
                cursor = null;
            }
        }

        return null;
    }

    /**
     * Fills the given map with every non-null value, keyed as uin, an underscore, then key. For
     * example, uin "main" and key "sound" give "main_sound". No order is requested, so if two rows
     * produce the same composite key, the one read last wins. Errors are swallowed and leave in
     * place whatever was already added.
     */
    public void loadSettings(Map<String, String> settings)
    {
        SqlDatabase sqldb = getDbHelper().getReadableDatabase();
        Cursor cursor = null;
        try
        {
            cursor = sqldb.query("setting",
                            new String[]
                            {
                                "uin, key, value"
                            },
                            null,
                            null,
                            null,
                            null,
                            null
                    );

            if (cursor != null && cursor.moveToFirst())
            {
                while (true)
                {
                    // Columns are read by position 0, 1 and 2, so the projection must keep uin,
                    // key and value in that order.
                    String fileName = cursor.getString(0);
                    String key = cursor.getString(1);
                    String value = cursor.getString(2);
                    if (value != null)
                    {
                        StringBuilder builder = new StringBuilder();
                        builder.append(fileName);
                        builder.append("_");
                        builder.append(key);
                        settings.put(builder.toString(), value);
                    }
                    if (cursor.moveToNext())
                    {
                        continue;
                    }
                    break;
                }
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
                cursor = null;
            }
        }

        return;
    }

    ///////////// implement
    @Override
    public String getTableName()
    {
        return "setting";
    }

    @Override
    public String getCreateSql()
    {
        return "CREATE TABLE if not exists setting (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "uin TEXT," +
                "key TEXT," +
                "value TEXT," +
                "data BLOB" +
                ");";
    }

    /**
     * Only the exact step from version 6 to 7 returns SQL; every other version pair returns null.
     */
    @Override
    public String[] getUpgradeSql(int oldVersion, int newVersion)
    {
        // 6 -> 7
        if (oldVersion == 6 && newVersion == 7)
        {
            String[] sqls = new String[]
                    {
                            "alter table setting add column data BLOB;"
                    };
            return sqls;
        }

        return null;
    }
}
