// Stand-in for the getui push SDK (com.igexin), which no registry serves: a small working
// replacement written from the app's calls, keeping the push state in a local SQLite store.
package com.igexin.push.util;

import java.util.UUID;

import com.igexin.push.core.g;

/** Device id helpers. */
public class f {
    /** Called once the ids are stored. */
    public static void a() {
    }

    /** The device id, or null before one is made. */
    public static String c() {
        return g.u;
    }

    /** Makes a new device id. */
    public static void e() {
        g.u = UUID.randomUUID().toString().replace("-", "");
    }
}
