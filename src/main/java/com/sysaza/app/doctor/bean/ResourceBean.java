/*
 * Holds one version record from the update check. fastjson fills it through the setters, so each
 * JSON key must match a setter name. updateRange chooses between a native install (0) and a Weex
 * resource package (1), and resUrl or openUrl carries the matching address.
 */
package com.sysaza.app.doctor.bean;

/**
 * 版本资源信息，由fastjson按setter解析
 */
public class ResourceBean {

    //版本ID
    private int verID;
    //版本号
    private String verNo;
    //更新范围：0原生，1weex
    private int updateRange;
    //是否强制更新：1强制
    private int forceUpdate;
    //weex资源包地址
    private String resUrl;
    //原生安装包下载页地址
    private String openUrl;
    //更新标题
    private String verTitle;
    //更新说明
    private String verDesc;
    //平台
    private int platform;

    public int getVerID() {
        return verID;
    }

    /**
     * fastjson derives the key verID from this setter's name, so renaming the setter changes which
     * JSON key is read.
     */
    public void setVerID(int verID) {
        this.verID = verID;
    }

    public String getVerNo() {
        return verNo;
    }

    public void setVerNo(String verNo) {
        this.verNo = verNo;
    }

    public int getUpdateRange() {
        return updateRange;
    }

    public void setUpdateRange(int updateRange) {
        this.updateRange = updateRange;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getVerTitle() {
        return verTitle;
    }

    public void setVerTitle(String verTitle) {
        this.verTitle = verTitle;
    }

    public String getVerDesc() {
        return verDesc;
    }

    public void setVerDesc(String verDesc) {
        this.verDesc = verDesc;
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * platform is stored exactly as sent, and nothing in this class checks its value.
     */
    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
