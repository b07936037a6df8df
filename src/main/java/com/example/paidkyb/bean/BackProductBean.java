/*
 * Holds the fallback products as a list of ListBean. Each entry has an int id, and its title,
 * image link, amount and pass rate are strings; all are read only through getters.
 */
package com.example.paidkyb.bean;

import java.util.List;

/**
 * Data of Ad.GetBackProduct: the products offered when leaving a product page.
 */
public class BackProductBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Same display fields as WebBean's ListBean, plus the int id.
     */
    public static class ListBean {
        private int id;
        private String title;
        private String imgUrl;
        private String money;
        private String pass;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getMoney() {
            return money;
        }

        public String getPass() {
            return pass;
        }
    }
}
