package com.example.paidkyb.bean;

/**
 * The logged-in member as stored by SystemParams; empty ids and NORMAL when logged out.
 */
public class UserInfo {

    public enum Role {ADMIN, TEST, NORMAL}

    private final String userID;
    private final String phoneNum;
    private final Role userRole;

    public UserInfo(String userID, String phoneNum, Role userRole) {
        this.userID = userID;
        this.phoneNum = phoneNum;
        this.userRole = userRole;
    }

    public String getUserID() {
        return userID;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public Role getUserRole() {
        return userRole;
    }
}
