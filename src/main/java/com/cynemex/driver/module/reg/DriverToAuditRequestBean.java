/*
 * Carries the single mobile form parameter of the submit-for-audit request.
 */
package com.cynemex.driver.module.reg;

/**
 * 提交审核参数（字段经反射转为表单参数，勿添加其它字段）
 */
public class DriverToAuditRequestBean {

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
