/*
 * A plain holder read only through getters: a list of entries, each pairing a bank's name with its
 * service telephone number as strings.
 */
package com.example.paidkyb.main.lettertreasure.bean;

import java.util.List;

/**
 * Bank service numbers as held in Json.BankTelJson.
 */
public class BankTelBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String tel;

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }
    }
}
