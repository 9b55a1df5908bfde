/*
 * Maps integer stat action types to the Chinese labels that the reporting code puts into its log
 * text. The table is filled once in the static block and is only read after that.
 */
package com.tencent.assistant.stat;

import java.util.HashMap;
import java.util.Map;

public final class ActionTypeNames
{
  private static Map<Integer, String> typeNames = new HashMap<Integer, String>();
  
  static
  {
    typeNames.put(Integer.valueOf(0), "曝光");
    typeNames.put(Integer.valueOf(1), "点击");
    typeNames.put(Integer.valueOf(2), "下载开始");
    typeNames.put(Integer.valueOf(3), "下载成功");
    typeNames.put(Integer.valueOf(4), "安装成功");
    typeNames.put(Integer.valueOf(5), "下载失败");
    typeNames.put(Integer.valueOf(6), "安装失败");
    typeNames.put(Integer.valueOf(7), "api调用");
    typeNames.put(Integer.valueOf(8), "安装开始");
    typeNames.put(Integer.valueOf(9), "下载暂停");
    typeNames.put(Integer.valueOf(16), "拉起应用宝");
  }
  
  /**
   * Returns null for any type that is not in the table, such as 10 to 15 or 17, and callers then
   * join that null into their log strings.
   */
  public static String getTypeName(int type)
  {
    return typeNames.get(Integer.valueOf(type));
  }
}
