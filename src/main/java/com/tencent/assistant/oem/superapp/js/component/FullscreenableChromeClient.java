/*
 * Hosts fullscreen video and geolocation prompts for a WebView, using the activity that the
 * listener returns at construction. onShowCustomView moves the page's custom view into a black
 * FullscreenContainer that absorbs touches, adds it to the activity's decor view, sets the window
 * fullscreen flag and saves the activity orientation. onHideCustomView undoes these steps and then
 * tells the WebView through the saved callback. customView also serves as the showing flag, so
 * only one custom view can be up at a time. Each geolocation request becomes a dialog, and each
 * button or cancel answers the callback.
 */
package com.tencent.assistant.oem.superapp.js.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.utils.SystemUtils;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.reflect.Method;

public class FullscreenableChromeClient extends WebChromeClient
{
    /**
     * One shared MATCH_PARENT params instance, used both for the custom view inside the container
     * and for the container inside the decor view.
     */
    private static final FrameLayout.LayoutParams FULLSCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    private TxWebView.WebChromeClientListener listener = null;
    private Activity activity = null;

    /**
     * Requested orientation saved when a custom view is shown and restored when it is hidden.
     */
    private int originalOrientation;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Set by the show methods and cleared on hide; both show methods check it first, and
     * onHideCustomView returns early when it is null.
     */
    private View customView;
    private FrameLayout fullscreenContainer;

    /**
     * The listener must be non-null because its activity is read here, only once; a later change
     * in what getActivity returns is not seen.
     */
    public FullscreenableChromeClient(TxWebView.WebChromeClientListener listener)
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled)
        {
            System.out.print(AntiLazyLoad.class);
        }
        this.listener = listener;
        activity = listener.getActivity();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {

    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
            final GeolocationPermissions.Callback callback)
    {
        // Without a live activity no dialog can be shown, so the request is denied at once rather
        // than left pending.
        if (activity == null || activity.isFinishing())
        {
            callback.invoke(origin, false, false);
            return;
        }
        // Allow grants, and deny or a back-button cancel refuses; the third argument false tells
        // WebView not to retain the choice for later requests.
        new AlertDialog.Builder(activity)
                .setMessage("是否允许 " + origin + " 获取您的位置信息？")
                .setPositiveButton("允许", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
    {
        if (view != null) {
            view.getUrl();
        }
        // Looks up removeJavascriptInterface by reflection and removes searchBoxJavaBridge_ each
        // time a title arrives; any lookup or invoke failure is printed and otherwise ignored.
        if (view != null) {
            try {
                Method removeMethod = view.getClass().getMethod("removeJavascriptInterface", String.class);
                if (removeMethod != null) {
                    removeMethod.invoke(view, "searchBoxJavaBridge_");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only on API 14 and above; below that the callback is neither stored nor invoked.
     */
    public void onShowCustomView(View view, CustomViewCallback callback)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            // A second show while one is up is refused at once by telling the new callback its
            // view is hidden, and the first view stays in place.
            if (customView != null)
            {
                callback.onCustomViewHidden();
                return;
            }
            // Saved before anything changes, so onHideCustomView can restore the orientation that
            // was in force before fullscreen.
            originalOrientation =  activity.getRequestedOrientation();
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            fullscreenContainer = new FullscreenContainer(activity);
            fullscreenContainer.addView(view, FULLSCREEN_PARAMS);
            decor.addView(fullscreenContainer, FULLSCREEN_PARAMS);
            customView = view;
            setFullscreen(true);
            customViewCallback = callback;
        }
    }

    /**
     * Same steps as the two-argument form, then applies the orientation the page asked for, for
     * example landscape for a video; hiding restores originalOrientation.
     */
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            if (customView != null)
            {
                callback.onCustomViewHidden();
                return;
            }
            originalOrientation =  activity.getRequestedOrientation();
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            fullscreenContainer = new FullscreenContainer(activity);
            fullscreenContainer.addView(view, FULLSCREEN_PARAMS);
            decor.addView(fullscreenContainer, FULLSCREEN_PARAMS);
            customView = view;
            setFullscreen(true);
            customViewCallback = callback;
            activity.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    public void onHideCustomView()
    {
        if (customView == null)
            return;
        // Must run while customView is still set, so that setFullscreen clears the system UI flags
        // on the custom view itself.
        setFullscreen(false);
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // State is reset before the WebView is notified, so a show that this notification triggers
        // would be accepted.
        customViewCallback.onCustomViewHidden();
        activity.setRequestedOrientation(originalOrientation);
    }

    /**
     * Changes FLAG_FULLSCREEN on the window's attributes and writes them back with setAttributes,
     * which the change needs to take effect; turning it off also resets system UI visibility.
     */
    private void setFullscreen(boolean enabled)
    {
        final Window window = activity.getWindow();
        final WindowManager.LayoutParams winParams = window.getAttributes();
        if (enabled)
        {
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        else
        {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (customView != null)
            {
                clearSystemUiFlags(customView);
            }
            else
            {
                clearSystemUiFlags(null);
            }
        }
        window.setAttributes(winParams);
    }

    /**
     * Fullscreen handling.
     */
    static final class FullscreenContainer extends FrameLayout
    {

        public FullscreenContainer(Context ctx)
        {
            super(ctx);
            if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled)
            {
                System.out.print(AntiLazyLoad.class);
            }
            setBackgroundColor(ctx.getResources().getColor(
                    android.R.color.black));
        }

        /**
         * Returns true for every touch that reaches the container, so touches the custom view does
         * not handle stop here instead of reaching views beneath it.
         */
        @Override
        public final boolean onTouchEvent(MotionEvent evt)
        {
            return true;
        }
    }

    /**
     * On SDK 14 and above, calls setSystemUiVisibility(0) by reflection, clearing every system UI
     * visibility flag; any failure is silently ignored.
     */
    private static void clearSystemUiFlags(View view)
    {
        if(SystemUtils.getSdkVersion() >= 14)
        {
            try{
            
                Class cla = view.getClass();
                Method setSystemUiVisibilityMethod= cla.getMethod("setSystemUiVisibility", int.class);
                setSystemUiVisibilityMethod.invoke(view, 0);
                
            }catch(Exception e){
                
            }
        }
    }
}
