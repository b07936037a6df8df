/*
 * Maps a product-details reply into one DataBean, reached through getData, which is null if the
 * reply has no data object. Every numeric-looking value stays a String for callers to format or
 * parse, including rate, the amounts, and the minDeadline to maxDeadline range with its
 * deadlineType.
 */
package com.example.paidkyb.main.loan.bean;

import java.util.List;

/**
 * Whole reply of Prod.getProdInfo: one product's details.
 */
public class ItemDetailsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String logo;
        private String rate;
        private String rate_type;
        private String app_amount;
        private String money_str;
        private String minDeadline;
        private String maxDeadline;
        private String deadlineType;
        /**
         * Both lists stay null when the reply omits them, and an empty JSON array gives an empty
         * list.
         */
        private List<String> required;
        private List<String> application;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getRate() {
            return rate;
        }

        public String getRate_type() {
            return rate_type;
        }

        public String getApp_amount() {
            return app_amount;
        }

        public String getMoney_str() {
            return money_str;
        }

        public String getMinDeadline() {
            return minDeadline;
        }

        public String getMaxDeadline() {
            return maxDeadline;
        }

        public String getDeadlineType() {
            return deadlineType;
        }

        public List<String> getRequired() {
            return required;
        }

        public List<String> getApplication() {
            return application;
        }
    }
}
