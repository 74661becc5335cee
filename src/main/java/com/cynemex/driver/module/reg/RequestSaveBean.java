/*
 * Carries the vehicle-insurance form, where each field name is a parameter name read through
 * reflection. vehicleNo ties the insurance record to a vehicle.
 */
package com.cynemex.driver.module.reg;

/**
 * 车辆保险信息提交参数（字段经反射转为表单参数，勿添加其它字段）
 */
public class RequestSaveBean {

    private String vehicleNo;
    private String insurCom;
    private String insurNum;
    private String insurType;
    /**
     * insurCount, insurEff and insurExp are Long, so they stay null and are omitted until set.
     */
    private Long insurCount;
    private Long insurEff;
    private Long insurExp;

    /**
     * Setter only; the plate number still reaches the request through the field.
     */
    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getInsurCom() {
        return insurCom;
    }

    public void setInsurCom(String insurCom) {
        this.insurCom = insurCom;
    }

    public String getInsurNum() {
        return insurNum;
    }

    public void setInsurNum(String insurNum) {
        this.insurNum = insurNum;
    }

    public String getInsurType() {
        return insurType;
    }

    public void setInsurType(String insurType) {
        this.insurType = insurType;
    }

    public Long getInsurCount() {
        return insurCount;
    }

    public void setInsurCount(Long insurCount) {
        this.insurCount = insurCount;
    }

    public void setInsurEff(Long insurEff) {
        this.insurEff = insurEff;
    }

    public void setInsurExp(Long insurExp) {
        this.insurExp = insurExp;
    }
}
