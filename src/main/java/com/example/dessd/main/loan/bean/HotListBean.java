/*
 * Gson target for the hot list reply, in which a data object wraps list, an array of product rows.
 * Every row field stays a string exactly as sent. Gson binds by field name, so the fields must
 * keep their JSON key names, and renaming one leaves it null.
 */
package com.example.dessd.main.loan.bean;

import java.util.List;

/**
 * The hot-product list reply: data.list holds the products, every field a string.
 */
public class HotListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * Sent to ItemDetailsActivity as the id extra when its row is tapped.
             */
            private String id;
            private String name;
            private String logo;
            private String money_str;
            private String rate;
            private String app_amount;
            private String is_hot;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getMoney_str() {
                return money_str;
            }

            public String getRate() {
                return rate;
            }

            public String getApp_amount() {
                return app_amount;
            }

            public String getIs_hot() {
                return is_hot;
            }
        }
    }
}
