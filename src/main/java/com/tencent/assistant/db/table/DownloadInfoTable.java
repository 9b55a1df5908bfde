/*
 * Stores download tasks in the downloadsinfo table and converts each row to and from a
 * DownloadInfo. fillContentValues and cursorToDownloadInfo work over the same column names: save
 * and upsert write through the first, and findByTicket and findAll read through the second. save
 * first updates every row whose download_ticket matches and inserts a new row only when none was
 * updated. deleteByTicket removes rows by the same ticket. Each operation asks getDbHelper for a
 * connection on every call rather than holding one, and getCreateSql and getUpgradeSql give the
 * full schema and the columns each version step adds.
 */
package com.tencent.assistant.db.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.db.helper.DbConnection;
import com.tencent.assistant.db.helper.DbHelperFactory;
import com.tencent.assistant.db.helper.SqlDatabase;
import com.tencent.assistant.download.DownloadState;
import com.tencent.assistant.download.DownloadInfo;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.List;

public class DownloadInfoTable implements DbTable {
    /**
     * Does nothing unless NotDoVerifyClasses.DO_VERIFY_CLASSES and PatchConfig.verifyEnabled are
     * both true, in which case it prints the AntiLazyLoad class object to standard output.
     */
    public DownloadInfoTable() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public final String getTableName() {
        // Every query, update, insert and delete below uses the literal downloadsinfo directly
        // rather than calling this method, so a rename must change all of them.
        return "downloadsinfo";
    }

    @Override
    public final String getCreateSql() {
        // These column names are the ones fillContentValues writes and cursorToDownloadInfo reads
        // with getColumnIndexOrThrow, so a column dropped or renamed here makes those reads throw;
        // the if-not-exists clause means running this on an existing table changes nothing.
        return "CREATE TABLE if not exists downloadsinfo("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "download_ticket TEXT,"
                + "download_url TEXT,"
                + "app_id INTEGER,"
                + "apk_id INTEGER,"
                + "package_name TEXT,"
                + "name TEXT,"
                + "icon_url TEXT,"
                + "version_name TEXT,"
                + "version_code INTEGER,"
                + "file_name TEXT,"
                + "download_dir TEXT,"
                + "file_size INTEGER,"
                + "create_time INTEGER,"
                + "download_end_time INTEGER,"
                + "last_modify INTEGER,"
                + "state INTEGER,"
                + "received_length INTEGER,"
                + "total_length INTEGER,"
                + "fake_percent INTEGER,"
                + "channel_id TEXT,"
                + "recommend_id TEXT,"
                + "scene TEXT,"
                + "source_scene TEXT,"
                + "h5_append_stat_data TEXT,"
                + "slot TEXT,"
                + "source INTEGER,"
                + "oplist TEXT"
                + " )";
    }

