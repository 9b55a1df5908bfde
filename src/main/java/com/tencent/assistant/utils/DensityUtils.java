package com.tencent.assistant.utils;

import android.content.Context;

public final class DensityUtils {

    /** dp to pixels at the screen's density, rounded to the nearest pixel. */
    public static int toPixels(Context context, float dp) {
        // 10 dp at density 1.5: 15 + 0.5 = 15.5, truncated to 15.
        return (int) (0.5F + dp * context.getResources().getDisplayMetrics().density);
    }
}
