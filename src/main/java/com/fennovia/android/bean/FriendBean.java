/*
 * Models a friend list whose entries extend SortableItem and supply the friend's name as its
 * content through getContent. Flags coded as "1" become booleans, and the picture path goes
 * through ApiConfig.resolveApiUrl.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiConfig;
import app.ui.sort.SortableItem;

public class FriendBean extends HttpResult
{
    private List<Data> datas;

    public List<Data> getDatas()
    {
        // Keeps the created list, so callers share one non-null list with the bean.
        if (datas == null) datas = new ArrayList<Data>();
        return datas;
    }

    public static class Data extends SortableItem
    {
        private String usrid;
        private String name;
        private String job;
        private String pic;
        private String company;
        private String superaccount;
        private String ordervip;
        private String realemployee;

        public String getCompany()
        {
            return company;
        }

        /**
         * Supplies the name as the SortableItem content, so a null name is passed on as null.
         */
        @Override
        public String getContent()
        {
            return name;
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

        /**
         * Returns the raw code, unlike ordervip and realemployee, which are exposed as booleans.
         */
        public String getSuperaccount()
        {
            return superaccount;
        }

        public String getUserId()
        {
            return usrid;
        }

        /**
         * True only when ordervip is exactly "1"; null or any other text gives false.
         */
        public boolean isLadingVip()
        {
            return "1".equals(ordervip);
        }

        public boolean isRealEmployee()
        {
            return "1".equals(realemployee);
        }
    }
}
