package com.tencent.halley.scheduler.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the downloader library's scheduled task (outside code, not the real library): a is
 * its list of steps (scheduler.a.b).
 */
public final class a {
    public List a = new ArrayList();
}
