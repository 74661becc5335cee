/*
 * Collects the driver-registration form. Per its comment, each field's name is sent as a form
 * parameter name and null fields are not sent. Fields are read reflectively rather than through
 * getters, which is why many of them have only a setter. Boxed types (Long, Integer) keep an unset
 * value null, so it is left out of the request instead of being sent as 0. Adding, removing or
 * renaming a field changes the submitted parameters.
 */
package com.cynemex.driver.module.reg;

import java.io.Serializable;

/**
 * 驾驶员信息提交参数：每个字段名即表单参数名，null不提交（字段经反射转为参数，勿添加其它字段）
 */
public class RegisterShDriverRequestBean implements Serializable {

    /**
     * A Long region value: it stays null, and so is not submitted, until setAddress is called.
     */
    private Long address;
    private String driverName;
    private String driverPhone;
    /**
     * driverGender and driverNation are Integer, so an unchosen picker stays null and is omitted,
     * whereas a chosen one is sent as its number.
     */
    private Integer driverGender;
    /**
     * Dates and validity bounds are Long and stay null until set; every such field is optional in
     * the submission.
     */
    private Long driverBirthday;
    private Integer driverNation;
    private String driverContactAddress;
    private String licenseId;
    /**
     * The field name starts with "get", so its accessor is setGetDriverLicenseDate, while the
     * submitted parameter name is getDriverLicenseDate exactly as written.
     */
    private Long getDriverLicenseDate;
    private Long driverLicenseOn;
    private Long driverLicenseOff;
    /**
     * taxiDriver is an Integer, so it is left out of the request until a value is set.
     */
    private Integer taxiDriver;
    private String certificateNo;
    private String networkCarIssueOrganization;
    private Long networkCarIssueDate;
    /**
     * Likewise prefixed with "get": the getter is getGetNetworkCarProofDate and the parameter name
     * is the field name as written.
     */
    private Long getNetworkCarProofDate;
    /**
     * The parameter names are taken from the field names verbatim, so newworkCarProofOn and
     * newworkCarProofOff are submitted with this exact spelling.
     */
    private Long newworkCarProofOn;
    private Long newworkCarProofOff;
    private Long registerDate;
    /**
     * commercialType has only a setter; it is read through reflection and omitted while null.
     */
    private Long commercialType;
    private String contractCompany;
    private Long contractOn;
    private Long contractOff;

    public Long getAddress() {
        return address;
    }

    public void setAddress(Long address) {
        this.address = address;
    }

    /**
     * Fields with only a setter still reach the request, because submission reads the fields
     * themselves rather than calling getters.
     */
    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public void setDriverGender(Integer driverGender) {
        this.driverGender = driverGender;
    }

    public void setDriverBirthday(Long driverBirthday) {
        this.driverBirthday = driverBirthday;
    }

    public void setDriverNation(Integer driverNation) {
        this.driverNation = driverNation;
    }

    public String getDriverContactAddress() {
        return driverContactAddress;
    }

    public void setDriverContactAddress(String driverContactAddress) {
        this.driverContactAddress = driverContactAddress;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public void setGetDriverLicenseDate(Long getDriverLicenseDate) {
        this.getDriverLicenseDate = getDriverLicenseDate;
    }

    public void setDriverLicenseOn(Long driverLicenseOn) {
        this.driverLicenseOn = driverLicenseOn;
    }

    public void setDriverLicenseOff(Long driverLicenseOff) {
        this.driverLicenseOff = driverLicenseOff;
    }

    public void setTaxiDriver(Integer taxiDriver) {
        this.taxiDriver = taxiDriver;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getNetworkCarIssueOrganization() {
        return networkCarIssueOrganization;
    }

    public void setNetworkCarIssueOrganization(String networkCarIssueOrganization) {
        this.networkCarIssueOrganization = networkCarIssueOrganization;
    }

    public Long getNetworkCarIssueDate() {
        return networkCarIssueDate;
    }

    public void setNetworkCarIssueDate(Long networkCarIssueDate) {
        this.networkCarIssueDate = networkCarIssueDate;
    }

    public Long getGetNetworkCarProofDate() {
        return getNetworkCarProofDate;
    }

    public void setGetNetworkCarProofDate(Long getNetworkCarProofDate) {
        this.getNetworkCarProofDate = getNetworkCarProofDate;
    }

    public Long getNewworkCarProofOn() {
        return newworkCarProofOn;
    }

    public void setNewworkCarProofOn(Long newworkCarProofOn) {
        this.newworkCarProofOn = newworkCarProofOn;
    }

    public Long getNewworkCarProofOff() {
        return newworkCarProofOff;
    }

    public void setNewworkCarProofOff(Long newworkCarProofOff) {
        this.newworkCarProofOff = newworkCarProofOff;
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

    public String getContractCompany() {
        return contractCompany;
    }

    public void setContractCompany(String contractCompany) {
        this.contractCompany = contractCompany;
    }

    public Long getContractOn() {
        return contractOn;
    }

    public void setContractOn(Long contractOn) {
        this.contractOn = contractOn;
    }

    public Long getContractOff() {
        return contractOff;
    }

    public void setContractOff(Long contractOff) {
        this.contractOff = contractOff;
    }
}
