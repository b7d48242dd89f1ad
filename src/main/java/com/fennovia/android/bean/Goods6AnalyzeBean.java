/*
 * Describes the analysis result for one goods item: a status, a recommendation remark and a Data
 * object. Data bundles order fields, company files, HS code info, import and export figures,
 * company and salesman details, a demand, and partner country and company lists. The nested types
 * only hold values, and getters return them as stored except where a picture, photo or country
 * icon passes through ApiConfig.resolveApiUrl. No list getter substitutes an empty list, so each
 * may return null, and getDatas itself returns null when no Data was set.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.List;

import app.api.ApiConfig;

public class Goods6AnalyzeBean extends HttpResult {
    /**
     * A single object rather than a list, unlike the datas field of the list beans in this
     * package.
     */
    private Data datas;
    private String status;
    private String recomandremark;

    public Data getDatas() {
        return this.datas;
    }

    /**
     * Returned as stored; may be null when no remark was set.
     */
    public String getRecomandremark() {
        return this.recomandremark;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Name and URL of one file attached to a company; getName and getUrl map to filename and
     * fileurl.
     */
    public static class CompanyFile {
        private String fileurl;
        private String filename;

        public String getName() {
            return this.filename;
        }

        public String getUrl() {
            return this.fileurl;
        }
    }

    /**
     * One demand entry; every field, including price and deadline, is kept as text, so callers
     * parse numbers or dates themselves.
     */
    public static class Demand {
        private String hscode;
        private String itype;
        private String demandid;
        private String title;
        private String deadline;
        private String price;
        private String currencyunit;
        private String unit;
        private String datestr;
        private String timestr;
        private String plan_pic;
        private String data_type;
        private String companytype;

        public String getCompanytype() {
            return this.companytype;
        }

        public String getCurrencyunit() {
            return this.currencyunit;
        }

        public String getData_type() {
            return this.data_type;
        }

        public String getDatestr() {
            return this.datestr;
        }

        public String getDeadline() {
            return this.deadline;
        }

        public String getDemandid() {
            return this.demandid;
        }

        public String getHscode() {
            return this.hscode;
        }

        public String getItype() {
            return this.itype;
        }

        public String getPlan_pic() {
            return this.plan_pic;
        }

        public String getPrice() {
            return this.price;
        }

        public String getTimestr() {
            return this.timestr;
        }

        public String getTitle() {
            return this.title;
        }

        public String getUnit() {
            return this.unit;
        }
    }

    /**
     * HS code summary with separate import and export star counts and two "1"-coded type fields
     * that hasImport and hasExport read.
     */
    public static class HsInfo {
        private int exportstar;
        private int importstar;
        private String code_desc;
        /**
         * getImgurl returns this value as stored, without passing it through
         * ApiConfig.resolveApiUrl.
         */
        private String imgurl;
        private String hscode;
        private String importtype;
        private String exporttype;

        public String getCode_desc() {
            return this.code_desc;
        }

        public int getExportstar() {
            return this.exportstar;
        }

        public String getHscode() {
            return this.hscode;
        }

        public String getImgurl() {
            return this.imgurl;
        }

        public int getImportstar() {
            return this.importstar;
        }

        /**
         * True only for exactly "1"; null or any other code gives false, so a missing exporttype
         * means no export.
         */
        public boolean hasExport() {
            return "1".equals(this.exporttype);
        }

        public boolean hasImport() {
            return "1".equals(this.importtype);
        }
    }

    /**
     * Trade figures used for both importinfo and exportinfo in Data; the counts of ports, partner
     * countries and partner companies are doubles, while order_cnt and leveltag are ints.
     */
    public static class ImportExportInfo {
        /**
         * Primitive fields read as 0 when never written, so a missing figure cannot be told apart
         * from a real zero.
         */
        private double portcnt;
        private int leveltag;
        private double partner_countrycnt;
        private double order_amount;
        private double parter_companycnt;
        private double order_money;
        private String lastdate;
        private int order_cnt;
        private String traderate;

        public String getLastdate() {
            return this.lastdate;
        }

        public int getLeveltag() {
            return this.leveltag;
        }

        public double getOrder_amount() {
            return this.order_amount;
        }

        public int getOrder_cnt() {
            return this.order_cnt;
        }

        public double getOrder_money() {
            return this.order_money;
        }

        public double getParter_companycnt() {
            return this.parter_companycnt;
        }

        public double getPartner_countrycnt() {
            return this.partner_countrycnt;
        }

        public double getPortcnt() {
            return this.portcnt;
        }

        public String getTraderate() {
            return this.traderate;
        }
    }

    /**
     * Salesman attached to a company; getPic returns pic as stored with no ApiConfig.resolveApiUrl
     * call, and getTag may return null.
     */
    public static class SalesManInfo {
        private List<String> tag;
        private String userid;
        private String job;
        private String score;
        private String pic;
        private String appuserid;
        private String username;
        private String username_en;

        public String getAppuserid() {
            return this.appuserid;
        }

        public String getJob() {
            return this.job;
        }

        public String getPic() {
            return this.pic;
        }

        public String getScore() {
            return this.score;
        }

        public List<String> getTag() {
            return this.tag;
        }

        public String getUserid() {
            return this.userid;
        }

        public String getUsername() {
            return this.username;
        }

        public String getUsername_en() {
            return this.username_en;
        }

    }

    /**
     * Company profile used both for Data.companyinfo and for the exporters and importers lists.
     */
    public static class CompanyInfo {
        private String photo;
        private String opname;
        private String countryname;
        private String remark;
        private String company_name_en;
        private String company_name_gov;
        private String becliamed;
        private String resoucecountry;
        private String industry;
        private String countryico;
        private int exportstar;
        private int importstar;
        private String starmark;
        /**
         * Nested salesman record, null when none was set.
         */
        private SalesManInfo saleinfo;
        private String recomandstate;
        /**
         * followed and showfollow stay as raw strings; no boolean conversion is done here, unlike
         * the "1" checks in HsInfo.
         */
        private String followed;
        private String showfollow;
        private String companyname;
        private String companycode;
        /**
         * getPic returns this as stored, while getPhoto and getCountryico resolve their values
         * through ApiConfig.resolveApiUrl.
         */
        private String pic;

        public String getCompanyname() {
            return this.companyname;
        }

        public String getCompanycode() {
            return this.companycode;
        }

        public String getPic() {
            return this.pic;
        }

        public String getBecliamed() {
            return this.becliamed;
        }

        public String getCompany_name_en() {
            return this.company_name_en;
        }

        public String getCompany_name_gov() {
            return this.company_name_gov;
        }

        public String getCountryico() {
            return ApiConfig.resolveApiUrl(this.countryico);
        }

        public String getCountryname() {
            return this.countryname;
        }

        public int getExportStar() {
            return this.exportstar;
        }

        public String getFollowed() {
            return this.followed;
        }

        public int getImportStar() {
            return this.importstar;
        }

        public String getIndustry() {
            return this.industry;
        }

        public String getOpname() {
            return this.opname;
        }

        public String getPhoto() {
            return ApiConfig.resolveApiUrl(this.photo);
        }

        public String getRecommendState() {
            return this.recomandstate;
        }

        public String getRemark() {
            return this.remark;
        }

        public String getResouceCountry() {
            return this.resoucecountry;
        }

        public SalesManInfo getSaleinfo() {
            return this.saleinfo;
        }

        public String getShowfollow() {
            return this.showfollow;
        }

        public String getStarMark() {
            return this.starmark;
        }
    }

    /**
     * Aggregate payload holding one order, its files, HS info, import and export figures, the
     * company profile, a demand, and partner country and company lists.
     */
    public static class Data {
        private String orderno;
        private String orderstatus;
        private String orderid;
        private List<CompanyFile> companyfilelist;
        /**
         * importinfo and exportinfo share the ImportExportInfo type; getImportInfo and
         * getExportInfo return them separately.
         */
        private ImportExportInfo importinfo;
        private ImportExportInfo exportinfo;
        private HsInfo hsinfo;
        private CompanyInfo companyinfo;
        /**
         * A company code at this level, separate from the companycode inside companyinfo; nothing
         * here keeps them in step.
         */
        private String companycode;
        private String companyvip;
        private Demand demand;
        /**
         * Both country lists reuse CompanyGoodsImportExportAreaBean.Country.
         */
        private List<CompanyGoodsImportExportAreaBean.Country> importcountrys;
        private List<CompanyGoodsImportExportAreaBean.Country> exportcountrys;
        private List<CompanyInfo> exporters;
        private List<CompanyInfo> importers;

        public List<CompanyGoodsImportExportAreaBean.Country> getImportcountrys() {
            return this.importcountrys;
        }

        public List<CompanyGoodsImportExportAreaBean.Country> getExportcountrys() {
            return this.exportcountrys;
        }

        public List<CompanyInfo> getExporters() {
            return this.exporters;
        }

        public List<CompanyInfo> getImporters() {
            return this.importers;
        }

        public String getCompanyCode() {
            return this.companycode;
        }

        public String getCompanyVip() {
            return this.companyvip;
        }

        public List<CompanyFile> getCompanyfilelist() {
            return this.companyfilelist;
        }

        public CompanyInfo getCompanyinfo() {
            return this.companyinfo;
        }

        public Demand getDemand() {
            return this.demand;
        }

        public ImportExportInfo getExportInfo() {
            return this.exportinfo;
        }

        public HsInfo getHsinfo() {
            return this.hsinfo;
        }

        public ImportExportInfo getImportInfo() {
            return this.importinfo;
        }

        public String getOrderId() {
            return this.orderid;
        }

        public String getOrderNo() {
            return this.orderno;
        }

        public String getOrderstatus() {
            return this.orderstatus;
        }
    }
}
