/*
 * Defines a WCDB open helper for the contact database. It resolves the file path, creates the
 * table on first open, and deletes the database file on request. WCDBSQLiteManager owns the single
 * instance and opens connections through it.
 */
package com.sysaza.app.doctor.inquirysdk.db;

import android.content.Context;
import android.os.Environment;

import com.sysaza.app.doctor.inquirysdk.constant.Constants;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.io.File;

public class WCDBSQLiteHelper extends SQLiteOpenHelper {

    //数据库名称
    public static String DB_NAME = Constants.CONTACT_DB_NAME;

    //表名称
    public static final String TABLE_NAME = Constants.CONTACT_TABLE_NAME;

    //DB版本
    private static int VERSION = 1;

    private Context mContext;

    public WCDBSQLiteHelper(Context context) {
        super(context, getDatabaseName(context, DB_NAME), null, VERSION);
        mContext = context;
    }

    /**
     * 获取存储根目录
     *
     * @param context
     * @param name
     * @return
     */
    private static String getDatabaseName(Context context, String name) {
        String databaseName = "";

        // With storage mounted, the name becomes a full path in the context's database folder,
        // such as "<dbdir>/doctor_conversation_list.db", and the folder is created if missing.
        // Otherwise the bare name is passed to the base helper.
        if ("mounted".equals(Environment.getExternalStorageState())) { // 存在sd卡
            String dbPath = context.getDatabasePath(name).getParent() + "/";
            File myFile = new File(dbPath);
            if (!myFile.exists()) {
                myFile.mkdirs();
            }
            databaseName = dbPath + name;
        } else {
            databaseName = DB_NAME;
        }

        return databaseName;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // This uses the same schema as SQLiteManager under a different table name, so the insert
        // and query code in WCDBSQLiteManager uses the same column order.
        String sqlStr = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(id integer NOT NULL PRIMARY KEY AUTOINCREMENT,keyID TEXT,latestMsg TEXT,personID TEXT,doctorID TEXT,talkStatusID TEXT,modifyTime TEXT);";

        sqLiteDatabase.execSQL(sqlStr);

    }

    /**
     * Raising VERSION calls this method, but it changes no tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public boolean onDelete(String dbPath) {
        return SQLiteDatabase.deleteDatabase(mContext.getDatabasePath(dbPath));
    }
}
