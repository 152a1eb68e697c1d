// Stand-in for the getui push SDK (com.igexin), which no registry serves: a small working
// replacement written from the app's calls, keeping the push state in a local SQLite store.
package com.igexin.sdk.message;

/** The result of a command sent to the push server. */
public class GTCmdMessage {
}
