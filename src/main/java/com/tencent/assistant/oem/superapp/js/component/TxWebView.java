/*
 * Sets up a WebView for hosted pages in two stages, and init must be called after construction
 * before use. The constructor builds a user-agent suffix holding the host package name, removes
 * the searchBoxJavaBridge_ interface and makes the background transparent. init sets the user
 * agent, enables JavaScript and storage, and picks the cache mode from the process-wide
 * SuperAppInfo.webViewInited flag and the contents of the cache directory. It then applies zoom
 * and layer settings per device and installs the chrome client and a TxWebViewClient built with
 * the JsBridge.
 */
package com.tencent.assistant.oem.superapp.js.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import com.zallalio.superapp.mid.helper.FileStorage;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.oem.superapp.js.JsBridge;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.utils.DeviceUtils;
import com.tencent.assistant.utils.SystemUtils;
import com.tencent.bugly.crashreport.crash.jni.d;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;

public class TxWebView extends WebView{

	private JsBridge jsBridge;
	private WebChromeClientListener chromeClientListener;
	private String userAgentSuffix = null;
	private Context context;
	/**
	 * Read once when the class loads; used for the overview, zoom and chrome-client checks in
	 * init.
	 */
	private static final int sdkVersion = SystemUtils.getSdkVersion();
	public static final String PARAMS_PRE_ACTIVITY_TAG_NAME = "preActivityTagName";

	/**
	 * Build.MODEL values matched exactly through contains on the list; a match skips the overview
	 * and zoom block in init.
	 */
	private static ArrayList<String> blockedModels = new ArrayList<String>();

	private static ArrayList<String> samsungModels = new ArrayList<String>();

	static {
		blockedModels.add("MT870");
		blockedModels.add("XT910");
		blockedModels.add("XT928");
		blockedModels.add("MT917");
		blockedModels.add("Lenovo A60");
		samsungModels.add("GT-N7100");
		samsungModels.add("GT-N7102");
		samsungModels.add("GT-N7105");
		samsungModels.add("GT-N7108");
		samsungModels.add("GT-N7108D");
		samsungModels.add("GT-N7109");
	}


	public static class ExtraSettings{
		/**
		 * Read in init: 2 switches this view to a software layer; 0, 1 and any other value leave
		 * the layer type as it is.
		 */
		public int shouldHardwareAccelerate = 0;
		public int cacheMode = WebSettings.LOAD_DEFAULT;
		public int noCacheMode = WebSettings.LOAD_NO_CACHE;
		public boolean shouldSupportZoom = false;
		public String userAgent;

