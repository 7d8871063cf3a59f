package com.sysaza.app.doctor.base.inf;

/**
 * IBaseView
 *
 */
public interface IBaseView {
    /**
     * 显示对话框
     */
    void showLoading();
    /**
     * 隐藏对话框
     */
    void hideLoading();

    /**
     * 错误回调
     * @param t Throwable
     */
    void onRequestError(Throwable t);
}
