package com.tencent.assistant.stat;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

/**
 * Plain holder for one stat record's fields; all strings start empty rather than null and count
 * starts at 1.
 */
public final class StatRecord
{
  public String detail = "";
  public String extra = "";
  public String label = "";
  public String source = "";
  public String url = "";
  public String viewId = "";
  public int count = 1;
  
  public StatRecord()
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
      System.out.print(AntiLazyLoad.class);
    }
  }
}
