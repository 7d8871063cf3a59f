package com.sysaza.app.doctor.inquirysdk.bean;

/**
 * 身份验证接口返回的数据；程序只用它作类型参数，不读取其中字段
 */
public class AuthenticationBean {
}
