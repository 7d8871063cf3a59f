/*
 * Response type of the file upload call in IApiService: a status code, a message and a nested
 * DataBean describing the stored file. It does not extend BaseBean, so code starts at 0 rather
 * than -1, and it cannot be passed to BaseModel.operation.
 */
package com.sysaza.app.doctor.bean;

/**
 * UploadResultBean
 */

public class UploadResultBean {

    /**
     * Defaults to 0 when the reply omits it, so a missing code cannot be told apart from a literal
     * 0.
     */
    public int code;
    /**
     * Null when the reply carries no data object, so callers must check it before reading file
     * details.
     */
    public DataBean data;
    public String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Details of the stored file. Any key missing from the reply leaves its field at the default:
     * 0, false or null.
     */
    public static class DataBean {

        /**
         * addTime and modifyTime are held as long, so values past the int range fit.
         */
        private long addTime;
        private String addUser;
        /**
         * compressed, delete and disable read as false unless the reply sets them.
         */
        private boolean compressed;
        private boolean delete;
        private boolean disable;
        private String keyID;
        private String mdifyUser;
        private String midFileName;
        private long modifyTime;
        private String oriFileName;
        private String remoteAddress;


        public long getAddTime() {
            return addTime;
        }

        public void setAddTime(long addTime) {
            this.addTime = addTime;
        }

        public String getAddUser() {
            return addUser;
        }

        public void setAddUser(String addUser) {
            this.addUser = addUser;
        }

        public boolean isCompressed() {
            return compressed;
        }

        public void setCompressed(boolean compressed) {
            this.compressed = compressed;
        }

        public boolean isDelete() {
            return delete;
        }

        public void setDelete(boolean delete) {
            this.delete = delete;
        }

        public boolean isDisable() {
            return disable;
        }

        public void setDisable(boolean disable) {
            this.disable = disable;
        }

        public String getKeyID() {
            return keyID;
        }

        public void setKeyID(String keyID) {
            this.keyID = keyID;
        }

        public String getMdifyUser() {
            return mdifyUser;
        }

        public void setMdifyUser(String mdifyUser) {
            this.mdifyUser = mdifyUser;
        }

        public String getMidFileName() {
            return midFileName;
        }

        public void setMidFileName(String midFileName) {
            this.midFileName = midFileName;
        }

        public long getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(long modifyTime) {
            this.modifyTime = modifyTime;
        }

        public String getOriFileName() {
            return oriFileName;
        }

        public void setOriFileName(String oriFileName) {
            this.oriFileName = oriFileName;
        }

        public String getRemoteAddress() {
            return remoteAddress;
        }

        public void setRemoteAddress(String remoteAddress) {
            this.remoteAddress = remoteAddress;
        }
    }
}
