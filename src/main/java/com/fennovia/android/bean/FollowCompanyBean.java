/*
 * Models a list of followed companies, each with names, codes and country data. The company
 * picture and country icon pass through ApiConfig.resolveApiUrl, while the other getters return
 * stored values as is.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiConfig;

public class FollowCompanyBean extends HttpResult
{
    private List<Data> datas;

    public List<Data> getDatas()
    {
        // Keeps the created empty list, so the same non-null list is returned on every later call.
        if(datas == null) datas = new ArrayList<Data>();
        return datas;
    }

    public static class Data
    {
        private String companyname;
        private String companycode;
        private String pic;
        private String country;
        private String countryico;
        private String countrycode;
        private String companyname_en;

        public String getCompanyCode()
        {
            return companycode;
        }

        public String getCompanyName()
        {
            return companyname;
        }

        public String getCompanyname_en()
        {
            return companyname_en;
        }

        public String getCountry()
        {
            return country;
        }

        public String getCountryCode()
        {
            return countrycode;
        }

        /**
         * Both URL getters resolve on each call rather than caching the result.
         */
        public String getCountryIco()
        {
            return ApiConfig.resolveApiUrl(countryico);
        }

        public String getPic()
        {
            return ApiConfig.resolveApiUrl(pic);
        }
    }
}
