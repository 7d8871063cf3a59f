/*
 * Persists conversation-list rows in a plain Android SQLite file inside the app's private files
 * directory. One lazily created instance opens the database and creates the table in its
 * constructor, then keeps that connection in db for every later call. Inserts run inside
 * transactions. Reads return every row, newest first by modifyTime.
 */
package com.sysaza.app.doctor.inquirysdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sysaza.app.doctor.PeachApplication;
import com.sysaza.app.doctor.inquirysdk.bean.ConversationBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SQLiteManager {

    //单例实例
    private static volatile SQLiteManager mInstance;

    private SQLiteDatabase db;

    //表名称
    private String table_name = "wcdb_conversation_list";

    /**
     * Opening the database happens here, so the first getInstance call performs file I/O on the
     * calling thread.
     */
    private SQLiteManager() {

        initDatabase();

    }

    public static SQLiteManager getInstance() {

        if (mInstance == null) {
            synchronized (SQLiteManager.class) {
                if (mInstance == null) {
                    mInstance = new SQLiteManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * 初始化DB
     */
    private void initDatabase() {

        //创建目录和数据库文件的根目录
        String dbFilePath = PeachApplication.getInstance().getFilesDir().getAbsolutePath() + "/com.sysaza.app.doctor";

        // The resulting file is <filesDir>/com.sysaza.app.doctor/wcdb_conversation.db.
        File dirFile = new File(dbFilePath);

        //创建DB文件目录和DB文件
        File dbFile = new File(dbFilePath + "/wcdb_conversation.db");

        // A failure in createNewFile is only printed. openOrCreateDatabase still runs afterwards
        // and can create the file itself.
        try {

            //判断目录是否存在并创建目录
            if (!dirFile.exists()) {

                dirFile.mkdirs();

            }

            //判断文件是否存在并创建文件
            if (!dbFile.exists()) {

                dbFile.createNewFile();

            }

        } catch (IOException ioException) {

            ioException.printStackTrace();

        }

        db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);

        // IF NOT EXISTS keeps an existing table and its rows across launches. Every column is
        // TEXT, so talkStatusID and modifyTime are stored and compared as strings.
        String sqlStr = "CREATE TABLE IF NOT EXISTS " + table_name + "(id integer NOT NULL PRIMARY KEY AUTOINCREMENT,keyID TEXT,latestMsg TEXT,personID TEXT,doctorID TEXT,talkStatusID TEXT,modifyTime TEXT);";

        db.execSQL(sqlStr);

    }

    /**
     * 插入会话列表
     *
     * @param conversationBean
     */
    public void insertConversation(ConversationBean conversationBean) {

        try {

            // Each single insert gets its own transaction.
            db.beginTransaction();

            String sqlStr = "INSERT INTO " + table_name + " VALUES(NULL,?,?,?,?,?,?)";

            // INSERT names no columns, so these six values must follow the table's column order
            // after id. The NULL in the statement lets AUTOINCREMENT assign the id.
            Object[] sqlStrParams = new Object[]{conversationBean.getKeyID(), conversationBean.getLatestMsg(), conversationBean.getPersonID(), conversationBean.getDoctorID(), conversationBean.getTalkStatusID(), conversationBean.getModifyTime()
            };

            db.execSQL(sqlStr, sqlStrParams);

            db.setTransactionSuccessful();

        } finally {

            // If execSQL threw, setTransactionSuccessful was never reached, so ending the
            // transaction rolls the row back. The exception still propagates to the caller.
            db.endTransaction();

        }

    }

    /**
     * 插入(添加)会话列表信息
     *
     * @param conversationBeanList
     */
    public boolean insertConversationList(List<ConversationBean> conversationBeanList) {

        // All rows share one transaction. If any row fails, the whole batch rolls back and the
        // method returns false. An empty list commits nothing and returns true.
        try {

            db.beginTransaction();

            for (ConversationBean conversationBean : conversationBeanList) {

                Object[] objectParams = new Object[]{conversationBean.getKeyID(), conversationBean.getLatestMsg(), conversationBean.getPersonID(), conversationBean.getDoctorID(), conversationBean.getTalkStatusID(), conversationBean.getModifyTime()
                };

                String sqlStr = "INSERT INTO " + table_name + " VALUES(NULL,?,?,?,?,?,?)";

                db.execSQL(sqlStr, objectParams);
            }

            db.setTransactionSuccessful();

        } catch (Exception exception) {

            // The finally block still ends, and so rolls back, the transaction before this value
            // is returned.
            return false;

        } finally {

            db.endTransaction();

        }

        return true;

    }

    /**
     * 查询会话列表
     *
     * @return
     */
    public List<ConversationBean> queryConversationList() {

        List<ConversationBean> conversationBeanList = new ArrayList<>();

        Cursor cursorList = getAllConversationInfo();

        // On an empty table moveToFirst is false, so an empty list is returned.
        if (cursorList.moveToFirst()) {

            do {

                ConversationBean conversationBean = new ConversationBean();

                conversationBean.setKeyID(cursorList.getString(cursorList.getColumnIndex("keyID")));

                conversationBean.setLatestMsg(cursorList.getString(cursorList.getColumnIndex("latestMsg")));

                conversationBean.setPersonID(cursorList.getString(cursorList.getColumnIndex("personID")));

                conversationBean.setDoctorID(cursorList.getString(cursorList.getColumnIndex("doctorID")));

                // talkStatusID is stored as TEXT. getInt relies on SQLite converting numeric text,
                // so "2" reads as 2.
                conversationBean.setTalkStatusID(cursorList.getInt(cursorList.getColumnIndex("talkStatusID")));

                conversationBean.setModifyTime(cursorList.getString(cursorList.getColumnIndex("modifyTime")));

                conversationBeanList.add(conversationBean);

            } while (cursorList.moveToNext());

        }

        cursorList.close();

        return conversationBeanList;

    }

    /**
     * 获取所有会话列表信息
     *
     * @return
     */
    private Cursor getAllConversationInfo() {

        // modifyTime is TEXT, so DESC compares strings. For example, "9" sorts before "10" unless
        // the values have equal-width formats.
        String querySql = "SELECT * FROM " + table_name + " ORDER BY modifyTime DESC ";

        return db.rawQuery(querySql, null);

    }


}
