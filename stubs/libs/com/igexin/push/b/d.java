// Stand-in for the getui push SDK (com.igexin), which no registry serves: a small working
// replacement written from the app's calls, keeping the push state in a local SQLite store.
package com.igexin.push.b;

import android.database.sqlite.SQLiteDatabase;

/** A task that writes to the SDK's local store: d is the store, a() does the write. */
public abstract class d {
    protected SQLiteDatabase d;

    public abstract void a();

    public final void run(SQLiteDatabase store) {
        this.d = store;
        a();
    }
}
