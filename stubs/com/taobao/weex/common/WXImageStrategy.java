// Stand-in for the Weex SDK (not served by any registry): no JS engine; image loading options handed to the image adapter (none are used).
package com.taobao.weex.common;

public class WXImageStrategy {
}
