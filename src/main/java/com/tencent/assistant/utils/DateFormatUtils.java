/*
 * Supplies date and time strings through per-thread SimpleDateFormat instances. Each ThreadLocal
 * builds its own pattern the first time a thread calls get(). The two public methods read the
 * current clock and pass it, together with one holder, to the private format helper. That helper
 * returns null for a null time.
 */
package com.tencent.assistant.utils;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.text.SimpleDateFormat;

public final class DateFormatUtils
{
	/**
	* 使用ThreadLocal对SimpleDateFormat进行封装，每个线程拥有一个该变量的副本
	*/
    private static ThreadLocal<SimpleDateFormat> monthDayFormat = new ThreadLocal<SimpleDateFormat>()
    {
        // 防止类被预校验（dalvik hack）
        {
            // The anonymous ThreadLocal's instance initializer prints the AntiLazyLoad class only
            // when both flags are true, and otherwise does nothing; the same block repeats in
            // every holder below.
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled)
                System.out.print(AntiLazyLoad.class);
        }

	    // initialValue runs once per thread on its first get(), so each thread keeps one formatter
	    // and SimpleDateFormat's mutable internal state is never shared across threads.
	    protected final SimpleDateFormat initialValue()
	    {
	        // Zero-padded month and day with Chinese literal characters, e.g. March 7 gives
	        // "03月07日".
	        return new SimpleDateFormat("MM月dd日");
	    }
    };
    private static ThreadLocal<SimpleDateFormat> yearMonthDayFormat = new ThreadLocal<SimpleDateFormat>()
    {
        {
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled)
                System.out.print(AntiLazyLoad.class);
        }

	    protected final SimpleDateFormat initialValue()
	    {
	        // Two-digit year, so 2024-03-07 gives "24年03月07日".
	        return new SimpleDateFormat("yy年MM月dd日");
	    }
    };
    private static ThreadLocal<SimpleDateFormat> compactDateFormat = new ThreadLocal<SimpleDateFormat>()
    {
        {
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled)
                System.out.print(AntiLazyLoad.class);
        }

	    protected final SimpleDateFormat initialValue()
	    {
	        // 2024-03-07 gives "20240307".
	        return new SimpleDateFormat("yyyyMMdd");
	    }
    };
    
    private static ThreadLocal<SimpleDateFormat> dashedDateFormat = new ThreadLocal<SimpleDateFormat>()
    {
        {
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled)
                System.out.print(AntiLazyLoad.class);
        }

	    protected final SimpleDateFormat initialValue()
	    {
	        return new SimpleDateFormat("yyyy-MM-dd");
	    }
    };
    
    private static ThreadLocal<SimpleDateFormat> dashedMonthDayFormat = new ThreadLocal<SimpleDateFormat>()
    {
        {
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled)
                System.out.print(AntiLazyLoad.class);
        }

	    protected final SimpleDateFormat initialValue()
	    {
	        return new SimpleDateFormat("MM-dd");
	    }
    };
    private static ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>()
    {
        {
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled)
                System.out.print(AntiLazyLoad.class);
        }

	    protected final SimpleDateFormat initialValue()
	    {
	        // HH is the 24-hour clock, so 2:05:09 pm gives "2024-03-07 14:05:09".
	        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    }
    };
    private static ThreadLocal<SimpleDateFormat> millisFormat = new ThreadLocal<SimpleDateFormat>()
    {
        {
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled)
                System.out.print(AntiLazyLoad.class);
        }

        protected final SimpleDateFormat initialValue()
        {
            // SSS adds zero-padded milliseconds, e.g. "2024-03-07 14:05:09.042".
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        }
    };

    /**
     * Returns null for a null time; otherwise the Long is formatted as epoch milliseconds, which
     * DateFormat accepts as a Number, using the calling thread's formatter.
     */
    private static String format(Long time, ThreadLocal<SimpleDateFormat> formatHolder)
    {
        if (time == null)
            return null;
        return formatHolder.get().format(time);
    }

    public static String getDateTime() {
        // Formats the current time with the device's default time zone and locale; any exception
        // propagates to the caller.
        return format(Long.valueOf(System.currentTimeMillis()), dateTimeFormat);
    }
    
    public static String getDateTimeWithMillis() {
        // Unlike getDateTime, any exception while formatting is swallowed and an empty string is
        // returned.
        try {
            return format(Long.valueOf(System.currentTimeMillis()), millisFormat);
        } catch (Exception e) {
            return "";
        }
    }

}
