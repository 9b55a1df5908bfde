/*
 * Keeps the local photon files and their table rows in step. updateFiles is synchronized on the
 * single instance. For a non-empty full set it deletes every listed file and all rows, then writes
 * each full file at version 0. After that it writes each append file with its own version. save
 * writes the bytes first and only touches the table when the write succeeded.
 */
package com.tencent.photon.utils;

import android.content.ContentValues;

import com.tencent.assistant.db.helper.SqlDatabase;
import com.tencent.assistant.db.table.PhotonFileTable;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.zallalio.superapp.mid.helper.FileStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * The photon files on this device: each is kept under the photon directory by name, and listed
 * with its version in the PhotonFile table. A full update replaces the whole set; an append update
 * adds or replaces single files.
 */
public final class PhotonFileManager {
    private static PhotonFileManager instance;

    public static class FullFile {
        public String name;
        public byte[] content;
    }

    public static class AppendFile {
        public String name;
        public long version;
        public byte[] content;
    }

    public static synchronized PhotonFileManager getInstance() {
        if (instance == null) {
            instance = new PhotonFileManager();
        }
        return instance;
    }

    /** The PhotonFileTable.PhotonFileRecord of each local file. */
    public List getLocalFiles() {
        List<PhotonFileTable.PhotonFileRecord> records = new ArrayList<PhotonFileTable.PhotonFileRecord>();
        new PhotonFileTable().loadAll(records);
        return records;
    }

    public synchronized void updateFiles(List<FullFile> fullFiles, List<AppendFile> appendFiles) {
        SqlDatabase db = PhotonFileTable.getDbHelper().getWritableDatabase();
        // An empty full list skips the wipe, so a call with only append files keeps every existing
        // file.
        if (!fullFiles.isEmpty()) {
            for (Object record : getLocalFiles()) {
                FileStorage.deleteFile(FileStorage.getPhotonDir() + ((PhotonFileTable.PhotonFileRecord) record).name);
            }
            db.delete("PhotonFile", null, null);
            for (FullFile file : fullFiles) {
                save(db, file.name, 0, file.content);
            }
        }
        // Append files come after the full set, so a name in both ends with the append version.
        // For example, full a and b plus append b at 5 leaves a at 0 and b at 5.
        for (AppendFile file : appendFiles) {
            save(db, file.name, file.version, file.content);
        }
    }

    private static void save(SqlDatabase db, String name, long version, byte[] content) {
        boolean written = FileStorage.writeFile(content, FileStorage.getPhotonDir() + name);
        d.c("PhotonFileManager", "update " + name + " v" + version + " written=" + written);
        if (written) {
            // Deleting by name before the insert keeps one row per name. A failed write skips this
            // block and leaves any old row as it was.
            db.delete("PhotonFile", "name = ?", new String[] {name});
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("version", version);
            db.insert("PhotonFile", null, values);
        }
    }
}
