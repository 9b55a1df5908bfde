/*
 * Builds a request with a list of Integer values and an optional map from an Integer to a list of
 * Integer values, and converts it to and from the JCE tagged binary form. showCaseList sits under
 * tag 0 and is always written and required on read. existsIdMap sits under tag 1, is written only
 * when non-null and is read as optional, so its presence can vary between messages. Static
 * templates filled in a static block give the input stream the element and key/value types it must
 * decode.
 */
package com.tencent.assistant.protocol.jce.SuperAppSDK;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import com.tencent.assistant.patch.PatchConfig;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class GetPushReq extends JceStruct implements Cloneable {

    /**
     * Encoded under tag 0; it is always written and is required when reading.
     */
    public ArrayList<Integer> showCaseList;
    /**
     * Encoded under tag 1; it may be left null, since writeTo then omits the tag.
     */
    public Map<Integer, ArrayList<Integer>> existsIdMap;

    public final ArrayList<Integer> getShowCaseList() {
        return showCaseList;
    }

    public final void setShowCaseList(final ArrayList<Integer> showCaseList) {
        this.showCaseList = showCaseList;
    }

    public final Map<Integer, ArrayList<Integer>> getExistsIdMap() {
        return existsIdMap;
    }

    public final void setExistsIdMap(final Map<Integer, ArrayList<Integer>> existsIdMap) {
        this.existsIdMap = existsIdMap;
    }

    public GetPushReq() {
        // References AntiLazyLoad so the class is not pre-verified by dalvik
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.antiLazyLoadEnabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.showCaseList = null;
        this.existsIdMap = null;
    }

    /**
     * The null defaults are overwritten straight away, so both fields end up holding the arguments
     * as given. No AntiLazyLoad check runs here.
     */
    public GetPushReq(final ArrayList<Integer> showCaseList, final Map<Integer, ArrayList<Integer>> existsIdMap) {
        this.showCaseList = null;
        this.existsIdMap = null;
        this.showCaseList = showCaseList;
        this.existsIdMap = existsIdMap;
    }

    @Override
    public final boolean equals(final java.lang.Object o) {
        if (o == null) {
            return false;
        }
        // Both fields are compared with JceUtil.equals, which also handles the case where
        // existsIdMap is null on either side.
        GetPushReq getPushReq = (GetPushReq) o;
        return (JceUtil.equals(this.showCaseList, getPushReq.showCaseList)) &&
                   (JceUtil.equals(this.existsIdMap, getPushReq.existsIdMap));
    }

    /**
     * Every instance hashes to 0, and each call prints a stack trace.
     */
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A shallow copy: the clone shares the same list and map objects with the original.
     */
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public final void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.showCaseList, 0);
        // Tag 1 is written only when the map is present, which matches the optional read in
        // readFrom; showCaseList gets no such check.
        if (this.existsIdMap != null) {
            jceOutputStream.write(this.existsIdMap, 1);
        }
    }

    /**
     * Static templates shared by all instances and used only to tell the stream which types to
     * decode.
     */
    static ArrayList<Integer> cache_showCaseList = new ArrayList<>();
    static Map<Integer, ArrayList<Integer>> cache_existsIdMap = new HashMap<>();

    @Override
    public final void readFrom(final JceInputStream jceInputStream) {
        this.showCaseList = (ArrayList) jceInputStream.read(cache_showCaseList, 0, true);
        // required=false lets a stream without tag 1 still decode, matching the case where writeTo
        // skipped a null map.
        this.existsIdMap = (Map) jceInputStream.read(cache_existsIdMap, 1, false);
    }

    @Override
    public final void display(final StringBuilder stringBuilder, final int n) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, n);
        jceDisplayer.display(this.showCaseList, "showCaseList");
        jceDisplayer.display(this.existsIdMap, "existsIdMap");
    }

    @Override
    public final void displaySimple(final StringBuilder stringBuilder, final int n) {
        // The last field passes false so no separator follows it.
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, n);
        jceDisplayer.displaySimple(this.showCaseList, true);
        jceDisplayer.displaySimple(this.existsIdMap, false);
    }

    static {
        Integer n = 0;
        cache_showCaseList.add(n);
        Integer n2 = 0;
        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(0);
        cache_existsIdMap.put(n2, arrayList);
    }
}
