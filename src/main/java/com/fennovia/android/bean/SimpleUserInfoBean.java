package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import app.api.ApiConfig;

/**
 * A user's id, nickname and photo (UserApi2 getsimpleinfo), read from user_data.
 */
public class SimpleUserInfoBean extends HttpResult {
    private Data user_data;

    public Data getUserData() {
        return user_data;
    }

    public static class Data {
        private String id;
        private String nick;
        private String photo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNick() {
            return nick;
        }

        /**
         * Passed through ApiConfig.resolveApiUrl, so a relative path comes back as a full URL and
         * a null or blank one as "".
         */
        public String getPhoto() {
            return ApiConfig.resolveApiUrl(photo);
        }
    }
}
