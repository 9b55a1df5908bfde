/*
 * Small static helpers: a process-wide serial counter, the platform API level, a multi-touch
 * capability check and a space-joined string builder.
 */
package com.tencent.assistant.utils;

import android.os.Build;
import android.view.MotionEvent;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public final class SystemUtils
{
    private static int counter = 0;

    /**
     * Returns 0, 1, 2 and so on across threads without duplicates; after Integer.MAX_VALUE the
     * counter wraps to negative values.
     */
    public static synchronized int nextSerial()
    {
        int serial = counter;
        counter = serial + 1;
        return serial;
    }

    public static int getSdkVersion()
    {
        int sdkVersion = 0;
        try
        {
            // Build.VERSION.SDK is a string; an unparsable value yields 0.
            sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        }
        catch (NumberFormatException e)
        {
        }
        return sdkVersion;
    }

    public static boolean supportsMultiTouch()
    {
        boolean hasPointerId = false;
        boolean hasPointerCount = false;
        Method[] declaredMethods = MotionEvent.class.getDeclaredMethods();
        Method[] methods = declaredMethods;
        int count = declaredMethods.length;
        // The loop exits only through the return below, after scanning every method MotionEvent
        // declares.
        for (int index = 0; ; index++)
        {
            if (index < count)
            {
                Method method = methods[index];
                if (method.getName().equals("getPointerCount"))
                    hasPointerCount = true;
                if (method.getName().equals("getPointerId"))
                    hasPointerId = true;
            }
            else
            {
                // API level 7 or higher counts as support without the method check; below that,
                // both pointer methods must be declared.
                return (getSdkVersion() >= 7) || ((hasPointerCount) && (hasPointerId));
            }
        }
    }

    /**
     * Each element, including null, which prints as "null", is followed by one space, so ["a",
     * "b"] gives "a b " with a trailing space; a null or empty list gives "".
     */
    public static String joinWithSpaces(List list)
    {
        if ((list == null) || (list.size() == 0))
            return "";
        StringBuilder builder = new StringBuilder();
        Iterator iterator = list.iterator();
        while (iterator.hasNext())
            builder.append(iterator.next() + " ");
        return builder.toString();
    }
}
