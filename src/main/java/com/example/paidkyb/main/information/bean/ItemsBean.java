/*
 * One parsed page of news items: an int ret and a DataBean holding the item list. Each item keeps
 * its thumbnail, title, subtitle, time and url as strings, read only through getters.
 */
package com.example.paidkyb.main.information.bean;

import java.util.List;

/**
 * Whole reply of Consult.getList: one page of news items.
 */
public class ItemsBean {

    /**
     * An int status, as in InitBean, unlike BaseData's string ret.
     */
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * time is a string and carries no date type, so it is shown as received.
         */
        public static class ListBean {
            private String thumb;
            private String title;
            private String subtitle;
            private String time;
            private String url;

            public String getThumb() {
                return thumb;
            }

            public String getTitle() {
                return title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getTime() {
                return time;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
