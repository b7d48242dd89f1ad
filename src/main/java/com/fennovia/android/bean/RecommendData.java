/*
 * Carries a recommendation result made of three lists (companies, countries and goods), each entry
 * exposing a code, names and an image path passed through ApiConfig.resolveApiUrl. getData may
 * return null, while each list getter in Data returns an empty list in place of null.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiConfig;

public class RecommendData extends HttpResult
{
    private Data datas;

    public Data getData()
    {
        return datas;
    }

    /**
     * The only nested type here that implements Serializable; its fields are strings and two int
     * star counts.
     */
    public static class CompanyInfo implements Serializable
    {
        private String hscode;
        private String companycode;
        private String company;
        private String companyname_en;
        private String tradetype;
        private String imgurl;
        private String countryico;
        private String remark;
        /**
         * star and expstar read as 0 when never written.
         */
        private int star;
        private int expstar;

        /**
         * getCode, getName and getEnName map to companycode, company and companyname_en; the other
         * nested classes use the same getter names for their own fields.
         */
        public String getCode()
        {
            return companycode;
        }

        public String getCountryIcon()
        {
            return ApiConfig.resolveApiUrl(countryico);
        }

        public String getEnName()
        {
            return companyname_en;
        }

        public int getExpstar()
        {
            return expstar;
        }

        public String getHscode()
        {
            return hscode;
        }

        public String getName()
        {
            return company;
        }

        public String getPicUrl()
        {
            return ApiConfig.resolveApiUrl(imgurl);
        }

        public String getRemark()
        {
            return remark;
        }

        public int getStar()
        {
            return star;
        }

        public String getTradetype()
        {
            return tradetype;
        }
    }

    public static class CountryInfo
    {
        private String name_chn;
        private String name_en;
        private String code;
        private String ico;
        private String unit;
        /**
         * unit and smallunit are returned as stored, with no conversion between them.
         */
        private String smallunit;

        public String getCode()
        {
            return code;
        }

        public String getEnName()
        {
            return name_en;
        }

        /**
         * Returns name_chn, while getEnName returns name_en.
         */
        public String getName()
        {
            return name_chn;
        }

        public String getPicUrl()
        {
            return ApiConfig.resolveApiUrl(ico);
        }

        public String getSmallUnit()
        {
            return smallunit;
        }

        public String getUnit()
        {
            return unit;
        }
    }

    /**
     * Goods entry whose getCode and getName map to quotecode and quotename.
     */
    public static class GoodsInfo
    {
        private String quotename;
        private String quotecode;
        private String imgurl;

        public String getCode()
        {
            return quotecode;
        }

        public String getName()
        {
            return quotename;
        }

        public String getPicUrl()
        {
            return ApiConfig.resolveApiUrl(imgurl);
        }
    }

    public static class Data
    {
        private List<CompanyInfo> companys;
        private List<CountryInfo> countrys;
        /**
         * Goods entries are held under industrys and returned by getIndustrys.
         */
        private List<GoodsInfo> industrys;

        public List<CompanyInfo> getCompanys()
        {
            // Builds a new empty list on every call while the field is null and does not store it,
            // so additions to that list never reach the bean.
            return companys == null ? new ArrayList<CompanyInfo>() : companys;
        }

        public List<CountryInfo> getCountrys()
        {
            return countrys == null ? new ArrayList<CountryInfo>() : countrys;
        }

        public List<GoodsInfo> getIndustrys()
        {
            return industrys == null ? new ArrayList<GoodsInfo>() : industrys;
        }
    }
}
