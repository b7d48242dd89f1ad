package com.fennovia.android.ui.query_circle.company_detail;

import com.fennovia.android.bean.CompanyGoodsImportExportAreaBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One six-digit goods of a company, with its import and export stars. isCompany marks goods seen
 * from a company's page, which open the company's analysis of that goods.
 */
public class GoodsItem {

    public String code;
    public String name;
    public boolean hasPartner;
    public int importStar;
    public int exportStar;
    public boolean isCompany;

    /**
     * Merges a company's imported and exported goods into one list, one item per code, in the
     * order met (imports first); a code in both lists gets both stars. Null lists count as empty.
     */
    public static List<GoodsItem> fromLists(List<CompanyGoodsImportExportAreaBean.Goods6> imports,
                                            List<CompanyGoodsImportExportAreaBean.Goods6> exports) {
        Map<String, GoodsItem> items = new LinkedHashMap<>();
        add(items, imports, true);
        add(items, exports, false);
        return new ArrayList<>(items.values());
    }

    private static void add(Map<String, GoodsItem> items, List<CompanyGoodsImportExportAreaBean.Goods6> list,
                            boolean isImport) {
        if (list == null) {
            return;
        }
        for (CompanyGoodsImportExportAreaBean.Goods6 goods : list) {
            GoodsItem item = items.get(goods.getHscode());
            if (item == null) {
                item = new GoodsItem();
                item.code = goods.getHscode();
                item.name = goods.getCode_desc();
                item.isCompany = true;
                items.put(item.code, item);
            }
            item.hasPartner |= goods.hasPartner();
            if (isImport) {
                item.importStar = goods.getStar();
            } else {
                item.exportStar = goods.getStar();
            }
        }
    }
}
