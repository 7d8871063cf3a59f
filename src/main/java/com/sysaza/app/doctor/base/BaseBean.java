package com.sysaza.app.doctor.base;

/**
 * <p>
 * 数据返回实体
 */
public class BaseBean {
    /**
     * 响应状态
     */
	public int code = -1;
    /**
     * 错误信息
     */
	public String message;
}
