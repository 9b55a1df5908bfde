/*
 * Builds a pooled Apache DefaultHttpClient tuned to the device's current network, and tells
 * whether a response carries text by its Content-Type header. createHttpClient sets pool and
 * protocol parameters and registers the http and https schemes. It then reads the connectivity
 * state through the environment's Context to decide on a default proxy, and picks connect and read
 * timeouts from the NetworkMonitor2 checks. Last, it installs a retry handler bounded by
 * maxRetryCount and a keep-alive strategy with a 30-second fallback. Each call returns a new
 * client with its own connection manager, and proxy and timeouts are fixed from the network state
 * seen at that moment.
 */
package com.tencent.assistant.protocol;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.tencent.assistant.net.NetworkMonitor2;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.environment.EnvironmentManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public final class HttpClientFactory
{
    /**
     * Static and mutable, and the retry handlers read it on every failure, so changing it affects
     * clients that were already built.
     */
    private static int maxRetryCount = 3;

    /**
     * Create an HTTP client.
     */
    public static DefaultHttpClient createHttpClient()
    {
        // configurations
        BasicHttpParams params = new BasicHttpParams();
        // Pool caps are 100 connections in total and 50 per route, and a request waits at most
        // 1000 ms to lease a pooled connection before failing.
        ConnManagerParams.setMaxTotalConnections(params, 100);
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(50));
        ConnManagerParams.setTimeout(params, 1000);
        // Bodies are sent without waiting for a 100-continue reply, and pooled connections are
        // reused without a staleness probe; a dead reused connection surfaces as
        // NoHttpResponseException, which the retry handler resends while under the cap.
        HttpProtocolParams.setUseExpectContinue(params, false);
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        // registry protocols
        SchemeRegistry registry = new SchemeRegistry();
        // Plain sockets default to port 80 and TLS to 443, using the library's default SSL socket
        // factory.
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // The thread-safe manager lets one client run requests from several threads at once, all
        // sharing the pool limits above.
        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
        DefaultHttpClient client = new DefaultHttpClient(manager, params);
        // Without a Context the default-proxy parameter is never set here.
        Context context = EnvironmentManager.getInstance().getContext();
        if (context != null)
        {
            // Starts at -1 so that a check that throws counts as not granted; 0 is
            // PERMISSION_GRANTED.
            int permission = -1;
            try
            {
                permission = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (permission == 0)
            {
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
                // Defaults to 0, so when there is no active network or the lookup throws, control
                // takes the same branch as a mobile network and may still apply the system proxy.
                int networkType = 0;
                try
                {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    networkType = networkInfo == null ? 0 : networkInfo.getType();
                }
                catch (Throwable ignored)
                {
                }
                // the system proxy is only used when the network is mobile (type 0) or unknown
                if (networkType == 0)
                {
                    String proxyHost = Proxy.getDefaultHost();
                    int proxyPort = Proxy.getDefaultPort();
                    // For example, a system proxy host with port 80 routes every request of this
                    // client through that host; with a null host or port -1 the parameter is
                    // cleared to null.
                    if ((proxyHost != null) && (proxyPort != -1))
                    {
                        HttpHost proxy = new HttpHost(proxyHost, proxyPort);
                        client.getParams().setParameter("http.route.default-proxy", proxy);
                    }
                    else
                    {
                        client.getParams().setParameter("http.route.default-proxy", null);
                    }
                }
                else
                {
                    client.getParams().setParameter("http.route.default-proxy", null);
                }
            }
        }

        // Base values in seconds, checked in order with the first match winning: Wi-Fi gives 10/2
        // = 5 s connect and 30 s read, the isCtOr3gNetwork branch 10 s and 30 + 30/3 = 40 s, the
        // isCmOrUniNetwork branch 10 + 10/2 = 15 s and 30 + 30/2 = 45 s, and any other network 10
        // s and 30 s.
        final int DEFAULT_CONNECTION_TIMEOUT = 10;
        final int DEFAULT_SO_TIMEOUT = 30;
        int connTimeout, soTimeout;
        if (NetworkMonitor2.isWifi())
        {
            connTimeout = DEFAULT_CONNECTION_TIMEOUT / 2;
            soTimeout = DEFAULT_SO_TIMEOUT;
        }
        else if (NetworkMonitor2.isCtOr3gNetwork())
        {
            connTimeout = DEFAULT_CONNECTION_TIMEOUT;
            soTimeout = DEFAULT_SO_TIMEOUT + DEFAULT_SO_TIMEOUT / 3;
        }
        else if (NetworkMonitor2.isCmOrUniNetwork())
        {
            connTimeout = DEFAULT_CONNECTION_TIMEOUT + DEFAULT_CONNECTION_TIMEOUT / 2;
            soTimeout = DEFAULT_SO_TIMEOUT + DEFAULT_SO_TIMEOUT / 2;
        }
        else
        {
            connTimeout = DEFAULT_CONNECTION_TIMEOUT;
            soTimeout = DEFAULT_SO_TIMEOUT;
        }

        // timeout configuration
        int connectTimeout = connTimeout * 1000; // convert into milliseconds
        int socketTimeout = soTimeout * 1000;
        // Stored in milliseconds under the standard connect and socket-read timeout keys, for
        // example 5000 and 30000 on Wi-Fi.
        client.getParams().setParameter("http.connection.timeout", connectTimeout);
        client.getParams().setParameter("http.socket.timeout", socketTimeout);

        // setup retry handler
        // The handler runs for each failed attempt; executionCount starts at 1, so maxRetryCount 3
        // allows at most two retries.
        client.setHttpRequestRetryHandler(new HttpRequestRetryHandler()
        {
            {
                // references AntiLazyLoad so that this class is not pre-verified
                if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled)
                    System.out.print(AntiLazyLoad.class);
            }

            // Once the cap is reached it stops. Below the cap, a missing response or a protocol
            // error is resent for any method, and any other IOException is logged and resent only
            // for a request without a body, so a body that may already have reached the server is
            // not sent again.
            public final boolean retryRequest(IOException exception, int executionCount, HttpContext httpContext)
            {
                if (executionCount >= HttpClientFactory.maxRetryCount)
                    return false;
                if ((exception instanceof NoHttpResponseException))
                    return true;
                if ((exception instanceof ClientProtocolException))
                    return true;
                new StringBuilder("HttpClient Excpetion:").append(exception.toString());
                HttpLogHelper.log();
                // The executor keeps the current request under the http.request context attribute;
                // if it is absent, the instanceof check below fails and the request is resent.
                HttpRequest request = (HttpRequest)httpContext.getAttribute("http.request");
                // requests that carry an entity are not retried
                if (!(request instanceof HttpEntityEnclosingRequest))
                    return true;
                return false;
            }
        });

        // A failure while installing the strategy is swallowed, leaving the client with its
        // default keep-alive handling.
        try
        {
            client.setKeepAliveStrategy(new DefaultConnectionKeepAliveStrategy()
            {
                {
                    // references AntiLazyLoad so that this class is not pre-verified
                    if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled)
                        System.out.print(AntiLazyLoad.class);
                }

                final int DEFAULT_MAX_KEEPALIVE = 30000; // 30 seconds

                @Override
                public final long getKeepAliveDuration(HttpResponse response, HttpContext httpContext)
                {
                    // The superclass turns the Keep-Alive header's timeout from seconds into
                    // milliseconds and returns -1 when none is given, which would mean no limit;
                    // that case becomes 30000 ms instead.
                    long keepAliveValue = super.getKeepAliveDuration(response, httpContext);

                    if ((-1L == keepAliveValue))
                        keepAliveValue = DEFAULT_MAX_KEEPALIVE;

                    return keepAliveValue;
                }
            });
        }
        catch (Throwable ignored)
        {
        }
        return client;
    }

    /**
     * True only when the first Content-Type value starts with lowercase "text": "text/html;
     * charset=utf-8" gives true, while "application/json", "Text/plain" or a response with no such
     * header give false.
     */
    public static boolean isTextContent(HttpResponse response)
    {
        Header[] headers = response.getHeaders("Content-Type");
        String contentType = null;

        if ((null != headers) && (headers.length > 0))
        {
            Header[] headerArray = headers;
            int count = headers.length;

            for (int i = 0; i < count; ++i)
            {
                Header header = headerArray[i];

                if (header.getName().equalsIgnoreCase("Content-Type"))
                {
                    contentType = header.getValue();

                    break;
                }
            }
        }

        if ((null != contentType) && (contentType.startsWith("text")))
            return true;
        return false;
    }
}
