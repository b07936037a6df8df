/*
 * Nested holders for the home page reply, with getters only; nothing here computes or checks a
 * value. DataBean groups eight sections. Six of them carry their own int is_start, and most of
 * those six add a list of items of their own ListBean type. hotProduct holds one product instead
 * of a list, and banner_admin is a bare list. classList goes two levels deep: it has groups, and
 * each group has products.
 */
package com.example.paidkyb.main.cfd.bean;

import java.util.List;

/**
 * Whole reply of NewHome.getDataNew. WealthAdapter shows one row per declared field of DataBean,
 * so DataBean keeps exactly its eight section fields.
 */
public class NewHomeBean {

    /**
     * The only field kept, because the reply's status is not stored here, unlike InitBean and
     * ItemsBean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ProdClassBean prod_class;
        private HotProductBean hotProduct;
        private BannerBean banner;
        /**
         * Held as a List rather than a section object, so it has no is_start of its own.
         */
        private List<BannerAdminBean> banner_admin;
        private ClassListBean classList;
        private ExtendBean extend;
        private StrategiesBean strategies;
        private InformationBean information;

        public ProdClassBean getProd_class() {
            return prod_class;
        }

        public HotProductBean getHotProduct() {
            return hotProduct;
        }

        public BannerBean getBanner() {
            return banner;
        }

        public List<BannerAdminBean> getBanner_admin() {
            return banner_admin;
        }

        public ClassListBean getClassList() {
            return classList;
        }

        public ExtendBean getExtend() {
            return extend;
        }

        public StrategiesBean getStrategies() {
            return strategies;
        }

        public InformationBean getInformation() {
            return information;
        }

        /**
         * Category section: the is_start flag plus entries that each hold only a name.
         */
        public static class ProdClassBean {
            private int is_start;
            private List<ListBean> list;

            public int getIs_start() {
                return is_start;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }

        /**
         * One featured product rather than a list. mixMoney and maxMoney are strings, so any range
         * shown is text taken from the reply, not computed here.
         */
        public static class HotProductBean {
            private int is_start;
            private String id;
            private String title;
            private String mixMoney;
            private String maxMoney;

            public int getIs_start() {
                return is_start;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getMixMoney() {
                return mixMoney;
            }

            public String getMaxMoney() {
                return maxMoney;
            }
        }

        /**
         * Carousel section: each ListBeanX entry has an int id and a link.
         */
        public static class BannerBean {
            private int is_start;
            private List<ListBeanX> list;

            public int getIs_start() {
                return is_start;
            }

            public List<ListBeanX> getList() {
                return list;
            }

            public static class ListBeanX {
                private int id;
                private String linkUrl;

                public int getId() {
                    return id;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }
            }
        }

        /**
         * Entry of banner_admin: an int id, an int type and an image link.
         */
        public static class BannerAdminBean {
            private int id;
            private int type;
            private String img;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public String getImg() {
                return img;
            }
        }

        /**
         * ClassListBean has no is_start of its own; each group, a ListBeanXXX, carries its own
         * is_start, title and product list. The suffixes do not follow nesting depth: ListBeanXX
         * sits inside ListBeanXXX.
         */
        public static class ClassListBean {
            private List<ListBeanXXX> list;

            public List<ListBeanXXX> getList() {
                return list;
            }

            public static class ListBeanXXX {
                private int is_start;
                private String title;
                private List<ListBeanXX> list;

                public int getIs_start() {
                    return is_start;
                }

                public String getTitle() {
                    return title;
                }

                public List<ListBeanXX> getList() {
                    return list;
                }

                /**
                 * Product inside a group. Its id is a string, while the banner and extend entries
                 * use int ids.
                 */
                public static class ListBeanXX {
                    private String id;
                    private String title;
                    private String productImage;
                    private String money;
                    /**
                     * time, money and passing are kept as text, as received.
                     */
                    private String time;
                    private String passing;
                    private String subTitle;

                    public String getId() {
                        return id;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public String getProductImage() {
                        return productImage;
                    }

                    public String getMoney() {
                        return money;
                    }

                    public String getTime() {
                        return time;
                    }

                    public String getPassing() {
                        return passing;
                    }

                    public String getSubTitle() {
                        return subTitle;
                    }
                }
            }
        }

        /**
         * Extra entries: each has an int id, a title, a subtitle, an image, a link and an
         * extend_field.
         */
        public static class ExtendBean {
            private int is_start;
            private List<ListBeanXXXXXX> list;

            public int getIs_start() {
                return is_start;
            }

            public List<ListBeanXXXXXX> getList() {
                return list;
            }

            public static class ListBeanXXXXXX {
                private int id;
                private String title;
                private String subTitle;
                private String image;
                private String linkUrl;
                private ExtendFieldBean extend_field;

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getSubTitle() {
                    return subTitle;
                }

                public String getImage() {
                    return image;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }

                public ExtendFieldBean getExtend_field() {
                    return extend_field;
                }

                /**
                 * An int apply and a list of strings in type_class.
                 */
                public static class ExtendFieldBean {
                    private int apply;
                    private List<String> type_class;

                    public int getApply() {
                        return apply;
                    }

                    public List<String> getType_class() {
                        return type_class;
                    }
                }
            }
        }

        /**
         * Strategy section: each entry is an image link and a target link.
         */
        public static class StrategiesBean {
            private int is_start;
            private List<ListBeanXXXX> list;

            public int getIs_start() {
                return is_start;
            }

            public List<ListBeanXXXX> getList() {
                return list;
            }

            public static class ListBeanXXXX {
                private String imageUrl;
                private String linkUrl;

                public String getImageUrl() {
                    return imageUrl;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }
            }
        }

        /**
         * News section: title, subtitle, image and link, the same shape as the ExtendBean entries
         * but without id and extend_field.
         */
        public static class InformationBean {
            private int is_start;
            private List<ListBeanXXXXX> list;

            public int getIs_start() {
                return is_start;
            }

            public List<ListBeanXXXXX> getList() {
                return list;
            }

            public static class ListBeanXXXXX {
                private String title;
                private String subTitle;
                private String image;
                private String linkUrl;

                public String getTitle() {
                    return title;
                }

                public String getSubTitle() {
                    return subTitle;
                }

                public String getImage() {
                    return image;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }
            }
        }
    }
}
