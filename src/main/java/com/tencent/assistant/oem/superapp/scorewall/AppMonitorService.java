/*
 * A bound Android service that, on creation, gives its application context to SDKInterfaceInner
 * and, when that reports it is uninitialised, builds an instance of the host app's Application
 * class reflectively and calls its initSuperApp(Context). Binding returns one binder, created in
 * the constructor, whose getService gives callers in the same process the running service object.
 */
package com.tencent.assistant.oem.superapp.scorewall;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.supersdk.SDKInterfaceInner;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class AppMonitorService
  extends Service
{
  private static String LOG_TAG = "AppMonitor";
  private final IBinder binder;
  private Context context;
  
  public AppMonitorService()
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
      System.out.print(AntiLazyLoad.class);
    }
    this.binder = new AppMonitorBinder();
  }
  
  public IBinder onBind(Intent intent)
  {
    return this.binder;
  }
  
  @Override
  public void onCreate()
  {
    super.onCreate();
    this.context = getApplicationContext();
    SDKInterfaceInner.getInstance().setContext(this.context);
    d.b(LOG_TAG, "onCreate");
    // The reflective initialisation runs only while the SDK still reports being uninitialised.
    if (SDKInterfaceInner.getInstance().isUninit()) {
      initSuperApp(this.context);
    }
  }
  
  // Builds the host Application class and calls its initSuperApp(Context) reflectively
  private void initSuperApp(Context context)
  {
    Log.d(LOG_TAG, "initSuperApp");
    // This is the Application class named in the manifest; when none is declared it is null,
    // Class.forName throws, and the catch below absorbs it.
    String className = context.getApplicationInfo().className;
    try
    {
      Constructor[] constructors = Class.forName(className).getDeclaredConstructors();
      Constructor constructor = null;
      // Stops at the first constructor that takes no parameters.
      for (int i = 0; i < constructors.length; i++)
      {
        constructor = constructors[i];
        if (constructor.getGenericParameterTypes().length == 0) {
          break;
        }
      }
      if (constructor != null)
      {
        // Allows a non-public constructor to be called.
        constructor.setAccessible(true);
        // Created directly rather than by the system, so this object is separate from the
        // Application instance that is already running.
        Object application = constructor.newInstance();
        // getDeclaredMethod only finds initSuperApp when it is declared on that exact class, not
        // when it is inherited.
        Method method = application.getClass().getDeclaredMethod("initSuperApp", Context.class);
        method.invoke(application, context);
      }
    }
    catch (Exception e)
    {
      Log.d(LOG_TAG, "initSuperApp error = " + e);
      e.printStackTrace();
    }
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Removes the foreground notification if the service had been put in the foreground.
    stopForeground(true);
    d.b(LOG_TAG, "onDestroy");
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    d.b(LOG_TAG, "onStartCommand");
    return super.onStartCommand(intent, 1, startId);
  }
  
  /**
   * Returns the outer service object directly, so it works only for clients bound from the same
   * process.
   */
  public final class AppMonitorBinder
    extends Binder
  {
    public AppMonitorBinder()
    {
      if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
        System.out.print(AntiLazyLoad.class);
      }
    }

    public AppMonitorService getService()
    {
      return AppMonitorService.this;
    }
  }
}
