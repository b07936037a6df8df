package com.example.paidkyb.addfunction;

/**
 * A product in a list, shown as image, title, amount and pass rate.
 */
public class WebBean {

    public static class DataBean {
        public static class ListBean {
            private String imgUrl;
            private String title;
            private String money;
            private String pass;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getTitle() {
                return title;
            }

            public String getMoney() {
                return money;
            }

            public String getPass() {
                return pass;
            }
        }
    }
}
