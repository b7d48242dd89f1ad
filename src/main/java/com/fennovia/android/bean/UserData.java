/*
 * A serializable user profile filled from response fields, with getters that adjust some values
 * for display. The flag fields hold strings, and the boolean helpers treat only "1" as true, so
 * null or any other value means false. The image getters come in two forms: getPic, getCardUrl,
 * getBackCardUrl and getBackImg pass the stored path through ApiConfig.resolveApiUrl, while the
 * getOrg variants return the stored path unchanged, or an empty string when it is blank. Only
 * privatetype, token and superaccount have setters.
 */
package com.fennovia.android.bean;

import java.io.Serializable;

import app.api.ApiConfig;
import app.chat.text.CommonUtils;

public class UserData implements Serializable {
    private String jid;
    private String usrid;
    private String country;
    private String city;
    private String name_en;
    private String phone;
    private String first_name;
    private String last_name;
    private String backcardurl;
    private String job;
    private String cardurl;
    private String company;
    private String industry;
    private String pic;
    private String signature;
    private String backimg;
    private String state;
    private String isfriend;//1:好友 其他非好友
    private String companycode;
    /**
     * This stays null when the response has no authstatus, so callers of getAuthstatus have to
     * check for null.
     */
    private AuthStatus authstatus;
    private String token;
    private String superaccount;

    public class AuthStatus implements Serializable {
        private String status;
        private String remark; //附加信息

        public String getRemark() {
            return remark;
        }

        public String getStatus() {
            return status;
        }
    }

    private String privatetype;
    private String showcard;

    private String ordervip; //是否是打单用户 1/0
    private String realemployee; //是否是真实员工 1/0
    private String showcomplaint;  //是否显示投诉  1/0

    private CompanyInfo companyinfo; //公司认证信息;
    private ContactsBean contact;       //联系方式

    /**
     * The comparison is strict: "1" gives true, while null, "0" or " 1" give false. Calling equals
     * on the literal keeps a null field from throwing.
     */
    public boolean isFriend() {
        return "1".equals(isfriend);
    }

    public boolean isLadingVip() {
        return "1".equals(ordervip);
    }

    public boolean isRealEmployee() {
        return "1".equals(realemployee);
    }

    public boolean showComplaint() {
        return "1".equals(showcomplaint);
    }

    public ContactsBean getContact() {
        return contact;
    }

    public CompanyInfo getCompanyinfo() {
        return companyinfo;
    }

    /**
     * Falls back to "0" when the field is null, so callers always get a non-null string; an empty
     * string is returned as it is.
     */
    public String getPrivatetype() {
        String temp = "0";
        if (privatetype != null) {
            temp = privatetype;
        }
        return temp;
    }

    public String getShowCard() {
        return showcard;
    }

    public String getAccountState() {
        return state;
    }

    public String getSuperAccount() {
        return superaccount;
    }

    /**
     * Writes the given value into superaccount, which is the field getSuperAccount reads.
     */
    public void setManager(String manager) {
        this.superaccount = manager;
    }

    public String getCompanyCode() {
        return companycode;
    }

    /**
     * Null becomes an empty string; any other value, blank or not, is returned untouched.
     */
    public String getNameEn() {
        String temp = "";
        if (name_en != null) {
            temp = name_en;
        }
        return temp;
    }

    public AuthStatus getAuthstatus() {
        return authstatus;
    }

    public String getJid() {
        return jid;
    }

    public String getUserId() {
        return usrid;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Goes through ApiConfig.resolveApiUrl; getOrgPic returns the stored path instead.
     */
    public String getPic() {
        return ApiConfig.resolveApiUrl(pic);
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getPhone() {
        return phone;
    }

    public String getCardUrl() {
        return ApiConfig.resolveApiUrl(cardurl);
    }

    public String getBackCardUrl() {
        return ApiConfig.resolveApiUrl(backcardurl);
    }

    /**
     * Returns the raw stored card path rather than a resolved URL; CommonUtils.isBlank decides
     * when it becomes an empty string.
     */
    public String getOrgCardUrl() {
        if (CommonUtils.isBlank(cardurl)) return "";
        return cardurl;
    }

    public String getOrgBackCardUrl() {
        if (CommonUtils.isBlank(backcardurl)) return "";
        return backcardurl;
    }

    public String getOrgPic() {
        if (CommonUtils.isBlank(pic)) return "";
        return pic;
    }

    public String getIndustry() {
        return industry;
    }

    /**
     * Null gives "", and anything else is trimmed, so "  Sales " becomes "Sales".
     */
    public String getJob() {
        return (job == null) ? "" : job.trim();
    }

    public String getCompany() {
        return company;
    }

    public String getBackImg() {
        return ApiConfig.resolveApiUrl(backimg);
    }

    public String getToken() {
        return token;
    }

    /**
     * Joins first and last name with no separator and treats a missing part as empty. For example,
     * first_name "Li" with last_name null gives "Li", and both null give "".
     */
    public String getName() {
        return (first_name == null ? "" : first_name) +
                (last_name == null ? "" : last_name);
    }

    public void setPrivatetype(String privatetype) {
        this.privatetype = privatetype;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 企业认证信息
     */
    public static class CompanyInfo implements Serializable {

        private String company_name_gov; //企业名称

        private String company_name_en; //企业英文名

        private String photo;    //企业头像

        private String remark;

        private String resoucecountry; //所在的国家

        public String getCompany_name_gov() {
            return company_name_gov;
        }

        public String getCompany_name_en() {
            return company_name_en;
        }

        /**
         * Goes through ApiConfig.resolveApiUrl, like UserData.getPic, while the other CompanyInfo
         * getters return their fields unchanged.
         */
        public String getPhoto() {
            return ApiConfig.resolveApiUrl(photo);
        }

        public String getRemark() {
            return remark;
        }

        public String getResoucecountry() {
            return resoucecountry;
        }
    }
}
