/*
 * An HttpResult response that carries a single Data object with version, remark, flag and
 * update_type strings.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

public class VersionUpdateInfo extends HttpResult {
    private VersionUpdateInfo.Data datas;

    /**
     * Unlike the list responses, this creates no default, so it returns null when the response had
     * no datas.
     */
    public VersionUpdateInfo.Data getDatas() {
        return datas;
    }

    public static class Data {
        private String version;
        private String remark;
        private String flag;
        private String update_type;

        public Data() {
        }

        public String getVersion() {
            return version;
        }

        public String getRemark() {
            return remark;
        }

        public String getFlag() {
            return flag;
        }

        public String getUpdate_type() {
            return update_type;
        }
    }
}
