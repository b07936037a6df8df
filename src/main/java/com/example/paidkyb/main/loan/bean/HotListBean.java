/*
 * Carries one list item's logo, name, lending time, rate and is_hot flag, nested as
 * DataBean.ListBean inside classes that have no fields of their own. Every value is a String,
 * including the numeric-looking ones.
 */
package com.example.paidkyb.main.loan.bean;

/**
 * A hot product as HomeAdapter shows it.
 */
public class HotListBean {

    public static class DataBean {
        public static class ListBean {
            private String logo;
            private String name;
            private String lending_time;
            private String rate;
            private String is_hot;

            public String getLogo() {
                return logo;
            }

            public String getName() {
                return name;
            }

            public String getLending_time() {
                return lending_time;
            }

            public String getRate() {
                return rate;
            }

            public String getIs_hot() {
                return is_hot;
            }
        }
    }
}
