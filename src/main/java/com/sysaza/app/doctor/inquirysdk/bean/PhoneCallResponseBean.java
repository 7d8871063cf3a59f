package com.sysaza.app.doctor.inquirysdk.bean;

/**
 * 绑定小号、结束通话接口的返回；程序只用它作类型参数，不读取其中字段
 */
public class PhoneCallResponseBean {
}
