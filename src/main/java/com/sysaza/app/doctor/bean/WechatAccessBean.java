/*
 * Token reply for requestWechatAccessToken. code and message come from BaseBean, with code
 * starting at -1.
 */
package com.sysaza.app.doctor.bean;

import com.sysaza.app.doctor.base.BaseBean;

/**
 * WechatAccessBean
 *
 */

public class WechatAccessBean extends BaseBean {

	public String openid;
	public String access_token;
	public long expires_in;
	public String refresh_token;
	public String scope;
	public String unionid;

}
