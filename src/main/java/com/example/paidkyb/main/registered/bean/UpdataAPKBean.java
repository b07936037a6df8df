package com.example.paidkyb.main.registered.bean;

import java.util.List;

/**
 * Whole reply of Product.upgrade: is_update 0 (latest), 1 (optional) or 2 (forced), the prompt
 * lines and the download address.
 */
public class UpdataAPKBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int is_update;
        private List<String> prompt;
        private String update_url;

        public int getIs_update() {
            return is_update;
        }

        public List<String> getPrompt() {
            return prompt;
        }

        public String getUpdate_url() {
            return update_url;
        }
    }
}