    @Override
    public final String[] getUpgradeSql(int oldVersion, int newVersion) {
        // Each branch adds only the columns absent at oldVersion: the 1-to-2 step adds the six
        // stat columns, steps into 3, 4 or 5 add source, and steps into 6 add oplist; for example
        // 2 to 6 adds source and oplist, while 1 to 6 adds all eight.
        if (oldVersion == 1 && newVersion == 2) {
            return new String[]{
                    "alter table downloadsinfo add column channel_id TEXT;",
                    "alter table downloadsinfo add column recommend_id TEXT;",
                    "alter table downloadsinfo add column scene TEXT;",
                    "alter table downloadsinfo add column source_scene TEXT;",
                    "alter table downloadsinfo add column slot TEXT;",
                    "alter table downloadsinfo add column h5_append_stat_data TEXT;"
            };
        } else if (oldVersion == 2 && (newVersion == 3 || newVersion == 4 || newVersion == 5)) {
            return new String[]{
                    "alter table downloadsinfo add column source INTEGER;"
            };
        } else if (oldVersion == 1 && (newVersion == 3 || newVersion == 4 || newVersion == 5)) {
            return new String[]{
                    "alter table downloadsinfo add column channel_id TEXT;",
                    "alter table downloadsinfo add column recommend_id TEXT;",
                    "alter table downloadsinfo add column scene TEXT;",
                    "alter table downloadsinfo add column source_scene TEXT;",
                    "alter table downloadsinfo add column slot TEXT;",
                    "alter table downloadsinfo add column h5_append_stat_data TEXT;",
                    "alter table downloadsinfo add column source INTEGER;"
            };
        } else if (oldVersion == 1 && newVersion == 6) {
            return new String[]{
                    "alter table downloadsinfo add column channel_id TEXT;",
                    "alter table downloadsinfo add column recommend_id TEXT;",
                    "alter table downloadsinfo add column scene TEXT;",
                    "alter table downloadsinfo add column source_scene TEXT;",
                    "alter table downloadsinfo add column slot TEXT;",
                    "alter table downloadsinfo add column h5_append_stat_data TEXT;",
                    "alter table downloadsinfo add column source INTEGER;",
                    "alter table downloadsinfo add column oplist TEXT;"
            };
        } else if (oldVersion == 2 && newVersion == 6) {
            return new String[]{
                    "alter table downloadsinfo add column source INTEGER;",
                    "alter table downloadsinfo add column oplist TEXT;"
            };
        } else if ((oldVersion == 3 || oldVersion == 4 || oldVersion == 5) && newVersion == 6) {
            return new String[]{
                    "alter table downloadsinfo add column oplist TEXT;"
            };
        } else {
            // Any pair not listed, such as 2 to 2, 3 to 4 or 6 to 7, gets only the
            // create-if-not-exists statement, which leaves an existing table with its current
            // columns, so a new column needs its own branch above.
            return new String[]{getCreateSql()};
        }
    }

