// Replacement for WCDB (served only with native Android libraries): an open helper handing on to android.database.sqlite.SQLiteOpenHelper.
package com.tencent.wcdb.database;

import android.content.Context;

import java.io.File;

/**
 * Resolves the name to an absolute file, creating its folder, and hands opening to an Android open
 * helper whose create and upgrade callbacks reach the abstract methods; wrap reuses one wrapper
 * while the same Android database comes back.
 */
public abstract class SQLiteOpenHelper {
    private final String name;
    private final android.database.sqlite.SQLiteOpenHelper delegate;
    private SQLiteDatabase wrapped;

    /** An absolute name is the database file itself; any other name lies in the context's database folder. */
    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this.name = name;
        String path = null;
        if (name != null) {
            File file = new File(name).isAbsolute() ? new File(name) : context.getDatabasePath(name);
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            path = file.getAbsolutePath();
        }
        delegate = new android.database.sqlite.SQLiteOpenHelper(context, path, factory, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }
        };
    }

    public String getDatabaseName() {
        return name;
    }

    public SQLiteDatabase getReadableDatabase() {
        return wrap(delegate.getReadableDatabase());
    }

    public SQLiteDatabase getWritableDatabase() {
        return wrap(delegate.getWritableDatabase());
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (wrapped == null || wrapped.unwrap() != db) {
            wrapped = new SQLiteDatabase(db);
        }
        return wrapped;
    }
}
