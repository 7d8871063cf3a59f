/*
 * Profile returned by requestWechatUserInfo, adding user fields to BaseBean's message and its
 * code, which starts at -1.
 */
package com.sysaza.app.doctor.bean;

import com.sysaza.app.doctor.base.BaseBean;

/**
 * WechatUserInfoBean
 */

public class WechatUserInfoBean extends BaseBean {

	public int sex;
	public String city;
	public String unionid;
	public String headimgurl;
	public String nickname;
	public String openid;
	public String province;
	public String accesstoken;
	public String country;

}
