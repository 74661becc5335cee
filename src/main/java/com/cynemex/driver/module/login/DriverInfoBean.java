/*
 * Plain data model for the driver info response. fastjson fills the public fields of DataBean and
 * its nested beans straight from matching JSON keys, and the getters only return those fields. A
 * nested object is null when its key is missing, except shCarExtendTotalMile, which starts as an
 * empty instance. Boxed types (Long, Integer) let an absent value stay null instead of 0, so
 * callers can tell "not sent" apart from a real value before filling a form field.
 */
package com.cynemex.driver.module.login;

import com.cynemex.base.request.RequestBean;

/**
 * 司机注册资料（getDriverInfo），用于补全资料页面的预填；只由fastjson解析，按公有字段名（即JSON键）填入
 */
public class DriverInfoBean extends RequestBean {

    /**
     * Null until a response with a data key is parsed. getData has no fallback, so callers check
     * it first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * These top-level fields sit beside the nested beans. licenseId here and the licenseId
         * fields inside shDriverExtend and shDriverExtendEducate each come from their own key, so
         * nothing keeps them equal.
         */
        public String mobile;
        public String name;
        public String plateNum;
        public String address;
        public String licenseId;
        /**
         * Has no default instance, so a response without this key leaves it null, and every
         * vehicle field read must be guarded.
         */
        public ShVehicleBean shVehicle;
        /**
         * Keeps the default instance when the key is absent, so
         * getShCarExtendTotalMile().getTotalMile() returns null instead of throwing.
         */
        public ShCarExtendTotalMileBean shCarExtendTotalMile = new ShCarExtendTotalMileBean(); // 预填时不判空
        /**
         * Unlike shCarExtendTotalMile, this field and the two below start null, so an absent
         * section must be checked before its fields are read.
         */
        public ShCarExtendInsuranceBean shCarExtendInsurance;
        public ShDriverExtendBean shDriverExtend;
        public ShDriverExtendEducateBean shDriverExtendEducate;

        /**
         * The getters return the public fields directly, with no copy or default. Reading a field
         * and calling its getter give the same value.
         */
        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getPlateNum() {
            return plateNum;
        }

        public String getAddress() {
            return address;
        }

        public String getLicenseId() {
            return licenseId;
        }

        public ShVehicleBean getShVehicle() {
            return shVehicle;
        }

        public ShCarExtendTotalMileBean getShCarExtendTotalMile() {
            return shCarExtendTotalMile;
        }

        public ShCarExtendInsuranceBean getShCarExtendInsurance() {
            return shCarExtendInsurance;
        }

        public ShDriverExtendBean getShDriverExtend() {
            return shDriverExtend;
        }

        public ShDriverExtendEducateBean getShDriverExtendEducate() {
            return shDriverExtendEducate;
        }

        public static class ShVehicleBean {
            /**
             * A Long, while addressProvince, addressCity and addressArea below are Strings. Each
             * is filled from its own key, and nothing in this class links them.
             */
            public Long address;
            /**
             * The field names here are the JSON keys that fastjson matches. Renaming a field,
             * including names such as vIN or gPSBrand, stops it from being filled.
             */
            public String vehicleNo;
            public String platerColor;
            public Long seats;
            public String brand;
            public String model;
            public String vehicleType;
            public String ownerName;
            public String vehicleColor;
            public String engineId;
            public String vIN;
            /**
             * certifyDateA and the other Long fields are kept as parsed; this class applies no
             * unit or conversion.
             */
            public Long certifyDateA;
            /**
             * fuelType and checkState hold numbers, while fuelTypeName and checkStateName are
             * separate strings. This class never derives one from the other.
             */
            public Integer fuelType;
            public Long engineDisplace;
            public String transAgency;
            public String transArea;
            public Long transDateStart;
            public Long transDateStop;
            public Long certifyDateB;
            public String fixState;
            public Integer checkState;
            public String feePrintId;
            public String gPSBrand;
            public String gPSModel;
            public Long gPSInstallDate;
            public Long registerDate;
            public Long commercialType;
            public String fareType;
            /**
             * Filled independently of platerColor; nothing here keeps the two in step.
             */
            public String platerColorName;
            public String addressProvince;
            public String addressCity;
            public String addressArea;
            public String fuelTypeName;
            public String checkStateName;

