/*
 * Sends byte payloads by HTTP POST through one Apache HttpClient per instance and turns each reply
 * into a status code plus text, decoded according to the response's Content-Encoding header. The
 * constructor sets up timeouts, an optional proxy and process-wide wire logging; post may then be
 * called any number of times, and close releases the client, after which the instance cannot be
 * used again. The static methods share no state except appUserActionHandler. They cover JCE struct
 * encoding and decoding, file, directory and asset helpers rooted at an app data folder, native
 * library extraction by CPU ABI, and package lookups. They also cover Parcel-based map and object
 * serialization, and the assembly of crash reports and request packages whose encode and decode
 * sides share the detail key and the same CodecUtil arguments.
 */
package com.zallalio.superapp.mid.helper;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.global.SuperAppInfo;
import com.tencent.assistant.localres.ApkResourceManager;
import com.tencent.assistant.localres.LocalApkInfo;
import com.tencent.assistant.protocol.environment.EnvironmentManager;
import com.tencent.assistant.protocol.jce.SuperAppSDK.CMD;
import com.tencent.assistant.protocol.jce.SuperAppSDK.PkgRsp;
import com.tencent.assistant.supersdk.SDKInitResult;
import com.tencent.assistant.utils.Md5Util;
import com.tencent.beacon.event.UserAction;
import com.tencent.bugly.proguard.C;
import com.tencent.bugly.proguard.L;
import com.tencent.bugly.proguard.an;
import com.tencent.bugly.proguard.ao;
import com.tencent.bugly.proguard.ar;
import com.tencent.bugly.proguard.at;
import com.tencent.bugly.proguard.au;
import com.tencent.bugly.proguard.av;
import com.tencent.bugly.proguard.aw;
import com.tencent.bugly.proguard.ax;
import com.tencent.bugly.proguard.az;
import com.tencent.bugly.proguard.ba;
import com.tencent.bugly.proguard.m;
import com.tencent.bugly.proguard.r;
import com.tencent.bugly.proguard.s;
import com.tencent.bugly.proguard.t;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Only the constructor, post, close, buildQueryString and the two getCustom methods are instance
 * members; every other method is static and touches no instance field.
 */
public class FileStorage  
{   
    /**
     * Fallback receiver for reportUserAction: it is consulted only when the primary UserAction
     * call does not return true, and a null value means there is no fallback at all.
     */
    public static com.tencent.halley.a appUserActionHandler;     //用于应用处理userAction上报
    
    //代理信息
    private HttpHost                         proxyHost              = null;

    /**
     * Built once in the constructor and reused by every post call; close shuts down its connection
     * manager and sets it to null, so post must not be called after close.
     */
    private DefaultHttpClient                httpClient             = null;

    /**
     * Prefix of every request URL; post appends the path and query string as plain text, so the
     * slash between base and path must come from one of them. With a proxy, the same text is also
     * sent as the X-Online-Host header.
     */
    private String                           baseUrl                = null;

    /**
     * Source of buildQueryString; null or an empty map yields no query string.
     */
    private Map<String, String>              queryParams            = null;
    
    /**
     * Obtained from NetConfig in the constructor; post logs the URL, the status code and the
     * decoded body through it.
     */
    private com.zallalio.superapp.mid.util.CodecUtil logger                 = null;

    /**
     * 超时参数设定,单位为毫秒
     */
    private int                              timeoutMillis          = 1000 * 30;
    

