/*
 * Carries an activity's fields, from schedule times and banner to status, creator and review
 * details, and turns some of them into display values. The status string is compared with
 * EActivityStatus constants to answer isNotStart, isStarting and isEnd. startTime and endTime are
 * rendered through DateUtils.formatDate in a date-only form and a date-and-minute form. Every
 * other field is stored and returned unchanged, with archive and remind read through is-prefixed
 * getters.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.torbeno.android.hotshop.commons.aenum.EActivityStatus;
import com.torbeno.android.hotshop.util.DateUtils;

/**
 * 
 * @ClassName: ActivityVO
 * @Description: ： 活动 vo
 * 
 */
public class ActivityVO extends BaseVO {

    private long             actDate;
    private long             applyEndTime;
    private long             applyStartTime;
    private String           banner;
    private String           bannerUrl;
    private int              checkFlag;
    private long             createdAt;
    private String           creatorId;
    private String           details;
    private double           discount;
    private long             endTime;
    private String           feedback;
    private String           id;
    private String           imgUrl;
    private String           name;
    private String           ownerName;
    /**
     * preferentialType is an int here, while ActivityCheckProductVO stores a field of the same
     * name as a String.
     */
    private int              preferentialType;
    private String           reason;
    /**
     * reduction is kept as a String, unlike the double discount beside it, so callers must parse
     * it before doing arithmetic with it.
     */
    private String           reduction;
    private long             updatedAt;
    private boolean          remind;                                  //活动是否提醒
    /**
     * remindTime is stored as given; nothing in this class relates it to remind, startTime or
     * serverTime.
     */
    private long             remindTime;                              //提醒时间点
    private long             serverTime;
    private long             startTime;
    /**
     * status holds text matched against the toString form of EActivityStatus constants; a null or
     * unmatched value makes every status check return false.
     */
    private String           status;
    private String           type;
    private String           url;
    private String           img;
    private boolean          archive;                                 //归档 true:归档,false 未归档

    public long getActDate() {
        return actDate;
    }

    public long getApplyEndTime() {
        return applyEndTime;
    }

    public long getApplyStartTime() {
        return applyStartTime;
    }

    public String getBanner() {
        return banner;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public int getCheckFlag() {
        return checkFlag;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getCreatorId() {
        return creatorId;
    }

    /**
     * The detail strings use the pattern yyyy-MM-dd HH:mm, adding hours and minutes to the
     * date-only pattern of getEndTimeString and getStartTimeString; the long value goes to
     * DateUtils.formatDate as stored.
     */
    public String getDetailEndTimeString() {
        return DateUtils.formatDate(endTime, "yyyy-MM-dd HH:mm");
    }

    public String getDetailStartTimeString() {
        return DateUtils.formatDate(startTime, "yyyy-MM-dd HH:mm");
    }

    public String getDetails() {
        return details;
    }

    public double getDiscount() {
        return discount;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Formats the same endTime as getDetailEndTimeString, but with the date only.
     */
    public String getEndTimeString() {
        return DateUtils.formatDate(endTime, "yyyy-MM-dd");
    }

    public String getFeedback() {
        return feedback;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public int getPreferentialType() {
        return preferentialType;
    }

    public String getReason() {
        return reason;
    }

    public String getReduction() {
        return reduction;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Date-only form of startTime, matching getEndTimeString.
     */
    public String getStartTimeString() {
        return DateUtils.formatDate(startTime, "yyyy-MM-dd");
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getUrl() {
        return url;
    }

    public boolean isApplyEnd() {
        return false;
    }

    public boolean isApplyNotStart() {
        return false;
    }

    public boolean isApplyStarting() {
        return true;
    }

    public boolean isArchive() {
        return this.archive;
    }

    /**
     * Calling equals on the constant's string rather than on status keeps a null status from
     * throwing; it simply yields false.
     */
    public boolean isEnd() {
        return EActivityStatus.CLOSED.toString().equals(this.status);
    }

    /**
     * True only when status equals the text of the NOT_STARTED constant.
     */
    public boolean isNotStart() {
        return EActivityStatus.NOT_STARTED.toString().equals(this.status);
    }

    public boolean isRemind() {
        return this.remind;
    }

    /**
     * IN_PROGRESS counterpart of isNotStart and isEnd, compared in the same null-tolerant way.
     */
    public boolean isStarting() {
        return EActivityStatus.IN_PROGRESS.toString().equals(this.status);
    }

    public void setActDate(long actDate) {
        this.actDate = actDate;
    }

    public void setApplyEndTime(long applyEndTime) {
        this.applyEndTime = applyEndTime;
    }

    public void setApplyStartTime(long applyStartTime) {
        this.applyStartTime = applyStartTime;
    }

    public void setArchive(boolean archive) {
        this.archive = archive;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setCheckFlag(int checkFlag) {
        this.checkFlag = checkFlag;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setPreferentialType(int preferentialType) {
        this.preferentialType = preferentialType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReduction(String reduction) {
        this.reduction = reduction;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
