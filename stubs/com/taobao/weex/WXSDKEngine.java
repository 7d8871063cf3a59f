// Stand-in for the Weex SDK (not served by any registry): no JS engine; keeps the application, the adapters and the registered modules and components.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.adapter.URIAdapter;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> MODULES = new HashMap<>();
    private static final Map<String, Class<? extends WXComponent>> COMPONENTS = new HashMap<>();
    private static IActivityNavBarSetter activityNavBarSetter;

    /**
     * Only keeps the application and the three adapters, while Weex's own initialize also starts
     * its JS framework, which this stub does not have.
     */
    public static void initialize(Application app, InitConfig config) {
        WXEnvironment.sApplication = app;
        WXSDKManager manager = WXSDKManager.getInstance();
        if (config != null) {
            manager.imgLoaderAdapter = config.getImgAdapter();
            manager.uriAdapter = config.getURIAdapter();
            manager.jsExceptionAdapter = config.getJSExceptionAdapter();
        }
    }

    public static void registerModule(String name, Class<? extends WXModule> moduleClass) {
        MODULES.put(name, moduleClass);
    }

    public static void registerComponent(String type, Class<? extends WXComponent> componentClass) {
        COMPONENTS.put(type, componentClass);
    }

    public static void setActivityNavBarSetter(IActivityNavBarSetter setter) {
        activityNavBarSetter = setter;
    }

    public static IActivityNavBarSetter getActivityNavBarSetter() {
        return activityNavBarSetter;
    }

    static Class<? extends WXModule> moduleClass(String name) {
        return MODULES.get(name);
    }

    static Class<? extends WXComponent> componentClass(String type) {
        return COMPONENTS.get(type);
    }

    public static class InitConfig {
        private IWXImgLoaderAdapter imgAdapter;
        private URIAdapter uriAdapter;
        private IWXJSExceptionAdapter jsExceptionAdapter;

        private InitConfig() {
        }

        public IWXImgLoaderAdapter getImgAdapter() {
            return imgAdapter;
        }

        public URIAdapter getURIAdapter() {
            return uriAdapter;
        }

        public IWXJSExceptionAdapter getJSExceptionAdapter() {
            return jsExceptionAdapter;
        }

        public static class Builder {
            private final InitConfig config = new InitConfig();

            public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
                config.imgAdapter = adapter;
                return this;
            }

            public Builder setURIAdapter(URIAdapter adapter) {
                config.uriAdapter = adapter;
                return this;
            }

            public Builder setJSExceptionAdapter(IWXJSExceptionAdapter adapter) {
                config.jsExceptionAdapter = adapter;
                return this;
            }

            public InitConfig build() {
                return config;
            }
        }
    }
}
