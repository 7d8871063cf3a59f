/*
 * Builds the inquiry API stub once, eagerly when the class loads, on HttpManager's shared client.
 * Every caller of apiService gets the same stub.
 */
package com.sysaza.app.doctor.inquirysdk.http;

import com.sysaza.app.doctor.api.HttpManager;
import com.sysaza.app.doctor.inquirysdk.api.inf.IApiService;
import com.sysaza.app.doctor.inquirysdk.constant.Constants;

/**
 * 问诊接口，根地址为 INQUIRY_BASE_URL:INQUIRY_PORT；url_name头由HttpManager的客户端换成对应服务器
 */
public class RetrofitManager {

    private static final RetrofitManager instance = new RetrofitManager();

    /**
     * The trailing slash is needed because Retrofit rejects a base URL whose path does not end in
     * '/'.
     */
    private final IApiService apiService = HttpManager.getInstance()
            .create(Constants.INQUIRY_BASE_URL + ":" + Constants.INQUIRY_PORT + "/", IApiService.class);

    public static RetrofitManager getInstance() {
        return instance;
    }

    public IApiService apiService() {
        return apiService;
    }
}