    /**
     * 将cursor转换成DownloadInfo对象.
     */
    private static DownloadInfo cursorToDownloadInfo(Cursor cursor) {
        DownloadInfo di = new DownloadInfo();
        // state holds downloadState.ordinal() as written by fillContentValues and is used here as
        // an index into DownloadState.values(), so both must keep the same order. A stored value
        // outside the array throws.
        di.downloadState = DownloadState.values()[cursor.getInt(cursor.getColumnIndexOrThrow("state"))];
        // Each getColumnIndexOrThrow throws IllegalArgumentException when its column is absent,
        // for example oplist on a table still at version 5; findByTicket and findAll catch that.
        di.downloadTicket = (cursor.getString(cursor.getColumnIndexOrThrow("download_ticket")));

        di.appId = cursor.getLong(cursor.getColumnIndexOrThrow("app_id"));
        di.apkId = (cursor.getLong(cursor.getColumnIndexOrThrow("apk_id")));
        di.packageName = cursor.getString(cursor.getColumnIndexOrThrow("package_name"));
        di.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        di.iconUrl = (cursor.getString(cursor.getColumnIndexOrThrow("icon_url")));
        di.versionName = cursor.getString(cursor.getColumnIndexOrThrow("version_name"));
        di.versionCode = cursor.getInt(cursor.getColumnIndexOrThrow("version_code"));

        di.downloadDir = (cursor.getString(cursor.getColumnIndexOrThrow("download_dir")));
        di.downloadFileName = cursor.getString(cursor.getColumnIndexOrThrow("file_name"));

        di.fileSize = (cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
        di.startTime = cursor.getLong(cursor.getColumnIndexOrThrow("create_time"));
        di.downloadEndTime = cursor.getLong(cursor.getColumnIndexOrThrow("download_end_time"));

        // download_url holds the URL list as one comma-separated string, and empty pieces are
        // dropped; for example "a,,b" gives [a, b], and a null or empty column gives an empty
        // list, not null.
        String urlStr = cursor.getString(cursor.getColumnIndexOrThrow("download_url"));
        List<String> urlList = new ArrayList<String>();
        if (!TextUtils.isEmpty(urlStr)) {
            String[] list = urlStr.split(",");
            for (int i = 0; i < list.length; i++) {
                String url = list[i];
                if (!TextUtils.isEmpty(url)) {
                    urlList.add(url);
                }
            }
        }
        di.apkUrlList = (urlList);

        di.oplist = cursor.getString(cursor.getColumnIndexOrThrow("oplist"));

        // The response and statInfo fields are set on the objects the new DownloadInfo already
        // holds; this method does not create them.
        di.response.receivedLength = cursor.getLong(cursor.getColumnIndexOrThrow("received_length"));
        di.response.totalLength = cursor.getLong(cursor.getColumnIndexOrThrow("total_length"));
        di.response.fakePercent = cursor.getInt(cursor.getColumnIndexOrThrow("fake_percent"));
        di.response.lastModify = cursor.getLong(cursor.getColumnIndexOrThrow("last_modify"));

        di.statInfo.channelId = cursor.getString(cursor.getColumnIndexOrThrow("channel_id"));
        di.statInfo.recommendId = cursor.getString(cursor.getColumnIndexOrThrow("recommend_id"));
        di.statInfo.scene = cursor.getString(cursor.getColumnIndexOrThrow("scene"));
        di.statInfo.slot = cursor.getString(cursor.getColumnIndexOrThrow("slot"));
        di.statInfo.sourceScene = cursor.getString(cursor.getColumnIndexOrThrow("source_scene"));
        di.statInfo.h5AppendStatData = cursor.getString(cursor.getColumnIndexOrThrow("h5_append_stat_data"));
        di.statInfo.source = cursor.getInt(cursor.getColumnIndexOrThrow("source"));
        return di;
    }

    /**
     * 填充ContentValues.
     *
     * @param values 需要填充的ContentValues
     * @param di     填充的数据内容
     */
    private static void fillContentValues(ContentValues values, DownloadInfo di) {
        // A null info leaves values untouched; save and upsert both return before calling this
        // when given null.
        if (di == null)
            return;
        values.put("state", di.downloadState.ordinal());
        values.put("download_ticket", di.downloadTicket);
        values.put("app_id", di.appId);
        values.put("apk_id", di.apkId);
        values.put("package_name", di.packageName);
        values.put("name", di.name);
        values.put("icon_url", di.iconUrl);
        values.put("version_name", di.versionName);
        values.put("version_code", di.versionCode);
        values.put("create_time", di.startTime);
        values.put("download_end_time", di.downloadEndTime);
        values.put("file_size", di.fileSize);
        values.put("download_dir", di.downloadDir);
        values.put("file_name", di.downloadFileName);
        // cursorToDownloadInfo reads this column back by splitting on commas and dropping empty
        // pieces.
        values.put("download_url", FileStorage.joinWithComma(di.apkUrlList));

        values.put("oplist", di.oplist);

        values.put("received_length", di.response.receivedLength);
        values.put("total_length", di.response.totalLength);
        values.put("fake_percent", di.response.fakePercent);
        values.put("last_modify", di.response.lastModify);

        values.put("channel_id", di.statInfo.channelId);
        values.put("recommend_id", di.statInfo.recommendId);
        values.put("scene", di.statInfo.scene);
        values.put("source_scene", di.statInfo.sourceScene);
        values.put("slot", di.statInfo.slot);
        values.put("h5_append_stat_data", di.statInfo.h5AppendStatData);
        values.put("source", di.statInfo.source);
    }

    /**
     * 保存下载信息.
     *
     * @param di 下载信息
     */
    public final synchronized void save(DownloadInfo di) {
        // Synchronized on this table instance, so two save calls on the same instance cannot
        // interleave their update and insert; the read and delete methods here are not
        // synchronized.
        if (di == null) return;
        try {
            SqlDatabase mSDWriter = getDbHelper().getWritableDatabase();
            // upsert returns the number of rows whose ticket matched, 0 when none did, -1 for null
            // input or -2 when the update threw, and any result of 0 or below falls through to an
            // insert; for example the first save of a new ticket updates 0 rows and inserts one,
            // and a second save updates that row and inserts nothing.
            int ret = upsert(di, mSDWriter);
            if (ret <= 0) {
                ContentValues initialValues = new ContentValues();
                fillContentValues(initialValues, di);
                // The insert's return value is ignored, and any exception in this method,
                // including one while getting the database, is printed and swallowed, so the
                // caller gets no failure signal.
                mSDWriter.insert("downloadsinfo", null, initialValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据下载的ticket查询下载的任务信息
     */
    public final DownloadInfo findByTicket(String ticket) {
        // An empty or null ticket returns null without touching the database.
        if (!TextUtils.isEmpty(ticket)) {
            DownloadInfo info = null;
            SqlDatabase mSDReader = getDbHelper().getReadableDatabase();
            Cursor cursor = null;
            String whereClause = "download_ticket = ?";// WHERE条件
            String[] whereArgs = {ticket};// WHERE参数
            try {
                // Rows are ordered by _id ascending, so when several rows share the ticket the one
                // with the lowest _id is returned.
                cursor = mSDReader.query("downloadsinfo", null, whereClause,
                        whereArgs, null, null, "_id asc");
                if (cursor != null && cursor.moveToFirst()) {
                    info = cursorToDownloadInfo(cursor);
                }
            } catch (Exception e) {
                // A query or mapping failure is printed and yields null, the same result as no
                // match.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return info;
        }
        return null;
    }

    /**
     * 将所有的下载信息查出来,如果没有就返回null.
     */
    public final List<DownloadInfo> findAll() {
        // Stays null unless at least one row is read, so callers get null rather than an empty
        // list for an empty table.
        List<DownloadInfo> downloadInfoList = null;
        SqlDatabase mSDReader = getDbHelper().getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = mSDReader
                    .query("downloadsinfo", null, null,
                            null, null, null, "_id asc");
            if (cursor != null && cursor.moveToFirst()) {
                downloadInfoList = new ArrayList<DownloadInfo>();
                do {
                    DownloadInfo di = cursorToDownloadInfo(cursor);
                    downloadInfoList.add(di);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // If mapping fails partway, the rows already added are still returned, so the list can
            // be shorter than the table.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return downloadInfoList;
    }

    /**
     * 更新一条下载任务信息.
     *
     * @param di 下载任务信息
     */
    private int upsert(DownloadInfo di, SqlDatabase mSDWriter) {
        // Return codes are -1 for null input, 0 when no row matched, the updated row count when
        // positive, and -2 when the update threw; save treats every value at or below 0 the same
        // way.
        if (di == null) return -1; // -1表示错误
        int ret = 0; // 0表示没有更新
        try {
            ContentValues values = new ContentValues();
            // Every column, state and ticket included, is overwritten from di, so fields left at
            // their defaults in di replace the stored values.
            fillContentValues(values, di);
            String whereClause = "download_ticket = ?";// WHERE条件
            String[] whereArgs = {di.downloadTicket};// WHERE参数
            // All rows with this ticket are updated together, and ret counts every one of them.
            ret = mSDWriter.update("downloadsinfo", values,
                    whereClause, whereArgs);
            if (ret > 0) {
                return ret;
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -2; // -2表示下载任务出现异常错误
        }
    }

    /**
     * 根据ticket删除下载任务
     *
     * @return 影响的行数
     */
    public final int deleteByTicket(String ticket) {
        // Returns the number of deleted rows, 0 when nothing matched, and -1 both for an empty
        // ticket and for an exception, which is swallowed without logging.
        if (!TextUtils.isEmpty(ticket)) {
            SqlDatabase mSDWriter = getDbHelper().getWritableDatabase();
            int ret;
            String whereClause = "download_ticket = ?";// WHERE条件
            String[] whereArgs = {ticket};// WHERE参数
            try {
                ret = mSDWriter.delete("downloadsinfo", whereClause,
                        whereArgs);
                return ret;
            } catch (Exception e) {
            }
        }
        return -1;
    }

    /**
     * 获取一个可操作的SQLite对象
     */
    private static DbConnection getDbHelper() {
        // Fetches a connection from DbHelperFactory with the global context on every call and
        // returns null when that context is null.
        Context context = GlobalManager.self().getContext();
        if (context != null) {
            return DbHelperFactory.getConnection(context);
        }
        return null;
    }
}
