/*
 * Keeps install tracking records in the install_infos table and turns them back into stat models.
 * insert stores the fields of a ScanStat. findAllPairs pairs each row's _id with a ShowStat when a
 * local package with at least the recorded version code is found, with an InstallStat marked as
 * failed otherwise, or with null when the row lacks a package name or positive version.
 * findByPackageAndVersion rebuilds a ScanStat for one package and version, and deleteByApkId and
 * deleteByIds remove rows, the latter by _id values such as those findAllPairs pairs. Every data
 * method is synchronized on the table instance and fetches a connection from getDbHelper.
 */
package com.tencent.assistant.db.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.db.helper.DbConnection;
import com.tencent.assistant.db.helper.DbHelperFactory;
import com.tencent.assistant.db.helper.SqlDatabase;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.localres.ApkResourceManager;
import com.tencent.assistant.localres.LocalApkInfo;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.st.model.InstallStat;
import com.tencent.assistant.st.model.ScanStat;
import com.tencent.assistant.st.model.ShowStat;
import com.tencent.assistant.st.model.StatModel;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.List;

public class StCacheTable implements DbTable{
    /**
     * Does nothing unless NotDoVerifyClasses.DO_VERIFY_CLASSES and PatchConfig.verifyEnabled are
     * both true, in which case it prints the AntiLazyLoad class object.
     */
    public StCacheTable() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public final String getTableName() {
        return "install_infos";
    }

    @Override
    public final String getCreateSql() {
        // The recommendation column is named recoomend_id here and in every read and write in this
        // class, so a rename must change all of them together.
        return "CREATE TABLE if not exists install_infos("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "app_id INTEGER,"
                + "apk_id INTEGER,"
                + "channel_id TEXT,"
                + "recoomend_id TEXT,"
                + "scene TEXT,"
                + "source_scene TEXT,"
                + "slot TEXT,"
                + "h5_append_stat_data TEXT,"
                + "version_code INTEGER,"
                + "package_name TEXT,"
                + "start_time INTEGER"
                + ")";
    }

    @Override
    public final String[] getUpgradeSql(int oldVersion, int newVersion) {
        // Only 1 to 2 adds a column; every other pair gets the create-if-not-exists statement,
        // which leaves an existing table as it is.
        if(oldVersion == 1 && newVersion == 2){
            return new String[]{"alter table install_infos add column h5_append_stat_data TEXT;"};
        } else {
            return new String[]{getCreateSql()};
        }
    }

    /**
     * 获取一个可操作的SQLite对象
     */
    private static DbConnection getDbHelper() {
        // Returns null when GlobalManager has no context; otherwise fetches a connection on each
        // call.
        Context context = GlobalManager.self().getContext();
        if (context != null) {
            return DbHelperFactory.getConnection(context);
        }
        return  null;
    }

    /**
     * Copies every column except _id from the ScanStat and returns what SqlDatabase.insert
     * returns; isSuccess and errorCode are not stored.
     */
    public final synchronized long insert(ScanStat inst){
        ContentValues values = new ContentValues();

        values.put("apk_id", inst.apkId);
        values.put("app_id", inst.appId);
        values.put("channel_id", inst.channelId);
        values.put("package_name", inst.packageName);
        values.put("recoomend_id", inst.recommendId);
        values.put("scene", inst.scene);
        values.put("slot", inst.slot);
        values.put("source_scene", inst.sourceScene);
        values.put("start_time", inst.startTime);
        values.put("version_code", inst.versionCode);
        values.put("h5_append_stat_data", inst.h5AppendStatData);

        SqlDatabase sqlDatabase = getDbHelper().getWritableDatabase();
        return sqlDatabase.insert("install_infos", null, values);
    }
    /**
     * 所有数据库中的数据转换为键值对
     * id:stat
     */
    public final synchronized List<Pair<Long,StatModel>> findAllPairs(){
        SqlDatabase sqlDatabase = getDbHelper().getReadableDatabase();
        // Rows come back in _id order, and an empty table returns null rather than an empty list.
        Cursor cursor = sqlDatabase.query("install_infos", null, null, null, null, null, "_id asc");
        if(cursor.moveToFirst()){
            List<Pair<Long,StatModel>> result = new ArrayList<Pair<Long, StatModel>>();
            do{
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                StatModel value = null;
                String pkg = cursor.getString(cursor.getColumnIndex("package_name"));
                int ver = cursor.getInt(cursor.getColumnIndex("version_code"));
                // A row with no package name or with version_code 0 or below still produces a
                // pair, with a null value, so callers must expect null StatModel entries.
                if(! TextUtils.isEmpty(pkg) && ver > 0){
                    boolean isInstalled = false;
                    if(!TextUtils.isEmpty(pkg)){
                        // ApkResourceManager is asked first and FileStorage.getLocalPackageInfo
                        // only when it has no entry; for example a recorded version_code of 120
                        // counts as installed when the local versionCode is 120 or 121, but not
                        // when it is 119 or no local info exists.
                        LocalApkInfo localApkInfo = ApkResourceManager.getInstance().getApkInfo(pkg);
                        if(localApkInfo == null){
                            localApkInfo = FileStorage.getLocalPackageInfo(pkg,true);
                        }
                        if(localApkInfo != null && localApkInfo.versionCode >= ver){
                            isInstalled = true;
                        }
                    }
                    if(isInstalled){
                        //show
                        ShowStat show = new ShowStat();

                        show.apkId = cursor.getLong(cursor.getColumnIndex("apk_id"));
                        show.appId = cursor.getLong(cursor.getColumnIndex("app_id"));
                        // version here holds 1 or 0 from FileStorage.isPackageEnabled, not a
                        // version number; versionCode holds the recorded version.
                        show.version = FileStorage.isPackageEnabled(pkg) ? 1 : 0;
                        show.channelId = cursor.getString(cursor.getColumnIndex("channel_id"));
                        show.startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
                        show.reported = true;
                        show.packageName = pkg;

                        show.recommendId = cursor.getString(cursor.getColumnIndex("recoomend_id"));
                        show.scene = cursor.getString(cursor.getColumnIndex("scene"));
                        show.slot = cursor.getString(cursor.getColumnIndex("slot"));
                        show.sourceScene = cursor.getString(cursor.getColumnIndex("source_scene"));
                        show.versionCode = ver;
                        show.h5AppendStatData = cursor.getString(cursor.getColumnIndex("h5_append_stat_data"));

                        value = show;
                    }else{
                        //安装失败
                        InstallStat installStat = new InstallStat();

                        installStat.apkId = cursor.getLong(cursor.getColumnIndex("apk_id"));
                        installStat.appId = cursor.getLong(cursor.getColumnIndex("app_id"));
                        installStat.version = FileStorage.isPackageEnabled(pkg) ? 1 : 0;
                        installStat.channelId = cursor.getString(cursor.getColumnIndex("channel_id"));
                        // A package not found at the recorded version or newer is reported as an
                        // install failure with errorCode -1001 and message SYSTEM_INSTALL_FAILED.
                        installStat.errorCode = -1001;
                        installStat.errorMsg = "SYSTEM_INSTALL_FAILED";
                        installStat.startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
                        installStat.reported = true;
                        installStat.packageName = pkg;

                        installStat.recommendId = cursor.getString(cursor.getColumnIndex("recoomend_id"));
                        installStat.scene = cursor.getString(cursor.getColumnIndex("scene"));
                        installStat.slot = cursor.getString(cursor.getColumnIndex("slot"));
                        installStat.sourceScene = cursor.getString(cursor.getColumnIndex("source_scene"));
                        installStat.versionCode = ver;
                        installStat.h5AppendStatData = cursor.getString(cursor.getColumnIndex("h5_append_stat_data"));

                        value = installStat;
                    }
                }
                result.add(new Pair<Long, StatModel>(id,value));
            } while(cursor.moveToNext());
            cursor.close();
            return result;
        }
        cursor.close();
        return null;
    }

