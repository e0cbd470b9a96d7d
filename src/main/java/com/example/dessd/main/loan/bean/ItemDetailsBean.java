/*
 * Gson target for the product info reply, which is a single data object. Its scalar fields stay
 * strings as sent. deadline_select is a list of objects that each carry their text under str,
 * while required and application are plain string lists. Field names must match the JSON keys for
 * Gson to fill them.
 */
package com.example.dessd.main.loan.bean;

import java.util.List;

/**
 * The product info reply (serviceProd.getProdInfo).
 */
public class ItemDetailsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String logo;
        private String lending_time;
        private String rate;
        private String rate_type;
        private String app_amount;
        private String input;
        private List<DeadlineSelectBean> deadline_select;
        private List<String> required;
        private List<String> application;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getLending_time() {
            return lending_time;
        }

        public String getRate() {
            return rate;
        }

        public String getRate_type() {
            return rate_type;
        }

        public String getApp_amount() {
            return app_amount;
        }

        public String getInput() {
            return input;
        }

        public List<DeadlineSelectBean> getDeadline_select() {
            return deadline_select;
        }

        public List<String> getRequired() {
            return required;
        }

        public List<String> getApplication() {
            return application;
        }

        /**
         * Holds one term option as the object the server sends, with its text in str.
         */
        public static class DeadlineSelectBean {

            private String str;

            public String getStr() {
                return str;
            }
        }
    }
}
