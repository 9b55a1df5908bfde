package com.tencent.halley.scheduler.c;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * Stand-in for the downloader library's task entry of a scheduler response (outside code, not the
 * real library): c is the task's list of steps (strings, tag 0).
 */
public final class a extends JceStruct {
    public ArrayList c = new ArrayList();

    public void writeTo(JceOutputStream os) {
        os.write(this.c, 0);
    }

    public void readFrom(JceInputStream is) {
        ArrayList proto = new ArrayList();
        proto.add("");
        ArrayList steps = (ArrayList) is.read(proto, 0, false);
        this.c = steps != null ? steps : new ArrayList();
    }
}
