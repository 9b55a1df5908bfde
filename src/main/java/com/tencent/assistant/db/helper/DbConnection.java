/*
 * Opens the SDK's SQLite database through an SQLiteOpenHelper whose create and upgrade callbacks
 * walk the same table list, and hands out one SqlDatabase wrapper for both reads and writes. The
 * helper runs onCreate or onUpgrade only when getWritableDatabase first opens the file, so schema
 * work happens on that first call.
 */
package com.tencent.assistant.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.assistant.db.table.DbTable;
import com.tencent.assistant.db.table.DownloadInfoTable;
import com.tencent.assistant.db.table.PhotonFileTable;
import com.tencent.assistant.db.table.SettingTable;
import com.tencent.assistant.db.table.StCacheTable;
import com.tencent.assistant.db.table.StatDataTable;
import com.tencent.assistant.db.table.TaskInfoTable;
import com.tencent.assistant.db.table.WebDataTable;
import com.tencent.bugly.crashreport.crash.jni.d;

/**
 * The SDK's database: every table is created from its create SQL, and an older database is
 * upgraded one version at a time through each table's upgrade SQL. Version 7 is the last step the
 * tables know (setting 6 -> 7).
 */
public final class DbConnection {
    private static final String DB_NAME = "super_app_sdk.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion,
     * and every step in between runs whatever upgrade SQL the tables give.
     */
    private static final int DB_VERSION = 7;

    private final SQLiteOpenHelper helper;
    private SqlDatabase database;

    DbConnection(Context context) {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (DbTable table : tables()) {
                    db.execSQL(table.getCreateSql());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Steps one version at a time: oldVersion 5 to newVersion 7 runs every table's
                // 5->6 SQL, then every table's 6->7 SQL, so a later step can rely on columns an
                // earlier one added.
                for (int version = oldVersion; version < newVersion; version++) {
                    for (DbTable table : tables()) {
                        String[] sqls = table.getUpgradeSql(version, version + 1);
                        // A null from a table means it has nothing for this step.
                        if (sqls == null) {
                            continue;
                        }
                        for (String sql : sqls) {
                            d.c("DbConnection", "upgrade " + table.getTableName() + " " + version + ": " + sql);
                            db.execSQL(sql);
                        }
                    }
                }
            }
        };
    }

    private static DbTable[] tables() {
        return new DbTable[] {new SettingTable(), new StatDataTable(), new TaskInfoTable(), new WebDataTable(),
                new StCacheTable(), new DownloadInfoTable(), new PhotonFileTable()};
    }

    /**
     * Synchronized so that concurrent first callers share one SqlDatabase rather than each
     * wrapping its own handle.
     */
    public synchronized SqlDatabase getWritableDatabase() {
        if (database == null) {
            database = new SqlDatabase(helper.getWritableDatabase());
        }
        return database;
    }

    /**
     * Reads use the same writable handle.
     */
    public SqlDatabase getReadableDatabase() {
        return getWritableDatabase();
    }
}
