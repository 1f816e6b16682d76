/*
 * Pairs an activity's ActivityVO with its ActivityCheckVO so both travel as one Serializable
 * object; each reference stays null until its setter runs.
 */
package com.torbeno.android.hotshop.domain.vo;

public class ActivityDetailVO extends BaseVO {

    private ActivityCheckVO activityCheck;
    private ActivityVO      activityVO;

    public ActivityCheckVO getActivityCheck() {
        return activityCheck;
    }

    public ActivityVO getActivityVO() {
        return activityVO;
    }

    public void setActivityCheck(ActivityCheckVO activityCheck) {
        this.activityCheck = activityCheck;
    }

    public void setActivityVO(ActivityVO activityVO) {
        this.activityVO = activityVO;
    }
}
