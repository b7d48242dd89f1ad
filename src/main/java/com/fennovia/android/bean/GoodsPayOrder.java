/*
 * Payment parameters returned for an order: an order id plus app id, partner id, prepay id,
 * package string, nonce, timestamp and signature fields. All are strings returned unchanged, and
 * datas is null when absent.
 */
package com.fennovia.android.bean;

import com.google.gson.annotations.SerializedName;

import dream.base.http.base2.HttpResult;

@SuppressWarnings("unused")
public class GoodsPayOrder extends HttpResult {

    private Data datas;

    public Data getDatas() {
        return datas;
    }

    public class Data {
        private String orderid;

        private String appid;
        /**
         * Gson maps the JSON key package here, since package is a reserved word in Java.
         */
        @SerializedName("package")
        private String packageStr;
        private String partnerid;
        private String noncestr;
        private String prepayid;
        /**
         * Kept as a string exactly as received rather than parsed into a number.
         */
        private String timestamp;
        private String sign;

        public String getOrderid() {
            return orderid;
        }

        public String getPackageStr() {
            return packageStr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getNonceStr() {
            return noncestr;
        }

        public String getSign() {
            return sign;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getAppid() {
            return appid;
        }

        public String getPrepayid() {
            return prepayid;
        }
    }
}
