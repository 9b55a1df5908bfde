/*
 * Main-looper handler that flushes ReportManager's in-memory record cache.
 * ReportManager.cacheRecord adds records and re-posts message 1 after a delay, so a burst of calls
 * collapses into one flush here. Each flush sends one request per cached type, in ascending type
 * order. It also registers the items under the returned request id in ReportManager.sentItems, so
 * that ReportManager.onResult can save them to the database if the send fails.
 */
package com.tencent.assistant.stat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.StatItem;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

final class CacheReportHandler
  extends Handler
{
  private ReportManager manager;
  
  CacheReportHandler(ReportManager manager, Looper looper)
  {
    super(looper);
    this.manager = manager;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    // cacheRecord only ever posts message 1; an empty cache means there is nothing to send.
    if ((message.what != 1) || (this.manager.cachedRecords.isEmpty())) {
      return;
    }
    Set<Integer> keys = this.manager.cachedRecords.keySet();
    // Copies the keys into a list and sorts it, so types go out in ascending order (cached types
    // {7, 2} send 2, then 7) and the removals below do not disturb the iteration.
    List<Integer> types = new ArrayList<Integer>(keys);
    Collections.sort(types);
    for (Integer typeValue : types)
    {
      int type = typeValue;
      // remove takes this type's list out of the map, so cacheRecord starts a fresh list for
      // records that arrive later, and the next flush sends them.
      ArrayList<String> records = this.manager.cachedRecords.remove(type);
      if (!FileStorage.isEmptyList(records))
      {
        StatItem item = new StatItem(type, records);
        ArrayList<StatItem> items = new ArrayList<StatItem>();
        items.add(item);
        int requestId = this.manager.reporter.reportStats(items);
        StatItem sentItem = new StatItem(item.type, item.records);
        // Keyed by request id so that onResult can find these records and store them if the
        // request fails.
        this.manager.sentItems.put(requestId, Collections.singletonList(sentItem));
        d.c("SuperAppLog", "立即上报(缓冲) type = " + ActionTypeNames.getTypeName(type) + " record 条数 = " + records.size() + " 内容 = " + FileStorage.joinWithComma(records));
        d.a("SuperAppLog H5Cache report  type = " + type + ActionTypeNames.getTypeName(type) + " record num = " + records.size() + " content = " + FileStorage.joinWithComma(records), "REPORT.txt", true);
      }
    }
  }
}
