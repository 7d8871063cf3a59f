/*
 * Base for models that run IAppService calls. operation subscribes on the IO scheduler, delivers
 * results on the main thread and forwards each Observer event to the optional callback. appService
 * fetches the shared service from AppServiceContext.
 */
package com.sysaza.app.doctor.base;

import com.sysaza.app.doctor.api.AppServiceContext;
import com.sysaza.app.doctor.api.inf.IAppService;
import com.sysaza.app.doctor.base.inf.IBaseCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseModel {

	/**
	 * A null callback is allowed, and events are then dropped. Errors are always printed before
	 * they are forwarded. RxJava ends a stream with either onError or onComplete, so
	 * requestCompleted does not run after a failure.
	 */
	public <T extends BaseBean> void operation(Observable<T> observable, final IBaseCallback<T> callback) {
		observable
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Observer<T>() {

				@Override
				public void onSubscribe(Disposable d) {
					if (callback != null) callback.prepareRequest();
				}

				@Override
				public void onNext(T bean) {
					if (callback != null) callback.requestSucceed(bean);
				}

				@Override
				public void onError(Throwable e) {
					e.printStackTrace();
					if (callback != null) callback.requestError(e);
				}

				@Override
				public void onComplete() {
					if (callback != null) callback.requestCompleted();
				}
			});
	}

	/**
	 * 获取app操作类
	 * @return IAppService
	 */
	public IAppService appService() {
		return AppServiceContext.getInstance().createService();
	}

}
