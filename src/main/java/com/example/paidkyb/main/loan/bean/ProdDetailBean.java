package com.example.paidkyb.main.loan.bean;

/**
 * Whole reply of Popup.prodDetail: the product offered when leaving the details page.
 */
public class ProdDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String prod_logo;
        private String prod_name;
        private String prod_id;

        public String getProd_logo() {
            return prod_logo;
        }

        public String getProd_name() {
            return prod_name;
        }

        public String getProd_id() {
            return prod_id;
        }
    }
}
