/*
 * Keeps every setting of the import/export screens in plain fields, with getters, setters and
 * aliases that read or write the same field. A screen builds one or copies one with the copy
 * constructor, changes what differs, and passes it on; being Serializable lets it go through
 * intent extras. withTab is the one method that changes the object it is called on and returns it,
 * so callers who need the original must copy first. getKey joins the goods and company codes into
 * one string.
 */
package com.fennovia.android.ui.query_circle.import_export_area;

import java.io.Serializable;

/**
 * What an import/export screen shows: a goods code, a company, a country and its partner, the
 * trade direction, the kind of query, and the texts of the page. Screens pass it on as the "data"
 * extra, each one copying it and changing what differs. Some values are read under more than one
 * name by the screens: code and hsCode, goodsName and hsName, tradeType and direction, queryType
 * and mode, title and section, year and valueLabel.
 */
public class ImportExportParams implements Serializable {

    private String code;
    private String goodsName;
    private String desc;
    private boolean buy;
    private String companyCode;
    private String companyName;
    private String companyCountry;
    private String countryCode;
    private String countryName;
    private String otherCountryCode;
    private int importStar;
    private int exportStar;
    /** 1 import, 2 export. */
    private int tradeType;
    /**
     * No values are defined here; setType and getMode write and read this same field.
     */
    private int queryType;
    private String title;
    /**
     * Holds the whole value label, such as "2019年出口额", despite its name; getYear, getYearLabel and
     * getValueLabel all read it, and the country list cuts the leading digits out of it to get the
     * year.
     */
    private String year;
    /**
     * Separate from the value label: setValueLabel writes year, not this field.
     */
    private String valueTitle;
    private String searchKey;
    private boolean fromPaySuccess;

    public ImportExportParams() {
    }

    /**
     * Copies all 19 fields one by one. Each is a String, int or boolean, so the copy shares
     * nothing that can be changed with other. A field added to the class must also be added here,
     * or copies lose it.
     */
    public ImportExportParams(ImportExportParams other) {
        code = other.code;
        goodsName = other.goodsName;
        desc = other.desc;
        buy = other.buy;
        companyCode = other.companyCode;
        companyName = other.companyName;
        companyCountry = other.companyCountry;
        countryCode = other.countryCode;
        countryName = other.countryName;
        otherCountryCode = other.otherCountryCode;
        importStar = other.importStar;
        exportStar = other.exportStar;
        tradeType = other.tradeType;
        queryType = other.queryType;
        title = other.title;
        year = other.year;
        valueTitle = other.valueTitle;
        searchKey = other.searchKey;
        fromPaySuccess = other.fromPaySuccess;
    }

    /** The same params for one tab: 1 import, 2 export. */
    public ImportExportParams withTab(int tradeType) {
        // Changes this object, not a copy: called on params that other screens still hold, it
        // changes them too, so copy first when the original must stay as it was.
        this.tradeType = tradeType;
        return this;
    }

    /** Identifies the goods (and company) these params are about, for what is kept per page. */
    public String getKey() {
        // A null becomes an empty part: code "8471" with no company code gives "8471_", and both
        // null give "_".
        return (code == null ? "" : code) + "_" + (companyCode == null ? "" : companyCode);
    }

    public String getCode() {
        return code;
    }

    /**
     * The code and goods-name setters return this, so they can be chained; the other setters
     * return nothing.
     */
    public ImportExportParams setCode(String code) {
        this.code = code;
        return this;
    }

    public String getHsCode() {
        return code;
    }

    public ImportExportParams setHsCode(String hsCode) {
        this.code = hsCode;
        return this;
    }

    /**
     * Same as setHsCode with different capitals; both write code.
     */
    public ImportExportParams setHscode(String hsCode) {
        this.code = hsCode;
        return this;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public ImportExportParams setGoodsName(String goodsName) {
        this.goodsName = goodsName;
        return this;
    }

    public String getHsName() {
        return goodsName;
    }

    public ImportExportParams setHsName(String hsName) {
        this.goodsName = hsName;
        return this;
    }

    /**
     * One more alias of goodsName, besides setGoodsName and setHsName.
     */
    public ImportExportParams setName(String name) {
        this.goodsName = name;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyCountry() {
        return companyCountry;
    }

    public void setCompanyCountry(String companyCountry) {
        this.companyCountry = companyCountry;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /** The partner country of a country query. */
    public String getOtherCountryCode() {
        return otherCountryCode;
    }

    public void setOtherCountryCode(String otherCountryCode) {
        this.otherCountryCode = otherCountryCode;
    }

    /**
     * Alias of getOtherCountryCode.
     */
    public String getSecondaryCode() {
        return otherCountryCode;
    }

    public int getImportStar() {
        return importStar;
    }

    public void setImportStar(int importStar) {
        this.importStar = importStar;
    }

    public int getExportStar() {
        return exportStar;
    }

    public void setExportStar(int exportStar) {
        this.exportStar = exportStar;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    /**
     * Alias of getTradeType: 1 import, 2 export.
     */
    public int getDirection() {
        return tradeType;
    }

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public int getMode() {
        return queryType;
    }

    public void setType(int type) {
        this.queryType = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * getPageTitle and getSection both read title, the field that setSection also writes.
     */
    public String getPageTitle() {
        return title;
    }

    public String getSection() {
        return title;
    }

    public void setSection(String section) {
        this.title = section;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getYearLabel() {
        return year;
    }

    /**
     * Reads year, not valueTitle.
     */
    public String getValueLabel() {
        return year;
    }

    public void setValueLabel(String valueLabel) {
        this.year = valueLabel;
    }

    public String getValueTitle() {
        return valueTitle;
    }

    public void setValueTitle(String valueTitle) {
        this.valueTitle = valueTitle;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public boolean isFromPaySuccess() {
        return fromPaySuccess;
    }

    public void setFromPaySuccess(boolean fromPaySuccess) {
        this.fromPaySuccess = fromPaySuccess;
    }
}
