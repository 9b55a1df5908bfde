/*
 * Round-trips protocol structs through the JCE stream classes: a struct written by encode and read
 * back into a fresh instance must compare equal. This covers nested lists, maps, byte arrays and a
 * struct carried as bytes inside another. The second test checks how reading handles tags. A
 * required tag that is missing must make reading throw, while a reader asked for particular tags
 * must skip the others and fall back to defaults for absent optional ones.
 */
package com.tencent.assistant.protocol.jce.SuperAppSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class JceCodecTest {

    /**
     * Both helpers set the same utf-8 server encoding, so non-ASCII strings such as the signature
     * read back as written.
     */
    private static byte[] encode(JceStruct struct) {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding("utf-8");
        struct.writeTo(os);
        return os.toByteArray();
    }

    /**
     * The given instance is filled in place and returned, so callers pass a freshly constructed
     * struct of the expected type.
     */
    private static <T extends JceStruct> T decode(byte[] data, T struct) {
        JceInputStream is = new JceInputStream(data);
        is.setServerEncoding("utf-8");
        struct.readFrom(is);
        return struct;
    }

    @Test
    public void structsWithNestedListsAndMapsRoundTrip() {
        ArrayList<AuthFileItem> files = new ArrayList<AuthFileItem>();
        AuthFileItem file = new AuthFileItem();
        file.fileName = "testfile";
        files.add(file);
        InitializeReq req = new InitializeReq();
        req.certData = new byte[] {1, 1};
        req.randNum = -100;
        req.keyFileList = files;
        // 3 and 70000 need different integer widths in JCE, which writes small values in fewer
        // bytes, so the list mixes encodings.
        req.sceneIds = new ArrayList<Integer>(Arrays.asList(3, 70000));
        req.signature = "签名";
        // A zero-length byte array checks that an empty field still decodes to an equal struct.
        req.ST = new byte[0];
        assertEquals(req, decode(encode(req), new InitializeReq()));

        HashMap<Integer, String> urls = new HashMap<Integer, String>();
        urls.put(1, "http://127.0.0.1/wall");
        InitializeRsp rsp = new InitializeRsp(0, urls, new byte[] {9}, new byte[] {8, 7}, Integer.MAX_VALUE);
        assertEquals(rsp, decode(encode(rsp), new InitializeRsp()));

        GetSettingRsp settings = new GetSettingRsp();
        settings.settingList = new ArrayList<SettingItem>();
        // The TimerConfig is itself encoded to bytes as the item's configuration; the assert below
        // decodes it again from the round-tripped settings.
        settings.settingList.add(new SettingItem(1, encode(new TimerConfig(1000, 200, 50))));
        settings.settingList.add(new SettingItem(5, new byte[0]));
        GetSettingRsp back = decode(encode(settings), new GetSettingRsp());
        assertEquals(settings, back);
        assertEquals(new TimerConfig(1000, 200, 50), decode(back.settingList.get(0).configuration, new TimerConfig()));

        // 1700000000123L lies outside the int range, so the long field has to be written at full
        // width.
        RspHead head = new RspHead(-4, 1, 1700000000123L);
        assertEquals(head, decode(encode(head), new RspHead()));
    }

    @Test
    public void missingRequiredFieldFailsAndUnknownFieldsAreSkipped() {
        try {
            // The StatReportRsp encoding lacks the tag that RspHead requires, so readFrom must
            // throw a RuntimeException; reaching fail means it decoded anyway.
            decode(encode(new StatReportRsp(0)), new RspHead());
            fail("a reply without csTicketState must not decode as RspHead");
        } catch (RuntimeException expected) {
        }

        JceOutputStream os = new JceOutputStream();
        // Tags 0, 2 and 20 are written here, and tag 1 never is.
        os.write(new GetSettingRsp(0, new ArrayList<SettingItem>(Arrays.asList(new SettingItem(2, new byte[] {5})))), 0);
        os.write("not asked for", 2);
        os.write(42L, 20);
        JceInputStream is = new JceInputStream(os.toByteArray());
        // With required set to false, an absent tag 1 yields null instead of an exception.
        assertNull(is.readString(1, false));
        // Reading tag 20 directly must skip over tag 0's nested struct and tag 2's string.
        assertEquals(42L, is.read(0L, 20, true));
        // Tag 21 is past the end of the data, so the optional read returns the supplied default of
        // 7.
        assertEquals(7, is.read(7, 21, false));
    }
}
