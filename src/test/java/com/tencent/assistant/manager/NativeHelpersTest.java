/*
 * Runs the native helpers against real files and the real /proc of the machine running the tests.
 * The first test makes a setuid temp file and a relative symlink to check the mode, owner and link
 * resolution, then expects the root check to report 1 because no su is found. The second test
 * needs the process list to hold more than one entry, including this JVM with its command name,
 * uid and an importance from a fixed set. Both tests need a Unix host with chmod and /proc.
 */
package com.tencent.assistant.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.assistant.model.ProcessInfo;
import com.tencent.assistant.utils.RootChecker;
import com.tencent.jni.YYBNDK;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The native helpers built from src/main/c: file checks (libsuperapp_ex) and the process list (libps). */
@RunWith(RobolectricTestRunner.class)
public class NativeHelpersTest {

    @Test
    public void fileChecksAnswerAndNoSuIsFound() throws Exception {
        Path dir = Files.createTempDirectory("ndk");
        File file = Files.createFile(dir.resolve("tool")).toFile();
        Files.createSymbolicLink(dir.resolve("link"), Paths.get("tool"));
        // Mode 4751 sets setuid plus rwxr-x--x; getFilePermission is expected to return those
        // octal digits as the decimal int 4751.
        new ProcessBuilder("chmod", "4751", file.getPath()).start().waitFor();

        YYBNDK ndk = new YYBNDK();
        assertEquals(4751, ndk.getFilePermission(file.getPath()));
        assertEquals(Files.getAttribute(file.toPath(), "unix:uid"), ndk.getUid(file.getPath()));
        // The link's target is stored as the relative "tool" but has to come back as the full
        // path; a plain file has no target, so the answer is null.
        assertEquals(file.getPath(), ndk.getRealLinkFile(dir.resolve("link").toString()));
        assertEquals(null, ndk.getRealLinkFile(file.getPath()));
        assertEquals(1, RootChecker.getRootStatus());
    }

    @Test
    public void listsTheRunningProcessesWithThisOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Set<ProcessInfo> list = ProcessManager.getInstance(context).getRunningAppProcessInfo(context, true);
        // cmdline separates arguments with NUL, so the first field is the process name the list
        // must report.
        String name = new String(Files.readAllBytes(Paths.get("/proc/self/cmdline"))).split("\0")[0];
        ProcessInfo self = null;
        for (ProcessInfo pi : list) {
            // This JVM is found by its pid, not by its name.
            if (pi.pid == ProcessHandle.current().pid()) {
                self = pi;
            }
        }
        assertTrue(list.size() > 1);
        assertNotNull(self);
        assertEquals(name, self.processName);
        assertEquals(Files.getAttribute(Paths.get("/proc/self"), "unix:uid"), self.uid);
        // The importance has to be one of these six values.
        assertTrue(Arrays.asList(100, 200, 130, 300, 400, 500).contains(self.importance));
    }
}
