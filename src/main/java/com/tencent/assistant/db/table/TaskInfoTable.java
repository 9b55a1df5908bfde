/*
 * Saves and loads DownloadTaskInfo records in the task_infos table, one column per field.
 * saveTaskInfo writes a record keyed by package name, while queryTask and deleteTask find rows by
 * the task_id and app_id pair. getAllTasks returns every row in _id order, and every read goes
 * through cursorToTaskInfo to rebuild the object. getUpgradeSql either adds the columns introduced
 * at version 5 or falls back to the create statement. saveTaskInfo and deleteTask are synchronized
 * on the instance; the readers are not.
 */
package com.tencent.assistant.db.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tencent.assistant.db.helper.DbConnection;
import com.tencent.assistant.db.helper.DbHelperFactory;
import com.tencent.assistant.db.helper.SqlDatabase;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.model.DownloadTaskInfo;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.List;

/**
 * Persists DownloadTaskInfo rows in task_infos; saveTaskInfo and cursorToTaskInfo must keep the
 * same field-to-column pairs.
 */
public class TaskInfoTable implements DbTable {
    public TaskInfoTable() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Returns a connection for the global Context, or null when GlobalManager has none.
     */
    private static DbConnection getDbHelper() {
        Context ctx = GlobalManager.self().getContext();
        if (ctx != null) {
            return DbHelperFactory.getConnection(ctx);
        }
        return null;
    }

    /**
     * Returns 0 when existing rows for the package were updated, and otherwise the id returned by
     * the insert. Every row with the same package_name is overwritten, not just one.
     * String.valueOf turns a null packageName into the text "null", which matches only a row
     * stored with that literal text.
     */
    public synchronized long saveTaskInfo(DownloadTaskInfo task) {
        ContentValues values = new ContentValues();

        values.put("package_name", task.packageName);
        values.put("version_code", task.versionCode);
        values.put("real_playtime", task.realPlayTime);
        values.put("set_playtime", task.setPlayTime);
        values.put("task_id", task.taskId);
        values.put("app_id", task.appId);
        values.put("task_group", task.taskGroup);
        values.put("total_reward", task.totalReward);
        values.put("task_type", task.taskType);
        values.put("task_index", task.taskIndex);
        values.put("task_unit", task.moneyUnit);
        values.put("fail_code", task.failCode);
        values.put("retry_times", task.retryTimes);

        boolean result = false;
        SqlDatabase sqldb = getDbHelper().getWritableDatabase();
        // 先按包名更新,如果没有记录被更新,则执行插入
        result = getDbHelper().getWritableDatabase().update("task_infos", values, "package_name =?", new String[] {
            String.valueOf(task.packageName)
        }) > 0;
        // Zero updated rows means no row has this package_name, so a new row is written with the
        // same values.
        if (result == false) {   // 执行插入
            return sqldb.insert("task_infos", null, values);
        }
        return 0;
    }

    /**
     * Deletes every row matching both ids and returns how many rows were removed.
     */
    public synchronized int deleteTask(long taskId, long appId) {
        SqlDatabase db = getDbHelper().getWritableDatabase();
        return db.delete("task_infos", "task_id = ? and app_id = ?", new String[] {
                Long.toString(taskId), Long.toString(appId)
        });
    }

