/*
 * Maps the whole reply, so ret holds the server status, 200 on success. Beside it sits a DataBean
 * with the logo, the product name and a list of description lines, each of which is null if
 * missing.
 */
package com.example.paidkyb.main.my.bean;

import java.util.List;

/**
 * Whole reply of Product.getProductInfo: the app's logo, name and description lines.
 */
public class AboutBean {

    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String logo;
        private String product_name;
        private List<String> description;

        public String getLogo() {
            return logo;
        }

        public String getProduct_name() {
            return product_name;
        }

        public List<String> getDescription() {
            return description;
        }
    }
}
