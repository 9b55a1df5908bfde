package com.tencent.assistant.utils;

import android.content.Context;

public final class DisplayUtils
{

    /**
     * 
     * 将36dp按屏幕密度换算为像素值，参数dp未被使用
     * 
     * @param context 用于获取屏幕密度
     * @param dp 未使用
     * @return 36dp对应的像素值
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. density 2.0 gives 72.5,
        // which becomes 72.
        return ((int) (0.5F + 36.0F * density));
    }

}
