/*
 * Contract for the three GET requests that AppService implements. Each takes a full url plus a
 * request bean whose parameters become the query string, and returns an Observable of a BaseBean
 * subclass so that BaseModel.operation can run it.
 */
package com.sysaza.app.doctor.api.inf;

import com.sysaza.app.doctor.bean.WechatAccessBean;
import com.sysaza.app.doctor.bean.WechatPayBean;
import com.sysaza.app.doctor.bean.WechatUserInfoBean;
import com.sysaza.app.doctor.request.WechatAccessTokenRequest;
import com.sysaza.app.doctor.request.WechatPayRequest;
import com.sysaza.app.doctor.request.WechatUserInfoRequest;

import io.reactivex.Observable;

public interface IAppService {

	Observable<WechatAccessBean> requestWechatAccessToken(String url, WechatAccessTokenRequest requestBean);

	Observable<WechatUserInfoBean> requestWechatUserInfo(String url, WechatUserInfoRequest requestBean);

	Observable<WechatPayBean> requestWechatPayInfo(String url, WechatPayRequest requestBean);

}
