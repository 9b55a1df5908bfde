package com.example.wallhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.DownloadManager;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import backend.WallBackend;

import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.global.ServerAddress;
import com.tencent.assistant.oem.superapp.activity.HomeActivity;
import com.tencent.assistant.supersdk.SDKInterfaceInner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

/**
 * The example host: starts the backend stand-in, points the SDK at it, inits the SDK from the
 * host's Application, opens the first wall page, then plays the page's and the user's part from
 * standard input, one line each:
 *   jsb://...      the page's script navigates to this bridge URL
 *   back           the user presses the back key
 *   pause, resume  the page goes to the background and comes back
 *   offline, online  the device loses and regains its (Wi-Fi) network
 *   installed <package> <versionCode>, removed <package>  the system installs or removes an app
 *   foreground <package> <seconds>  the user plays that app for that long
 *   wait <ms>      time passes
 * Every script the SDK hands the page is printed as "js: ...", with the backend's lines, toasts
 * and the activities the SDK starts. In a line, ${backend} stands for the backend stand-in's URL
 * (e.g. its app files: ${backend}/file/game.apk?size=3000000).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebViewEngine.class, DeviceClock.class})
public class WallHostMain {
    private final List<ActivityController<? extends Activity>> pages = new ArrayList<ActivityController<? extends Activity>>();
    private int toasts;
    private int downloaded;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(WallHostMain.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    public WallBackend backend;
    /** The intents for other apps (installer, launched apps) the system was asked to start. */
    public final List<Intent> started = new ArrayList<Intent>();
    private WallHostApp app;

    @Test
    public void run() throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                line(line);
            }
        }
        idle(500);
        system(app);
        backend.stop();
    }

    /** The host starts: backend (unless one is given), network, SDK init, then the first wall page. */
    public void start() throws Exception {
        if (backend == null) {
            backend = new WallBackend();
        }
        ServerAddress.ADDRESS_DEFAULT = backend.url();
        app = (WallHostApp) RuntimeEnvironment.getApplication();
        signPackage(app, app.getPackageName());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        setOnline(app, true);
        app.initSuperApp(app);
        for (int i = 0; i < 600 && !SDKInterfaceInner.getInstance().isInit() && !SDKInterfaceInner.getInstance().isUninit(); i++) {
            idle(50);
        }
        String url = GlobalManager.self().getPageUrl(1);
        System.out.println("wall: launch " + url + " -> " + HomeActivity.launch(url));
        system(app);
    }

    /** One line of the page's, the user's or the system's part; ${backend} is the backend's URL. */
    public void line(String line) throws Exception {
        line = line.replace("${backend}", backend.url());
        System.out.println("> " + line);
        Activity page = pages.isEmpty() ? null : pages.get(pages.size() - 1).get();
        WebView webView = null;
        for (ActivityController<? extends Activity> controller : pages) {
            WebView found = findWebView(controller.get().getWindow().getDecorView());
            webView = found != null ? found : webView;
        }
        String[] words = line.split("\\s+");
        if (line.startsWith("jsb://") && webView != null) {
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, line);
        } else if (words[0].equals("back") && page != null) {
            // the press and the release, as a device sends them; the release closes a page that
            // does not keep the key
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (words[0].equals("pause") && page != null) {
            pages.get(pages.size() - 1).pause();
        } else if (words[0].equals("resume") && page != null) {
            pages.get(pages.size() - 1).resume();
        } else if (words[0].equals("offline") || words[0].equals("online")) {
            setOnline(app, words[0].equals("online"));
        } else if (words[0].equals("installed") && words.length == 3) {
            installPackage(app, words[1], Integer.parseInt(words[2]));
        } else if (words[0].equals("removed") && words.length == 2) {
            removePackage(app, words[1]);
        } else if (words[0].equals("foreground") && words.length == 3) {
            play(app, words[1], Long.parseLong(words[2]) * 1000);
        } else if (words[0].equals("wait")) {
            idle(Long.parseLong(words[1]));
        } else {
            System.out.println("host: unknown line");
        }
        idle(300);
        system(app);
    }

    /** The pages open now, the newest last. */
    public List<Activity> pages() {
        List<Activity> open = new ArrayList<Activity>();
        for (ActivityController<? extends Activity> controller : pages) {
            open.add(controller.get());
        }
        return open;
    }

    /** The system's part after each step: start the activities asked for, show the toasts, run the downloads. */
    private void system(Context app) throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                Class<? extends Activity> type;
                try {
                    type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                System.out.println("system: start " + type.getSimpleName() + " " + intent.getExtras());
                pages.add(Robolectric.buildActivity(type, intent).setup());
                if (type != HomeActivity.class) {
                    System.out.println("screen: " + texts(pages.get(pages.size() - 1).get().getWindow().getDecorView()));
                }
            } else {
                System.out.println("system: start " + intent);
                started.add(intent);
                if ("android.settings.USAGE_ACCESS_SETTINGS".equals(intent.getAction())) {
                    System.out.println("user: grants usage access");
                    shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                            AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
                }
            }
        }
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (pages.get(i).get().isFinishing()) {
                System.out.println("system: finished " + pages.get(i).get().getClass().getSimpleName());
                pages.remove(i).pause().stop().destroy();
            }
        }
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        for (; shadowOf(downloads).getRequest(downloaded) != null; downloaded++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(downloaded));
            File file = new File(request.getDestination().getPath());
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            System.out.println("system: downloaded " + request.getUri() + " to " + file.getName());
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, (long) downloaded));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        idle(100);
    }

    /** Packages on a device are signed (Robolectric's own package is not). */
    public static void signPackage(Context app, String packageName) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(packageName).signatures =
                new Signature[] {new Signature(packageName.getBytes())};
    }

    /** The system installs an app with a launcher activity and sends PACKAGE_ADDED. */
    public static void installPackage(Context app, String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = "1." + versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = app.getCacheDir() + "/" + packageName + ".apk";
        info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        shadowOf(app.getPackageManager()).installPackage(info);
        signPackage(app, packageName);
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
    }

    /** The user plays an app: the system records its use for that long, and the time passes. */
    public static void play(Context app, String packageName, long ms) throws InterruptedException {
        long now = System.currentTimeMillis();
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(now).setLastTimeStamp(now + ms).setLastTimeUsed(now + ms)
                .setTotalTimeInForeground(ms).build());
        idle(ms);
    }

    /** The system removes an app and sends PACKAGE_REMOVED. */
    public static void removePackage(Context app, String packageName) {
        shadowOf(app.getPackageManager()).deletePackage(packageName);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName)));
    }

    /** The device's Wi-Fi comes or goes, with the broadcast the system sends. */
    public static void setOnline(Context app, boolean online) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, online);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? wifi : null);
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi);
        intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !online);
        app.sendBroadcast(intent);
    }

    /** The text a screen shows, line by line. */
    public static String texts(View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText() + " | ";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }
}
