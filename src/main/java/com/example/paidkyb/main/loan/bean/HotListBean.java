package com.example.paidkyb.main.loan.bean;

import java.util.List;

/**
 * Whole reply of a hot product list as HomeAdapter shows it.
 */
public class HotListBean {

    private DataBean data;

    public static class DataBean {
        private List<ListBean> list;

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
