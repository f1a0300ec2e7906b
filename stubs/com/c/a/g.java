// Stand-in for a shrunk-name analytics class: records and logs what it is told, sends nothing.
package com.c.a;

import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class g {
    public static final List<String> lines = new ArrayList<>();

    static void log(String line) {
        lines.add(line);
        Log.d("analytics", line);
    }

    public static void a(Context c) {
        log("pause " + c.getClass().getSimpleName());
    }

    public static void b(Context c) {
        log("resume " + c.getClass().getSimpleName());
    }

    public static void a(String page) {
        log("start " + page);
    }

    public static void b(String page) {
        log("end " + page);
    }

    public static void a(boolean debug) {
        log("debug " + debug);
    }

    public static void a(Context c, String event, HashMap map) {
        log("event " + event + " " + map);
    }
}
