/*
 * Payment details returned by requestWechatPayInfo. partnerid is numeric, while timestamp stays a
 * String as declared.
 */
package com.sysaza.app.doctor.bean;

import com.sysaza.app.doctor.base.BaseBean;

/**
 * WechatPayBean
 */

public class WechatPayBean extends BaseBean {

	public String appid;
	public long partnerid;
	public String prepayid;
	public String packagevalue;
	public String noncestr;
	public String timestamp;
	public String sign;

}
