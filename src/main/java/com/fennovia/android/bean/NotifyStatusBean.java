/*
 * Wraps a response whose nested flags count as set only when exactly "1"; a null, missing or other
 * value reads as false.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

public class NotifyStatusBean extends HttpResult {

    private Data datas;

    public Data getDatas() {
        return datas;
    }

    public class Data {

        private String hasnotify;
        private String newfriendrequest;

        public boolean hasSystemMessage() {
            return "1".equals(hasnotify);
        }

        public boolean hasNewFriendRequest() {
            return "1".equals(newfriendrequest);
        }

    }

}
