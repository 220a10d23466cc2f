package com.jaltero.bean;

import java.util.List;

/**
 * 登录用户(登录接口返回的data)
 */
public class AuthUser {
    /** 用户ID */
    private String id;
    /** 租户ID */
    private String tenantID;
    /** 员工ID */
    private Long staffId;
    /** 员工名 */
    private String staffName;
    /** 租户(公司)名 */
    private String companyName;
    /** 手机号 */
    private String mobile;
    /** 推送频道 */
    private List<String> channels;
    /** 付费类型，0为免费账号 */
    private int paid_type;
    /** 客户端类型，见Constants.kt的CLIENT_SUPPLIER/CLIENT_CUSTOMER/CLIENT_MASTER */
    private int client_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTenantID() {
        return tenantID;
    }

    public void setTenantID(String tenantID) {
        this.tenantID = tenantID;
    }

    /**
     * Boxed, so it may be null when the login data has no staff id.
     */
    public Long getStaffId() {
        return staffId;
    }

    public void setStaffId(Long staffId) {
        this.staffId = staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<String> getChannels() {
        return channels;
    }

    public void setChannels(List<String> channels) {
        this.channels = channels;
    }

    /**
     * A primitive, so a user built without this value reads as 0, the free type.
     */
    public int getPaid_type() {
        return paid_type;
    }

    public void setPaid_type(int paid_type) {
        this.paid_type = paid_type;
    }

    /**
     * A primitive, so it is 0 when never set.
     */
    public int getClient_type() {
        return client_type;
    }

    public void setClient_type(int client_type) {
        this.client_type = client_type;
    }

    /**
     * Alias of getClient_type(); both read the same field.
     */
    public int getClientType() {
        return client_type;
    }
}
