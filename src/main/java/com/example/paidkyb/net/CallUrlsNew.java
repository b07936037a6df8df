/*
 * Lists endpoint paths of a second API whose roots are fixed in two public static strings. getUrl
 * appends the stored path to PFURL and getUrlHome appends it to PFURLHOME, trimming the result, so
 * one entry can target either root. The roots are mutable statics and setUrl rewrites a constant's
 * path, so both kinds of change apply process-wide.
 */
package com.example.paidkyb.net;

public enum CallUrlsNew {
    UPDATE("Version/index"),
    LOGIN("Login/index"),
    SMS("Login/sendSms"),
    PROBLEM("Login/problem"),
    NOPROBLEM("Login/normalProblem"),
    CATEGORY("Category/index"),
    PRODUCTLIST("Productlist/index"),
    FASTLIST("Category/fastList"),
    NEWLIST("Category/newList"),
    BIGLIST("Category/bigList"),
    XINLIST("Category/xinList"),
    PRODINFO("Productlist/prodinfo"),
    APPLY("Category/apply"),
    BASICONF("Apply/basiConf"),
    STATUS("Apply/checkStatus"),
    SUBAPPLY("Apply/subApply"),
    APPLYINDEX("Apply/index"),
    SELECTIMG("Apply/selectImg"),
    APPLYIMG("Apply/uploadImg"),
    SUBMITINFO("Apply/submitInfo"),
    UPLOAD("upload.php"),
    ABOUT("Login/aboutUs"),
    CHANGESTATUS("Apply/changeStatus"),
    TEST("Index/index");

    /**
     * Both roots end in a slash, so paths are appended without adding one.
     */
    public static String PFURL= "http://203.0.113.1/Home/";
    public static String PFURLHOME= "http://203.0.113.1/";

    private String url;
    public String getServer() {

        return url;
    }

    CallUrlsNew(String url) {
        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return new StringBuffer(PFURL).append(url).toString().trim();
    }

    public String getUrlHome() {
        return new StringBuffer(PFURLHOME).append(url).toString().trim();
    }

}
