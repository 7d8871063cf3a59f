/*
 * Lazily holds one shared AppService behind a double-checked singleton. createService returns that
 * same instance on each call, and destroy only drops the singleton, so the next getInstance builds
 * a fresh service.
 */
package com.sysaza.app.doctor.api;

import com.sysaza.app.doctor.api.inf.IAppService;

public class AppServiceContext {

	private static AppServiceContext instance;

	private AppService appService;

	private AppServiceContext() {
		appService = new AppService();
	}

	public static AppServiceContext getInstance() {
		if (instance == null) {
			synchronized (AppServiceContext.class) {
				if (instance == null) {
					instance = new AppServiceContext();
				}
			}
		}
		return instance;
	}

	public IAppService createService() {
		return appService;
	}

	public void destroy() {
		instance = null;
	}

}
