/*
 * When notified with a Context, gathers device and app values into a string map and reports them
 * as one "rqd_appchecked" event. update builds a fresh observer around the notified Context, so
 * the constructor's context is not used on that path. A native call receives that context, the SDK
 * level, a live launcher activity found through the activity registry, and a configured parameter
 * string. Its result is percent-escaped and stored under "B13". Nothing is reported when the
 * argument is not a Context or device info is null.
 */
package com.tencent.beaconyybwall.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.SparseArray;

import com.tencent.beaconyybwall.common.ActivityRegistry;
import com.tencent.beaconyybwall.common.ContextInfo;
import com.tencent.beaconyybwall.common.DeviceInfo;
import com.tencent.beaconyybwall.event.EventConfig;
import com.tencent.beaconyybwall.event.EventManager;
import com.tencent.beaconyybwall.event.EventReporter;
import com.tencent.beaconyybwall.util.DeviceState;
import com.tencent.beaconyybwall.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public final class UploadObserver implements
        Observer
{
    private final Context context;

    public UploadObserver(Context paramContext)
    {
        this.context = paramContext;
    }

    /**
     * Finds a still-live registered activity whose class is the app's launch activity; returns
     * null below API 16, with no launch intent or registry, with no match, or on any exception,
     * which is logged.
     */
    private Activity findLaunchedActivity()
    {
        // Build.VERSION.SDK is the API level as a string, parsed here to compare with 16.
        if (Integer.valueOf(Build.VERSION.SDK).intValue() < 16)
            return null;
        try
        {
            Intent localIntent = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
            String localComponent = null;
            if (localIntent != null)
                localComponent = (localIntent.getComponent().getClassName());
            if (localComponent == null)
                return null;
            SparseArray map = ActivityRegistry.getActivities();
            if (map == null)
                return null;
            for (int i = 0; i < map.size(); i++)
            {
                // Entries with no reference, or whose activity has already been collected, are
                // skipped.
                WeakReference localActivity = (WeakReference)map.get(map.keyAt(i));
                if (localActivity == null)
                    continue;
                if (localActivity.get() == null)
                    continue;
                Activity localObject = (Activity)localActivity.get();
                // Compares full class names exactly, so a subclass of the launch activity does not
                // match.
                if (localObject.getClass().getName().equals(localComponent))
                    return localObject;
            }
            return null;
        }
        catch (Exception localException)
        {
            Logger.error(localException);
        }
        return null;
    }

    /**
     * 收到Context通知后上报应用检查事件
     */
    public final void update(Observable paramObservable, Object paramObject)
    {
        Logger.debug("notifyObservers2");
        // A null argument also fails instanceof; any non-Context notification is ignored.
        if ((paramObject == null) || (!(paramObject instanceof Context)))
            return;
        Context localContext = (Context)paramObject;
        UploadObserver localUploadObserver = new UploadObserver(localContext);
        if (localUploadObserver.context == null) {
        	return;
        }
        Logger.info("start upload ac event");
        DeviceInfo deviceInfo = DeviceInfo.getInstance(localUploadObserver.context);
        AppInfo appInfo = AppInfo.getInstance(localUploadObserver.context);
        if (deviceInfo == null)
        {
            Logger.warn("uadeviceInfo == null,return.");
            return;
        }
        Map localHashMap = new HashMap();
        DeviceInfo.getInstance(localUploadObserver.context);
        localHashMap.put("A33", DeviceInfo.getA33Value(localUploadObserver.context));
        // Boolean flags are stored as "Y" or "N" strings.
        localHashMap.put("A58", DeviceState.getInstance().getA58Flag() ? "Y" : "N");
        localHashMap.put("A88", ContextInfo.getA88Value(localUploadObserver.context));
        localHashMap.put("A89", ContextInfo.getA89Value(localUploadObserver.context));
        localHashMap.put("A90", appInfo.getA90Flag().booleanValue() ? "Y" : "N");
        localHashMap.put("A91", String.valueOf(appInfo.getA91Value()));
        Context localContext1 = localUploadObserver.context;
        int intValue = Integer.valueOf(Build.VERSION.SDK).intValue();

        Activity localActivity = localUploadObserver.findLaunchedActivity();
        String str1 = "";
        // The parameter stays an empty string when there is no config or it has no param.
        EventConfig localConfig = EventManager.getInstance().getConfig();
        if ((localConfig != null) && (localConfig.getParam() != null))
        {
            str1 = localConfig.getParam();
        }
        String str = com.tencent.beaconyybwall.nativeimpl.a.b(localContext1, intValue, localActivity, str1);
        if (str != null)
        {
            // Only '=', '/' and '+' are escaped, e.g. "ab+c/d=" becomes "ab%2Bc%2Fd%3D"; a null
            // result is stored as null under "B13".
            str = str.replace("=", "%3D").replace("/", "%2F").replace("+", "%2B");
        }
        localHashMap.put("B13", str);
        // B14 holds the current process id.
        localHashMap.put("B14", String.valueOf(android.os.Process.myPid()));

        // Sends the whole map as a single event; no other value from this method is passed on.
        EventReporter.report("rqd_appchecked", true, 0L, 0L, localHashMap, true);
    }
}
