/*
 * Product list holder used by two requests. DataBean pairs the int total with the current page's
 * items. Each ListBean keeps all eight values as strings, including id, rate and rate_type, so any
 * arithmetic on them needs parsing first. Nothing here is computed or checked.
 */
package com.example.paidkyb.main.jk.bean;

import java.util.List;

/**
 * Whole reply of Prod.gethotListNew and Prod.getListNew: one page of products; total is the
 * number of pages.
 */
public class HotListNewBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int. A caller can compare it with the page it has loaded to know when no more pages
         * remain.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String logo;
            private String name;
            private String money_str;
            private String lending_time;
            private String app_amount;
            /**
             * rate_type is a separate string kept next to rate.
             */
            private String rate;
            private String rate_type;

            public String getId() {
                return id;
            }

            public String getLogo() {
                return logo;
            }

            public String getName() {
                return name;
            }

            public String getMoney_str() {
                return money_str;
            }

            public String getLending_time() {
                return lending_time;
            }

            public String getApp_amount() {
                return app_amount;
            }

            public String getRate() {
                return rate;
            }

            public String getRate_type() {
                return rate_type;
            }
        }
    }
}
