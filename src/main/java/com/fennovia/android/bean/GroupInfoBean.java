package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

/**
 * A group chat's id, name and picture (GroupApi getgroupinfo). imgurl is returned as sent;
 * callers resolve it.
 */
public class GroupInfoBean extends HttpResult {
    private Data datas;

    public Data getDatas() {
        return datas;
    }

    public static class Data {
        private String groupid;
        private String groupname;
        private String imgurl;

        public String getGroupid() {
            return groupid;
        }

        public String getGroupname() {
            return groupname;
        }

        public String getImgurl() {
            return imgurl;
        }
    }
}