    /**
     * 根据包名以及版本号,查询对应的stat记录
     * @param packageName
     * @param versionCode
     * @return
     */
    public final synchronized ScanStat findByPackageAndVersion(String packageName,int versionCode){
        // Returns null without querying for an empty package name or a version code of 0 or below.
        if(TextUtils.isEmpty(packageName) || versionCode <= 0){
            return null;
        }
        SqlDatabase sqlDatabase  = getDbHelper().getWritableDatabase();
        // versionCode is bound as text, and SQLite applies the column's INTEGER affinity to the
        // comparison, so "5" matches a stored 5; with no ORDER BY, which matching row comes first
        // is not specified.
        Cursor cursor = sqlDatabase.query("install_infos", null, "package_name =? and version_code =?",
                new String[] {packageName ,String.valueOf(versionCode)}, null, null, null);
        if(cursor != null && cursor.moveToFirst()){
            ScanStat scanStat = new ScanStat();
            //scan
            scanStat.apkId = cursor.getLong(cursor.getColumnIndex("apk_id"));
            scanStat.appId = cursor.getLong(cursor.getColumnIndex("app_id"));
            // errorCode holds 1 or 0 from FileStorage.isPackageEnabled, and versionCode is taken
            // from the argument, which the query already made equal to the stored value.
            scanStat.errorCode = FileStorage.isPackageEnabled(packageName) ? 1 : 0;
            scanStat.channelId = cursor.getString(cursor.getColumnIndex("channel_id"));
            scanStat.startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
            scanStat.isSuccess = true;
            scanStat.packageName = packageName;

            //common
            scanStat.recommendId = cursor.getString(cursor.getColumnIndex("recoomend_id"));
            scanStat.scene = cursor.getString(cursor.getColumnIndex("scene"));
            scanStat.slot = cursor.getString(cursor.getColumnIndex("slot"));
            scanStat.sourceScene = cursor.getString(cursor.getColumnIndex("source_scene"));
            scanStat.versionCode = versionCode;
            scanStat.h5AppendStatData = cursor.getString(cursor.getColumnIndex("h5_append_stat_data"));
            cursor.close();
            return scanStat;
        }
        if(cursor != null){
            cursor.close();
        }
        return null;
    }

    /**
     * 根据apk_id删除记录
     * @param id
     * @return
     */
    public final synchronized int deleteByApkId(long id){
        // Non-positive ids return -1 without touching the database; otherwise this returns what
        // SqlDatabase.delete returns for the rows with that apk_id.
        if(id <= 0){
            return -1;
        }
        SqlDatabase sqlDatabase = getDbHelper().getWritableDatabase();
        return sqlDatabase.delete("install_infos", "apk_id =?",
                new String[] { String.valueOf(id) });
    }

    public final synchronized int deleteByIds(List<Long> ids){
        // An empty list returns 0 without a query.
        if(ids.size() == 0){
            return 0;
        }
        // Builds a literal IN list from the ids with no bind arguments; for example [4, 7] gives
        // "(4,7)" and the where clause "_id in (4,7)".
        StringBuffer sb = new StringBuffer("(");
        for(Long id : ids){
            sb.append(id);
            sb.append(",");
        }

        // Removes the trailing comma; with a non-empty list the buffer always holds more than just
        // "(" here.
        if(sb.length() > 1){
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append(")");
        SqlDatabase sqlDatabase = getDbHelper().getWritableDatabase();
        return sqlDatabase.delete("install_infos", "_id in " + sb.toString(),
                null);
    }

}
