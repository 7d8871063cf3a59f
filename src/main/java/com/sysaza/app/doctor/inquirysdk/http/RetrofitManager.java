package com.sysaza.app.doctor.inquirysdk.http;

import com.sysaza.app.doctor.api.HttpManager;
import com.sysaza.app.doctor.inquirysdk.api.inf.IApiService;
import com.sysaza.app.doctor.inquirysdk.constant.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 问诊接口的Retrofit，根地址为 INQUIRY_BASE_URL:INQUIRY_PORT；url_name头由HttpManager的客户端换成对应服务器
 */
public class RetrofitManager {

    private static volatile RetrofitManager instance;

    private final IApiService apiService;

    private RetrofitManager() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.INQUIRY_BASE_URL + ":" + Constants.INQUIRY_PORT + "/")
                .client(HttpManager.getInstance().getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(IApiService.class);
    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public IApiService apiService() {
        return apiService;
    }
}
