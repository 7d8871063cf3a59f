// Stand-in for the Weex SDK (not served by any registry): no JS engine; the event types a component listens to.
package com.taobao.weex.dom;

import java.util.ArrayList;

public class WXEvent extends ArrayList<String> {
}
