// Stand-in for the Tencent IM SDK (not served by any registry): a file element; its "download" copies the local file it was made from.
package com.tencent.imsdk;

public class TIMFileElem extends TIMElem {
    private final String uuid = TIMLocalFiles.newUuid();
    private String path = "";
    private String fileName = "";

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUuid() {
        return uuid;
    }

    public void getToFile(String path, TIMCallBack cb) {
        TIMLocalFiles.copy(this.path, path, cb);
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.File;
    }
}
