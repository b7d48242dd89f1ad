/*
 * Models a list of friend requests; each Data holds a memo, a card URL, a fromuser value, a nested
 * UserData profile and a friend flag toggled through setFriend.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiConfig;

public class RequestFriendBean extends HttpResult
{
    private List<Data> datas;

    public List<Data> getDatas()
    {
        // Keeps the new list, so additions persist in the bean.
        if(datas == null) datas = new ArrayList<Data>();
        return datas;
    }

    /**
     * Profile of the request's user; only getPic passes its value through ApiConfig.resolveApiUrl.
     */
    public static class UserData
    {
        private String usrid;
        private String name;
        private String company;
        private String job;
        private String pic;
        private String superaccount;
        private String realemployee;
        private String ordervip;

        public String getCompany()
        {
            return company;
        }

        public String getJob()
        {
            return job;
        }

        public String getName()
        {
            return name;
        }

        public String getPic()
        {
            return ApiConfig.resolveApiUrl(pic);
        }

        public String getSuperaccount()
        {
            return superaccount;
        }

        public String getUsrid()
        {
            return usrid;
        }

        public boolean isLadingVip()
        {
            return "1".equals(ordervip);
        }

        /**
         * Both flag methods test for exactly "1", so null or other codes give false.
         */
        public boolean isRealEmployee()
        {
            return "1".equals(realemployee);
        }
    }

    public static class Data
    {
        private String memo;
        /**
         * cardurl is returned as stored, without ApiConfig.resolveApiUrl, unlike the user picture.
         */
        private String cardurl;
        private String fromuser;
        /**
         * Starts false and changes only through setFriend in this class; it is separate from the
         * user's other flags.
         */
        private boolean isFriend;
        private UserData user_data;

        public String getCardurl()
        {
            return cardurl;
        }

        public String getFromUser()
        {
            return fromuser;
        }

        public String getMemo()
        {
            return memo;
        }

        public UserData getUser_data()
        {
            return user_data;
        }

        public boolean isFriend()
        {
            return isFriend;
        }

        public void setFriend(boolean friend)
        {
            isFriend = friend;
        }
    }
}
