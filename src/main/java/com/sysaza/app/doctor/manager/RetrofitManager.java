package com.sysaza.app.doctor.manager;

import com.sysaza.app.doctor.BuildConfig;
import com.sysaza.app.doctor.api.HttpManager;
import com.sysaza.app.doctor.api.inf.IApiService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 公共接口的Retrofit，根地址为 BuildConfig.API_PATH；url_name头由HttpManager的客户端换成对应服务器
 */
public class RetrofitManager {

    private static volatile RetrofitManager instance;

    private final IApiService apiService;

    private RetrofitManager() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.API_PATH + "/")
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
