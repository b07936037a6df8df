/*
 * Holds one message's title, images value, creation time and read state, all as strings as
 * received, nested as DataBean.ListBean inside classes with no fields of their own.
 */
package com.example.paidkyb.main.my.bean;

/**
 * A member's message; state "1" marks it as read.
 */
public class MessageBean {

    public static class DataBean {
        public static class ListBean {
            private String title;
            private String images;
            private String create_time;
            private String state;

            public String getTitle() {
                return title;
            }

            public String getImages() {
                return images;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getState() {
                return state;
            }
        }
    }
}
