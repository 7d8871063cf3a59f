// Stand-in for the Weex SDK (not served by any registry): no JS engine; opens and closes pages for the navigator.
package com.taobao.weex.appfram.navigator;

public interface IActivityNavBarSetter {
    boolean push(String param);

    boolean pop(String param);
}
