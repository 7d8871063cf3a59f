/*
 * Manages the WCDB contact database through a single helper instance. Each public method fetches a
 * readable or writable connection from the helper and stores it in the shared db field.
 * getAllConversationInfo and closeDB reuse whatever connection was stored last, so a fetching
 * method must run before them. Rows are inserted either one at a time inside a transaction or as a
 * loop of separate inserts, and they are read back newest first by modifyTime.
 */
package com.sysaza.app.doctor.inquirysdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sysaza.app.doctor.inquirysdk.bean.ConversationBean;
import com.sysaza.app.doctor.inquirysdk.constant.Constants;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class WCDBSQLiteManager {

    private static final String TAG = "WCDBSQLiteManager";

    //单例实例
    private static volatile WCDBSQLiteManager mInstance;

    private SQLiteDatabase db;

    private WCDBSQLiteHelper mySQLiteHelper;

    /**
     * Only the helper keeps the context.
     */
    private WCDBSQLiteManager(Context context) {
        mySQLiteHelper = new WCDBSQLiteHelper(context);
    }

    /**
     * Only the context passed on the very first call is used. Later calls return the existing
     * manager and ignore their argument.
     */
    public static WCDBSQLiteManager getInstance(Context context) {

        if (mInstance == null) {
            synchronized (WCDBSQLiteManager.class) {
                if (mInstance == null) {
                    mInstance = new WCDBSQLiteManager(context);
                }
            }
        }
        return mInstance;
    }


    /**
     * 判断表是否存在
     *
     * @param tabName
     * @return
     */
    public boolean isExistTable(String tabName) {
        db = mySQLiteHelper.getReadableDatabase();
        try {
            // The query works as an existence probe: if the table is missing, rawQuery throws and
            // the method returns false. The name is trimmed and spliced directly into the SQL.
            String sql = "select * from " + tabName.trim() + " limit 1";
            db.rawQuery(sql, null).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 插入会话列表
     *
     * @param conversationBean
     */
    public void insertConversation(ConversationBean conversationBean) {

        db = mySQLiteHelper.getWritableDatabase();

        try {

            db.beginTransaction();

            String sqlStr = "INSERT INTO " + Constants.CONTACT_TABLE_NAME + " VALUES(NULL,?,?,?,?,?,?)";

            // The values are positional after the NULL id, so their order must match the columns
            // created in WCDBSQLiteHelper.onCreate.
            Object[] sqlStrParams = new Object[]{conversationBean.getKeyID(), conversationBean.getLatestMsg(), conversationBean.getPersonID(), conversationBean.getDoctorID(), conversationBean.getTalkStatusID(), conversationBean.getModifyTime()
            };

            db.execSQL(sqlStr, sqlStrParams);

            db.setTransactionSuccessful();

        } finally {

            db.endTransaction();

        }

    }

    /**
     * 插入(添加)会话列表信息
     *
     * @param conversationBeanList
     */
    public void insertConversationList(List<ConversationBean> conversationBeanList) {

        // This path has no explicit transaction, so each insert stands alone. Rows inserted before
        // a failure stay in the table.
        db = mySQLiteHelper.getWritableDatabase();

        for (ConversationBean conversationBean : conversationBeanList) {
            ContentValues cv = new ContentValues();
            cv.put("keyID", conversationBean.getKeyID());
            cv.put("latestMsg", conversationBean.getLatestMsg());
            cv.put("personID", conversationBean.getPersonID());
            cv.put("doctorID", conversationBean.getDoctorID());
            cv.put("talkStatusID", conversationBean.getTalkStatusID());
            cv.put("modifyTime", conversationBean.getModifyTime());


            db.insert(Constants.CONTACT_TABLE_NAME, null, cv);
        }

    }

    /**
     * 查询会话列表
     *
     * @return
     */
    public List<ConversationBean> queryConversationList() {

        // getAllConversationInfo reads the db field, so the connection has to be assigned here
        // first.
        db = mySQLiteHelper.getReadableDatabase();

        List<ConversationBean> conversationBeanList = new ArrayList<>();

        Cursor cursorList = getAllConversationInfo();
        // A fresh cursor starts before the first row, so moveToNext visits every row. If there are
        // no rows, the loop body never runs.
        while (cursorList.moveToNext()) {
            ConversationBean conversationBean = new ConversationBean();

            conversationBean.setKeyID(cursorList.getString(cursorList.getColumnIndex("keyID")));

            conversationBean.setLatestMsg(cursorList.getString(cursorList.getColumnIndex("latestMsg")));

            conversationBean.setPersonID(cursorList.getString(cursorList.getColumnIndex("personID")));

            conversationBean.setDoctorID(cursorList.getString(cursorList.getColumnIndex("doctorID")));

            conversationBean.setTalkStatusID(cursorList.getInt(cursorList.getColumnIndex("talkStatusID")));

            conversationBean.setModifyTime(cursorList.getString(cursorList.getColumnIndex("modifyTime")));

            conversationBeanList.add(conversationBean);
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

        // The sort is by string because modifyTime is a TEXT column.
        String querySql = "SELECT * FROM " + Constants.CONTACT_TABLE_NAME + " ORDER BY modifyTime DESC ";

        return db.rawQuery(querySql, null);

    }

    /**
     * 判断是否存在消息列表
     *
     * @return
     */
    public boolean isExistConversation() {

        db = mySQLiteHelper.getReadableDatabase();

        // LIMIT 1 is enough because only the presence of any row matters.
        Cursor cursorList = db.rawQuery("SELECT * FROM " + Constants.CONTACT_TABLE_NAME + " limit 1", null);

        if (cursorList.moveToFirst()) {
            cursorList.close();
            return true;
        }

        cursorList.close();
        return false;

    }

    /**
     * 关闭数据库连接
     */
    public void closeDB() {
        // This closes only the connection most recently stored by another method.
        db.close();
    }

    /**
     * 删除数据库
     */
    public Boolean deleteDatabase() {
        // getDatabaseName() returns the name given to the helper's constructor, which is the path
        // built by WCDBSQLiteHelper.getDatabaseName.
        return mySQLiteHelper.onDelete(mySQLiteHelper.getDatabaseName());
    }

}
