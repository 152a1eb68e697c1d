// Stand-in for the getui push SDK (com.igexin), which no registry serves: a small working
// replacement written from the app's calls, keeping the push state in a local SQLite store.
package com.igexin.push.core;

/** The SDK's run-time state, written to the store by the tasks of com.igexin.push.core.c. */
public class g {
    public static String A;      // client id
    public static String B;      // app key
    public static String C;      // app secret
    public static String N;      // alias bound by the app
    public static String u;      // device id
    public static String z;      // app id (package name)
    public static long t;        // session id
    public static long H;        // start time
    public static boolean I;     // online
    public static int K;         // sdk version code
    public static int L;         // push service pid
    public static boolean M;     // alias bound
    public static long O;        // last connect time
    public static long P;        // last alias time
    public static int R;         // connect count
    public static int T;         // bind count
    public static boolean aw;    // notification enabled
}