            public Long getAddress() {
                return address;
            }

            public String getVehicleNo() {
                return vehicleNo;
            }

            public String getPlaterColor() {
                return platerColor;
            }

            public Long getSeats() {
                return seats;
            }

            public String getBrand() {
                return brand;
            }

            public String getModel() {
                return model;
            }

            public String getVehicleType() {
                return vehicleType;
            }

            public String getOwnerName() {
                return ownerName;
            }

            public String getVehicleColor() {
                return vehicleColor;
            }

            public String getEngineId() {
                return engineId;
            }

            public String getVIN() {
                return vIN;
            }

            public Long getCertifyDateA() {
                return certifyDateA;
            }

            public Integer getFuelType() {
                return fuelType;
            }

            public Long getEngineDisplace() {
                return engineDisplace;
            }

            public String getTransAgency() {
                return transAgency;
            }

            public String getTransArea() {
                return transArea;
            }

            public Long getTransDateStart() {
                return transDateStart;
            }

            public Long getTransDateStop() {
                return transDateStop;
            }

            public Long getCertifyDateB() {
                return certifyDateB;
            }

            public String getFixState() {
                return fixState;
            }

            public Integer getCheckState() {
                return checkState;
            }

            public String getFeePrintId() {
                return feePrintId;
            }

            public String getGPSBrand() {
                return gPSBrand;
            }

            public String getGPSModel() {
                return gPSModel;
            }

            public Long getGPSInstallDate() {
                return gPSInstallDate;
            }

            public Long getRegisterDate() {
                return registerDate;
            }

            public Long getCommercialType() {
                return commercialType;
            }

            public String getFareType() {
                return fareType;
            }

            public String getPlaterColorName() {
                return platerColorName;
            }

            public String getAddressProvince() {
                return addressProvince;
            }

            public String getAddressCity() {
                return addressCity;
            }

            public String getAddressArea() {
                return addressArea;
            }

            public String getFuelTypeName() {
                return fuelTypeName;
            }

            public String getCheckStateName() {
                return checkStateName;
            }
        }

        public static class ShCarExtendTotalMileBean {
            /**
             * The only field of the bean that starts as a default instance. It stays null until a
             * totalMile key is parsed.
             */
            public Long totalMile;

            public Long getTotalMile() {
                return totalMile;
            }
        }

        /**
         * These fields are filled only when the response has this section. Otherwise the whole
         * bean is null.
         */
        public static class ShCarExtendInsuranceBean {
            public String vehicleNo;
            public String insurCom;
            public String insurNum;
            public String insurType;
            /**
             * insurCount, insurEff and insurExp are Longs and stay null when their keys are
             * missing.
             */
            public Long insurCount;
            public Long insurEff;
            public Long insurExp;

            public String getVehicleNo() {
                return vehicleNo;
            }

            public String getInsurCom() {
                return insurCom;
            }

            public String getInsurNum() {
                return insurNum;
            }

            public String getInsurType() {
                return insurType;
            }

            public Long getInsurCount() {
                return insurCount;
            }

            public Long getInsurEff() {
                return insurEff;
            }

            public Long getInsurExp() {
                return insurExp;
            }
        }

