package com.tencent.assistant.stat;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

/**
 * Plain holder for one stat record's fields; all strings start empty rather than null and count
 * starts at 1. The page sets where a download came from (scene ... h5AppendStatData, its
 * appendStatData, and source); the reporters read the rest.
 */
public final class StatRecord
{
  public String detail = "";
  public String extra = "";
  public String label = "";
  public int source;
  public String url = "";
  public String viewId = "";
  public int count = 1;
  public String scene = "";
  public String slot = "";
  public String sourceScene = "";
  public String channelId = "";
  public String recommendId = "";
  public String h5AppendStatData = "";
  public String moduleName = "";
  public String sessionId = "";
  public String refererId = "";
  public String itemId = "";
  public String sourceName = "";
  
  public StatRecord()
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
      System.out.print(AntiLazyLoad.class);
    }
  }
}
