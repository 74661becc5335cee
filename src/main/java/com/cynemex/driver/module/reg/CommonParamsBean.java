/*
 * Holds the dictionary lists behind the registration pickers: CommonParamsBean wraps one
 * DataEntity, and DataEntity keeps one list per picker. Every entry shares the CodeEntity shape of
 * an int key and a display string. The three address lists also carry id and pid, which chain an
 * area to its city and a city to its province. Per the class comment the whole object is cached as
 * JSON, so each list's field name is also its JSON key; renaming a field stops that list from
 * being filled from a response or from the cache.
 */
package com.cynemex.driver.module.reg;

import com.cynemex.base.request.RequestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册选择器的字典数据（commonParams），整体以JSON缓存
 */
public class CommonParamsBean extends RequestBean {

    /**
     * Null until setData runs or the parsed JSON supplies it, so callers must check it before
     * reaching the lists.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * Each list starts as an empty ArrayList, so its getter returns an empty list rather than
         * null until a setter replaces it.
         */
        private List<AddressProvinceEntity> address_province = new ArrayList<>();
        private List<AddressCityEntity> address_city = new ArrayList<>();
        private List<AddressAreaEntity> address_area = new ArrayList<>();
        private List<GenderEntity> gender = new ArrayList<>();
        private List<NationEntity> nation = new ArrayList<>();
        private List<CarColorEntity> car_color = new ArrayList<>();
        private List<FuleTypeEntity> fule_type = new ArrayList<>();
        private List<CheckStateEntity> check_state = new ArrayList<>();

        public List<AddressProvinceEntity> getAddress_province() {
            return address_province;
        }

        /**
         * The setters replace the list reference outright and may store null, which the matching
         * getter then returns unchanged.
         */
        public void setAddress_province(List<AddressProvinceEntity> address_province) {
            this.address_province = address_province;
        }

        public List<AddressCityEntity> getAddress_city() {
            return address_city;
        }

        public void setAddress_city(List<AddressCityEntity> address_city) {
            this.address_city = address_city;
        }

        public List<AddressAreaEntity> getAddress_area() {
            return address_area;
        }

        public void setAddress_area(List<AddressAreaEntity> address_area) {
            this.address_area = address_area;
        }

        public List<GenderEntity> getGender() {
            return gender;
        }

        public void setGender(List<GenderEntity> gender) {
            this.gender = gender;
        }

        public List<NationEntity> getNation() {
            return nation;
        }

        public void setNation(List<NationEntity> nation) {
            this.nation = nation;
        }

        public List<CarColorEntity> getCar_color() {
            return car_color;
        }

        public void setCar_color(List<CarColorEntity> car_color) {
            this.car_color = car_color;
        }

        public List<FuleTypeEntity> getFule_type() {
            return fule_type;
        }

        public void setFule_type(List<FuleTypeEntity> fule_type) {
            this.fule_type = fule_type;
        }

        public List<CheckStateEntity> getCheck_state() {
            return check_state;
        }

        public void setCheck_state(List<CheckStateEntity> check_state) {
            this.check_state = check_state;
        }

        /**
         * 字典项：codeKey为编码，codeValue为显示名
         */
        public static class CodeEntity {
            /**
             * An entry is chosen by its int codeKey and shown by codeValue; when the JSON has no
             * codeKey the field stays at 0 and codeValue stays null.
             */
            private int codeKey;
            private String codeValue;

            public int getCodeKey() {
                return codeKey;
            }

            public void setCodeKey(int codeKey) {
                this.codeKey = codeKey;
            }

            public String getCodeValue() {
                return codeValue;
            }

            public void setCodeValue(String codeValue) {
                this.codeValue = codeValue;
            }
        }

        /**
         * 省、市、区：pid为上一级的id
         */
        public static class AddressEntity extends CodeEntity {
            /**
             * id identifies this region and pid holds the id of the level above. A province's
             * cities are therefore the address_city entries whose pid equals that province's id,
             * and areas are found the same way from a city; for example, province id 1 selects the
             * cities with pid 1.
             */
            private int id;
            private int pid;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getPid() {
                return pid;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }
        }

        /**
         * These empty subclasses add no fields; they only give each list its own element type,
         * while all reads still go through the shared CodeEntity and AddressEntity getters.
         */
        public static class AddressProvinceEntity extends AddressEntity {
        }

        public static class AddressCityEntity extends AddressEntity {
        }

        public static class AddressAreaEntity extends AddressEntity {
        }

        public static class GenderEntity extends CodeEntity {
        }

        public static class NationEntity extends CodeEntity {
        }

        public static class CarColorEntity extends CodeEntity {
        }

        public static class FuleTypeEntity extends CodeEntity {
        }

        public static class CheckStateEntity extends CodeEntity {
        }
    }
}
