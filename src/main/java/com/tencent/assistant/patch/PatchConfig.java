package com.tencent.assistant.patch;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.assistant.supersdk.SDKInterfaceInner;
import com.tencent.bugly.crashreport.crash.jni.d;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The hot-patch switches read by the class-verification guards, and the record of the applied
 * patch. Loading a patch's code is the hot-patch runtime's part; here the verified file is kept in
 * the app's "patch" directory and its info in the "patch_config" preferences.
 */
public class PatchConfig {
    /**
     * All start false, so every class-reference guard is off until something sets one.
     */
    public static boolean antiLazyLoadEnabled = false;
    public static boolean hackEnabled = false;
    public static boolean enabled = false;
    public static boolean verifyHackEnabled = false;
    public static boolean verifyEnabled = false;
    public static boolean sAntiLazyLoadEnabled = false;
    public static boolean enableHack = false;
    public static boolean needAntiLazyLoad = false;
    public static boolean patched = false;

    private static final String PREFS = "patch_config";
    private static PatchConfig instance;

    /** The applied patch, or null when none counts. */
    public PatchInfo patchInfo;

    public static class PatchInfo {
        public long version;
        public String fileName;
        public String md5;
        public boolean valid;
    }

    public static synchronized PatchConfig getInstance() {
        // Preferences are read only on the first call; if the context is still null then, the
        // stored patch is not loaded for this process.
        if (instance == null) {
            instance = new PatchConfig();
            Context context = SDKInterfaceInner.getInstance().getContext();
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
                // A missing or zero version means no patch is recorded.
                if (prefs.getLong("version", 0) > 0) {
                    PatchInfo info = new PatchInfo();
                    info.version = prefs.getLong("version", 0);
                    info.fileName = prefs.getString("fileName", null);
                    info.md5 = prefs.getString("md5", null);
                    info.valid = true;
                    instance.patchInfo = info;
                }
            }
        }
        return instance;
    }

    /** The applied patch's version, 0 with none. */
    public int getVersion() {
        // The long version is narrowed to int, so only its low 32 bits count; e.g. 4294967297
        // reads as 1.
        return patchInfo != null && patchInfo.valid ? (int) patchInfo.version : 0;
    }

    /** The server failed or invalidated the patch: the recorded patch stops counting. */
    public static void dropPatch(Context context) {
        // Memory is cleared even with a null context; the stored record then remains for the next
        // process to load.
        getInstance().patchInfo = null;
        if (context != null) {
            // clear() drops every key in patch_config, not only the three patch entries.
            context.getSharedPreferences(PREFS, 0).edit().clear().commit();
        }
        d.c("PatchConfig", "patch dropped");
    }

    /** Keeps the verified patch file and records it; false when the file cannot be kept. */
    public boolean applyPatch(Context context, File file, String fileName, String md5, long version) {
        File kept = new File(context.getDir("patch", 0), fileName);
        try {
            InputStream in = new FileInputStream(file);
            OutputStream out = new FileOutputStream(kept);
            byte[] buf = new byte[8192];
            int n;
            // read returns at least one byte or -1 into a non-empty buffer, so the loop ends only
            // at end of stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            d.b("PatchConfig", "applyPatch failed: " + e);
            return false;
        }
        // The patch is recorded only after the copy completes, and commit writes synchronously
        // before patchInfo changes.
        context.getSharedPreferences(PREFS, 0).edit().putLong("version", version)
                .putString("fileName", fileName).putString("md5", md5).commit();
        PatchInfo info = new PatchInfo();
        info.version = version;
        info.fileName = fileName;
        info.md5 = md5;
        info.valid = true;
        patchInfo = info;
        return true;
    }
}
