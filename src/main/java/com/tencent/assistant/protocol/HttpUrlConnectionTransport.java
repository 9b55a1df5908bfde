/*
 * Sends an Apache HttpPost over java.net.HttpURLConnection and wraps the reply as an Apache
 * HttpResponse, so code built on HttpClient types can use the platform connection instead. execute
 * opens the connection through getProxy, copies the headers, applies network-based timeouts and
 * streams the body. It then builds the response's status line, entity and headers from the
 * connection. The returned entity reads straight from that connection's stream, and any failure
 * leaves execute as the original Throwable through sneakyThrow.
 */
package com.tencent.assistant.protocol;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.net.NetworkMonitor2;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.utils.ByteArrayPool;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public final class HttpUrlConnectionTransport
{
    /**
     * Connection of the most recent execute call; each call replaces it.
     */
    private HttpURLConnection connection;

    public HttpUrlConnectionTransport()
    {
        // references AntiLazyLoad so that this class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled)
        {
            System.out.print(AntiLazyLoad.class);
            return;
        }
    }

    public final HttpResponse execute(HttpPost post)
    {
        try
        {
            URL url = post.getURI().toURL();
            // Null, meaning no Context or no permission, lets the platform choose the route, while
            // Proxy.NO_PROXY forces a direct connection.
            Proxy proxy = getProxy();
            if (proxy != null)
                this.connection = ((HttpURLConnection)url.openConnection(proxy));
            else
                this.connection = ((HttpURLConnection)url.openConnection());
            // Each header is added rather than set, so repeated names are all sent instead of the
            // last one winning.
            Header[] headers = post.getAllHeaders();
            if (headers != null)
            {
                int count = headers.length;
                for (int i = 0; i < count; ++i)
                {
                    Header header = headers[i];
                    this.connection.addRequestProperty(header.getName(), header.getValue());
                }
            }

            // Seconds per network, the same values HttpClientFactory derives: 5/30 on Wi-Fi, 10/40
            // for isCtOr3gNetwork, 15/45 for isCmOrUniNetwork and 10/30 otherwise; the checks run
            // in order and the first match wins.
            int connTimeout, soTimeout;
            if (NetworkMonitor2.isWifi())
            {
                connTimeout = 5;
                soTimeout = 30;
            }
            else if (NetworkMonitor2.isCtOr3gNetwork())
            {
                connTimeout = 10;
                soTimeout = 40;
            }
            else if (NetworkMonitor2.isCmOrUniNetwork())
            {
                connTimeout = 15;
                soTimeout = 45;
            }
            else
            {
                connTimeout = 10;
                soTimeout = 30;
            }

            this.connection.setConnectTimeout(connTimeout * 1000);
            this.connection.setReadTimeout(soTimeout * 1000);
            // All settings must be in place before getOutputStream, which opens the connection,
            // and output has to be enabled first or that call fails.
            this.connection.setRequestMethod("POST");
            this.connection.setUseCaches(false);
            this.connection.setDoOutput(true);
            OutputStream outputStream = this.connection.getOutputStream();
            HttpEntity entity = post.getEntity();
            // The post must carry an entity; its content is copied in chunks of the buffer's
            // length until read returns -1.
            InputStream content = entity.getContent();
            if (content != null)
            {
                // Taken from the shared pool and handed back in the finally block even if a read
                // or write throws.
                byte[] buffer = ByteArrayPool.getInstance().getBuf(1024);
                try
                {
                    int read;
                    while ((read = content.read(buffer)) != -1)
                        outputStream.write(buffer, 0, read);
                }
                finally
                {
                    ByteArrayPool.getInstance().returnBuf(buffer);
                }
            }

            // Sends the request if needed and blocks for the reply; -1 means no valid HTTP status
            // line came back.
            int responseCode = this.connection.getResponseCode();
            if (responseCode == -1)
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");

            // The status line reuses the request's protocol version, not the one the server
            // answered with.
            ProtocolVersion protocolVersion = post.getProtocolVersion();
            BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(protocolVersion, this.connection.getResponseCode(), this.connection.getResponseMessage()));
            response.setEntity(HttpUrlConnectionTransport.toHttpEntity(this.connection));
            Iterator<Map.Entry<String, List<String>>> entries = this.connection.getHeaderFields().entrySet().iterator();
            while ((entries.hasNext()))
            {
                Map.Entry<String, List<String>> entry = entries.next();
                // HttpURLConnection lists the status line under a null key, which is skipped; for
                // other names only the first value is copied, so a second Set-Cookie, for example,
                // is not carried over.
                if (entry.getKey() == null)
                    continue;

                response.addHeader(new BasicHeader(entry.getKey(), entry.getValue().get(0)));
            }

            return response;
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * For error statuses such as 404, getInputStream throws, so the error stream is used instead,
     * and it can be null when the server sent no body; the content length is -1 when unknown.
     */
    private static HttpEntity toHttpEntity(HttpURLConnection connection)
    {
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream inputStream;
        try
        {
            inputStream = connection.getInputStream();
        }
        catch (IOException e)
        {
            inputStream = connection.getErrorStream();
        }

        entity.setContent(inputStream);
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());

        return entity;
    }

    /**
     * Returns null without a Context or without the network-state permission. It returns an HTTP
     * proxy from the system default host and port when the active network is type 0 or cannot be
     * read and such a proxy is set, and Proxy.NO_PROXY in every other case.
     */
    private static Proxy getProxy()
    {
        Context context = GlobalManager.self().getContext();
        if (context == null)
            return null;

        int permission = -1;
        try
        {
            permission = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (permission != 0)
            return null;

        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        // Starts at 0, so a missing active network or a failed lookup is treated like a mobile
        // network.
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
            String proxyHost = android.net.Proxy.getDefaultHost();
            int proxyPort = android.net.Proxy.getDefaultPort();
            if ((proxyHost != null) && (proxyPort != -1))
                return new Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
        }

        return Proxy.NO_PROXY;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original Throwable leaves unchanged; the return type only lets the caller write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }
}
