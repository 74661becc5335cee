/*
 * Carries one training-course record for the driver, with field names sent as form parameters
 * through reflection, so extra fields would become extra parameters.
 */
package com.cynemex.driver.module.reg;

/**
 * 网约车驾驶员培训信息提交参数（字段经反射转为表单参数，勿添加其它字段）
 */
public class ShDriverExtendEducateRequestBean {

    /**
     * Here address is a String, unlike the Long address in the registration forms, so it is sent
     * as whatever text the caller sets.
     */
    private String address;
    private String licenseId;
    private String courseName;
    /**
     * courseDate, startTime, stopTime and duration are Long and stay null, and unsent, until set.
     */
    private Long courseDate;
    private Long startTime;
    private Long stopTime;
    private Long duration;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseDate(Long courseDate) {
        this.courseDate = courseDate;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(Long stopTime) {
        this.stopTime = stopTime;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }
}
