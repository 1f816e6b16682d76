/*
 * Describes an available app update: package size, MD5 checksum, new version code and name,
 * download URL, upgrade notes and a forced-upgrade flag.
 */
package com.torbeno.android.hotshop.domain.vo;

/**
 * @desc：检测更新vo
 */
public class DownloadVO extends BaseVO {

    private static final long serialVersionUID = 1L;
    private int               fileSize;        /* apk 文件大小 */
    /**
     * md5 holds only the expected checksum text; nothing in this class compares it with a
     * downloaded file.
     */
    private String            md5;             /* Md5校验 */
    private int               newVersionCode;  /* 新版本号 */
    private String            newVersionName;  /* 新版本名字 */
    private String            url;             /* 下载地址 */
    /**
     * msg and forceUpgrade are final and have no setters, so they get their values only in the
     * constructor, while the other five fields can change afterwards.
     */
    private final String      msg;             /* 升级内容 */
    private final boolean     forceUpgrade;    /* true 强制升级 false 不升级 */

    /**
     * This is the only constructor, so every instance needs all seven values; the argument order
     * puts md5 and url before fileSize, unlike the field order.
     */
    public DownloadVO(String md5, String url, int fileSize, int newVersionCode,
            String newVersionName, String msg, boolean forceUpgrade) {

        this.md5 = md5;
        this.url = url;
        this.fileSize = fileSize;
        this.newVersionCode = newVersionCode;
        this.newVersionName = newVersionName;
        this.msg = msg;
        this.forceUpgrade = forceUpgrade;
    }

    public int getFileSize() {
        return this.fileSize;
    }

    public String getMd5() {
        return this.md5;
    }

    public String getMsg() {
        return this.msg;
    }

    public int getNewVersionCode() {
        return this.newVersionCode;
    }

    public String getNewVersionName() {
        return this.newVersionName;
    }

    public String getUrl() {

        return this.url;
    }

    public boolean isForceUpgrade() {
        return this.forceUpgrade;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setNewVersionCode(int newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public void setNewVersionName(String newVersionName) {
        this.newVersionName = newVersionName;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
