/*
 * Shows the SDK's app downloads as a scrolling column of text rows. onCreate builds the empty
 * container once, and onResume refills it from DownloadProxy's apk tasks. Each row holds a task's
 * name, version name, state and progress with a percent sign, for example "name  1.2  DOWNLOADING
 * 40%", with the state printed by its enum name. Because rows are rebuilt only on resume, they
 * stay as they were while the screen remains visible.
 */
package com.tencent.assistant.oem.superapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.assistant.download.DownloadInfo;
import com.tencent.assistant.download.DownloadProxy;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.util.List;

/**
 * The download centre the page opens (content_type 0): one line per app download of the SDK, with
 * its state and progress, as they are when the screen shows.
 */
public class ContentActivity extends Activity {
    private LinearLayout list;

    public ContentActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        setContentView(scrollView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the previous resume's rows; without this, each return to the screen would append
        // a second copy of every line.
        list.removeAllViews();
        List<DownloadInfo> downloads = DownloadProxy.getInstance().getApkTasks();
        d.c("ContentActivity", "downloads = " + downloads);
        for (DownloadInfo info : downloads) {
            addLine(info.name + "  " + info.versionName + "  " + info.downloadState + "  " + info.downloadProgress + "%");
        }
        // Checked after the loop, so the placeholder line appears only when no download row was
        // added.
        if (downloads.isEmpty()) {
            addLine("暂无下载任务");
        }
    }

    /**
     * Appends one padded TextView to the column, below any rows already added.
     */
    private void addLine(String text) {
        TextView line = new TextView(this);
        line.setText(text);
        line.setPadding(24, 24, 24, 24);
        list.addView(line);
    }
}
