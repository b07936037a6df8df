/*
 * Lists server method names, each joined with a base address from UrlHelper to form a request URL.
 * getUrl prepends UrlHelper's current base to the stored name and trims the result. getURL returns
 * only the base and getServer only the name. setUrl rewrites the name on a shared enum constant,
 * so every later caller in the process sees the change.
 */
package com.example.paidkyb.net;

import com.example.paidkyb.helper.UrlHelper;

public enum CallUrls {
    /**
     * The name is empty, so getUrl yields just the base URL.
     */
    GETHOME(""),
    SMS("Smsend.sendSms"),
    LOGIN("User.login"),
    ABOUT("Product.getProductInfo"),
    PROBLEM("Product.problem"),
    FEEDBACK("User.feedback"),
    PRODINFO("Prod.getProdInfo"),
    CLICKAPPLY("Prod.clickApply"),
    GET_NO_APPLY_PRODUCT("Loan.getNoApplyProd"),
    INDEXDATA("Index.getIndexData"),
    HOTLIST("Prod.gethotList"),
    GETLIST("Prod.getList"),
    GETTOKEN("Apply.getQiniuToken"),
    BASIC_CONFIG("Apply.getBasicConfig"),
    BASIC_CONFIG2("Apply.getHomeConfig"),
    CHECK_IF_APPLY("Apply.checkifapply"),
    SUB_INFO_FORM("Apply.subinfo_form"),
    PIC_FORM("Apply.pic_form"),
    SUB_INFO("Apply.sub_info"),
    APPLY_SUB_AAPPLY("Apply.sub_apply"),
    UPGRADE("Product.upgrade"),
    @Deprecated
    FREQUENCY("Start.frequency"),
    RAIDERS("Raiders.getList"),
    CONSULT("Consult.getList"),
    GETMSGLIST("User.getMsgList"),
    NEWHOME("NewHome.getDataNew"),
    APPLYCREDITCARD("NewHome.Apply"),
    GETHOME2("Ad.GetHome"),
    GETBACKPRODUCT("Ad.GetBackProduct"),
    GETINIT("Ad.getInit"),
    HOMEAD("Prod.clickHomeAD"),
    HOTLISTNEW("Prod.gethotListNew"),
    GETLISTNEW("Prod.getListNew"),
    PRODDETAIL("Popup.prodDetail"),
    STAT_DOWNLOAD("Stat.download"),
    APPCONFIG("AppConfig.getKeyValue"),
    REPORT("App.report"),
    GET_NODOWNLOADPROD("Loan.getNoDownloadProd"),
    CLICK_BANNER("NewHome.clickBanner"),
    MSGSTATE("User.MsgState"),
    /**
     * getUrl still puts the base in front of this value, like every other entry.
     */
    TEST("http://203.0.113.1/Home/Login/index");


    private String url;

    /**
     * The base is read on each call, so a changed base in UrlHelper applies to all entries.
     */
    public String getURL() {

        return UrlHelper.getInstance().getBaseUrl();
    }

    public String getServer() {

        return url;
    }

    CallUrls(String url) {
        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return new StringBuffer(getURL()).append(url).toString().trim();
    }
}
