/*
 * Carries the sender context sent with every request. ProtocolDispatcher.post creates one when a
 * Request has no head, then sets all five fields from EnvironmentManager's net info and details
 * before encoding. readFrom decodes each nested struct through a shared prototype. display and
 * displaySimple render the five parts in tag order. Every part is optional on read, so a decoded
 * head may hold any mix of nulls.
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

/**
 * Common request head: the network, SDK, host app, device and ROM info of the sender, tags 0 to 4,
 * each optional.
 */
public final class ReqHead extends JceStruct implements Cloneable {
    public NetInfo netInfo;
    public SDKInfo sdkInfo;
    public HostAppInfo hostAppInfo;
    public DeviceInfo deviceInfo;
    public ROMInfo romInfo;

    /**
     * Leaves every part null; a sender must fill the parts it wants written.
     */
    public ReqHead() {
        // Forces the class reference so the class is not pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchConfig.enabled) {
            System.out.print(AntiLazyLoad.class);
        }
        this.netInfo = null;
        this.sdkInfo = null;
        this.hostAppInfo = null;
        this.deviceInfo = null;
        this.romInfo = null;
    }

    /**
     * Stores the given references as they are, with no copy, and skips the PatchConfig check.
     */
    public ReqHead(NetInfo netInfo, SDKInfo sdkInfo, HostAppInfo hostAppInfo, DeviceInfo deviceInfo, ROMInfo romInfo) {
        this.netInfo = netInfo;
        this.sdkInfo = sdkInfo;
        this.hostAppInfo = hostAppInfo;
        this.deviceInfo = deviceInfo;
        this.romInfo = romInfo;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        }
        // Any non-null argument must be a ReqHead because of the direct cast; each part is
        // compared through JceUtil.equals, so two nulls count as equal.
        ReqHead o = (ReqHead) other;
        return JceUtil.equals(this.netInfo, o.netInfo) && JceUtil.equals(this.sdkInfo, o.sdkInfo) && JceUtil.equals(this.hostAppInfo, o.hostAppInfo) && JceUtil.equals(this.deviceInfo, o.deviceInfo) && JceUtil.equals(this.romInfo, o.romInfo);
    }

    public final void writeTo(JceOutputStream _os) {
        // Tags 0 to 4 here must stay in step with readFrom and the other side.
        _os.write(this.netInfo, 0);
        _os.write(this.sdkInfo, 1);
        _os.write(this.hostAppInfo, 2);
        _os.write(this.deviceInfo, 3);
        _os.write(this.romInfo, 4);
    }

    /**
     * Type prototypes for readFrom; shared statics that must not be modified.
     */
    static NetInfo cache_netInfo;
    static SDKInfo cache_sdkInfo;
    static HostAppInfo cache_hostAppInfo;
    static DeviceInfo cache_deviceInfo;
    static ROMInfo cache_romInfo;

    static {
        // Built once when the class loads and shared by every readFrom call, so decoding many
        // heads makes no new prototypes.
        cache_netInfo = new NetInfo();
        cache_sdkInfo = new SDKInfo();
        cache_hostAppInfo = new HostAppInfo();
        cache_deviceInfo = new DeviceInfo();
        cache_romInfo = new ROMInfo();
    }

    public final void readFrom(JceInputStream _is) {
        // Each read passes false for required, so an absent tag leaves that part null instead of
        // failing the decode; the cast is needed because the stream returns the prototype's
        // general struct type.
        this.netInfo = (NetInfo) _is.read(cache_netInfo, 0, false);
        this.sdkInfo = (SDKInfo) _is.read(cache_sdkInfo, 1, false);
        this.hostAppInfo = (HostAppInfo) _is.read(cache_hostAppInfo, 2, false);
        this.deviceInfo = (DeviceInfo) _is.read(cache_deviceInfo, 3, false);
        this.romInfo = (ROMInfo) _is.read(cache_romInfo, 4, false);
    }

    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.netInfo, "netInfo");
        _ds.display(this.sdkInfo, "sdkInfo");
        _ds.display(this.hostAppInfo, "hostAppInfo");
        _ds.display(this.deviceInfo, "deviceInfo");
        _ds.display(this.romInfo, "romInfo");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Every part but the last is followed by a separator.
        _ds.displaySimple(this.netInfo, true);
        _ds.displaySimple(this.sdkInfo, true);
        _ds.displaySimple(this.hostAppInfo, true);
        _ds.displaySimple(this.deviceInfo, true);
        _ds.displaySimple(this.romInfo, false);
    }
}
