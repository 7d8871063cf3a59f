/*
 * Creates one IApiService stub eagerly when the class loads, using HttpManager's shared client,
 * and hands that same stub to every caller.
 */
package com.sysaza.app.doctor.manager;

import com.sysaza.app.doctor.BuildConfig;
import com.sysaza.app.doctor.api.HttpManager;
import com.sysaza.app.doctor.api.inf.IApiService;

/**
 * 公共接口，根地址为 BuildConfig.API_PATH；url_name头由HttpManager的客户端换成对应服务器
 */
public class RetrofitManager {

    private static final RetrofitManager instance = new RetrofitManager();

    private final IApiService apiService = HttpManager.getInstance().create(BuildConfig.API_PATH + "/", IApiService.class);

    public static RetrofitManager getInstance() {
        return instance;
    }

    public IApiService apiService() {
        return apiService;
    }
}
