/*
 * Login result: member id, phone and the two flags is_sub_pic and is_sub_basic, all kept as
 * strings and read only through getters.
 */
package com.example.paidkyb.bean;

/**
 * Data of User.login.
 */
public class LoginBean {

    private String member_id;
    private String phone;
    private String is_sub_pic;
    private String is_sub_basic;

    public String getMember_id() {
        return member_id;
    }

    public String getPhone() {
        return phone;
    }

    public String getIs_sub_pic() {
        return is_sub_pic;
    }

    public String getIs_sub_basic() {
        return is_sub_basic;
    }
}
