package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.List;

import app.ui.sort.SortableItem;

/**
 * Members of a group chat (GroupApi query). owner is the user id of the group owner.
 */
public class GroupMemberBean extends HttpResult {
    private String owner;
    private List<Data> datas;

    public String getOwner() {
        return owner;
    }

    /**
     * May be null when the response has no list.
     */
    public List<Data> getDatas() {
        return datas;
    }

    /**
     * nn is the member's nickname in the group. photo is returned as sent; callers resolve it.
     */
    public static class Data extends SortableItem {
        private String userid;
        private String nn;
        private String photo;

        public String getUserid() {
            return userid;
        }

        public String getNn() {
            return nn;
        }

        public String getPhoto() {
            return photo;
        }

        /**
         * The letter index is built from the group nickname.
         */
        @Override
        public String getContent() {
            return nn;
        }
    }
}
