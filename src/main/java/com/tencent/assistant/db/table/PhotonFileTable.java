/*
 * Defines the PhotonFile table of name and version rows and reads them into PhotonFileRecord
 * objects. loadAll gets a connection through getDbHelper, clears the caller's list and appends one
 * record per row. getUpgradeSql returns null for every version pair.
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

import java.util.List;

/**
 * 表PhotonFile
 * 	name TEXT
 *	version INTEGER
 */
public class PhotonFileTable implements DbTable {

	public PhotonFileTable() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyEnabled) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public final String getTableName() {
		return "PhotonFile";
	}

	@Override
	public final String getCreateSql() {
		return "CREATE TABLE if not exists PhotonFile "
		+"(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+"name TEXT,"
		+"version INTEGER);";
	}

	@Override
	public final String[] getUpgradeSql(int oldVersion, int newVersion) {
		// No upgrade statements exist for any version pair; callers receive null, not an empty
		// array.
		return null;
	}

    /**
     * Returns null when GlobalManager has no context; otherwise fetches a connection on each call.
     */
    public static DbConnection getDbHelper() {
        Context context = GlobalManager.self().getContext();
        if (context != null) {
            return DbHelperFactory.getConnection(context);
        }
        return null;
    }
    
    public final static class PhotonFileRecord {
    	public String name;
    	public long version;

    	public PhotonFileRecord() {
    		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.verifyEnabled) {
    			System.out.print(AntiLazyLoad.class);
    		}
    	}
    }
    
    /**
     * 查询所有的互动文件
     * @param list
     * 
     */
    public final void loadAll(List<PhotonFileRecord> list){
		DbConnection dbHelper = getDbHelper();
        SqlDatabase mSDReader = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        // The list is cleared before querying, so after a failure it holds only the rows read so
        // far, possibly none.
        list.clear();
        try{
            // The single projection string expands to the two columns name and version, so index 0
            // is name and index 1 is version.
            cursor = mSDReader.query("PhotonFile", new String[]{"name, version"}, null, null, null, null, null);
            if(cursor != null && cursor.moveToFirst()) {
            	do{
            		PhotonFileRecord record = new PhotonFileRecord();
					record.name=cursor.getString(0);
					// version is read as text and parsed; a NULL or non-numeric value throws, the
					// empty catch swallows it, and loading stops at that row.
					record.version=Long.parseLong(cursor.getString(1));
					list.add(record);
	            } while(cursor.moveToNext());
            }
        } catch(Exception e){

        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
    }

}
