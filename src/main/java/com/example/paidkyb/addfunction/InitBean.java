/*
 * Holds the parsed start-up ad reply: an int status and a DataBean. It has getters only and no
 * setters or constructor arguments, so its fields are filled by whatever builds it from the reply.
 */
package com.example.paidkyb.addfunction;

/**
 * Whole reply of Ad.getInit: whether the start-up ad runs, its image and its link.
 */
public class InitBean {

    /**
     * The status is an int here, while BaseData keeps ret as a string.
     */
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Two int flags, runStatus and linkStatus, sit beside the image and link, plus the product's
     * int id, logo and name.
     */
    public static class DataBean {
        private int runStatus;
        private String imgUrl;
        private int linkStatus;
        private String linkUrl;
        private int id;
        private String logo;
        private String prod_name;

        public int getRunStatus() {
            return runStatus;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getLinkStatus() {
            return linkStatus;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public int getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getProd_name() {
            return prod_name;
        }
    }
}
