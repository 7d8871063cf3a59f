// Stand-in for the Weex SDK (not served by any registry): no JS engine; image quality handed to the image adapter.
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL,
    LOW,
    NORMAL,
    HIGH,
    AUTO
}
