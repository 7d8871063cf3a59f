// Stand-in for the Tencent IM SDK (not served by any registry): sizes an image element is offered in.
package com.tencent.imsdk;

public enum TIMImageType {
    Original, Thumb, Large
}
