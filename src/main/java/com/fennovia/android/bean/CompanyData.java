/*
 * Response for a full company profile, including sales contact, trade counts, managers,
 * stockholders and extra registry details. The list getters in Data replace a missing list with an
 * empty one and keep it, and string flags count as true only when they equal "1". checkData prunes
 * blank entries from four lists in place. CompanyManager and InvestmentPercent both implement
 * Info, so a caller can show them as name and value pairs without knowing which one it holds.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.api.ApiConfig;
import app.chat.text.CommonUtils;

public class CompanyData extends HttpResult {
    /**
     * Can be null when the response has no data object.
     */
    private Data datas;

    public Data getData() {
        return datas;
    }

    public static class Data {
        private String status;
        private String company;
        private String company_en;
        private String country;
        private String countrycode;

        private String countryico;
        private List<String> contact_email;
        private List<String> contacts;
        private String email;
        private String company_num;
        private String enterprise_type;
        private String registration_date;

        private String address;
        private String contributed_capital;

        private String mobile;
        private String backurl;
        private String pic;
        private String shmark;
        private String starmark;

        /**
         * May be null; nothing here replaces it with a default.
         */
        private SalesInfo saleinfo;
        private List<String> industrymenu;

        private List<DemandData> demandlst;
        private List<String> expindustry;//出口行业
        private List<String> impindustry;
        private String industry;
        private String authencate;
        private String netaddress;
        private String fax;
        private String remark;

        private List<CompanyManager> managers;
        private List<InvestmentPercent> stockholder;

        private String followed;//是否已经关注
        private String showfollow;//是否显示关注按钮
        private String showcontact;//是否显示加入通讯录按钮

        /**
         * Count fields are ints, so they stay 0 when the response leaves them unset.
         */
        private int followcnt;
        private String becliamed;

        private String business_scope;
        private String employeecnt;//公司人数规模
        private int importcnt;//进口量
        private int importcountrycnt;//进口国家数
        private int exportcnt;//出口量
        private int exportcountrycnt;//出口国家数

        private ExtraInfo extra_info;//额外信息

        public String getShmark() {
            return shmark;
        }

        public String getStarmark() {
            return starmark;
        }

        public SalesInfo getSaleinfo() {
            return saleinfo;
        }

        public int getImportCount() {
            return importcnt;
        }

        public int getImportCountryCount() {
            return importcountrycnt;
        }

        public int getExportCount() {
            return exportcnt;
        }

        public int getExportCountryCount() {
            return exportcountrycnt;
        }

        /**
         * Stores the empty list it creates, so later mutations persist; the other list getters
         * below follow the same pattern.
         */
        public List<String> getExportIndustry() {
            if (expindustry == null) {
                expindustry = new ArrayList<>();
            }
            return expindustry;
        }

        public List<String> getImportIndustry() {
            if (impindustry == null) {
                impindustry = new ArrayList<>();
            }
            return impindustry;
        }

        public String getAuthencate() {
            return authencate;
        }

        /**
         * Only the exact string "1" gives true; null, "0" or "true" all give false.
         */
        public boolean isFollowed() {
            return "1".equals(followed);
        }

        public boolean isShowfollow() {
            return "1".equals(showfollow);
        }

        public boolean isShowContact() {
            return "1".equals(showcontact);
        }

        /**
         * Writes "1" or "0" so that isShowContact reads back the same value.
         */
        public void setShowContact(boolean showContact) {
            showcontact = showContact ? "1" : "0";
        }

        public int getFollowCount() {
            return followcnt;
        }

        public String getBecliamed() {
            return becliamed;
        }

        /**
         * Resolved through ApiConfig; getOrgPicUrl returns the same field without resolution.
         */
        public String getPicUrl() {
            return app.api.ApiConfig.resolveApiUrl(pic);
        }

        public String getOrgPicUrl() {
            return pic;
        }

        public String getBackUrl() {
            return ApiConfig.resolveApiUrl(backurl);
        }

        public String getCountry() {
            return country;
        }

        public String getCountrycode() {
            return countrycode;
        }

        public String getCountryIcoUrl() {
            return app.api.ApiConfig.resolveApiUrl(countryico);
        }

        public String getCompany() {
            return company;
        }

        public String getCompanyEn() {
            return company_en;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getCompany_num() {
            return company_num;
        }

        public String getEnterprise_type() {
            return enterprise_type;
        }

        public String getContributed_capital() {
            return contributed_capital;
        }

        public String getAddress() {
            return address;
        }

        public String getStatus() {
            return status;
        }

        public String getBusiness_scope() {
            return business_scope;
        }

        public String getRegistration_date() {
            return registration_date;
        }

        public List<String> getContact_email() {
            if (contact_email == null) {
                contact_email = new ArrayList<>();
            }
            return contact_email;
        }

        public List<String> getContacts() {
            if (contacts == null) {
                contacts = new ArrayList<>();
            }
            return contacts;
        }

        public List<CompanyManager> getManagers() {
            if (managers == null) {
                managers = new ArrayList<>();
            }
            return managers;
        }

        public List<InvestmentPercent> getStockholder() {
            if (stockholder == null) {
                stockholder = new ArrayList<>();
            }
            return stockholder;
        }

        public List<String> getIndustryMenu() {
            if (industrymenu == null) {
                industrymenu = new ArrayList<>();
            }
            return industrymenu;
        }

        public String getIndustry() {
            return industry;
        }

        public String getRemark() {
            return remark;
        }

        public String getEmployeecnt() {
            return employeecnt;
        }

        public String getFax() {
            return fax;
        }

        public String getNetAddress() {
            return netaddress;
        }


        public ExtraInfo getExtra_info() {
            return extra_info;
        }

        public List<DemandData> getDemandlst() {
            if (demandlst == null) {
                demandlst = new ArrayList<>();
            }
            return demandlst;
        }

        /**
         * Removes through the iterator so the list can shrink while it is walked. A null or empty
         * list is left untouched, and entries are dropped whenever CommonUtils.isBlank is true for
         * them.
         */
        private void check(List<String> valueList) {
            if (valueList != null && valueList.size() > 0) {
                for (Iterator<String> iterator = valueList.iterator(); iterator.hasNext(); ) {
                    String value = iterator.next();
                    if (CommonUtils.isBlank(value)) {
                        iterator.remove();
                    }
                }
            }
        }

        /**
         * Works on the fields directly, so a list that is still null is skipped, not created.
         * Calling it again makes no further changes unless the lists change in between.
         */
        public void checkData() {
            check(contacts);
            check(contact_email);
            if (managers != null && managers.size() > 0) {
                for (Iterator<CompanyManager> iterator = managers.iterator(); iterator.hasNext(); ) {
                    CompanyManager manager = iterator.next();
                    // A manager is kept only if both name and position are non-blank. For example,
                    // a name with a blank position is removed. The outer class can read these
                    // private fields because CompanyManager is nested inside it.
                    if (CommonUtils.isBlank(manager.name)
                            || CommonUtils.isBlank(manager.position)) {
                        iterator.remove();
                    }
                }
            }

            if (stockholder != null && stockholder.size() > 0) {
                for (Iterator<InvestmentPercent> iterator = stockholder.iterator(); iterator.hasNext(); ) {
                    // Despite the variable name, this loop goes over stockholder entries, and
                    // keeps one only when both name and percent are non-blank.
                    InvestmentPercent manager = iterator.next();
                    if (CommonUtils.isBlank(manager.name)
                            || CommonUtils.isBlank(manager.percent)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Common view used by managers and stockholders: getName returns the person, and getValue
     * returns their position or share.
     */
    public interface Info {
        String getName();

        String getValue();
    }

    public static class CompanyManager implements Info {
        private String name;
        private String position;

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getValue() {
            return position;
        }
    }

    public static class InvestmentPercent implements Info {
        private String name;
        private String percent;

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getValue() {
            return percent;
        }
    }

    /**
     * Registry-style company details, kept as unparsed strings.
     */
    public class ExtraInfo {
        private String duns;
        private String market_cap;
        private String industry;
        private String revenue;
        private String employees;
        private String sic_codes;

        public String getDuns() {
            return duns;
        }

        public String getMarket_cap() {
            return market_cap;
        }

        public String getIndustry() {
            return industry;
        }

        public String getRevenue() {
            return revenue;
        }

        public String getEmployees() {
            return employees;
        }

        public String getSic_codes() {
            return sic_codes;
        }
    }

    /**
     * Sales contact attached to the company. Unlike Data's list getters, getTag can return null,
     * and getPic returns the path unresolved.
     */
    public class SalesInfo {
        private String userid;
        private String appuserid;
        private String country;
        private String countryico;
        private String pic;
        private String job;
        private String username;

        private String username_en;
        private List<String> tag;

        public String getAppuserid() {
            return appuserid;
        }

        public String getCountryico() {
            return countryico;
        }

        public List<String> getTag() {
            return tag;
        }

        public String getCountry() {
            return country;
        }

        public String getPic() {
            return pic;
        }

        public String getJob() {
            return job;
        }

        public String getUsername_en() {
            return username_en;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }
    }
}