    /**
     * Returns the first row matching both ids, or null when none matches or when reading throws.
     * Because saveTaskInfo keys rows by package name, several rows may share the same id pair.
     */
    public DownloadTaskInfo queryTask(long taskId, long appId) {
        SqlDatabase sqldb = getDbHelper().getReadableDatabase();

        Cursor cursor = null;
        try {
            cursor = sqldb.query("task_infos", null, "task_id = ? and app_id = ?", new String[] {
                    Long.toString(taskId), Long.toString(appId)
            }, null, null, null);
            if (cursor == null || cursor.moveToFirst() == false) {
                return null;
            }

            DownloadTaskInfo info = cursorToTaskInfo(cursor);
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return null;
    }

    /**
     * Reads the cursor's current row by column name, so the caller must have moved the cursor onto
     * a row first. getColumnIndexOrThrow throws IllegalArgumentException for a missing column, and
     * both callers catch it.
     */
    private static DownloadTaskInfo cursorToTaskInfo(Cursor cursor) {
        DownloadTaskInfo task = new DownloadTaskInfo();
        task.packageName = cursor.getString(cursor.getColumnIndexOrThrow("package_name"));
        task.versionCode = cursor.getInt(cursor.getColumnIndexOrThrow("version_code"));
        task.realPlayTime = cursor.getLong(cursor.getColumnIndexOrThrow("real_playtime"));
        task.setPlayTime = cursor.getLong(cursor.getColumnIndexOrThrow("set_playtime"));
        task.taskId = cursor.getLong(cursor.getColumnIndexOrThrow("task_id"));
        task.appId = cursor.getLong(cursor.getColumnIndexOrThrow("app_id"));
        task.taskGroup = cursor.getInt(cursor.getColumnIndexOrThrow("task_group"));
        task.totalReward = cursor.getInt(cursor.getColumnIndexOrThrow("total_reward"));
        task.taskType = cursor.getInt(cursor.getColumnIndexOrThrow("task_type"));
        task.taskIndex = cursor.getInt(cursor.getColumnIndexOrThrow("task_index"));
        task.moneyUnit = cursor.getString(cursor.getColumnIndexOrThrow("task_unit"));
        task.failCode = cursor.getInt(cursor.getColumnIndexOrThrow("fail_code"));
        task.retryTimes = cursor.getInt(cursor.getColumnIndexOrThrow("retry_times"));
        return task;
    }

    // 查询全部任务
    public List<DownloadTaskInfo> getAllTasks() {
        // Returns null rather than an empty list when the table has no rows. If a row fails to
        // convert, the exception is caught and the rows read so far are returned.
        SqlDatabase sqldb = getDbHelper().getReadableDatabase();
        List<DownloadTaskInfo> resultList = null;
        Cursor cursor = null;
        try {
            cursor = sqldb.query("task_infos", null, null, null, null, null, "_id asc");
            if (cursor == null || cursor.moveToFirst() == false)
                return null;
            resultList = new ArrayList<DownloadTaskInfo>();
            do {
                DownloadTaskInfo ti = cursorToTaskInfo(cursor);
                resultList.add(ti);
            } while (cursor.moveToNext());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return resultList;
    }

    @Override
    public String getTableName() {
        return "task_infos";
    }

    @Override
    public String getCreateSql() {
        return "CREATE TABLE if not exists task_infos(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "package_name TEXT," +
                "version_code INTEGER," +
                "real_playtime INTEGER," +
                "set_playtime INTEGER," +
                "task_id INTEGER," +
                "app_id INTEGER," +
                "task_group INTEGER," +
                "total_reward INTEGER," +
                "task_type INTEGER," +
                "task_index INTEGER," +
                "task_unit TEXT," +
                "fail_code INTEGER," +
                "retry_times INTEGER" +
                ")";
    }

    /**
     * The step from version 4 to 5 adds the six columns from total_reward through retry_times.
     */
    @Override
    public String[] getUpgradeSql(int oldVersion, int newVersion) {
        // 4 -> 5
        if (oldVersion == 4 && newVersion == 5) {
            String[] sqls = new String[] {
                "alter table task_infos add column total_reward INTEGER;",
                "alter table task_infos add column task_type INTEGER;",
                "alter table task_infos add column task_index INTEGER;",
                "alter table task_infos add column task_unit TEXT;",
                "alter table task_infos add column fail_code INTEGER;",
                "alter table task_infos add column retry_times INTEGER;"
            };
            return sqls;
        }
        // Any other version pair gets the full create statement. It does nothing when the table
        // already exists and creates the table when it does not, so it must stay identical to
        // getCreateSql.
        return new String[] {
                "CREATE TABLE if not exists task_infos(" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "package_name TEXT," +
                        "version_code INTEGER," +
                        "real_playtime INTEGER," +
                        "set_playtime INTEGER," +
                        "task_id INTEGER," +
                        "app_id INTEGER," +
                        "task_group INTEGER," +
                        "total_reward INTEGER," +
                        "task_type INTEGER," +
                        "task_index INTEGER," +
                        "task_unit TEXT," +
                        "fail_code INTEGER," +
                        "retry_times INTEGER" +
                        ")"
        };
    }
}