		public ExtraSettings() {
			if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
				System.out.print(AntiLazyLoad.class);
			}
		}
	}
	
	public static interface WebChromeClientListener
	{
		public Activity getActivity();
	}
	
	/**
	 * Public entry point; the two-argument form is private, ignores attrs and passes null to
	 * super.
	 */
	public TxWebView(Context context) {
		this(context, null);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@SuppressLint("NewApi")
	private TxWebView(Context context, AttributeSet attrs) {
		super(context, null);
		this.context = context;

		// Built from GlobalManager's context rather than the one passed in; a host package
		// com.example.host gives "/qqdownloader/2/hostPackageName/com.example.host".
		userAgentSuffix = "/qqdownloader/2/hostPackageName/" + GlobalManager.self().getContext().getPackageName();
		
		try{
			
			Class cla = this.getClass();
			// When the method is absent, getMethod throws, the exception is caught below, and no
			// interface is removed.
			Method removeJavascriptInterfaceMethod= cla.getMethod("removeJavascriptInterface", String.class);
			if(removeJavascriptInterfaceMethod != null){
				removeJavascriptInterfaceMethod.invoke(this, "searchBoxJavaBridge_");
			}
			
		}catch(Exception e){
			// nothing

		}
		
		
		this.setBackgroundColor(Color.TRANSPARENT);
	}
	
	/**
	 * listener and exSettings must be non-null, since both are dereferenced; each call creates new
	 * chrome and web-view clients.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public final void init(JsBridge jsBridge, WebChromeClientListener listener, ExtraSettings exSettings)
	{
		this.jsBridge = jsBridge;
		chromeClientListener = listener;
		requestFocus();
		setFocusable(true);
	    setFocusableInTouchMode(true);
		setScrollbarFadingEnabled(true);
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		WebSettings webSettings = getSettings();

		// Takes the default string from a fresh WebView so the suffix is appended to the default
		// rather than to a string an earlier init already extended; a non-empty
		// exSettings.userAgent replaces userAgentSuffix entirely.
		WebView tempWebView = new WebView(this.context);
		String userAgentString = tempWebView.getSettings().getUserAgentString();
		if (!TextUtils.isEmpty(exSettings.userAgent)) {
			webSettings.setUserAgentString(userAgentString + exSettings.userAgent);
		} else {
			webSettings.setUserAgentString(userAgentString + userAgentSuffix);
		}
		
		webSettings.setBuiltInZoomControls(exSettings.shouldSupportZoom);
	    try {			
	    	// An exception here is swallowed, and init carries on with the remaining settings.
	    	webSettings.setJavaScriptEnabled(true);    
	    } catch (Exception e) {
			// nothing
		}
	
	    // Only the first init uses the given cache mode directly; the flag is then set true for
	    // every later call.
	    if(!SuperAppInfo.webViewInited){
	    	webSettings.setCacheMode(exSettings.cacheMode);
	    	d.c("TxWebView", "firtLoad cacheMode");
	    	
	    }else{
            boolean cacheReady = false;
            File cacheDir = this.context.getCacheDir();
            // If the cache directory is missing, cacheReady stays false and caching is turned
            // off.
            boolean cacheFileExist = cacheDir.exists();
            File files[];  
            // Example: an existing cache directory with 3 entries gives cacheReady true and
            // exSettings.cacheMode; an existing but empty one gives noCacheMode.
            if(cacheFileExist){
	            files = cacheDir.listFiles();
			    int filesNum = files.length;
				if(filesNum == 0){
					cacheReady = false;
					
				}else{
					cacheReady = true;
				}
			}
            if(cacheReady){
        		webSettings.setCacheMode(exSettings.cacheMode);	        	
			    d.c("TxWebView", "cacheMode");			
            }else{
                webSettings.setCacheMode(exSettings.noCacheMode);	      
			    d.c("TxWebView", "no cacheMode");
            }
	    }

	    // Set after the choice above, so every later init in the process, for any TxWebView, takes
	    // the cache-directory branch.
	    SuperAppInfo.webViewInited = true;
	    webSettings.setSavePassword(false);
	    // Plugins are switched on only from FROYO (8) through SDK 17.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && Build.VERSION.SDK_INT < 18)
	    {
	    	webSettings.setPluginState(WebSettings.PluginState.ON);
	    }
	    webSettings.setAppCacheEnabled(true);
	    // App cache, database and geolocation database all share the webview_cache subdirectory
	    // that FileStorage provides.
	    webSettings.setAppCachePath(FileStorage.getAppDataSubDir("/webview_cache"));
	    webSettings.setDomStorageEnabled(true);
	    webSettings.setDatabaseEnabled(true);
	    webSettings.setDatabasePath(FileStorage.getAppDataSubDir("/webview_cache"));
	    webSettings.setGeolocationEnabled(true);
	    webSettings.setGeolocationDatabasePath(FileStorage.getAppDataSubDir("/webview_cache"));
	    
	    int shouldHardwareAccelerate = exSettings.shouldHardwareAccelerate;

        String manufactory = Build.MANUFACTURER;
        String model = Build.MODEL;
        final String manufactoryAndModel = manufactory + "_" + model;            

	    if (shouldHardwareAccelerate > 0){
		    if (shouldHardwareAccelerate == 1) {
			    d.c("TxWebView", "openHardware");
		    } else if (shouldHardwareAccelerate == 2){
			    // 2: 使用软件绘制层
			    d.c("TxWebView", "closeHardWare");
			    setSoftwareLayer(this, View.LAYER_TYPE_SOFTWARE);
		    }
		}
		
	    // vivo及列表中的机型跳过概览模式和缩放控件设置
		if(!model.contains("vivo") && !blockedModels.contains(model)){
		
	  		// From SDK 7, setLoadWithOverviewMode(true) is called by reflection; the vivo test
	  		// above is a case-sensitive substring match on the model.
	  		if(sdkVersion>=7){
				try{
				
					Class cla = webSettings.getClass();
					Method setLoadWithOverviewModeMethod= cla.getMethod("setLoadWithOverviewMode", boolean.class);
					setLoadWithOverviewModeMethod.invoke(webSettings, true);
					
				}catch(Exception e){
					// nothing

				}

			}

			// The on-screen zoom buttons are hidden only when DeviceUtils reports multitouch
			// gesture support.
			boolean shouldHidePlusMinusControl = DeviceUtils.IS_SUPPORT_MULTITOUCH_GESTURE;
			if(shouldHidePlusMinusControl)
			{
				if(sdkVersion<11)
				{
					try{
							// Below API 11, WebView's private mZoomButtonsController field is
							// replaced with a controller whose zoom controls are GONE; any
							// reflection failure is swallowed.
							Field field = WebView.class.getDeclaredField("mZoomButtonsController");
							field.setAccessible(true);
					
							ZoomButtonsController controller = new ZoomButtonsController(this);
							controller.getZoomControls().setVisibility(View.GONE);

							field.set(this, controller);//设置到field中
						}catch(Exception e){
							// nothing

						}
				}else{
					// From API 11, setDisplayZoomControls(false) is called by reflection instead.
					try{
			
						Class cla = webSettings.getClass();
						Method setDisplayZoomControlsMethod= cla.getMethod("setDisplayZoomControls", boolean.class);
						setDisplayZoomControlsMethod.invoke(webSettings, false);
			
					}catch(Exception e){
						// nothing

					}
				}
			}
		}
		// FullscreenableChromeClient needs the activity for its dialogs and decor view, so it is
		// used only on SDK 14 and above with a non-null activity.
		if(sdkVersion>= 14 && chromeClientListener.getActivity() != null)
		{
			setWebChromeClient(new FullscreenableChromeClient(chromeClientListener));
		}
		else
		{
			setWebChromeClient(new TxWebChromeClient(chromeClientListener));
		}
		setWebViewClient(new TxWebViewClient(context, jsBridge));
		try
		{
			// Replaces the static sGoogleApps set in android.webkit.WebViewClassic with an empty
			// HashSet; the first argument to set is ignored for a static field, and when the class
			// or field is absent the exception is swallowed.
			Class<?> clazz = Class.forName("android.webkit.WebViewClassic");
			Field sfield = clazz.getDeclaredField("sGoogleApps");
			sfield.setAccessible(true);
			sfield.set(sfield, new HashSet<String>());
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * Does nothing for a null view or on SDK 10 and below; otherwise calls setLayerType(type,
	 * null) by reflection and prints any failure.
	 */
	private static void setSoftwareLayer(View v, int type){
        if(v == null){
            return;
        }
        if(Build.VERSION.SDK_INT > 10){
            try {  
                Class cla = v.getClass();  
                Method setSoftwareLayerMethod= cla.getMethod("setLayerType", int.class, Paint.class);  
                setSoftwareLayerMethod.invoke(v, type, null);  
            } catch (Exception e){  
                e.printStackTrace();  
            }  
        }
		
	}
	
	
}
