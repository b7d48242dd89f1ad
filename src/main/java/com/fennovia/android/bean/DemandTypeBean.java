/*
 * Parsed response carrying a list of service entries, each an id and a display name exposed by
 * getters alone.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The service types a goods can be followed for (TradeApi getservicelst).
 */
public class DemandTypeBean extends HttpResult {
    private List<Data> datas;

    public List<Data> getDatas() {
        // A missing list becomes a stored empty list, so callers never get null.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    public static class Data {
        private String serviceid;
        private String name;

        public String getServiceid() {
            return serviceid;
        }

        public String getName() {
            return name;
        }
    }
}
