package com.tencent.halley.scheduler.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the downloader library's scheduler response (outside code, not the real library):
 * a(reader) reads the task entries (tag 0, a list of scheduler.c.a) into a and the detect-task
 * code (tag 1) into b.
 */
public final class b {
    public List a = new ArrayList();
    public String b;

    public void a(com.tencent.halley.common.b.a in) {
        ArrayList proto = new ArrayList();
        proto.add(new a());
        List tasks = (List) in.read(proto, 0, false);
        this.a = tasks != null ? tasks : new ArrayList();
        this.b = in.readString(1, false);
    }
}
