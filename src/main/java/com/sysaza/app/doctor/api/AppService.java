/*
 * Forwards each request to the HTTP stub. Each method hands the caller's url and its request
 * bean's getParams() map to the matching AppStub call, and returns that Observable unchanged.
 * Subscription and threading are left to the caller.
 */
package com.sysaza.app.doctor.api;

import com.sysaza.app.doctor.api.inf.AppStub;
import com.sysaza.app.doctor.api.inf.IAppService;
import com.sysaza.app.doctor.bean.WechatAccessBean;
import com.sysaza.app.doctor.bean.WechatPayBean;
import com.sysaza.app.doctor.bean.WechatUserInfoBean;
import com.sysaza.app.doctor.request.WechatAccessTokenRequest;
import com.sysaza.app.doctor.request.WechatPayRequest;
import com.sysaza.app.doctor.request.WechatUserInfoRequest;

import io.reactivex.Observable;

public class AppService implements IAppService {

	private AppStub appStub;

	/**
	 * Package-private, so code outside this package gets the service through AppServiceContext.
	 * The stub comes from HttpManager once here and is shared by every call.
	 */
	AppService() {
		appStub = HttpManager.getInstance().create(AppStub.class);
	}

	@Override
	public Observable<WechatAccessBean> requestWechatAccessToken(String url, WechatAccessTokenRequest requestBean) {
		return appStub.requestWechatAccessToken(url, requestBean.getParams());
	}

	@Override
	public Observable<WechatUserInfoBean> requestWechatUserInfo(String url, WechatUserInfoRequest requestBean) {
		return appStub.requestWechatUserInfo(url, requestBean.getParams());
	}

	@Override
	public Observable<WechatPayBean> requestWechatPayInfo(String url, WechatPayRequest requestBean) {
		return appStub.requestWechatPayInfo(url, requestBean.getParams());
	}


}