        public static class ShDriverExtendBean {
            public Long address;
            public String driverName;
            public String driverPhone;
            /**
             * driverGender and driverNation are Integers, and their Name strings arrive as
             * separate keys. Nothing here maps a number to a name.
             */
            public Integer driverGender;
            public Long driverBirthday;
            public Integer driverNation;
            public String driverContactAddress;
            public String licenseId;
            /**
             * The getter for this field is getGetDriverLicenseDate, and the one for
             * getNetworkCarProofDate is getGetNetworkCarProofDate. Callers must use those names to
             * read the values.
             */
            public Long getDriverLicenseDate;
            public Long driverLicenseOn;
            public Long driverLicenseOff;
            /**
             * A primitive int, unlike the other numeric fields. A missing key reads as 0 and
             * cannot be told apart from an explicit 0.
             */
            public int taxiDriver;
            public String certificateNo;
            public String networkCarIssueOrganization;
            public Long networkCarIssueDate;
            public Long getNetworkCarProofDate;
            /**
             * newworkCarProofOn and newworkCarProofOff are filled only from JSON keys spelled
             * exactly this way.
             */
            public Long newworkCarProofOn;
            public Long newworkCarProofOff;
            /**
             * registerDate and commercialType also appear in ShVehicleBean. The two copies come
             * from different JSON objects and are not linked.
             */
            public Long registerDate;
            public Long commercialType;
            public String contractCompany;
            public Long contractOn;
            public Long contractOff;
            public String addressProvince;
            public String addressCity;
            public String addressArea;
            public String driverGenderName;
            public String driverNationName;

            public Long getAddress() {
                return address;
            }

            public String getDriverName() {
                return driverName;
            }

            public String getDriverPhone() {
                return driverPhone;
            }

            public Integer getDriverGender() {
                return driverGender;
            }

            public Long getDriverBirthday() {
                return driverBirthday;
            }

            public Integer getDriverNation() {
                return driverNation;
            }

            public String getDriverContactAddress() {
                return driverContactAddress;
            }

            public String getLicenseId() {
                return licenseId;
            }

            public Long getGetDriverLicenseDate() {
                return getDriverLicenseDate;
            }

            public Long getDriverLicenseOn() {
                return driverLicenseOn;
            }

            public Long getDriverLicenseOff() {
                return driverLicenseOff;
            }

            public int getTaxiDriver() {
                return taxiDriver;
            }

            public String getCertificateNo() {
                return certificateNo;
            }

            public String getNetworkCarIssueOrganization() {
                return networkCarIssueOrganization;
            }

            public Long getNetworkCarIssueDate() {
                return networkCarIssueDate;
            }

            public Long getGetNetworkCarProofDate() {
                return getNetworkCarProofDate;
            }

            public Long getNewworkCarProofOn() {
                return newworkCarProofOn;
            }

            public Long getNewworkCarProofOff() {
                return newworkCarProofOff;
            }

            public Long getRegisterDate() {
                return registerDate;
            }

            public Long getCommercialType() {
                return commercialType;
            }

            public String getContractCompany() {
                return contractCompany;
            }

            public Long getContractOn() {
                return contractOn;
            }

            public Long getContractOff() {
                return contractOff;
            }

            public String getAddressProvince() {
                return addressProvince;
            }

            public String getAddressCity() {
                return addressCity;
            }

            public String getAddressArea() {
                return addressArea;
            }

            public String getDriverGenderName() {
                return driverGenderName;
            }

            public String getDriverNationName() {
                return driverNationName;
            }
        }

        public static class ShDriverExtendEducateBean {
            /**
             * As in the other sections, address here is a Long and licenseId a String, each filled
             * only from this object's own keys.
             */
            public Long address;
            public String licenseId;
            public String courseName;
            public Long courseDate;
            public Long startTime;
            public Long stopTime;
            /**
             * Stored as parsed; nothing here computes it from startTime and stopTime.
             */
            public Long duration;

            public Long getAddress() {
                return address;
            }

            public String getLicenseId() {
                return licenseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public Long getCourseDate() {
                return courseDate;
            }

            public Long getStartTime() {
                return startTime;
            }

            public Long getStopTime() {
                return stopTime;
            }

            public Long getDuration() {
                return duration;
            }
        }
    }
}
