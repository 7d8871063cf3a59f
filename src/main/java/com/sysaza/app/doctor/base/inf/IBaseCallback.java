package com.sysaza.app.doctor.base.inf;

import com.sysaza.app.doctor.base.BaseBean;

/**
 * <p>
 * 抽取基本任务执行结果
 */
public interface IBaseCallback<T extends BaseBean> {

    /**
     * 准备工作,比如进度显示
     */
    default void prepareRequest() {
    }

    /**
     * 请求成功
     *
     * @param result 请求结果
     */
    void requestSucceed(T result);

    /**
     * 请求失败
     *
     * @param e 异常
     */
    default void requestError(Throwable e) {
    }

    /**
     * 请求完成(不论成功失败)
     */
    default void requestCompleted() {
    }

}
