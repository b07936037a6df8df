package com.example.paidkyb.bean;

/**
 * Data of NewHome.clickBanner: the page title and the link (val) the banner opens.
 */
public class ClickBannerBean {

    private String title;
    private String val;

    public String getTitle() {
        return title;
    }

    public String getVal() {
        return val;
    }
}
