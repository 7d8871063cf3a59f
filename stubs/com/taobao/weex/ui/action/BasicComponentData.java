// Stand-in for the Weex SDK (not served by any registry): no JS engine; the ref and type of a component.
package com.taobao.weex.ui.action;

public class BasicComponentData {
    private final String ref;
    private final String componentType;
    private final String parentRef;

    public BasicComponentData(String ref, String componentType, String parentRef) {
        this.ref = ref;
        this.componentType = componentType;
        this.parentRef = parentRef;
    }

    public String getRef() {
        return ref;
    }

    public String getComponentType() {
        return componentType;
    }
}
