package com.sysaza.app.doctor.api.inf;

import com.sysaza.app.doctor.bean.WechatAccessBean;
import com.sysaza.app.doctor.bean.WechatPayBean;
import com.sysaza.app.doctor.bean.WechatUserInfoBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface AppStub {

	/**
	 * 请求微信授权令牌
	 * @param url 微信操作地址
	 * @param options 请求配置
	 * @return Observable
	 */
	@GET
	Observable<WechatAccessBean> requestWechatAccessToken(@Url String url, @QueryMap Map<String,Object> options);

	/**
	 * 请求微信用户信息
	 */
	@GET
	Observable<WechatUserInfoBean> requestWechatUserInfo(@Url String url, @QueryMap Map<String,Object> options);

	/**
	 * 请求微信支付详情
	 * @param url 支付地址
	 * @param options 支付请求参数
	 */
	@GET
	Observable<WechatPayBean> requestWechatPayInfo(@Url String url, @QueryMap Map<String,Object> options);

}
