/*
 * Loads the logged-in doctor's conversation list, reading rows already stored in the local WCDB
 * database when there are any and otherwise fetching the full contact list from the server through
 * Retrofit. fetchConversations decides the path: it returns at once when the IM SDK has no
 * logged-in user, sets the table name, then takes the local or the remote branch. Remote responses
 * are mapped field by field into ConversationBean objects, and each is inserted into the local
 * database, so a later call finds stored rows and takes the local branch. All database and toast
 * calls share one static context taken from the application when the class loads.
 */
package com.sysaza.app.doctor.inquirysdk.manager;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.sysaza.app.doctor.PeachApplication;
import com.sysaza.app.doctor.inquirysdk.bean.ConversationBean;
import com.sysaza.app.doctor.inquirysdk.bean.ConversationInfo;
import com.sysaza.app.doctor.inquirysdk.bean.ConversationResponse;
import com.sysaza.app.doctor.inquirysdk.constant.Constants;
import com.sysaza.app.doctor.inquirysdk.db.WCDBSQLiteManager;
import com.sysaza.app.doctor.inquirysdk.http.RetrofitManager;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConversationHelper {

    private List<ConversationInfo> datasArray;

    /**
     * Set only by fetchConversations; while it is null, fetchLocalConversations returns null
     * instead of querying the database.
     */
    private String sq_tablename;

    /**
     * Holds whatever PeachApplication.getInstance() returns when the class first loads, and every
     * database and toast call in this class uses it.
     */
    static Context mContext;

    static {
        mContext = PeachApplication.getInstance();
    }


    private ConversationHelper() {
    }


    public void fetchConversations(List<ConversationInfo> list) {
        //未登录时直接返回
        String loginUser = TIMManager.getInstance().getLoginUser();
        if (loginUser == null) {
            return;
        } else {
            //表名
            sq_tablename = Constants.CONTACT_TABLE_NAME;

            //本地有会话数据时读取本地数据，否则请求服务器
            boolean hasConversation = WCDBSQLiteManager.getInstance(mContext).isExistConversation();
            // Opening the database creates the table, so the check is for a stored row: an empty
            // table still makes the server request.
            if (hasConversation)//true存在，false不存在
            {
                fetchLocalConversations();
            } else {
                fetchRemoteConversations();
            }

        }

    }

    private boolean isExistCurrentTableName() {
        return true;
    }

    /**
     * Plain delegation; the request is asynchronous, so this returns before any data arrives.
     */
    private void fetchRemoteConversations() {
        requestRemoteConversationDatas();
    }


    /**
     * 获取远处数据库数据
     */
    private void requestRemoteConversationDatas() {
        // Created outside the callback but filled only inside it, and used just for the log line;
        // no caller receives it.
        List<ConversationBean> conversationBeanList = new ArrayList<>();
        // Requests every contact of the current IM login user; enqueue runs the call
        // asynchronously and reports through one of the two callbacks below.
        RetrofitManager.getInstance().apiService()
                .getAllContactsList(TIMManager.getInstance().getLoginUser())
                .enqueue(new Callback<ConversationResponse>() {
                    @Override
                    public void onResponse(Call<ConversationResponse> call, Response<ConversationResponse> response) {
                        // A null body, for example from an error status, or one without data is
                        // ignored without logging or a toast.
                        if (response.body() != null && response.body().getData() != null) {
                            List<ConversationResponse.DataBean> arrays = response.body().getData();
                            // Each server entry becomes one ConversationBean and one local insert,
                            // so three entries give three inserts and a logged list of three; an
                            // empty data list inserts nothing but still logs.
                            for (int i = 0; i < arrays.size(); i++) {
                                ConversationResponse.DataBean contact = arrays.get(i);
                                ConversationBean conversationBean = new ConversationBean();

                                conversationBean.setKeyID(contact.getKeyID());
                                // The latest message starts empty, while the other five fields are
                                // copied straight from the server entry.
                                conversationBean.setLatestMsg("");//TODO如何获取最后一条消息
                                conversationBean.setPersonID(contact.getPersonID());
                                conversationBean.setDoctorID(contact.getDoctorID());
                                conversationBean.setTalkStatusID(contact.getTalkStatusID());
                                conversationBean.setModifyTime(contact.getModifyTime());
                                // 插入本地数据库
                                WCDBSQLiteManager.getInstance(mContext).insertConversation(conversationBean);
                                //插入list
                                conversationBeanList.add(conversationBean);
                            }
                            Log.e("bhx", "插入数据,onResponse===" + conversationBeanList.toString());

                        }
                    }

                    @Override
                    public void onFailure(Call<ConversationResponse> call, Throwable t) {
                        // A network or conversion failure logs the message and shows it as a short
                        // toast, and nothing is written to the database.
                        Log.e("bhx", "插入数据,onFailure===" + t.getMessage());
                        Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //获取当前增量数据
    private void requestNewlyIncreasedConversationDatas(String time) {

        // Same mapping and local insert as the full fetch, but the request sends a time value
        // instead of the login user ID.
        RetrofitManager.getInstance().apiService()
                .getIncrementContactsList(time)
                .enqueue(new Callback<ConversationResponse>() {
                    @Override
                    public void onResponse(Call<ConversationResponse> call, Response<ConversationResponse> response) {
                        // A null body or missing data is skipped without a log or a toast, unlike
                        // onFailure.
                        if (response.body() != null && response.body().getData() != null) {
                            List<ConversationResponse.DataBean> arrays = response.body().getData();
                            List<ConversationBean> conversationBeanList = new ArrayList<>();
                            for (int i = 0; i < arrays.size(); i++) {
                                ConversationResponse.DataBean contact = arrays.get(i);
                                ConversationBean conversationBean = new ConversationBean();

                                conversationBean.setKeyID(contact.getKeyID());
                                conversationBean.setLatestMsg("");//TODO如何获取最后一条消息
                                conversationBean.setPersonID(contact.getPersonID());
                                conversationBean.setDoctorID(contact.getDoctorID());
                                conversationBean.setTalkStatusID(contact.getTalkStatusID());
                                conversationBean.setModifyTime(contact.getModifyTime());
                                // 插入本地数据库
                                WCDBSQLiteManager.getInstance(mContext).insertConversation(conversationBean);
                                //插入list
                                conversationBeanList.add(conversationBean);
                            }
                            Log.e("bhx", "插入数据,onResponse===" + conversationBeanList.toString());

                        }
                    }

                    @Override
                    public void onFailure(Call<ConversationResponse> call, Throwable t) {
                        Log.e("bhx", "插入数据,onFailure===" + t.getMessage());
                        Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });
    }


    //获取本地数据库数据
    public List<ConversationBean> fetchLocalConversations() {

        // Null means fetchConversations never got past its login check; the table name itself is
        // not passed to the query.
        if (sq_tablename == null) {
            return null;
        } else {
            return WCDBSQLiteManager.getInstance(mContext).queryConversationList();
        }
    }
}
