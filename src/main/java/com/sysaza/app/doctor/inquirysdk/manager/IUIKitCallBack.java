package com.sysaza.app.doctor.inquirysdk.manager;

/**
 * Callback pair for UI kit operations; an implementation receives either onError with a module
 * name and code, or onSuccess with untyped data.
 */
public interface IUIKitCallBack {
	/**
	 * IUIKitCallBack的默认回调
	 * @param module - 模块名
	 * @param errCode - 错误码
	 * @param errMsg - 错误描述
	 */
	public void onError(String module, final int errCode, final String errMsg);
	
	/**
	 * IUIKitCallBack的默认回调
	 * @param data - 回调返回的数据
	 */
	public void onSuccess(Object data);
}
