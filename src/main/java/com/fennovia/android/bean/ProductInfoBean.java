/*
 * Customs details for one hs code: a list of conditions, tax information, customs elements and
 * associated products. Data returns its fields unchanged, so the condition list and tax info may
 * be null. Condition and TaxInfo instead replace each missing string with an empty one and store
 * it, so their getters never return null.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.List;

@SuppressWarnings("unused")
public class ProductInfoBean extends HttpResult {

    private Data datas;

    public Data getDatas() {
        return datas;
    }

    public class Data {

        /**
         * Not defaulted, so it is null when the key is absent, unlike the list getters of the
         * other beans here.
         */
        private List<Condition> cus_sup_conditions;
        private TaxInfo tax_info;
        private String ele_for_customs;
        private String assoc_pro;
        private String hscode;

        public List<Condition> getCus_sup_conditions() {
            return cus_sup_conditions;
        }

        public TaxInfo getTax_info() {
            return tax_info;
        }

        public String getAssoc_pro() {
            return assoc_pro;
        }

        public String getHscode() {
            return hscode;
        }

        public String getEle_for_customs() {
            return ele_for_customs;
        }
    }

    /**
     * Each string getter writes back an empty string for null, so the object changes on first read
     * but the value a caller sees stays stable.
     */
    public class Condition {
        private String remarks;
        private String id;
        private String authority;
        private String name;

        public String getRemarks() {
            if (remarks == null) {
                remarks = "";
            }
            return remarks;
        }

        public String getId() {
            if (id == null) {
                id = "";
            }
            return id;
        }

        public String getAuthority() {
            if (authority == null) {
                authority = "";
            }
            return authority;
        }

        public String getName() {
            if (name == null) {
                name = "";
            }
            return name;
        }
    }

    /**
     * Tax fields are strings, rates included, so a missing one reads as an empty string rather
     * than zero.
     */
    public class TaxInfo {
        private String gen;
        private String unit;
        private String vat;
        private String ed;
        private String tax_num;
        private String mfn;

        public String getEd() {
            if (ed == null) {
                ed = "";
            }
            return ed;
        }

        public String getMfn() {
            if (mfn == null) {
                mfn = "";
            }
            return mfn;
        }

        public String getGen() {
            if (gen == null) {
                gen = "";
            }
            return gen;
        }

        public String getVat() {
            if (vat == null) {
                vat = "";
            }
            return vat;
        }

        public String getTax_num() {
            if (tax_num == null) {
                tax_num = "";
            }
            return tax_num;
        }

        public String getUnit() {
            if (unit == null) {
                unit = "";
            }
            return unit;
        }
    }
}