    /**
     * 构造函数
     * 
     * @param baseUrl url地址
     */
    public FileStorage(String baseUrl, Map<String, String> paramMap)
    {
        // The logger and the proxy are read first because the proxy decides both the client's
        // default route and whether credentials are installed below.
        logger = com.zallalio.superapp.mid.util.NetConfig.getLogger();
        // 获取代理信息
        proxyHost = com.zallalio.superapp.mid.util.NetConfig.getProxy();
        Logger log;

        // 成员变量初始化
        BasicHttpParams httpParams = new BasicHttpParams();

        // timeoutMillis already holds 30000 here because field initializers run before the
        // constructor body; the same value bounds both connection setup and each socket read.
        HttpConnectionParams.setConnectionTimeout(httpParams, this.timeoutMillis);
        HttpConnectionParams.setSoTimeout(httpParams, this.timeoutMillis);
        this.httpClient = new DefaultHttpClient(httpParams);

        logger.log("proxy==" + (proxyHost == null ? "null" : proxyHost.getHostName()));
        if (proxyHost != null)
        {
            // With a proxy set, every request from this client is routed through it by default;
            // post also changes its headers in that case.
            this.httpClient.getParams().setParameter("http.route.default-proxy", proxyHost);
        }
        // Only one particular proxy host gets fixed username and password credentials, registered
        // through AuthScope.ANY so they apply to any host, port and realm.
        if (null != proxyHost && proxyHost.getHostName().equals("10.0.0.200"))
        {
            UsernamePasswordCredentials credentials = new UsernamePasswordCredentials("ctwap@mycdma.cn", "vnet.mobi");
            this.httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY, credentials);
        }
        // These logger levels and the system properties that follow are process-wide, so they
        // change HTTP wire and header logging for every client in the JVM, not only this one.
        log = Logger.getLogger("org.apache.http.wire");
        log.setLevel(Level.FINEST);
        log = Logger.getLogger("org.apache.http.headers");
        log.setLevel(Level.FINEST);
        System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.SimpleLog");
        System.setProperty("org.apache.commons.logging.simplelog.showdatetime", "true");
        System.setProperty("org.apache.commons.logging.simplelog.log.httpclient.wire", "debug");
        System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.http", "debug");
        System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.http.headers", "debug");
        httpClient.setKeepAliveStrategy(new KeepAliveStrategy(this));
        // queryParams starts as null here, so buildQueryString adds nothing to URLs unless the
        // field is set later.
        this.baseUrl = baseUrl;
        queryParams = null;
    }

    /**
     * 发送请求
     * 
     * @param path API路径
     * @param message 请求消息
     * @param contentEncodeMode 编解码模式
     * @param decodeType 返回内容为AES编码时，用于解码的密钥类型
     * 
     * @return 服务器返回的状态码及内容
     */
    public final com.tencent.bugly.crashreport.crash.jni.d post(String path, byte[] message, String contentEncodeMode, int decodeType)
    {
        try
        {
            // 构造请求路径
            String url = baseUrl + path + buildQueryString();
            logger.log("[" + url + "]Send request(" + message.length + "bytes):" + message);
            HttpPost httpPost = new HttpPost(url);
            
            // 构造http请求包头
            httpPost.setHeader("Connection", "Keep-Alive");
            httpPost.removeHeaders("Cache-Control");
            httpPost.removeHeaders("User-Agent");
            // With a proxy, the base URL goes in X-Online-Host and fixed Accept and Content-Type
            // headers are added; without one, any default proxy route still held in the client
            // parameters is removed so the request goes direct.
            if (null != proxyHost)
            {
                httpPost.addHeader("X-Online-Host", baseUrl);
                httpPost.addHeader("Accept", "*/*");
                httpPost.addHeader("Content-Type", "json");
            }
            else
            {
                this.httpClient.getParams().removeParameter("http.route.default-proxy");
            }
            // The caller's encoding name travels in Content-Encoding on a direct connection and in
            // X-Content-Encoding through a proxy; the response side below always reads the plain
            // Content-Encoding header.
            if (null == proxyHost)
            {
                httpPost.addHeader("Content-Encoding", contentEncodeMode);
            }
            else
            {
                httpPost.addHeader("X-Content-Encoding", contentEncodeMode);
            }
            
            // 设置body
            ByteArrayEntity requestEntity = new ByteArrayEntity(message);
            httpPost.setEntity(requestEntity);
            
            // 发送请求
            HttpResponse httpResponse = this.httpClient.execute(httpPost);
            HttpEntity httpRespEntity = httpResponse.getEntity();
            int responseCode = httpResponse.getStatusLine().getStatusCode();
            // The length is only logged and is -1 when the server sends no Content-Length;
            // toByteArray below reads the whole body either way.
            long length = httpRespEntity.getContentLength();
            logger.log("recv response status code:" + responseCode + ", content length:" + length);

            byte[] httpContent = EntityUtils.toByteArray(httpRespEntity);
            
            // Stays empty when the response has no Content-Encoding header or when its value names
            // none of AES, RSA or IDENTITY.
            String resultStr = "";
           
            Header encodeHeader = httpResponse.getFirstHeader("Content-Encoding");
            if (null != encodeHeader)
            {
            	// Each test upper-cases the header value, so aes matches too. The three tests are
            	// independent and a later match overwrites an earlier one, so a value containing
            	// both AES and IDENTITY ends with the raw UTF-8 text. decodeType only selects
            	// which cipher CipherManager supplies for the AES case.
            	if(encodeHeader.getValue().toUpperCase().contains("AES"))
            	{
            		//AES方式解码
                	byte[] decryptedContent = CipherManager.getInstance(CipherManager.getContext()).getCipher(decodeType).decrypt(httpContent);
                	resultStr = new String(decryptedContent, "UTF-8");
            	}
            	
            	if (encodeHeader.getValue().toUpperCase().contains("RSA"))
            	{
            		//RSA方式解码
            		resultStr = com.zallalio.superapp.mid.util.RsaUtil.decrypt(httpContent);
            		
            	}
            	
            	if (encodeHeader.getValue().toUpperCase().contains("IDENTITY"))
            	{
            		//不编码方式
            		resultStr = new String(httpContent, "UTF-8");
            	}
            }
            logger.log("recv response status code:" + responseCode + ", content :" + resultStr);
            // 创建返回结果对象,并返回
            return new com.tencent.bugly.crashreport.crash.jni.d(responseCode, resultStr);
        }
        catch (Throwable e)
        {
            // Any Throwable, checked or not, leaves unchanged through sneakyThrow, so an
            // IOException reaches callers even though post declares no throws clause.
            throw sneakyThrow(e);
        }
    }

    /**
     * 关闭连接资源，释放连接
     */
    public final void close()
    {
        // The null check makes a second close do nothing. Because baseUrl and httpClient are
        // cleared as well, the instance cannot be reused afterwards.
        if (null != httpClient)
        {
            // Shutting down the connection manager also closes the connections that post's
            // Keep-Alive header leaves open.
            httpClient.getConnectionManager().shutdown();
            httpClient = null;
            baseUrl = null;
            queryParams = null;
            proxyHost = null;
        }
    }

    /**
     * 构造请求的参数
     * 
     * @return 请求的参数
     */
    private String buildQueryString()
    {
        // tag counts the entries written so that only the first gets a question mark and the rest
        // an ampersand, e.g. {a=1, b=2} gives ?a=1&b=2 in the map's iteration order. Keys and
        // values are appended as they are.
        int tag = 0;
        StringBuilder builder = new StringBuilder();
        if ((queryParams != null) && (queryParams.size() != 0))
        {
            for (Map.Entry<String, String> entry : queryParams.entrySet())
            {
                builder.append((tag++ == 0) ? "?" : "&");
                builder.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        return builder.toString();
    }
    
    
    /**
     * 读取文件内容，并且按行存入List
     * @param file
     * @return
     * @throws IOException
     */
    public static List<String> readLines(File file) throws IOException
    {   
        // A missing file throws FileNotFoundException here, before the try. Each line is trimmed
        // before storing, so leading and trailing spaces are lost and blank lines become empty
        // strings.
        FileReader fr = new FileReader(file);
        BufferedReader br = new BufferedReader(fr);  
        List<String> records = new ArrayList<String>();
        
        String line = null;
        try {
            while((line= br.readLine())!=null){
                records.add(line.trim());
            }
        } finally {
            fr.close();
            br.close();
        }
        
        return records;
    }
    
    /**
     * 确保路径file存在，如果不存在，则建立此文件夹
     * @param file
     * @return
     */
    public static File ensureDirectory(String file){
        // Missing ancestors are created first by recursing on the parent, then this folder with
        // mkdir; for /a/b/c with only /a present it makes /a/b and then /a/b/c. An existing path
        // is returned even if it is a plain file, and mkdir failures are ignored, so callers
        // should check the returned File.
        File folder = new File(file);
        if(folder.exists())
            return folder;
        
        if(!folder.getParentFile().exists())
            ensureDirectory(folder.getParentFile().getAbsolutePath());
        
        
        folder.mkdir();
        
        return folder;
    }
    
    /**
     * 解析Jce数据为PkgRsp对象
     * 
     * @param buf
     * @return
     */
    public static PkgRsp parsePkgRsp(byte[] buf)
    {
        PkgRsp rsp = null;
        // A null buffer or one shorter than four bytes gives null without decoding; a decode
        // failure also gives null, so callers cannot tell the two cases apart.
        if (buf != null && buf.length >= 4)
        {
            rsp= new PkgRsp();
            try
            {
                JceInputStream jceInputStream = new JceInputStream(buf);
                // Strings are read as UTF-8, the same charset encodeStruct writes with.
                jceInputStream.setServerEncoding("utf-8");
                rsp.readFrom(jceInputStream);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                rsp = null;
            }
        }
        return rsp;
    }
    
    /**
     * 根据struct类名解析出相应的CMD ID
     * @param requestStruct
     * @return
     */
    public static int getCmdValue(JceStruct requestStruct)
    {
        //去掉类名尾部的3个字符
        String requestName = requestStruct.getClass().getSimpleName();
        // Drops the last three characters of the simple class name, so a class named FooReq gives
        // Foo, which CMD.convert then maps to a command; a name shorter than three characters
        // makes substring throw.
        String command = requestName.substring(0, requestName.length() - 3);
        CMD cmd = CMD.convert(command);
        return cmd.value();
    }
    
    /**
     * 解码JceBaseStruct
     * 
     * @param poRequest
     * @param buffer
     * @return
     */
    public static JceStruct decodeResponse(JceStruct poRequest, byte[] buffer,
            ClassLoader classLoader)
    {
        JceStruct response = null;
        // A null request or buffer, an unresolvable response class or a decode failure each end in
        // null.
        if (poRequest == null || buffer == null)
        {
            return null;
        }
        else
        {
            // The response class is looked up through the given loader, or this class's own when null.
            response = createResponseStruct(poRequest, classLoader);
            if (response == null)
            {
                return null;
            }
            try
            {
                JceInputStream jceInputStream = new JceInputStream(buffer);
                jceInputStream.setServerEncoding("utf-8");
                response.readFrom(jceInputStream);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                response = null;
            }
        }
        return response;
    }
    
    /**
     * 编码request
     * @param request
     * @return
     */
    public static byte[] encodeStruct(JceStruct request)
    {
        // A null request gives null, but a writeTo failure is only printed and the bytes written
        // before it are still returned.
        if (null == request)
        {
            return null;
        }
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding("utf-8");
        try
        {
            request.writeTo(os);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return os.toByteArray();
    }
    
    /**
     * 根据请求类名创建对应的回包对象
     * @param poRequest
     * @param classLoader
     * @return
     */
    private static JceStruct createResponseStruct(JceStruct poRequest,
            ClassLoader classLoader)
    {
        JceStruct rp = null;
        if (poRequest == null)
        {
            return rp;
        }
        // The fully qualified name is used, so the response class is looked up in the request's
        // own package: com.x.FooReq becomes com.x.FooRsp. Only the last three characters are
        // replaced, whatever they are.
        String requestName = poRequest.getClass().getName();
        String responseClassName = requestName.substring(0,
                requestName.length() - 3) + "Rsp";
        try
        {
            Class<?> rsp = null;
            if (classLoader == null)
            {
                // The one-argument Class.forName resolves through this class's own loader; the
                // three-argument form loads and initializes the class through the given loader.
                rsp = Class.forName(responseClassName);
            }
            else
            {
                rsp = Class.forName(responseClassName, true, classLoader);
            }
            // The response class needs an accessible no-argument constructor; a missing class and
            // access or instantiation failures are printed and leave the result null.
            rp = (JceStruct) rsp.newInstance();
            return rp;
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        return rp;
    }
    
    /**
     * 转换InitRsp到SDKInitResult
     * @param initRspResult
     * @return
     */
    public static SDKInitResult toInitResult(int initRspResult){
        // Only three server codes are remapped: 0 stays 0, -800 becomes -1 and -1003 becomes -2.
        // Any other code, e.g. 5, is passed through unchanged with the generic failure message.
        switch (initRspResult) {
        case 0:
            return new SDKInitResult(0, "初始化成功");
        case  -800:
            return new SDKInitResult(-1, "网络不可用");
        case  -1003:
            return new SDKInitResult(-2, "认证不通过");
        }
        return new SDKInitResult(initRspResult, "其他异常");
    }
    
    public static LocalApkInfo getLocalPackageInfo(String packageName, boolean readSignInfo){
        // The platform is asked directly with GET_SIGNATURES; any failure, such as a package that
        // is not installed, leaves pi null and the method returns null.
        android.content.pm.PackageManager pm = GlobalManager.self().getContext().getPackageManager();
        PackageInfo pi = null;
        try
        {
            pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        }
        catch (Exception e)
        {
        }

        if (null == pi)
            return null;

        // 应用程序信息类，可以获得AndroidManifest.xml中设置的信息.
        ApplicationInfo ai = pi.applicationInfo;

        LocalApkInfo localApkInfo = new LocalApkInfo();

        localApkInfo.packageName = pi.packageName;
        // A missing versionName becomes an empty string so callers need no null check; the app
        // label is loaded through the PackageManager and trimmed.
        localApkInfo.versionName = (pi.versionName == null) ? "" : pi.versionName;
        localApkInfo.versionCode = pi.versionCode;
        localApkInfo.sourcePath = ai.sourceDir;
        localApkInfo.flags = ai.flags;
        int iconRes = ai.icon;
        localApkInfo.appName = ai.loadLabel(pm).toString().trim();
        // lastModified takes the package's last update time in milliseconds, not the APK file's
        // modification time.
        localApkInfo.lastModified = pi.lastUpdateTime;
        if (!readSignInfo && pi.signatures.length > 0)
        {
            String sign = pi.signatures[pi.signatures.length - 1].toCharsString();
            Md5Util.hexMd5(sign);

        }

        return localApkInfo;
    }
    
    public static boolean isPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // The ApkResourceManager cache is tried first, and the PackageManager is queried only on a
        // miss; true means either source knows the package.
        LocalApkInfo info = ApkResourceManager.getInstance().getApkInfo(packageName);
        if (info == null) {
            info = getLocalPackageInfo(packageName, true);
        }
        if (info != null) {
            return true;
        }
        return false;
    }
    
    public static boolean isPackageEnabled(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            // Same two-step lookup as isPackageInstalled. The result is whatever isSystemApp
            // reports for the package's flags, and false for an empty or unknown name.
            LocalApkInfo info = ApkResourceManager.getInstance().getApkInfo(packageName);
            if (info == null) {
                info = getLocalPackageInfo(packageName, true);
            }
            if (info != null) {
                return isSystemApp(info.flags);
            }
        }
        return false;
    }
    
    public static boolean isSystemApp(int appFlag) {
        // True only when bit 1 is set and bit 128 is clear: flags 1 give true, 129 give false, and
        // 0 gives false.
        if (((appFlag & 1) != 0) && ((appFlag & 128) == 0)) {
            return true;
        }
        return false;
    }
    
    //强制写日志到Bugly
    public static void logBugly(String tg, String msg){
        // This log line is written on every call, but the reflective call below runs only when
        // shouldInitBugly returns false.
        Log.d("buglylog", "bugly appId = "+SuperAppInfo.getOpenAppId()+", isbugly = "+SuperAppInfo.shouldInitBugly());
        if(!SuperAppInfo.shouldInitBugly()){
            
            try
            {
                // A public method i taking two Strings is found by name at runtime and invoked
                // with a null receiver, so it must be static. Class or method lookup failures and
                // invocation errors are all caught, logged and dropped.
                Class clazz = Class.forName("com.tencent.bugly.crashreport.a");
                Method method = clazz.getMethod("i", String.class, String.class);
                if(method != null)
                {
                    Log.i("buglylog", "buglyLog tag = "+tg+", msg="+msg);
                    method.invoke(null, tg, msg);
                }
            }
            catch (Exception e)
            {
                Log.i("buglylog", "buglyLog e = "+e);
                e.printStackTrace();
            }
        }
    }
    
    public static void closeQuietly(Closeable closeable)  
    {  
        // Null is ignored and any Exception from close is swallowed, which suits finally blocks
        // where a close failure must not replace the real outcome.
        try  
        {  
            if (closeable == null)  
            {  
                return;  
            }  
            closeable.close();  
        }  
        catch (Exception ex)  
        {  
        }  
    }  
    
    /**
     * 获取系统当前fat挂载点列表，不含sdcard1非外置sd目录
     * 
     * @return List<String> 例如包含/mnt/sdcard， sdcard1 /mnt/sdcard/external_sd1/
     */
    public static List<String> listFatMounts() {
            List<String> fatMounts = new ArrayList<String>();
            Process process = null;
            InputStream is = null;
            InputStreamReader isr = null;
            BufferedReader br = null;
            // The primary storage path is excluded from the results below, so only additional FAT
            // mounts are returned.
            String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
            // mountRoot is the first component of the primary storage's parent:
            // /storage/emulated/0 has parent /storage/emulated, which splits into an empty string,
            // storage and emulated, giving /storage. A parent of / splits into nothing and is used
            // as it is.
            String[] mountPoint = Environment.getExternalStorageDirectory().getParent().split("/");
            String mountRoot;
            if (mountPoint != null && mountPoint.length > 1) {
                mountRoot = "/" + mountPoint[1];
            } else {
                mountRoot = Environment.getExternalStorageDirectory().getParent();
            }
            try {
                // Runs the mount command and reads its output line by line; each line is split on
                // single spaces and the second column is taken as the mount point.
                process = Runtime.getRuntime().exec("mount");
                is = process.getInputStream();
                isr = new InputStreamReader(is);
                br = new BufferedReader(isr);
                String line;
                while((line = br.readLine()) != null) {
                    // Lines mentioning secure or asec are skipped before the fat test. A mount
                    // point is kept only if it differs from the primary storage path and contains
                    // mountRoot as a substring, e.g. dev /storage/sdcard1 vfat rw keeps
                    // /storage/sdcard1 when mountRoot is /storage.
                    if (!line.contains("secure") && !line.contains("asec"))
                        if (line.contains("fat")) {
                            String columns[] = line.split(" ");
                            if (columns != null && columns.length > 1) {
                                if (!sdcard.equals(columns[1])) {
                                    if (columns[1].contains(mountRoot)) {
                                        fatMounts.add(columns[1]);
                                    }
                                }
                            }
                        }
                }
           } catch (IOException e) {
                    e.printStackTrace();
           } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
          }
          // An IOException stops the reading and the mounts found up to that point are returned;
          // an empty list means none matched or the command failed at once.
          return fatMounts;
    }
    
    /**
        * 检查外置SDCARD路径是否可写
        * 
        * @return boolean
        */
    public static boolean isExternalStorageWritable() {
            try {
                 // Both the MEDIA_MOUNTED state and canWrite on the storage root must hold.
                 // Exceptions are printed and fall through to false, and any other Throwable
                 // returns false silently.
                 if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite()) {
                     return true;
                 }
            } catch(Exception e) {
                e.printStackTrace();
            } catch(Throwable e) {
                return false;
            }

            return false;
    }
    
    //外部存储根路径
    public static String getExternalPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 获取Super APP超级应用存储路径
     * 
     * @return String 超级应用存储路径
     */
    public static String getAppDataDir() {
        // Writable external storage wins, giving a fixed super_app folder under the external root;
        // otherwise it is super_app under the app's private files directory.
        String rootPath = "";
        /* 判断外部储存挂载点 */
        if (isExternalStorageWritable()) {
            rootPath = Environment.getExternalStorageDirectory().getPath();
            rootPath += "/tencent/super_app";
        } else {
            try {
                // If the global context cannot be obtained, the exception makes the method return
                // null, which callers that append to the result must expect.
                rootPath = GlobalManager.self().getContext().getFilesDir().getAbsolutePath();
                rootPath += "/super_app";
            } catch(Exception e) {
                return null;
            }
        }

        File file = new File(rootPath);
        // The result of mkdirs is ignored, so the path is returned even if creation failed.
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }
    
    public static String getAppDataSubDir(String subDir) {
        String appDir = getAppDataDir();

        // subDir is joined as text, so it must start with a separator: /photon gives
        // appDir/photon, while photon without the slash would give a sibling folder named
        // super_appphoton.
        if (!TextUtils.isEmpty(subDir)) {
            appDir = appDir + subDir;
        }
        
        File file = new File(appDir);
        if(!file.exists()) {
            file.mkdirs();
        }

        // getAbsolutePath drops any trailing separator, which is why the photon helpers append one
        // themselves.
        return file.getAbsolutePath();
    }
    
    /**
     * 获取photon目录，末尾带/
     * 
     * @return String photon目录
     */
    public static String getPhotonDir() {
            // Gives appDir/photon/ and creates the photon folder on the first call.
            return getAppDataSubDir("/photon") + '/';
    }

    /**
     * 获取photon临时目录，末尾带/
     * 
     * @return String photon临时目录
     */
    public static String getPhotonTmpDir() {
        // File normalizes the trailing slash of the argument away, so the result is
        // appDir/photon/tmp/ with exactly one final slash; mkdirs also creates photon if it is
        // missing.
        return getAppDataSubDir("/photon/tmp/") + '/';
    }
    
    /**
     * 将数据buffer存到文件dstFilePath中
     * 
     * @param buffer 数据
     * @param dstFilePath 要保存到的目标文件
     * 
     * @return boolean 是否写成功
     */
    public static boolean writeFile(byte[] buffer, String dstFilePath) {
        // Null data returns false without touching the disk. An existing regular file at the path
        // is deleted first, so the write always starts from an empty file.
        if (null == buffer) {
            return false;
        }

        FileOutputStream outputStream = null;
        boolean isSucc = true;
        
        File file = new File(dstFilePath);
        if (file.exists()) {
            deleteFile(dstFilePath);
        }

        try {
            // createNewFile throws IOException when the parent directory is missing; that branch
            // deletes any partial file and returns false, so callers must create directories
            // first.
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            outputStream.write(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            isSucc = false;
        } catch (IOException e) {
            try {
                file.delete();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            e.printStackTrace();
            isSucc = false;
        } finally {
            try {
                if (null != outputStream) {
                    outputStream.close();
                    outputStream = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return isSucc;
    }
    
    /**
     * 删除指定文件
     * 
     * @param fileName 文件路径
     * 
     * @return false 文件不存在，删除失败，或者不是文件 <br>
     *         true 文件删除成功
     */
    public static boolean deleteFile(String fileName) {
        // Directories and missing paths give false without deleting anything; otherwise the result
        // of File.delete is returned.
        File file = new File(fileName);
        if (file.exists() && file.isFile()) {
            return file.delete();
        }

        return false;
    }
    
    /**
     * 读取指定文件的内容
     * 
     * @param fileName 文件名
     * @param resultStream 存放文件的内容
     * 
     * @return boolean 是否读到了内容
     */
    public static boolean readFileInto(String fileName,
            ByteArrayOutputStream resultStream) {

        boolean bRet = false;
        File file = new File(fileName);

        // A null stream or a missing file gives false. Bytes are appended in 1024-byte chunks
        // after whatever the stream already holds.
        if (resultStream != null && file.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                while (true) {
                    int count = in.read(buffer);
                    if (-1 != count) {
                        resultStream.write(buffer, 0, count);

                    } else {
                        break;
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            } finally {

                if (null != in) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The test is on the stream's total size, so a stream that already held bytes yields
            // true even when the file was empty or the read failed.
            if (resultStream.size() > 0) {
                bRet = true;
            }
        }

        return bRet;
    }

    /**
     * 读文本文件第一行
     * 
     * @param filePath 文件路径
     * 
     * @return String 文件第一行数据
     */
    public static String readFirstLine(String filePath) {
        // A missing file or a read error gives an empty string, but an existing empty file gives
        // null, because readLine returns null at the end of the stream.
        File file = new File(filePath);

        // 文件不存在直接退出
        if (!file.exists()) {
            return "";
        }

        FileReader fileReader = null;
        BufferedReader bufferReader = null;
        String line = "";
        try {
            fileReader = new FileReader(file);
            bufferReader = new BufferedReader(fileReader);
            line = bufferReader.readLine();
        } catch (IOException e) {
            return "";
        } finally {
            if (bufferReader != null) {
                try {
                    bufferReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return line;
    }
    
    /**
     * 读取SuperAPP配置文件
     *
     * @return Map<String,String>,例如key为host对应的value为example
     */
    public static Map<String,String> loadSettingsIni(Context context){
        // Parses superapp/settings.ini from the APK assets into a map; a missing asset or a read
        // error is printed and the entries read so far are returned, possibly none.
        Map<String,String> settingsMap = new HashMap<String, String>();
        //加载assets中的配置文件
        AssetManager assetManager = context.getAssets();
        InputStream inputStream=null;
        BufferedReader bufReader =null;
        try {
            inputStream = assetManager.open("superapp/settings.ini");
            bufReader = new BufferedReader(new InputStreamReader(inputStream));
            String stringline = null;
            while((stringline=bufReader.readLine()) != null)
            {
                //配置文件行不为空且不以#开头则生成键值对
                if(null != stringline && stringline.length() != 0 && !stringline.startsWith("#"))
                {   
                    // Only a # in the first column marks a comment. Every semicolon in the line is
                    // removed, the line is split on =, and only the first two parts are kept
                    // trimmed: host = a=b; maps host to a. A line such as key= has one part and is
                    // skipped, and a repeated key overwrites the earlier value.
                    stringline = stringline.replace(";", "");
                    String[] key_values = stringline.split("=");
                    if(key_values.length>1){
                        settingsMap.put(key_values[0].trim(), key_values[1].trim());
                    }
                }
            }
        } catch (FileNotFoundException e) {
           
            e.printStackTrace();
        }catch (IOException e) {
            
            e.printStackTrace();
        }catch (Exception e) {
            
            e.printStackTrace();
        }finally{
            try {
                // Closing bufReader also closes the InputStreamReader and the asset stream beneath
                // it.
                if(bufReader!=null)
                    bufReader.close();
            } catch (IOException e) {
                
                e.printStackTrace();
            }
        }
        
        return settingsMap;
    }
    
    /**
     * 往内部存储空间写文件
     * @param fileName
     * @param fileContent
     * @return
     */
    public static boolean writeInternalFile(String fileName, String fileContent, int modeType){
        // An empty name or empty content returns false without touching the file. The file is
        // opened in modeType (MODE_PRIVATE replaces its content, MODE_APPEND adds to it). A failure
        // to close returns false even though the write completed.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fileContent)) {
            return false;
        }

        FileOutputStream fileOutputStream = null;
        try {
            // openFileOutput writes into the app's private files directory; a fileName containing
            // a path separator raises IllegalArgumentException, which the catches here do not
            // cover.
            fileOutputStream = GlobalManager.self().getContext().openFileOutput(fileName, modeType);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            fileOutputStream.write(fileContent.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        
        return true;
    }
    
    /**
     * 从apk文件中提取出so到指定目录下
     * 
     * @param jarPath apk文件路径
     * @param targetDir 目标目录
     */
    public static void extractSoFromJar(String jarPath, String targetDir) {
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(jarPath);
            // Walks every entry of the archive; the single 1024-byte buffer is reused for each
            // copy.
            Enumeration entries = jarFile.entries();
            byte[] buffer = new byte[1024];

            while (entries.hasMoreElements()) {
                JarEntry entry = (JarEntry) entries.nextElement();
                String entryName = entry.getName();
                // The entry name after the last slash: "lib/armeabi-v7a/libfoo.so" gives "libfoo.so".
                String soName = entryName.substring(entryName.lastIndexOf('/') + 1);
                boolean abiMatches;
                // On an x86 device, only entries whose path contains x86 qualify. On any other
                // ABI, entries under x86 or mips folders are excluded and all others qualify, so
                // files of the same name from several ARM folders are written to the same target
                // and the last one enumerated remains.
                String cpuAbi = Build.CPU_ABI;
                if (cpuAbi != null && cpuAbi.equals("x86")) {
                    abiMatches = entryName != null && entryName.contains("x86");
                } else {
                    abiMatches = entryName != null && !entryName.contains("x86") && !entryName.contains("mips");
                }

                // Only .so files under the top-level lib/ folder are copied, flattened into
                // targetDir by file name; an existing file of that name is overwritten.
                if (soName.endsWith(".so") && entryName.startsWith("lib/") && abiMatches) {
                    InputStream in = null;
                    FileOutputStream out = null;
                    try {
                        in = jarFile.getInputStream(entry);
                        out = new FileOutputStream(targetDir + File.separator + soName);
                        if (SuperAppInfo.isEnabled()) {
                            com.tencent.bugly.crashreport.crash.jni.d.b("BaoSo", "extract so:" + soName + " to path:" + targetDir);
                        }

                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    } catch (Exception e2) {
                        // A failure on one entry is printed and the loop continues with the next;
                        // a failure opening the archive ends the method after printing.
                        e2.printStackTrace();
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (in != null) {
                            try {
                                in.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (null != jarFile) {
                try{
                    jarFile.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * 将so从asset里面拷贝到指定的目录下
     * @param targetSaveSoDir
     * @param soName
     */
    public static void extractSoFromAssets(String targetSaveSoDir, String soName) {
        Log.d("superapp_cscomm", "extractSoToPath targetSaveSoDir=" + targetSaveSoDir);
        String path = null;
        String soname = soName;
        FileOutputStream out = null;
        InputStream in = null;
        byte[] buffer = new byte[1024];
        Context context = GlobalManager.self().getContext();
        String cpuABI = Build.CPU_ABI;
        // The asset folder is chosen by an ABI substring, x86 or v7a; for any other ABI, e.g.
        // arm64-v8a or armeabi, path stays null and nothing is copied. Because v7a is tested
        // second, it would win if an ABI string contained both.
        if (cpuABI != null && cpuABI.contains("x86")) {
            path = "superapp/lib/x86/";
        }
        if (cpuABI != null && cpuABI.contains("v7a")) {
            path = "superapp/lib/armeabi-v7a/";
        }
        if (path == null) {
            return;
        }
        // For example, soName libfoo.so on armeabi-v7a reads superapp/lib/armeabi-v7a/libfoo.so
        // and writes targetSaveSoDir/libfoo.so, replacing any existing file.
        path += soname;

        Log.d("superapp_cscomm", "extractSoToPath path=" + path);
        try {
            in = context.getAssets().open(path);
            out = new FileOutputStream(targetSaveSoDir + File.separator + soname);
            Log.d("superapp_cscomm", "extract so:" + soname + " to path:" + targetSaveSoDir);
            int count;
            while (-1 != (count = in.read(buffer))) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e2) {
            // A missing asset or a write error is only printed; the method returns normally either
            // way, so callers cannot tell success from failure.
            e2.printStackTrace();
        } finally {
            try {
                if(out != null) {
                    out.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if(in != null) {
                    in.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }
    
    
    //安全拆箱，支持null==>0
    public static int unboxOrZero(Integer obj){
        if(null==obj){
            return 0;
        }
        return obj.intValue();
    }
    
    //[0, bound)内的随机数，null==>0
    public static int randomNumber(Integer bound){
        // Math.max keeps the bound at least 1 because nextInt rejects zero or negative bounds:
        // null, 0 or -5 all become nextInt(1), which is always 0, while a bound of 6 gives 0 to 5.
        return new java.util.Random().nextInt(Math.max(1, unboxOrZero(bound)));
    }

    //TextUtils.isEmpty(value)封装
    public static String defaultIfEmpty(String value){
        // Null or zero-length input becomes the literal text empty; anything else is returned
        // unchanged.
        return TextUtils.isEmpty(value) ? "empty":value;
    }
    
    //加上与服务器的时差
    public static long addServerTime(long userTime){
        // Adds the offset EnvironmentManager holds, moving a local timestamp onto the server's
        // clock; a positive difference moves it later.
        return userTime+EnvironmentManager.getInstance().getServerTimeDiff();
    }
    
    //Jce对象反序列化，Args解码,支持null处理
    public static JceStruct  decodeStruct(byte[] buf, Class<? extends JceStruct> clazz)
    {
        // clazz needs an accessible no-argument constructor. That failure and any decode failure
        // are caught as Throwable and give null, the same as a null buffer.
        if (buf == null)
        {
            return null;
        }
        try
        {
            JceInputStream jceInputStream = new JceInputStream(buf);
            jceInputStream.setServerEncoding("utf-8");
            JceStruct struct = clazz.newInstance();
            struct.readFrom(jceInputStream);
            return struct;
        }
        catch (Throwable t)
        {
            return null;
        }
    }
    
    public static byte[] encodeStructDirect(JceStruct args)
    {
        // Unlike encodeStruct, there is no null check or catch, so a null argument or a writeTo
        // failure reaches the caller.
        JceOutputStream jceOutputStream = new JceOutputStream();
        jceOutputStream.setServerEncoding("utf-8");
        args.writeTo(jceOutputStream);
        return jceOutputStream.toByteArray();
    }
    /**
     * 对NotificationCompat的封装
     * @param context
     * @param icon
     * @param largeIcon
     * @param title
     * @param content
     * @param ticker
     * @param when
     * @param contentIntent
     * @param deleteIntent
     * @param isOnGoing
     * @param isAutoCancel
     * @return
     */
    public static Notification buildNotification(Context context, int icon, Bitmap largeIcon,  
            String title, String content, CharSequence ticker,
            long when, PendingIntent contentIntent, PendingIntent deleteIntent, boolean isOnGoing, boolean isAutoCancel){
      Notification result = null;
      try{
          // Title, text and ticker come from the arguments; the other builder settings in this
          // chain are fixed values.
          NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                                                  .setContentInfo("")
                                                  .setAutoCancel(false)
                                                  .setOngoing(true)
                                                  .setWhen(0)
                                                  .setContentText(content)
                                                  .setContentTitle(title)
                                                  .setLargeIcon(null);
          
          if(null!=contentIntent){
              builder.setContentIntent(contentIntent);
          }
          
          // An icon of 0 leaves the small icon unset, just as a null contentIntent is never
          // attached.
          if(0!=icon){
              builder.setSmallIcon(icon);
          }
          builder.setTicker(ticker);
          
          // Any Throwable from building is swallowed and null is returned, so callers must check
          // the result.
          result = builder.build();
      }catch(Throwable e){
      }
      
      return result;
    }
    
    //用于判断List数据列表是否为null/0_size
    public static boolean isEmptyList(List<?> list)
    {
        if (list == null || list.size() <= 0)
        {
            return true;
        }
        return false;
    }
    
    //Long.parseLong封装,支持异常处理
    public static long parseLongOrZero(String rl){
        long result = 0 ;
        try{
            // Null, empty, non-numeric and out-of-range text all give 0, which cannot be told
            // apart from a real 0.
            result = Long.parseLong(rl);
        }catch(Exception e){
            
        }
        return result;
    }
    
    //Integer.parseInteger封装，支持异常处理
    public static int parseIntOrDefault(String rl, int defaultValue){
        int result = defaultValue;
        try{
            // For example, 42 gives 42, while 4x or null gives defaultValue.
            result = Integer.parseInt(rl);
        }catch(Exception e){
            
        }
        
        return result;
    }
    
    //用逗号连接列表元素
    public static String joinWithComma(List<String> list){
        StringBuilder sb = new StringBuilder();
        int size = list.size();
        // The comma is appended after every element but the last: [a, b, c] gives a,b,c, and an
        // empty list gives an empty string.
        for(int i=0;i<size;i++)
        {
            if (i < size - 1)
            {
                sb.append(list.get(i)).append(",");
            }
            else
            {
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }

    public synchronized Map<String, String> getCustomInfo()
    {
        return null;
    }

    public synchronized byte[] getCustomBytes()
    {
        return null;
    }
    public static String getLimitedMessage(Throwable exception, int maxLength)
    {
        if (exception.getMessage() == null)
        {
            return "";
        }
        
        String message = "";
        // A message longer than maxLength characters keeps its first maxLength and gets a cut
        // marker appended. For example, a 1500-character message with maxLength 1000 becomes 1000
        // characters plus the marker. A null message gives "".
        if (exception.getMessage().length() > maxLength)
        {
            message = exception.getMessage().substring(0, maxLength) + "\n[Message over limit size:" + maxLength + ", has been cutted!]";
        }
        else
        {
            message = exception.getMessage();
        }
        
        return message;
    }
    
    public static String getStackTraceString(Throwable exception, int maxLength)
    {
        if (exception == null)
        {
            return null;
        }

        StringBuilder str = new StringBuilder();
        try
        {
            if (exception.getStackTrace() != null)
            {
                StackTraceElement[] elements = exception.getStackTrace();
                int count = elements.length;
                for (int index = 0; index < count; index++)
                {
                    StackTraceElement sTE = elements[index];
                    // The limit is checked before a frame is appended, so the text can pass maxLength
                    // characters by one frame. The marker is added only when more frames remain. A
                    // null exception gives null.
                    if (str.length() >= maxLength)
                    {
                        str.append("\n[Stack over limit size :").append(maxLength).append(" , has been cutted !]");
                        return str.toString();
                    }
                    str.append(sTE.toString()).append("\n");
                }
            }
        }
        catch (Throwable e)
        {
            // On failure, the frames gathered before it are still returned.
            L.e("gen stack error %s", e.toString());
        }
        
        return str.toString();
    }

    public static String readLogcat(Context ctx, int logLimit)
    {
        // When the check on ctx returns false, null is returned and logcat never runs.
        if (!com.tencent.bugly.crashreport.common.info.a.c(ctx))
        {
            L.d("no read_log permission!");
            return null;
        }
        // logcat -d dumps the current buffer and exits instead of streaming, so the read loop
        // ends; -v threadtime puts date, time and thread ids on each line.
        List<String> command = new ArrayList<String>();
        command.add("logcat");
        command.add("-d");
        command.add("-v");
        command.add("threadtime");
        Process process = null;
        StringBuilder result = new StringBuilder();
        try
        {
            process = Runtime.getRuntime().exec(command.toArray(new String[0]));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = "";
            while ((line = bufferedReader.readLine()) != null)
            {
                result.append(line).append("\n");
                // Only the newest 20000 characters are kept: when a line brings the text to 20500,
                // the first 500 are deleted, so the result may start mid-line.
                if (result.length() > 20000)
                {
                    result.delete(0, result.length() - 20000);
                }
            }
        }
        catch (Throwable e)
        {
            if (!L.a(e))
            {
                e.printStackTrace();
            }
            // Errors are appended to the text rather than thrown, so the caller gets any partial
            // log followed by an error marker line.
            result.append("\n[error:").append(e.toString()).append("]");
        }
        finally
        {
            // All three process streams are closed so that the pipes to the logcat process are
            // released.
            if (process != null)
            {
                try
                {
                    process.getOutputStream().close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                try
                {
                    process.getInputStream().close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                try
                {
                    process.getErrorStream().close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();
    }

    public static Map<String, String> getAllThreadStacks(int stackLimit, boolean mainStackOnly)
    {
        // Thread.getAllStackTraces includes the calling thread, and the id in each key keeps two
        // threads of the same name from overwriting each other.
        Map<String, String> retMap = new HashMap<String, String>(12);
        Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
        if (map == null)
        {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<Thread, StackTraceElement[]>> iter = map.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry<Thread, StackTraceElement[]> entryT = iter.next();
            // One builder is reused for every thread and cleared here so each entry starts empty.
            sb.setLength(0);
            // Threads with no stack frames are left out. Keys have the form "name(id)", and each
            // thread's text follows a 20000-character limit, as getStackTraceString does its maxLength.
            if ((entryT.getValue() == null) || (entryT.getValue()).length == 0)
            {
                continue;
            }
            for (StackTraceElement sTE : entryT.getValue())
            {
                if (sb.length() >= 20000)
                {
                    sb.append("\n[Stack over limit size :").append(20000).append(" , has been cutted !]");
                    break;
                }
                sb.append(sTE.toString()).append("\n");
            }

            retMap.put(entryT.getKey().getName() + "(" + entryT.getKey().getId() + ")",
                    sb.toString());
        }

        return retMap;
    }
    
    public static void writePluginMap(Parcel dest, Map<String, com.tencent.bugly.crashreport.common.info.b> map)
    {
        // A null or empty map is written as a null Bundle, which readPluginMap turns back into
        // null, so an empty map does not come back as empty.
        if ((map == null) || (map.size() <= 0))
        {
            dest.writeBundle(null);
            return;
        }
        // Keys and values go into two parallel lists in the same entry order, so index i of both
        // lists forms one pair; readPluginMap relies on that pairing and on the pluginKeys and
        // pluginValues names.
        ArrayList keys = new ArrayList(map.size());
        ArrayList values = new ArrayList(map.size());
        for (Map.Entry entry : map.entrySet())
        {
            keys.add(entry.getKey());
            values.add(entry.getValue());
        }
        Bundle bundleTemp = new Bundle();
        bundleTemp.putStringArrayList("pluginKeys", keys);
        bundleTemp.putParcelableArrayList("pluginValues", values);
        dest.writeBundle(bundleTemp);
    }

    public static Map<String, com.tencent.bugly.crashreport.common.info.b> readPluginMap(Parcel source)
    {
        Bundle bundleTemp = source.readBundle();
        if (bundleTemp == null)
        {
            return null;
        }
        List keys = bundleTemp.getStringArrayList("pluginKeys");
        List values = bundleTemp.getParcelableArrayList("pluginValues");
        Map retMap = null;
        // Missing lists or lists of different lengths give null; each value is cast with
        // Class.cast, so a value of another type throws ClassCastException.
        if ((keys == null) || (values == null) || (keys.size() != values.size()))
        {
            L.e("map plugin parcel error!");
        }
        else
        {
            retMap = new HashMap(keys.size());
            for (int i = 0; i < keys.size(); i++)
            {
                retMap.put(keys.get(i), com.tencent.bugly.crashreport.common.info.b.class.cast(values.get(i)));
            }
        }
        return retMap;
    }

    public static void writeStringMap(Parcel dest, Map<String, String> map)
    {
        // A null or empty map is written as a null Bundle, which readStringMap returns as null.
        if ((map == null) || (map.size() <= 0))
        {
            dest.writeBundle(null);
            return;
        }
        // The plain keys and values names differ from the plugin variant's, so each format can
        // only be read by its own reader.
        List keys = new ArrayList(map.size());
        List values = new ArrayList(map.size());
        for (Map.Entry entry : map.entrySet())
        {
            keys.add(entry.getKey());
            values.add(entry.getValue());
        }
        Bundle bundleTemp = new Bundle();
        bundleTemp.putStringArrayList("keys", (ArrayList) keys);
        bundleTemp.putStringArrayList("values", (ArrayList) values);
        dest.writeBundle(bundleTemp);
    }

    public static Map<String, String> readStringMap(Parcel source)
    {
        Bundle bundleTemp = source.readBundle();
        if (bundleTemp == null)
        {
            return null;
        }
        Map retMap = null;
        List keys = bundleTemp.getStringArrayList("keys");
        List values = bundleTemp.getStringArrayList("values");
        // Same pairing rule as readPluginMap: absent lists or unequal lengths give null, otherwise
        // key i maps to value i.
        if ((keys == null) || (values == null) || (keys.size() != values.size()))
        {
            L.e("map parcel error!");
        }
        else
        {
            retMap = new HashMap(keys.size());
            for (int i = 0; i < keys.size(); i++)
            {
                retMap.put((String) keys.get(i), (String) values.get(i));
            }
        }
        return retMap;
    }
    
    /**
     * parcel序列化为byte[]
     * @param object
     * @return
     */
    public static byte[] parcelToBytes(Parcelable object){
        // The Parcel comes from the platform pool and is recycled after marshalling; the bytes are
        // meant for bytesToParcelable with a matching Creator.
        Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        byte[] result = parcel.marshall();
        parcel.recycle();
        return result;
    }
    
    public static <T> T bytesToParcelable(byte[]buf, Parcelable.Creator<T> creator){
        Parcel parcel = null;
        T result = null;
        parcel = Parcel.obtain();
        // unmarshall leaves the read position at the end of the data, so it is reset to 0 before
        // the Creator reads; a null buf throws before the try.
        parcel.unmarshall(buf, 0, buf.length);
        parcel.setDataPosition(0);
       
        try{
            // Creator failures are printed and give null, and the Parcel is recycled in every
            // case.
            result = creator.createFromParcel(parcel);
        }catch(Throwable e){
            e.printStackTrace();
        }finally{
            if(null!=parcel){
                parcel.recycle();
            }
        }
        
        return result;
    }

    public static void setStaticField(Class<?> c, String fieldName, Object fieldValue, Object defaultValue)
    {
      try
      {
        // getDeclaredField searches only c itself, not its superclasses; setAccessible opens
        // private fields, and set with a null target works only for static fields. Every failure
        // is ignored.
        Field field = c.getDeclaredField(fieldName);
        field.setAccessible(true);
        
        field.set(null, fieldValue);
      }
      catch (Exception e)
      {
      }
    }
    
    public static com.tencent.bugly.proguard.l createPacketByType(int packageType)
    {
        com.tencent.bugly.proguard.l result = null;
        // Only types 1 and 3 produce an object; any other value returns null.
        if (packageType == 1)
        {
            result = new ao();
        }
        else if (packageType == 3)
        {
            result = new an();
        }
        return result;
    }
    
    /**
     * 构造策略
     * @param strategy
     * @return
     */
    public static ba buildSummaryInfo(com.tencent.bugly.crashreport.common.strategy.d strategy){
        if (strategy == null)
        {
          return null;
        }
        ba summaryInfo = new ba();
        summaryInfo.a = strategy.e;
        summaryInfo.d = strategy.c;
        summaryInfo.c = strategy.d;
        summaryInfo.g = C.a();
        summaryInfo.h = (strategy.h == 1);
        // strategy.b is remapped: 1 to 1, 2 to 4, 3 to 2 and 4 to 3. Values from 10 to 19 are
        // copied as a byte, and anything else makes the whole method return null.
        switch (strategy.b) {
        case 1:
          summaryInfo.b = 1;
          break;
        case 2:
          summaryInfo.b = 4;
          break;
        case 3:
          summaryInfo.b = 2;
          break;
        case 4:
          summaryInfo.b = 3;
          break;
        default:
          if ((strategy.b >= 10) && (strategy.b < 20))
          {
            summaryInfo.b = (byte)strategy.b;
            break;
          }
          L.e("unknown uinfo type %d ", strategy.b);
          
          return null;
        }
        
        // C01 and C02 are added only when i and j are non-negative, so i = -1 leaves C01 out. Each
        // entry of k and l is copied under a C03_ or C04_ prefix, so key x of k becomes C03_x.
        summaryInfo.f = new HashMap();
        if (strategy.i >= 0) {
          ((Map)summaryInfo.f).put("C01", strategy.i + "");
        }
        if (strategy.j >= 0) {
          ((Map)summaryInfo.f).put("C02", strategy.j + "");
        }
        if ((strategy.k != null) && (strategy.k.size() > 0)) {
          Iterator iterator = strategy.k.entrySet().iterator();
          while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            ((Map)summaryInfo.f).put("C03_" + (String)entry.getKey(), entry.getValue());
          }
        }
        if ((strategy.l != null) && (strategy.l.size() > 0)) {
          Iterator iterator = strategy.l.entrySet().iterator();
          while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            ((Map)summaryInfo.f).put("C04_" + (String)entry.getKey(), entry.getValue());
          }
        }
        L.c("summary type %d vm:%d", summaryInfo.b, summaryInfo.f.size());
        return summaryInfo;
        
    }
    
    public static au buildCrashReport(Context context, com.tencent.bugly.crashreport.crash.a crashInfo, com.tencent.bugly.crashreport.common.info.d deviceInfo)
    {
        if ((context == null) || (crashInfo == null) || (deviceInfo == null))
        {
            L.d("enExp args == null");
            
            return null;
        }
        au androidCrashReport = new au();
        // a is a three-character code picked by b and j: j true gives the 2xx form, false the 1xx
        // form. b from 0 to 4 keeps its digit, 5 gives 7 and 6 gives 6, so b = 1 with j false
        // gives 101; any other b leaves a unset.
        switch (crashInfo.b)
        {
        case 0:
            androidCrashReport.a = ((crashInfo.j ? "200" : "100"));
            break;
        case 1:
            androidCrashReport.a = ((crashInfo.j ? "201" : "101"));
            break;
        case 2:
            androidCrashReport.a = ((crashInfo.j ? "202" : "102"));
            break;
        case 3:
            androidCrashReport.a = ((crashInfo.j ? "203" : "103"));
            break;
        case 4:
            androidCrashReport.a = ((crashInfo.j ? "204" : "104"));
            break;
        case 5:
            androidCrashReport.a = ((crashInfo.j ? "207" : "107"));
            break;
        case 6:
            androidCrashReport.a = ((crashInfo.j ? "206" : "106"));
            break;
        default:
            L.e("crash type error! %d", crashInfo.b);
        }
        
        androidCrashReport.b = crashInfo.r;
        
        androidCrashReport.c = crashInfo.n;
        androidCrashReport.d = crashInfo.o;
        androidCrashReport.e = crashInfo.p;
        androidCrashReport.g = crashInfo.q;
        androidCrashReport.h = crashInfo.y;
        
        androidCrashReport.i = crashInfo.c;
        androidCrashReport.j = null;
        androidCrashReport.l = crashInfo.m;
        androidCrashReport.m = crashInfo.e;
        androidCrashReport.f = crashInfo.A;
    
        androidCrashReport.t = C.a();
        androidCrashReport.n = null;
        
        // Each entry of i and of h is copied into a new ar, taking fields a, c and b into a, c and
        // e; o and p stay null when their maps are empty.
        if ((crashInfo.i != null) && (crashInfo.i.size() > 0))
        {
            androidCrashReport.o = new ArrayList();
            Iterator iterator = crashInfo.i.entrySet().iterator();
            while (iterator.hasNext())
            {
                Map.Entry entry = (Map.Entry) iterator.next();
                ar androidSoItem = new ar();
                androidSoItem.a = ((com.tencent.bugly.crashreport.common.info.b) entry.getValue()).a;
                androidSoItem.c = ((com.tencent.bugly.crashreport.common.info.b) entry.getValue()).c;
                androidSoItem.e = ((com.tencent.bugly.crashreport.common.info.b) entry.getValue()).b;
                androidCrashReport.o.add(androidSoItem);
        
            }
        }
        if ((crashInfo.h != null) && (crashInfo.h.size() > 0))
        {
            androidCrashReport.p = new ArrayList();
            Iterator iterator = crashInfo.h.entrySet().iterator();
            while (iterator.hasNext())
            {
                Map.Entry entry = (Map.Entry) iterator.next();
                ar androidSoItem = new ar();
                androidSoItem.a = ((com.tencent.bugly.crashreport.common.info.b) entry.getValue()).a;
                androidSoItem.c = ((com.tencent.bugly.crashreport.common.info.b) entry.getValue()).c;
                androidSoItem.e = ((com.tencent.bugly.crashreport.common.info.b) entry.getValue()).b;
                androidCrashReport.p.add(androidSoItem);
            }
        }
        
        // In the j branch, s is attached as alltimes.txt only when it is non-empty.
        if (crashInfo.j)
        {
          androidCrashReport.k = crashInfo.t;
          if ((crashInfo.s != null) && (crashInfo.s.length() > 0))
          {
            if (androidCrashReport.q == null)
            {
              androidCrashReport.q = new ArrayList();
            }
            try
            {
              at alTimes = new at((byte)1, "alltimes.txt", crashInfo.s.getBytes("utf-8"));
              androidCrashReport.q.add(alTimes);
            }
            catch (UnsupportedEncodingException e)
            {
              e.printStackTrace();
              androidCrashReport.q = null;
            }
          }
          L.c("crashcount:%d sz:%d", androidCrashReport.k, androidCrashReport.q != null ? androidCrashReport.q.size() : 0);
        }
        
        if (crashInfo.w != null)
        {
          if (androidCrashReport.q == null)
          {
            androidCrashReport.q = new ArrayList();
          }
          try
          {
            at logData = new at((byte)1, "log.txt", crashInfo.w.getBytes("utf-8"));
            androidCrashReport.q.add(logData);
          }
          catch (UnsupportedEncodingException e)
          {
            e.printStackTrace();
            androidCrashReport.q = null;
          }
        }

        // This attachment is added on every call, even when x is null; q is created only when
        // still null, so earlier text attachments are kept.
        at userData = new at((byte)2, "buglylog.zip", crashInfo.x);
        L.c("attach user log");
        if (androidCrashReport.q == null)
        {
          androidCrashReport.q = new ArrayList();
        }
        androidCrashReport.q.add(userData);
        
        // For b = 3, the BUGLY_CR_01 entry of N is attached as anrMessage.txt and then removed
        // from the caller's map, so it is not sent again when N becomes s below. The file at v is
        // zipped as trace.zip.
        if (crashInfo.b == 3)
        {
          if (androidCrashReport.q == null)
          {
            androidCrashReport.q = new ArrayList();
          }
          if ((crashInfo.N != null) && (crashInfo.N.containsKey("BUGLY_CR_01")))
          {
            try
            {
              userData = new at((byte)1, "anrMessage.txt", ((String)crashInfo.N.get("BUGLY_CR_01")).getBytes("utf-8"));
              androidCrashReport.q.add(userData);
              L.c("attach anr message");
            }
            catch (UnsupportedEncodingException e)
            {
              e.printStackTrace();
              androidCrashReport.q = null;
            }
            crashInfo.N.remove("BUGLY_CR_01");
          }
          if (crashInfo.v != null)
          {
            userData = createZipAttachment("trace.zip", context, crashInfo.v);
            if (userData != null)
            {
              L.c("attach traces");
              androidCrashReport.q.add(userData);
            }
            
          }
        
        }
        
        // For b = 1, the file at v is zipped as tomb.zip; createZipAttachment returns null on
        // failure, and then nothing is added.
        if (crashInfo.b == 1)
        {
          if (androidCrashReport.q == null)
          {
            androidCrashReport.q = new ArrayList();
          }
          if (crashInfo.v != null)
          {
            userData = createZipAttachment("tomb.zip", context, crashInfo.v);
            if (userData != null)
            {
              L.c("attach tombs");
              androidCrashReport.q.add(userData);
            }
          }
        }
        
        // A non-empty S is attached as raw bytes under the name userExtraByteData.
        if ((crashInfo.S != null) && (crashInfo.S.length > 0))
        {
          if (androidCrashReport.q == null)
          {
            androidCrashReport.q = new ArrayList();
          }
          userData = new at((byte)1, "userExtraByteData", crashInfo.S);
          androidCrashReport.q.add(userData);
          L.c("attach extraData");

        }
        
        // r collects values as strings under fixed keys; string concatenation turns a null value
        // into the text null rather than dropping the key.
        androidCrashReport.r = new HashMap();
        
        androidCrashReport.r.put("A9", crashInfo.B+"");
        
        androidCrashReport.r.put("A11", crashInfo.C+"");
      
        androidCrashReport.r.put("A10", crashInfo.D+"");
        androidCrashReport.r.put("A23", crashInfo.f+"");
        
        
        androidCrashReport.r.put("A7", deviceInfo.j()+"");
      
        androidCrashReport.r.put("A6", deviceInfo.x()+"");
        androidCrashReport.r.put("A5", deviceInfo.w()+"");
        androidCrashReport.r.put("A22", deviceInfo.n()+"");
      
        androidCrashReport.r.put("A2", crashInfo.F+"");
        androidCrashReport.r.put("A1", crashInfo.E+"");
        
        androidCrashReport.r.put("A24", deviceInfo.l()+"");
      
        androidCrashReport.r.put("A17", crashInfo.G+"");
        androidCrashReport.r.put("A3", deviceInfo.p()+"");
      
        androidCrashReport.r.put("A16", deviceInfo.r()+"");
        androidCrashReport.r.put("A25", deviceInfo.s()+"");
        
        androidCrashReport.r.put("A14", deviceInfo.q()+"");
      
        androidCrashReport.r.put("A15", deviceInfo.z()+"");
        androidCrashReport.r.put("A13", deviceInfo.B()+"");
        androidCrashReport.r.put("A34", crashInfo.z+"");
        // H is URL-encoded as UTF-8 before being stored under A26.
        try
        {
            androidCrashReport.r.put("A26", URLEncoder.encode(crashInfo.H, "utf-8")+"");
        }
        catch (UnsupportedEncodingException e2)
        {
          e2.printStackTrace();
          
          
        }
        // A27 to A29 are added only for b = 1.
        if (crashInfo.b == 1)
        {
          androidCrashReport.r.put("A27", crashInfo.J+"");
          
          androidCrashReport.r.put("A28", crashInfo.I+"");
          
          androidCrashReport.r.put("A29", crashInfo.k+"");
        }
        
        androidCrashReport.r.put("A30", crashInfo.K+"");
      
        androidCrashReport.r.put("A18", crashInfo.L+"");
        
        
        // A36 stores the negation of M.
        androidCrashReport.r.put("A36", (!crashInfo.M)+"");
      
        // C01 to C04 follow the same rules as in buildSummaryInfo: non-negative numbers only, and
        // prefixed keys for the entries of Q and R.
        if (crashInfo.O >= 0) {
          androidCrashReport.r.put("C01", crashInfo.O+"");
        }
        if (crashInfo.P >= 0) {
          androidCrashReport.r.put("C02", crashInfo.P+"");
        }
        if ((crashInfo.Q != null) && (crashInfo.Q.size() > 0)) {
          Iterator iterator = crashInfo.Q.entrySet().iterator();
          while (iterator.hasNext())
          {
            Map.Entry entry = (Map.Entry)iterator.next();
            ((Map) androidCrashReport.r).put("C03_" + (String)entry.getKey(), entry.getValue());
          }
        }
        if ((crashInfo.R != null) && (crashInfo.R.size() > 0)) {
          Iterator iterator = crashInfo.R.entrySet().iterator();
          while (iterator.hasNext())
          {
            Map.Entry entry = (Map.Entry)iterator.next();
            ((Map) androidCrashReport.r).put("C04_" + (String)entry.getKey(), entry.getValue());
          }
        }
        
        // s refers to the caller's N map itself, not a copy, and stays null when N is empty.
        androidCrashReport.s = null;
        if ((crashInfo.N != null) && (crashInfo.N.size() > 0))
        {
          androidCrashReport.s = crashInfo.N;
          L.a("setted message size %d", androidCrashReport.s.size());
        }
        
        L.c("%s rid:%s sess:%s ls:%ds isR:%b isF:%b isM:%b isN:%b mc:%d ,%s ,isUp:%b ,vm:%d", crashInfo.n, crashInfo.c, deviceInfo.a(), (crashInfo.r - crashInfo.L) / 1000L, crashInfo.k, crashInfo.M, crashInfo.j, crashInfo.b == 1, crashInfo.t, crashInfo.s, crashInfo.d, androidCrashReport.r.size());

        
        
        return androidCrashReport;
    }
    
    public static av buildExpPackage(Context context, List<com.tencent.bugly.crashreport.crash.a> crashs, com.tencent.bugly.crashreport.common.info.d deviceInfo){
        // A null context or deviceInfo, or a null or empty list, gives null. Otherwise each crash
        // is converted in list order with the same context and deviceInfo, and a null result is
        // added to the list as is.
        if ((context == null) || (crashs == null) || (crashs.size() == 0) || (deviceInfo == null)) {
            L.d("enEXPPkg args == null!");
            return null;
            }
            
            av exp = new av();
            
            exp.a = new ArrayList();
            for (com.tencent.bugly.crashreport.crash.a report : crashs)
            {
              exp.a.add(buildCrashReport(context, report, deviceInfo));
              
        }
        return exp;
        
    }
    
    public static az decodeExpPackage(byte[] data){
        try
        {
            // Any Throwable while decoding gives null.
            az exp = new az();
            
            r jceInputStream = new r(data);
            
            jceInputStream.a("utf-8");
            
            exp.a(jceInputStream);
            
            return exp;
        }catch(Throwable e){
            if(!L.b(e))
                e.printStackTrace();
        }
        
        return null;
    }
    
    public static aw buildRequestPackage(Context context, int cmdId, byte[] args, com.tencent.bugly.crashreport.common.info.d deviceInfo, com.tencent.bugly.crashreport.common.strategy.b settings){
        // Missing deviceInfo or settings gives null; context is not checked here.
        if ((deviceInfo == null) || (settings == null)){
            L.e("illigle access to create req pkg!");
            return null;
        }
        
        try
        {
            aw req = new aw();
            
            // All deviceInfo reads happen under its monitor, so code that also synchronizes on
            // that object cannot change it partway through the copy.
            synchronized (deviceInfo)
            {
              req.a = deviceInfo.c();
              
              req.b = deviceInfo.d();
              
              req.c = deviceInfo.f();
              
              req.d = deviceInfo.e();
              
              req.e = deviceInfo.A();
              req.f = com.tencent.bugly.crashreport.common.info.d.h();
              
              req.g = cmdId;
              
              // Null args becomes an empty array, and the request is returned before the encoding
              // below, so h is encoded only when real arguments were given.
              req.h = (args == null ? "".getBytes() : args);
              req.i = deviceInfo.k();
              req.j = deviceInfo.l();
              
              req.k = new HashMap();
              req.l = deviceInfo.a();
              req.m = settings.l;
              
              req.o = deviceInfo.n();
              req.p = com.tencent.bugly.crashreport.crash.jni.d.e(context);
              
              req.q = System.currentTimeMillis();
              req.r = deviceInfo.p();
              req.s = C.b();
              req.t = deviceInfo.r();
              req.u = deviceInfo.q();
              req.v = deviceInfo.s();
              
              req.w = req.p;
              req.n = com.tencent.bugly.crashreport.common.info.d.g();
            }
            if (args == null) {
            
            return req;
            }
            
            // The encoding passes 2 and 1 with settings.p, the same 2 and 1 that
            // decodeResponsePackage decodes with; a null result turns the whole request into null.
            req.h = com.zallalio.superapp.mid.util.CodecUtil.encodeBuffer(req.h, 2, 1, settings.p);
            if (req.h == null)
            {
              L.e("reqPkg sbuffer error!");
              return null;
            }
            return req;
          }
          catch (Throwable e)
          {
            // Any Throwable, including one from the deviceInfo getters, gives null.
            if (!L.b(e))
            {
              e.printStackTrace();
            }
        }
        return null;
       
    }
    
    public static byte[] encodeRequestPackage(aw req){
        try
        {
            // The request is stored under the key detail, the same key decodeResponsePackage reads
            // back; the other values set on the struct are fixed.
            com.tencent.bugly.proguard.e jceStruct = new com.tencent.bugly.proguard.e();
            
            jceStruct.b();
            
            ((m) jceStruct).a("utf-8");
            
            jceStruct.a(1);
            
            jceStruct.b("RqdServer");
            
            jceStruct.c("sync");
            
            jceStruct.a("detail", req);
            
            // Returns the struct's bytes, or null instead of throwing on any failure.
            return jceStruct.a();
        }
        catch (Throwable e)
        {
            if (!L.b(e))
            {
              e.printStackTrace();
            }
          }
        return null;
    }
    
    public static ax decodeResponsePackage(byte[] data, com.tencent.bugly.crashreport.common.strategy.b strategy){
        // Null data gives null without any decoding.
        if (data == null) {
    
        return null;
        }
        try
        {
            com.tencent.bugly.proguard.e jceStruct = new com.tencent.bugly.proguard.e();
            
            jceStruct.b();
            
            ((m) jceStruct).a("utf-8");
            
            jceStruct.a(data);
            
            // A new ax is passed as the prototype for the detail entry, and a result of any other
            // type is treated as null.
            Object resp = jceStruct.b("detail", new ax());
            if (!ax.class.isInstance(resp))
            {
              resp = null;
            }
            else
            {
              resp = ax.class.cast(resp);
            }
            // A response with a null or empty c is returned as decoded. Otherwise c is decoded
            // with the same 2 and 1 that buildRequestPackage encodes with, but with b.a as the
            // last argument where the request side passes settings.p.
            if ((resp == null) || (((ax)resp).c == null) || (((ax)resp).c.length <= 0)) {
              return (ax)resp;
            }
            L.c("resp buf %d", ((ax)resp).c.length);
            
            ((ax)resp).c = com.zallalio.superapp.mid.util.CodecUtil.decodeBuffer(((ax)resp).c, 2, 1, com.tencent.bugly.crashreport.common.strategy.b.a);
            // A failed decode makes the whole response null, not just c.
            if (((ax)resp).c == null)
            {
              L.e("resp sbuffer error!");
              
              return null;
            }
            return (ax)resp;
        }
        catch (Throwable e)
        {
            if (!L.b(e))
            {
              e.printStackTrace();
            }
        }
        return null;
    }
    
    public static byte[] serializeRecord(t record){
        try
        {
            // Strings are written as UTF-8; any Throwable gives null instead of partial bytes.
            s jceOutputStream = new s();
            jceOutputStream.a("utf-8");
            record.a(jceOutputStream);
            return jceOutputStream.b();
        }
        catch (Throwable e)
        {
            if (!L.b(e))
            {
              e.printStackTrace();
            }
          }
        return null;
    }

    public static at createZipAttachment(String filename, Context context, String sourcePath)
    {
        File originFile = null;
        File zipFile = null;
        FileInputStream input = null;
        at attachment = null;
        // A null sourcePath or context gives null before any file work.
        if ((sourcePath == null) || (context == null))
        {
            L.d("rqdp{  createZipAttachment sourcePath == null || context == null ,pls check}");
            return null;
        }
        L.c("zip %s", sourcePath);
        
        originFile = new File(sourcePath);
        // The zip is staged in the cache directory under filename, so that name also becomes the
        // attachment name.
        zipFile = new File(context.getCacheDir(), filename);
        
        // The 5000 is passed as is to CodecUtil.zip; a false result gives null.
        if (!com.zallalio.superapp.mid.util.CodecUtil.zip(originFile, zipFile, 5000))
        {
            L.d("zip fail!");
            return null;
        }
        ByteArrayOutputStream sb = new ByteArrayOutputStream();
        try
        {
            input = new FileInputStream(zipFile);
            
            byte[] pck_data = new byte[1000];
            int read_len = 0;
            // The zip is read back into memory in 1000-byte chunks; the loop stops at the first
            // read that returns 0 or -1.
            while ((read_len = input.read(pck_data)) > 0) {
                sb.write(pck_data, 0, read_len);
                sb.flush();
            }
            pck_data = sb.toByteArray();
            
            L.c("read bytes :%d", pck_data.length);
            // The type byte is 2, as for buglylog.zip in buildCrashReport, while the text
            // attachments there use 1.
            attachment = new at((byte)2, zipFile.getName(), pck_data);
          
            return attachment;
        }
        catch (Throwable e)
        {
            if (!L.a(e))
            {
              e.printStackTrace();
            }
        }
        finally
        {
            if (input != null) {
                try
                {
                    input.close();
                }
                catch (IOException e)
                {
                    if (!L.a(e)){
                        e.printStackTrace();
                    }
                }
            }
            // The staged zip is deleted in every outcome, after its bytes are copied, so nothing
            // stays behind in the cache.
            if(zipFile.exists()){
                L.c("del tmp");
                zipFile.delete();
            }
        }
        return null;
        
    }
    
    public static List queryHalleyTasks(String taskName, int pendingId, long nexttask, boolean needOptimized){
        try
        {
            // Returns null when the access object is missing or any Exception occurs; otherwise it
            // returns the lookup's list for taskName with the fixed count 10.
            if (com.tencent.halley.scheduler.access.b.a() == null) {
                return null;
            }
            List tasks = com.tencent.halley.scheduler.access.b.a().a(taskName, 10, nexttask, true);
            return tasks;
        }
        catch (Exception e) {
            return null;
        }
        
    }
    
    public static boolean reportUserAction(String eventName, Map content)
    {
      // Reporting runs in two stages: UserAction first, and the appUserActionHandler fallback only
      // when that does not return true. Exceptions in either stage are swallowed, so false means
      // neither path reported success.
      boolean isInner = false;
      try
      {
        String eventId = eventName;
        boolean success = true;
        long costTime = 0L;
        long every = 0L;
        Map infos = content;
        boolean canVirtaulImei = true;
        
        // Every event is sent with success true, costTime and every 0 and canVirtaulImei true;
        // only the name and content vary.
        isInner = UserAction.onUserAction(eventId, success, costTime, every, infos, canVirtaulImei);
        com.tencent.halley.common.c.c("UserActionWrapper", "UserActionWrapper onUserAction event:" + eventName + ",ret:" + isInner);
      }
      catch (Throwable e) {}
      try
      {
        // A true first result is returned at once, so the fallback never sees events the primary
        // path accepted.
        if (isInner) {
          return isInner;
        }
        if (appUserActionHandler != null)
        {
          String eventId = eventName;
          boolean success = true;
          long costTime = 0L;
          long every = 0L;
          Map infos = content;
          boolean canVirtaulImei = true;
          
          isInner = appUserActionHandler.a(eventId, success, costTime, every, infos, canVirtaulImei);
          com.tencent.halley.common.c.c("UserActionWrapper", "UserActionWrapper...call App UserAction event:" + eventName + ",ret:" + isInner);
        }
      }
      catch (Throwable e) {}
      return isInner;
    }

    
    public static void parseSchedulerTasks(byte[] response){
        try
        {
            // Decodes the response into the task response type; any Exception, including one from
            // a malformed buffer, is swallowed and nothing is reported.
            com.tencent.halley.scheduler.c.b taskRsp = new com.tencent.halley.scheduler.c.b();
            
            taskRsp.a(new com.tencent.halley.common.b.a(response));
            
            List taskInfoList = taskRsp.a;
            List tasks = new ArrayList();
            com.tencent.halley.scheduler.c.a taskInfo = null;
            // One task object is built for each entry of a, with one step for each entry of that
            // entry's c list.
            for (Iterator taskIterator = taskInfoList.iterator(); taskIterator.hasNext();) {
              taskInfo = (com.tencent.halley.scheduler.c.a) taskIterator.next();
              com.tencent.halley.scheduler.a.a task = new com.tencent.halley.scheduler.a.a();
              
              for (Iterator stepIterator = taskInfo.c.iterator(); stepIterator.hasNext();) {
                Object obj = stepIterator.next();
                com.tencent.halley.scheduler.a.b step = new com.tencent.halley.scheduler.a.b();
                task.a.add(step);
              }
              tasks.add(task);
            }
            String code = taskRsp.b;
            com.tencent.halley.scheduler.b.a.a();
            
            if ((code == null) || (!"".equals(code))) {
                com.tencent.halley.scheduler.b.b.a("detectTaskCode", code);
              }
        }
        catch (Exception e){}
    }

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased at runtime, so the original Throwable is thrown unchanged while
        // the compiler infers an unchecked T at the call site and needs no throws clause; the
        // RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
        // sees the path end there.
        throw (T) thrown;
    }
}
