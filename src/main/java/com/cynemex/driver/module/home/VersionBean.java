/*
 * Response model of the version check: the fields inherited from RequestBean, plus a nested data
 * object describing the available version and where to fetch it.
 */
package com.cynemex.driver.module.home;

import com.cynemex.base.request.RequestBean;

/**
 * 版本检测结果：isNew为1表示有新版本，downLoadUrl为安装包地址
 */
public class VersionBean extends RequestBean {

    /**
     * Stays null when the response carries no data object, so callers must check it before reading
     * getData().getIsNew().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * isNew and versionType are primitive ints, so a missing key reads as 0. For isNew, 0 counts
     * as no new version.
     */
    public static class DataBean {
        private int isNew;
        private String introduce;
        private String downLoadUrl;
        private int versionType;

        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getDownLoadUrl() {
            return downLoadUrl;
        }

        public void setDownLoadUrl(String downLoadUrl) {
            this.downLoadUrl = downLoadUrl;
        }

        public int getVersionType() {
            return versionType;
        }

        public void setVersionType(int versionType) {
            this.versionType = versionType;
        }
    }
}
