/*
 * Models a list of followed goods entries, each with HS code data, counts, a picture path resolved
 * through ApiConfig, an optional Sign note and a selection flag. getDatas lazily supplies a stored
 * list, and the selection flag is read and written only through isSelect and setSelect.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiConfig;

public class FollowBusinessBean extends HttpResult
{
    private List<Data> datas;

    public List<Data> getDatas()
    {
        // Stores the new empty list, so repeated calls return the same instance and additions
        // persist.
        if(datas == null) datas = new ArrayList<Data>();
        return datas;
    }

    /**
     * Pair of remark and business text attached to an entry; getSign returns null when none was
     * set.
     */
    public static class Sign
    {
        private String remark;
        private String business;

        public String getBusiness()
        {
            return business;
        }

        public String getRemark()
        {
            return remark;
        }
    }

    public static class Data
    {
        private String hscode;
        private String exporter;
        private String buyed;
        private String stopdate;
        private String code_desc;
        private String countrycnt;
        private String importer;
        private String score;
        private String pic;
        private Sign sign;
        /**
         * Starts false and is changed only through setSelect in this class.
         */
        private boolean isSelect;

        public Sign getSign()
        {
            return sign;
        }

        public String getBuyed()
        {
            return buyed;
        }

        public String getCountrycnt()
        {
            return countrycnt;
        }

        public String getCode_desc()
        {
            return code_desc;
        }

        public String getExporter()
        {
            return exporter;
        }

        public String getHscode()
        {
            return hscode;
        }

        public String getImporter()
        {
            return importer;
        }

        /**
         * Returns the stored path passed through ApiConfig.resolveApiUrl, not the raw value.
         */
        public String getPic()
        {
            return ApiConfig.resolveApiUrl(pic);
        }

        public String getScore()
        {
            return score;
        }

        public String getStopdate()
        {
            return stopdate;
        }

        public boolean isSelect()
        {
            return isSelect;
        }

        public void setSelect(boolean select)
        {
            isSelect = select;
        }
    }
}
