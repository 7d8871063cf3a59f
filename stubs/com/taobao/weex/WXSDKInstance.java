// Stand-in for the Weex SDK (not served by any registry): no JS engine; a page instance that checks the bundle file and shows an empty root view, with hooks for a run playing the JS side (call a module method, create a component, see fired events).
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {
    static final String ROOT_REF = "_root";
    /** errCode given to onException when the bundle file cannot be read. */
    static final String ERR_BUNDLE_NOT_FOUND = "-1002";

    private final Context mContext;
    private IWXRenderListener mRenderListener;
    private String mBundleUrl;
    private WXVContainer<FrameLayout> mRoot;
    private final Map<String, WXComponent<?>> mComponents = new HashMap<>();
    private final Map<String, WXModule> mModules = new LinkedHashMap<>();
    private final List<String[]> mFiredEvents = new ArrayList<>();

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void destroy() {
        mRenderListener = null;
        mModules.clear();
        mComponents.clear();
        mRoot = null;
    }

    /**
     * These lifecycle calls reach no module or component here; Weex forwards each of them.
     */
    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : new ArrayList<>(mModules.values())) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (WXModule module : new ArrayList<>(mModules.values())) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** No JS page handles the back key. */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Synchronous: when the file the URL names can be read, creates the root ("div", ref "_root", a FrameLayout) and
     * reports onViewCreated and onRenderSuccess (screen size); otherwise reports onException.
     */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
            WXRenderStrategy flag) {
        mBundleUrl = url;
        IWXRenderListener listener = mRenderListener;
        File file = bundleFile(url);
        String error = null;
        if (file == null || !file.isFile()) {
            error = "bundle not found: " + url;
        } else {
            try {
                Files.readAllBytes(file.toPath());
            } catch (IOException e) {
                error = "bundle not readable: " + url + " (" + e.getMessage() + ")";
            }
        }
        if (error != null) {
            if (listener != null) {
                listener.onException(this, ERR_BUNDLE_NOT_FOUND, error);
            }
            return;
        }
        mComponents.clear();
        mRoot = new WXVContainer<FrameLayout>(this, null, new BasicComponentData(ROOT_REF, "div", null)) {
            @Override
            protected FrameLayout initComponentHostView(Context context) {
                return new FrameLayout(context);
            }
        };
        mRoot.createView();
        mComponents.put(ROOT_REF, mRoot);
        if (listener != null) {
            listener.onViewCreated(this, mRoot.getHostView());
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            listener.onRenderSuccess(this, metrics.widthPixels, metrics.heightPixels);
        }
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public WXComponent getRootComponent() {
        return mRoot;
    }

    /** Recorded for getFiredEvents; there is no page to deliver it to. */
    public void fireEvent(String ref, String type) {
        mFiredEvents.add(new String[]{ref, type});
    }

    /** Run hook: {ref, type} of each fireEvent, oldest first. */
    public List<String[]> getFiredEvents() {
        return Collections.unmodifiableList(mFiredEvents);
    }

    /**
     * Run hook: calls the @JSMethod (name or alias) with as many parameters as args on the module registered under
     * moduleName, created once per instance, on the calling thread. A String arg becomes a fastjson JSONObject where
     * the parameter asks for one; a Number is narrowed to the parameter's number type.
     */
    public Object callModuleMethod(String moduleName, String methodName, Object... args) {
        Object[] given = args == null ? new Object[0] : args;
        WXModule module = mModules.get(moduleName);
        if (module == null) {
            Class<? extends WXModule> moduleClass = WXSDKEngine.moduleClass(moduleName);
            if (moduleClass == null) {
                throw new IllegalArgumentException("no module registered as " + moduleName);
            }
            try {
                module = moduleClass.getDeclaredConstructor().newInstance();
            } catch (InvocationTargetException e) {
                throw rethrow(e);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create module " + moduleName, e);
            }
            module.mWXSDKInstance = this;
            mModules.put(moduleName, module);
        }
        Method method = jsMethod(module.getClass(), methodName, given.length);
        if (method == null) {
            throw new IllegalArgumentException("no @JSMethod " + methodName + " with " + given.length
                    + " parameters on module " + moduleName);
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] converted = new Object[given.length];
        for (int i = 0; i < given.length; i++) {
            converted[i] = convertArg(types[i], given[i]);
        }
        try {
            return method.invoke(module, converted);
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Run hook: creates the component registered as type, with the root as parent, creates its host view, adds it
     * to the root's view and keeps it under ref. Needs a rendered root.
     */
    public WXComponent createComponent(String type, String ref) {
        if (mRoot == null) {
            throw new IllegalStateException("no root component: render a bundle first");
        }
        Class<? extends WXComponent> componentClass = WXSDKEngine.componentClass(type);
        if (componentClass == null) {
            throw new IllegalArgumentException("no component registered as " + type);
        }
        BasicComponentData data = new BasicComponentData(ref, type, ROOT_REF);
        WXComponent<?> component;
        try {
            try {
                component = componentClass
                        .getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                        .newInstance(this, mRoot, data);
            } catch (NoSuchMethodException e) {
                component = componentClass
                        .getConstructor(WXSDKInstance.class, WXVContainer.class, boolean.class, BasicComponentData.class)
                        .newInstance(this, mRoot, false, data);
            }
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create component " + type, e);
        }
        component.createView();
        View host = component.getHostView();
        if (host != null) {
            mRoot.getHostView().addView(host);
        }
        mComponents.put(ref, component);
        return component;
    }

    /** Run hook: the component kept under ref ("_root" is the root), or null. */
    public WXComponent getComponent(String ref) {
        return mComponents.get(ref);
    }

    /**
     * Only absolute paths and file: URLs resolve here; Weex also downloads http(s) bundles.
     */
    private static File bundleFile(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("/")) {
            return new File(url);
        }
        Uri uri = Uri.parse(url);
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        return null;
    }

    private static Method jsMethod(Class<?> moduleClass, String methodName, int parameterCount) {
        for (Method method : moduleClass.getMethods()) {
            JSMethod annotation = method.getAnnotation(JSMethod.class);
            if (annotation == null) {
                continue;
            }
            String name = "_".equals(annotation.alias()) ? method.getName() : annotation.alias();
            if (name.equals(methodName) && method.getParameterCount() == parameterCount) {
                return method;
            }
        }
        return null;
    }

    private static Object convertArg(Class<?> type, Object value) {
        if (value instanceof String && type.isAssignableFrom(JSONObject.class) && !type.isAssignableFrom(String.class)) {
            return JSON.parseObject((String) value);
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            }
            if (type == long.class || type == Long.class) {
                return number.longValue();
            }
            if (type == float.class || type == Float.class) {
                return number.floatValue();
            }
            if (type == double.class || type == Double.class) {
                return number.doubleValue();
            }
        }
        return value;
    }

    private static RuntimeException rethrow(InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new RuntimeException(cause);
    }
}
