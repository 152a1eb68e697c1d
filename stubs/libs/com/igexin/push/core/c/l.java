// Stand-in for the getui push SDK (com.igexin), which no registry serves: a small working
// replacement written from the app's calls, keeping the push state in a local SQLite store.
package com.igexin.push.core.c;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.igexin.push.core.g;
import com.igexin.push.util.EncryptUtils;

/**
 * Keeps the SDK's local store, the database "getui.db" with the table runtime(id INTEGER PRIMARY KEY,
 * value BLOB), and runs the tasks of this package against it.
 */
public class l {
    public static final String DB_NAME = "getui.db";
    private static l instance;
    private SQLiteDatabase store;

    public static synchronized l a() {
        if (instance == null) {
            instance = new l();
        }
        return instance;
    }

    /** Opens the store, fills the run-time state and writes it. */
    public synchronized void start(Context context) {
        if (store == null) {
            store = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE runtime (id INTEGER PRIMARY KEY, value BLOB)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        }
        g.z = context.getPackageName();
        g.A = UUID.nameUUIDFromBytes(g.z.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        g.t = System.currentTimeMillis();
        g.H = g.t;
        g.O = g.t;
        g.I = true;
        g.K = 1;
        g.L = android.os.Process.myPid();
        g.R++;
        run(new am(this));
        run(new aj(this));
        run(new ak(this));
        run(new n(this));
        run(new an(this));
        run(new ab(this));
        run(new ac(this));
        run(new ad(this));
        run(new ah(this));
        run(new o(this));
        run(new r(this));
        run(new t(this));
        run(new v(this));
    }

    /** Binds the alias and writes it with its state. */
    public synchronized void bindAlias(String alias) {
        g.N = alias;
        g.M = alias != null;
        g.P = System.currentTimeMillis();
        g.T++;
        run(new s(this));
        run(new ab(this));
        run(new u(this));
        run(new w(this));
    }

    /** The stored value of a key, or null. */
    public synchronized byte[] read(int key) {
        if (store == null) {
            return null;
        }
        android.database.Cursor cursor = store.rawQuery("SELECT value FROM runtime WHERE id = ?", new String[]{String.valueOf(key)});
        try {
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        } finally {
            cursor.close();
        }
    }

    private void run(com.igexin.push.b.d task) {
        if (store != null) {
            task.run(store);
        }
    }

    /** Marks the client ids as written. */
    void h() {
        g.I = true;
    }

    static void access$2600(l self, SQLiteDatabase db, int key, String value) {
        self.write(db, key, value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    static void access$2700(l self, SQLiteDatabase db, int key, byte[] value) {
        self.write(db, key, value);
    }

    static byte[] access$2800(l self, String value) {
        return value == null ? null : EncryptUtils.getBytesEncrypted(value.getBytes(StandardCharsets.UTF_8));
    }

    private void write(SQLiteDatabase db, int key, byte[] value) {
        ContentValues row = new ContentValues();
        row.put("id", key);
        row.put("value", value);
        db.insertWithOnConflict("runtime", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
