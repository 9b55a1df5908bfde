/*
 * Singleton that collects stat records and uploads them through one StatReportRequest, with this
 * manager registered as its ResultCallback. Records take one of three paths. cacheRecord buffers
 * them in memory for CacheReportHandler to send after a short delay. reportBatch stores them in
 * StatDataTable, where a background loop started by the constructor uploads them after an initial
 * delay and then once per cycle. reportImmediately, reportTimely and reportTimelyBatch send at
 * once. In-memory sends are tracked in sentItems so that a failure writes them to the database.
 * Database uploads track row ids in pendingReportIds so that a success deletes those rows.
 */
package com.tencent.assistant.stat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.db.table.StatDataTable;
import com.tencent.assistant.global.ServerConfigStore;
import com.tencent.assistant.module.StatReportRequest;
import com.tencent.assistant.module.callback.ResultCallback;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.StatItem;
import com.tencent.assistant.protocol.jce.SuperAppSDK.TimerConfig;
import com.tencent.assistant.st.model.StatModel;
import com.tencent.assistant.utils.HandlerUtils;
import com.tencent.assistant.utils.TaskExecutor;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ReportManager
  implements ResultCallback
{
  private static ReportManager sInstance = null;
  /**
   * Maps each type to the records waiting for the next CacheReportHandler flush; it is
   * package-private because the handler reads and drains it.
   */
  Map<Integer, ArrayList<String>> cachedRecords;
  private Runnable batchReportRunnable;
  /**
   * Loaded lazily from ServerConfigStore by whichever getter runs first; while it is still null,
   * each getter tries again and falls back to its default. Once set, it is never replaced.
   */
  private TimerConfig config = null;
  private StatDataTable database;
  private Handler handler;
  /**
   * Maps each request id to the database row ids sent by uploadCachedRecords, so that onResult can
   * delete exactly those rows on success.
   */
  private SparseArray<List<Long>> pendingReportIds = new SparseArray<List<Long>>();
  /**
   * Package-private so that CacheReportHandler can send through the same request object and
   * results.
   */
  StatReportRequest reporter;
  /**
   * Request id to the items sent, kept so a failed send can be saved to the database in onResult.
   */
  SparseArray<List<StatItem>> sentItems = new SparseArray<List<StatItem>>();
  
  private ReportManager()
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
      System.out.print(AntiLazyLoad.class);
    }
    this.cachedRecords = new ConcurrentHashMap<Integer, ArrayList<String>>();
    this.batchReportRunnable = new Runnable()
    {
      {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
          System.out.print(AntiLazyLoad.class);
        }
      }
      
      @Override
      public final void run()
      {
        try
        {
          // Delay before the first upload is reportBatchDelay, or 5000 ms without server config;
          // an interrupt only cuts this wait short.
          Thread.sleep(getBatchReportDelay());
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
        // Poll the database forever, uploading stored records once per cycle
        while (true)
        {
          uploadCachedRecords();
          try
          {
            Thread.sleep(getBatchReportCycle());
          }
          catch (InterruptedException e)
          {
            e.printStackTrace();
          }
        }
      }
    };
    // Bound to the main looper, so cache flushes run on the main thread no matter which thread
    // calls cacheRecord.
    this.handler = new CacheReportHandler(this, Looper.getMainLooper());
    this.reporter = new StatReportRequest();
    this.reporter.register(this);
    this.database = StatDataTable.getInstance();
    // The loop has no exit, so it holds one TaskExecutor thread for as long as the process lives.
    TaskExecutor.getInstance().execute(this.batchReportRunnable);
  }
  
  /**
   * Synchronized lazy creation, so concurrent first calls build a single instance and start a
   * single polling loop.
   */
  public static synchronized ReportManager getInstance()
  {
    if (sInstance == null) {
      sInstance = new ReportManager();
    }
    return sInstance;
  }
  
  /**
   * Period between database uploads is reportBatchCycle from server config, or 15000 ms when there
   * is none yet.
   */
  private long getBatchReportCycle()
  {
    if (this.config == null) {
      this.config = ServerConfigStore.getInstance().getTimerConfig();
    }
    long cycle = 15000L;
    if (this.config != null) {
      cycle = this.config.reportBatchCycle;
    }
    d.c("SuperAppLog", ">>gethBatchReportCycle：" + cycle);
    return cycle;
  }
  
  private long getBatchReportDelay()
  {
    if (this.config == null) {
      this.config = ServerConfigStore.getInstance().getTimerConfig();
    }
    long delay = 5000L;
    if (this.config != null) {
      delay = this.config.reportBatchDelay;
    }
    d.c("SuperAppLog", ">>gethBatchReportDelay：" + delay);
    return delay;
  }
  
  /**
   * Builds one request from every stored type, asking for up to 100 rows per type. It is
   * synchronized because both the polling loop and triggerBatchReport call it from executor
   * threads.
   */
  private synchronized void uploadCachedRecords()
  {
    List<Integer> types = this.database.getDistinctTypes();
    Collections.sort(types);
    ArrayList<StatItem> items = new ArrayList<StatItem>();
    final ArrayList<Long> reportedIds = new ArrayList<Long>();
    // When only API-call records are stored, wait for a full batch unless one of them has a set prefix
    if ((types.size() == 1) && (types.get(0).intValue() == 7))
    {
      // Type 7 is labelled as an API call in ActionTypeNames. Example: 30 stored type-7 texts that
      // all start with "-1" are held back; a 50th row, or any text with another prefix, lets the
      // upload go ahead. An empty text has an empty prefix and counts as unset, the same as "-1".
      StatDataTable.StatDataResult result = this.database.queryData(7, 50);
      boolean allUnset = true;
      for (String text : result.texts)
      {
        // A text shorter than two characters is its own prefix.
        String prefix = text.substring(0, Math.min(2, text.length()));
        if ((!TextUtils.isEmpty(prefix)) && (!prefix.equals("-1")))
        {
          allUnset = false;
          break;
        }
      }
      if ((allUnset) && (result.texts.size() < 50)) {
        return;
      }
    }
    for (Integer typeValue : types)
    {
      int type = typeValue;
      // Rows of this type that this query does not return remain stored for a later pass.
      StatDataTable.StatDataResult result = this.database.queryData(type, 100);
      if (!FileStorage.isEmptyList(result.texts))
      {
        StatItem item = new StatItem();
        item.type = type;
        item.records = ((ArrayList<String>)result.texts);
        // Row ids from all types go into one list because the whole pass is sent as one request.
        reportedIds.addAll(result.ids);
        items.add(item);
        d.c("SuperAppLog", "一分钟轮询批量上报 type = " + ActionTypeNames.getTypeName(type) + " records = " + FileStorage.joinWithComma(item.records));
      }
    }
    if (!FileStorage.isEmptyList(items))
    {
      final int requestId = this.reporter.reportStats(items);
      // The ids are recorded from the main handler, so pendingReportIds is written on the main
      // thread. The rows stay in the database until onResult deletes them.
      HandlerUtils.getMainHandler().post(new Runnable()
      {
        {
          if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
            System.out.print(AntiLazyLoad.class);
          }
        }
        
        @Override
        public final void run()
        {
          pendingReportIds.put(requestId, reportedIds);
        }
      });
    }
  }
  
  /**
   * Drops negative types and empty records. Each call restarts the flush timer: it removes any
   * pending message 1 and posts a new one after reportIntimeCacheDelay (200 ms without config).
   * Example with the default: calls at 0, 100 and 250 ms produce a single flush at about 450 ms.
   */
  public final void cacheRecord(int type, String record)
  {
    if ((type < 0) || (TextUtils.isEmpty(record))) {
      return;
    }
    ArrayList<String> records = this.cachedRecords.get(type);
    if (records == null)
    {
      records = new ArrayList<String>();
      this.cachedRecords.put(type, records);
    }
    records.add(record);
    if (this.handler.hasMessages(1)) {
      this.handler.removeMessages(1);
    }
    if (this.config == null) {
      this.config = ServerConfigStore.getInstance().getTimerConfig();
    }
    long delay = 200L;
    if (this.config != null) {
      delay = this.config.reportIntimeCacheDelay;
    }
    d.c("SuperAppLog", ">>geth5ReportDelay：" + delay);
    this.handler.sendEmptyMessageDelayed(1, delay);
  }
  
  /**
   * On failure, any in-memory items for the request are written back to the database so the
   * polling loop retries them. On success, the sentItems entry is dropped and the uploaded rows
   * are deleted by id.
   */
  @Override
  public final void onResult(int requestId, int errorCode)
  {
    if (errorCode != 0)
    {
      d.c("SuperAppLog", "上报失败 onReportFinish errorCode = " + errorCode);
      List<StatItem> items = this.sentItems.get(requestId);
      if (items != null)
      {
        this.sentItems.delete(requestId);
        for (StatItem item : items)
        {
          d.c("SuperAppLog", "上报失败后存入数据库 type = " + ActionTypeNames.getTypeName(item.getType()) + " records = " + FileStorage.joinWithComma(item.records));
          this.database.addDataList(item.type, item.records);
        }
      }
      // a failed batch upload's rows stay in the database for a later pass
      this.pendingReportIds.delete(requestId);
      return;
    }
    d.c("SuperAppLog", "上报成功 onReportFinish errorCode = " + errorCode);
    d.a("SuperAppLog onReportFinish nReportFinish errorCode = " + errorCode, "REPORT.txt", true);
    this.sentItems.remove(requestId);
    List<Long> ids = this.pendingReportIds.get(requestId);
    if (!FileStorage.isEmptyList(ids))
    {
      this.database.deleteByIds(ids);
      this.pendingReportIds.delete(requestId);
    }
  }
  
  /**
   * Stores the record instead of sending it; it goes out on the next uploadCachedRecords pass, or
   * sooner through triggerBatchReport.
   */
  public final void reportBatch(int type, String record)
  {
    if ((type < 0) || (TextUtils.isEmpty(record))) {
      return;
    }
    this.database.addData(type, record);
    d.c("SuperAppLog", "批量上报存入DB type = " + ActionTypeNames.getTypeName(type) + " record = " + record);
    d.a("SuperAppLog reportBatch report  type = " + type + ActionTypeNames.getTypeName(type) + " record = " + record, "REPORT.txt", true);
  }
  
  /**
   * Sends one record right away as an item of type 17; the type argument is neither checked nor
   * used.
   */
  public final void reportImmediately(int type, String record)
  {
    if (TextUtils.isEmpty(record)) {
      return;
    }
    StatItem item = new StatItem();
    item.type = 17;
    item.records = new ArrayList<String>();
    item.records.add(record);
    ArrayList<StatItem> items = new ArrayList<StatItem>();
    items.add(item);
    d.c("APILog", "mStatReportEngine sendRequest...");
    int requestId = this.reporter.reportStats(items);
    // Registered so that onResult saves the record to the database if the send fails.
    this.sentItems.put(requestId, items);
    d.c("SuperAppLog", "立即上报本地 item.type = " + item.getType());
    d.a("reportImmediately report  type = " + item.type + ActionTypeNames.getTypeName(item.type) + " record = " + FileStorage.joinWithComma(item.getRecords()), "REPORT.txt", true);
  }
  
  /**
   * Sends one model right away as a single-record item of its own type, after clearing
   * model.reported.
   */
  public final void reportTimely(StatModel model)
  {
    if (model == null) {
      return;
    }
    model.reported = false;
    ArrayList<StatItem> items = new ArrayList<StatItem>();
    StatItem item = new StatItem();
    item.type = model.getType();
    item.records = new ArrayList<String>();
    item.records.add(model.serialize());
    items.add(item);
    int requestId = this.reporter.reportStats(items);
    this.sentItems.put(requestId, items);
    d.c("SuperAppLog", "立即上报API type = " + ActionTypeNames.getTypeName(model.getType()) + " record = " + model.serialize());
    d.a("reportTimely report  type = " + item.type + ActionTypeNames.getTypeName(item.type) + " record = " + FileStorage.joinWithComma(item.getRecords()), "REPORT.txt", true);
  }
  
  /**
   * Builds one item per model, each holding that model's serialized record, and sends them all in
   * a single request; an empty list sends nothing.
   */
  public final void reportTimelyBatch(List<StatModel> models)
  {
    if (FileStorage.isEmptyList(models)) {
      return;
    }
    ArrayList<StatItem> items = new ArrayList<StatItem>();
    for (StatModel model : models)
    {
      model.reported = false;
      StatItem item = new StatItem();
      item.type = model.getType();
      item.records = new ArrayList<String>();
      item.records.add(model.serialize());
      items.add(item);
    }
    int requestId = this.reporter.reportStats(items);
    // All items share one request id and are saved to the database together on failure.
    this.sentItems.put(requestId, items);
    for (StatItem item : items)
    {
      d.c("SuperAppLog", "立即上报API type = " + ActionTypeNames.getTypeName(item.getType()) + " record = " + item.getRecords());
      d.a("reportTimely report  type = " + item.type + ActionTypeNames.getTypeName(item.type) + " record = " + FileStorage.joinWithComma(item.getRecords()), "REPORT.txt", true);
    }
  }
  
  /**
   * Runs an extra database upload on TaskExecutor without waiting for the cycle. Because
   * uploadCachedRecords is synchronized, it cannot run alongside the polling loop's pass.
   */
  public final void triggerBatchReport()
  {
    TaskExecutor.getInstance().execute(new Runnable()
    {
      {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
          System.out.print(AntiLazyLoad.class);
        }
      }
      
      @Override
      public final void run()
      {
        uploadCachedRecords();
      }
    });
  }
}
