/*
 * Singleton holding the API and H5 base URLs. Each getter prefers a JVM system property
 * (paidkyb.baseUrl or paidkyb.h5BaseUrl) and otherwise returns the value given to the matching
 * setter, which is null until that setter runs.
 */
package com.example.paidkyb.helper;

public class UrlHelper {

    private static final UrlHelper ourInstance = new UrlHelper();


    public static UrlHelper getInstance() {
        return ourInstance;
    }


    private String baseUrl;
    private String h5BaseUrl;

    public String getBaseUrl() {
        return System.getProperty("paidkyb.baseUrl", baseUrl);
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getH5BaseUrl() {
        return System.getProperty("paidkyb.h5BaseUrl", h5BaseUrl);
    }

    public void setH5BaseUrl(String h5BaseUrl) {
        this.h5BaseUrl = h5BaseUrl;
    }
}
