/*
 * Queues text records tagged with an integer type in the st_data table. addData writes one record
 * at a time, and addDataList writes a batch in one transaction. queryData reads one type's rows
 * back in _id order and returns the row ids alongside the texts; those ids go to deleteByIds to
 * remove the rows once they are handled. getDistinctTypes lists which types still have rows. The
 * data methods are synchronized on the instance, so calls through the shared object from
 * getInstance run one at a time.
 */
package com.tencent.assistant.db.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.assistant.db.helper.DbConnection;
import com.tencent.assistant.db.helper.DbHelperFactory;
import com.tencent.assistant.db.helper.SqlDatabase;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.List;

public class StatDataTable implements DbTable
{
    /**
     * Shared object, created lazily by getInstance through the private constructor.
     */
    private static volatile StatDataTable instance;

    public StatDataTable()
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    // Used by the singleton; skips the class-verification hack
    private StatDataTable(byte unused)
    {
    }

    private static DbConnection getDbHelper()
    {
        Context ctx = GlobalManager.self().getContext();
        if (ctx != null)
            return DbHelperFactory.getConnection(ctx);
        return null;
    }

    public static synchronized StatDataTable getInstance()
    {
        if (instance == null)
        {
            instance = new StatDataTable((byte) 0);
        }
        return instance;
    }

    /**
     * Inserts one row and reports whether the returned row id was positive.
     */
    public synchronized boolean addData(int tp, String data)
    {
        ContentValues values = new ContentValues();
        values.put("type", tp);
        values.put("data", data);
        long id = getDbHelper().getWritableDatabase().insert("st_data", null, values);
        return (id > 0);
    }

    /**
     * Inserts every string in one transaction, using one compiled statement that is rebound for
     * each row. If any insert throws, for example on a null element, which bindString rejects,
     * setTransactionSuccessful is skipped. endTransaction then rolls back all rows and false is
     * returned. An empty list commits nothing and returns true.
     */
    public synchronized boolean addDataList(int tp, List<String> dataList)
    {
        SqlDatabase sqldb = getDbHelper().getWritableDatabase();
        sqldb.beginTransaction();
        SQLiteStatement sqlStr = null;
        try
        {
            sqlStr = sqldb.compileStatement("INSERT INTO st_data (type, data) values (?, ?)");
            for (String data : dataList)
            {
                // insert
                sqlStr.bindLong(1, tp);
                sqlStr.bindString(2, data);
                sqlStr.executeInsert();
            }
            sqldb.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            if (sqlStr != null)
                sqlStr.close();
            sqldb.endTransaction();
        }

        return true;
    }

    /**
     * Returns each type that has at least one row. The list is empty when the table is empty, and
     * null is returned if the query throws.
     */
    public synchronized List<Integer> getDistinctTypes()
    {
        List<Integer> result = new ArrayList<Integer>();
        SqlDatabase sqldb = getDbHelper().getReadableDatabase();
        Cursor cursor = null;

        try
        {
            cursor = sqldb.query("select distinct type from st_data", null);
            if (cursor == null || cursor.moveToFirst() == false)
                return result;

            do
            {

                int id = cursor.getInt(cursor.getColumnIndex("type"));
                result.add(id);

            } while (cursor.moveToNext());

            return result;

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
     * Holds parallel lists: ids.get(i) is the _id of the row whose text is texts.get(i).
     */
    public static final class StatDataResult
    {
        public List<Long> ids;
        public List<String> texts;

        public StatDataResult()
        {
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled)
            {
                System.out.print(AntiLazyLoad.class);
            }
        }
    }

    /**
     * Returns up to count rows of the given type, lowest _id first. A count of 0 or less means no
     * limit, while count 50 gives the limit "0,50", meaning offset 0 and at most 50 rows. An empty
     * result object means no rows matched; null means the query threw.
     */
    public synchronized StatDataResult queryData(
            int tp, int count)
    {
        StatDataResult result = new StatDataResult();
        result.ids = new ArrayList<Long>();
        result.texts = new ArrayList<String>();
        String limit = null;
        if (count > 0)
            limit = "0," + count;
        SqlDatabase sqldb = getDbHelper().getReadableDatabase();
        Cursor cursor = null;
        try
        {
            cursor = sqldb.query("st_data", null, "type = ?", new String[]{ Integer.toString(tp)}, null, null, "_id asc", limit);
            if (cursor == null || cursor.moveToFirst() == false)
                return result;

            do
            {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                result.ids.add(id);

                String data = cursor.getString(cursor.getColumnIndex("data"));
                result.texts.add(data);
            } while (cursor.moveToNext());

            return result;

        }
        catch (Exception e)
        {
            e.printStackTrace();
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
     * Deletes the rows whose _id is in the list by building an IN clause; ids [4, 7] become
     * "(4,7)" once the trailing comma is removed. Returns false only for a null or empty list, and
     * otherwise true whether or not any row was deleted.
     */
    public synchronized boolean deleteByIds(List<Long> ids)
    {
        if (ids == null || ids.size() == 0)
            return false;
        StringBuffer sb = new StringBuffer("(");
        for (Long id : ids)
        {
            sb.append(id).append(",");
        }
        if (sb.length() > 1)
            sb.deleteCharAt(sb.length() - 1);
        sb.append(")");

        SqlDatabase sqldb = getDbHelper().getWritableDatabase();
        sqldb.delete("st_data", "_id in " + sb.toString(), (String[])null);

        return true;
    }
    ///////////// implement
    @Override
    public String getTableName()
    {
        return "st_data";
    }

    @Override
    public String getCreateSql()
    {
        return "CREATE TABLE if not exists st_data (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "type INTEGER," +
                "data TEXT" +
                ");";
    }

    @Override
    public String[] getUpgradeSql(int oldVersion, int newVersion)
    {
        // Any upgrade ending at version 3, whatever the old version, deletes the rows of types 5,
        // 14 and 15. Other target versions return null.
        if (newVersion == 3)
        {
            return new String[]
                    {
                        "delete from st_data where type in (5, 14, 15)"
                    };
        }
        return null;
    }

}
