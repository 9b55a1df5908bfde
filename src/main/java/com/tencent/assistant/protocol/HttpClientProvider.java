/*
 * Hands out the HttpClient held by the EnvironmentManager singleton. The provider keeps no client
 * of its own and fetches it again on each call, holding this instance's lock while it does.
 */
package com.tencent.assistant.protocol;

import com.tencent.assistant.patch.PatchConfig;
import com.tencent.assistant.protocol.environment.EnvironmentManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpClientProvider
{
    public HttpClientProvider()
    {
        // references AntiLazyLoad so that this class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.hackEnabled)
        {
            System.out.print(AntiLazyLoad.class);
            return;
        }
    }

    public final synchronized DefaultHttpClient getHttpClient()
    {
        return EnvironmentManager.getInstance().getHttpClient();
    }
}
