// Stand-in for the getui push SDK (com.igexin), which no registry serves: a small working
// replacement written from the app's calls, keeping the push state in a local SQLite store.
package com.igexin.sdk.message;

/** A notification shown by the push client. */
public class GTNotificationMessage {
}
