package com.sysaza.app.doctor.bean;

/**
 * getUserSig 接口返回的数据；程序只用它作类型参数，不读取其中字段
 */
public class UserSigBean {
}
