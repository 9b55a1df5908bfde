/*
 * Holds one Integer-to-Integer map as a single-field JCE struct under tag 0. writeTo sends the map
 * as it is. readFrom decodes it through a static prototype map whose single 0-to-0 entry tells the
 * decoder the key and value types. equals compares the map through JceUtil, and clone shares the
 * same map instance with the copy.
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

import java.util.HashMap;
import java.util.Map;

public final class LogSwitchConfig extends JceStruct implements Cloneable {

    public Map<Integer, Integer> logSwitchMap;

    public final Map<Integer, Integer> getLogSwitchMap() {
        return this.logSwitchMap;
    }

    public final void setLogSwitchMap(Map<Integer, Integer> logSwitchMap) {
        this.logSwitchMap = logSwitchMap;
    }

    public LogSwitchConfig() {
        // Forces the class reference so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.logSwitchMap = null;
    }

    /**
     * Stores the given map reference directly, null included, with no copy made here.
     */
    public LogSwitchConfig(Map<Integer, Integer> logSwitchMap) {
        this.logSwitchMap = null;
        this.logSwitchMap = logSwitchMap;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        } else {
            LogSwitchConfig o = (LogSwitchConfig) other;
            // The result is decided entirely by the map comparison in JceUtil.equals.
            return JceUtil.equals(this.logSwitchMap, o.logSwitchMap);
        }
    }

    public final int hashCode() {
        // Always returns 0 after printing a stack trace.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public final Object clone() {
        Object o = null;

        try {
            // Shallow copy: the clone and the original point to the same map.
            o = super.clone();
            return o;
        } catch (CloneNotSupportedException ex) {
            assert false;

            return o;
        }
    }

    public final void writeTo(JceOutputStream _os) {
        _os.write(this.logSwitchMap, 0);
    }

    static Map<Integer, Integer> cache_logSwitchMap = new HashMap<Integer, Integer>();

    static {
        // The single 0-to-0 entry exists only to give the decoder the key and value types to
        // build.
        cache_logSwitchMap.put(Integer.valueOf(0), Integer.valueOf(0));
    }

    public final void readFrom(JceInputStream _is) {
        // Tag 0 is required, and the decoded map replaces any map held before.
        this.logSwitchMap = (Map) _is.read(cache_logSwitchMap, 0, true);
    }

    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.logSwitchMap, "logSwitchMap");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // As the only field, it gets false, so no separator follows it.
        _ds.displaySimple(this.logSwitchMap, false);
    }
}
