/*
 * Points the default server address at a loopback port with no listener, sends an init request,
 * and waits for the failure event registered under id 1027, whose payload must be -822 both as
 * raised and after FileStorage.toInitResult.
 */
package com.tencent.assistant.protocol;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.tencent.assistant.Await;
import com.tencent.assistant.event.listener.UIEventListener;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.global.ServerAddress;
import com.tencent.assistant.module.InitializeEngine;
import com.tencent.assistant.supersdk.SDKInterfaceInner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProtocolUnreachableTest {

    @Test
    public void initToAClosedPortFailsAfterItsRetries() throws Exception {
        // Binding port 0 lets the system pick a free port, and closing the socket straight away
        // leaves that port with no listener, so the request cannot connect.
        ServerSocket socket = new ServerSocket(0);
        ServerAddress.ADDRESS_DEFAULT = "http://127.0.0.1:" + socket.getLocalPort();
        socket.close();
        SDKInterfaceInner.getInstance().setContext(RuntimeEnvironment.getApplication());
        final List<Integer> failures = new ArrayList<Integer>();
        UIEventListener listener = new UIEventListener() {
            public void handleUIEvent(Message msg) {
                // The event's obj is cast to Integer, so the test expects the failure code itself
                // as the payload.
                failures.add((Integer) msg.obj);
            }
        };
        // The listener is registered before the request is sent, so an early failure event cannot
        // be missed.
        GlobalManager.self().getEventController().registerListener(1027, listener);

        new InitializeEngine().sendInitRequest();
        // The test polls here instead of asserting at once, because the failure only arrives after
        // the request's retries.
        Await.until("the init failure", () -> !failures.isEmpty());
        assertEquals(Integer.valueOf(-822), failures.get(0));
        assertEquals(-822, com.zallalio.superapp.mid.helper.FileStorage.toInitResult(failures.get(0)).code);
    }
}
