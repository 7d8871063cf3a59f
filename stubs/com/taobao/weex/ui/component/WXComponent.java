// Stand-in for the Weex SDK (not served by any registry): no JS engine; a native component with its host view; updateProperty calls its @WXComponentProp setter.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXEvent;
import com.taobao.weex.ui.action.BasicComponentData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final BasicComponentData mBasicComponentData;
    private final WXEvent mEvents = new WXEvent();
    private T mHost;

    /**
     * Parent, type and isLazy are ignored here, while Weex keeps the parent for getParent.
     */
    public WXComponent(WXSDKInstance instance, WXVContainer<?> parent, BasicComponentData basicComponentData) {
        mInstance = instance;
        mBasicComponentData = basicComponentData;
    }

    public WXComponent(WXSDKInstance instance, WXVContainer<?> parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer<?> parent, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    protected abstract T initComponentHostView(Context context);

    protected void onHostViewInitialized(T host) {
    }

    public T getHostView() {
        return mHost;
    }

    public void createView() {
        mHost = initComponentHostView(mInstance.getContext());
        onHostViewInitialized(mHost);
    }

    public String getRef() {
        return mBasicComponentData.getRef();
    }

    public WXEvent getEvents() {
        return mEvents;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    /** Calls the one-argument @WXComponentProp method of that name; throws IllegalArgumentException if there is none. */
    public void updateProperty(String name, Object value) {
        for (Method method : getClass().getMethods()) {
            WXComponentProp prop = method.getAnnotation(WXComponentProp.class);
            if (prop != null && prop.name().equals(name) && method.getParameterCount() == 1) {
                try {
                    method.invoke(this, convert(method.getParameterTypes()[0], value));
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
        throw new IllegalArgumentException("no @WXComponentProp \"" + name + "\" on " + getClass().getName());
    }

    /** Turns a page value into the setter's type: text for String, numbers and booleans from text or numbers. */
    private static Object convert(Class<?> type, Object value) {
        if (value == null || type.isInstance(value)) {
            return value;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value));
        }
        if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : (int) Double.parseDouble(String.valueOf(value));
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : (long) Double.parseDouble(String.valueOf(value));
        }
        if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(String.valueOf(value));
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
        }
        return value;
    }
}
