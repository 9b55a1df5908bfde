/*
 * Writes a crash record of zero-terminated strings into a temporary directory and checks the
 * fields of the object that d.a returns for it. It then checks that d.b removes the record file.
 */
package com.tencent.bugly.crashreport.crash.jni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.bugly.crashreport.crash.a;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** d's reader of the native crash record rqd_record.eup, on a record made here. */
@RunWith(RobolectricTestRunner.class)
public class CrashRecordReaderTest {

    @Test
    public void readsARecordIntoACrash() throws Exception {
        // A native.log with three known bytes is placed beside the record and named by its
        // nativeLog entry; crash.x must hold exactly those bytes.
        File dir = Files.createTempDirectory("eup").toFile();
        File log = new File(dir, "native.log");
        Files.write(log.toPath(), new byte[] {1, 2, 3});
        // zero-terminated strings: the header, then key, value, key, value ...
        String[] strings = {"NATIVE_RQD_REPORT",
                "intStateStr", "sino:11,sico:1,spd:0,sud:0,ets:10,etms:500000,ep:1234,et:1240",
                "soVersion", "2.1", "signalName", "SIGSEGV", "codeMsg", "SEGV_MAPERR", "errorAddr", "0xdead",
                "stack", "#00 pc 0001 libx.so\n", "jstack", "at a.B.c(B.java:1)\n",
                "processName", "com.example", "nativeLog", log.getPath(), "key-value", "k=v\nbad=x=y"};
        // Each string is written as ISO-8859-1 bytes followed by a 0 byte; these strings are
        // ASCII, so each character takes one byte.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String s : strings) {
            out.write(s.getBytes("ISO-8859-1"));
            out.write(0);
        }
        Files.write(new File(dir, "rqd_record.eup").toPath(), out.toByteArray());

        // The expected values follow from the entries. 10500 equals ets 10 times 1000 plus etms
        // 500000 divided by 1000. n joins signalName and codeMsg. p joins stack and jstack with a
        // java: line between them. m and q carry et 1240 and ep 1234.
        a crash = d.a(RuntimeEnvironment.getApplication(), dir.getPath(), new c());
        assertEquals(10500L, crash.r);
        assertEquals("SIGSEGV(SEGV_MAPERR)", crash.n);
        assertEquals("KERNEL", crash.I);
        assertEquals("0xdead", crash.o);
        assertEquals("#00 pc 0001 libx.so\njava:\nat a.B.c(B.java:1)\n", crash.p);
        assertEquals("com.example", crash.e);
        assertEquals("unknown(1240)", crash.m);
        assertEquals("UNKNOWN(1234)", crash.q);
        assertEquals("2.1", crash.J);
        // Only k=v is expected in the map; the line bad=x=y, which has two equals signs, must be
        // left out.
        assertEquals(Collections.singletonMap("k", "v"), crash.N);
        assertArrayEquals(new byte[] {1, 2, 3}, crash.x);
        assertTrue(crash.k);

        d.b(dir.getPath());
        assertFalse(new File(dir, "rqd_record.eup").exists());
    }
}
