/*
 * Collects the vehicle-registration form. Per its comment, each field's name becomes a form
 * parameter name and null fields are dropped, with fields read reflectively rather than through
 * getters. Every field is a String or a boxed number, so anything left unset stays null and is not
 * sent. Adding a field, even a private helper, would add a parameter to the request.
 */
package com.cynemex.driver.module.reg;

import java.io.Serializable;

/**
 * 车辆信息提交参数：每个字段名即表单参数名，null不提交（字段经反射转为参数，勿添加其它字段）
 */
public class RegisterVehicleRequestBean implements Serializable {

    /**
     * Same Long region field as in the driver form; it is null, and so not submitted, until
     * setAddress is called.
     */
    private Long address;
    private String vehicleNo;
    /**
     * Sent under the name platerColor as spelled, because the field name is the parameter name.
     */
    private String platerColor;
    /**
     * seats, engineDisplace and totalMile are Long, so an empty input stays null and is omitted
     * rather than being sent as 0.
     */
    private Long seats;
    private String brand;
    private String model;
    private String vehicleType;
    private String ownerName;
    private String vehicleColor;
    private String engineId;
    /**
     * vIN and the gPS fields begin with a lowercase letter followed by capitals, so their
     * accessors are getvIN/setvIN and getgPSBrand, setgPSModel and so on. Their submitted names
     * are vIN, gPSBrand, gPSModel and gPSInstallDate exactly as written.
     */
    private String vIN;
    private Long certifyDateA;
    /**
     * fuelType and checkState are Integer codes; each is sent as its number once set and omitted
     * while null.
     */
    private Integer fuelType;
    private Long engineDisplace;
    private String transAgency;
    private String transArea;
    /**
     * The transport dates and certifyDateB have only setters; reflection still reads them and
     * includes each one once it is non-null.
     */
    private Long transDateStart;
    private Long transDateStop;
    private Long certifyDateB;
    private String fixState;
    private Integer checkState;
    private String feePrintId;
    private String gPSBrand;
    private String gPSModel;
    private Long gPSInstallDate;
    /**
     * registerDate and commercialType repeat the driver form's names, so the two requests share
     * these parameter names.
     */
    private Long registerDate;
    private Long commercialType;
    private String fareType;
    private Long totalMile;

    public Long getAddress() {
        return address;
    }

    public void setAddress(Long address) {
        this.address = address;
    }

    /**
     * This setter has no getter; the value is read through reflection from the field.
     */
    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public void setPlaterColor(String platerColor) {
        this.platerColor = platerColor;
    }

    public Long getSeats() {
        return seats;
    }

    public void setSeats(Long seats) {
        this.seats = seats;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public void setVehicleColor(String vehicleColor) {
        this.vehicleColor = vehicleColor;
    }

    public String getEngineId() {
        return engineId;
    }

    public void setEngineId(String engineId) {
        this.engineId = engineId;
    }

    public String getvIN() {
        return vIN;
    }

    public void setvIN(String vIN) {
        this.vIN = vIN;
    }

    public Long getCertifyDateA() {
        return certifyDateA;
    }

    public void setCertifyDateA(Long certifyDateA) {
        this.certifyDateA = certifyDateA;
    }

    /**
     * Because the setter takes Integer, passing null clears a previously chosen fuel type and
     * drops the parameter.
     */
    public void setFuelType(Integer fuelType) {
        this.fuelType = fuelType;
    }

    public Long getEngineDisplace() {
        return engineDisplace;
    }

    public void setEngineDisplace(Long engineDisplace) {
        this.engineDisplace = engineDisplace;
    }

    public String getTransAgency() {
        return transAgency;
    }

    public void setTransAgency(String transAgency) {
        this.transAgency = transAgency;
    }

    public String getTransArea() {
        return transArea;
    }

    public void setTransArea(String transArea) {
        this.transArea = transArea;
    }

    public void setTransDateStart(Long transDateStart) {
        this.transDateStart = transDateStart;
    }

    public void setTransDateStop(Long transDateStop) {
        this.transDateStop = transDateStop;
    }

    public void setCertifyDateB(Long certifyDateB) {
        this.certifyDateB = certifyDateB;
    }

    public void setFixState(String fixState) {
        this.fixState = fixState;
    }

    public void setCheckState(Integer checkState) {
        this.checkState = checkState;
    }

    public String getFeePrintId() {
        return feePrintId;
    }

    public void setFeePrintId(String feePrintId) {
        this.feePrintId = feePrintId;
    }

    public String getgPSBrand() {
        return gPSBrand;
    }

    public void setgPSBrand(String gPSBrand) {
        this.gPSBrand = gPSBrand;
    }

    public String getgPSModel() {
        return gPSModel;
    }

    public void setgPSModel(String gPSModel) {
        this.gPSModel = gPSModel;
    }

    public Long getgPSInstallDate() {
        return gPSInstallDate;
    }

    public void setgPSInstallDate(Long gPSInstallDate) {
        this.gPSInstallDate = gPSInstallDate;
    }

    public Long getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(Long registerDate) {
        this.registerDate = registerDate;
    }

    public void setCommercialType(Long commercialType) {
        this.commercialType = commercialType;
    }

    public void setFareType(String fareType) {
        this.fareType = fareType;
    }

    public Long getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(Long totalMile) {
        this.totalMile = totalMile;
    }
}
