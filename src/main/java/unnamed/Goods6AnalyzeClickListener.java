/*
 * Routes clicks from the company goods analysis screen to other screens, using host as the launch
 * context. Type fixes both the branch and the class payload must have: a String order id for 0 and
 * 2, a Goods6AnalyzeBean for 1, a Goods6AnalyzeBean.HsInfo for 3, and a Goods6AnalyzeBean.Demand
 * for 4. Type 1 flattens company, goods and country fields into one JSON string extra. Any other
 * type throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import c.m.d.y7.PushHelper;

import com.fennovia.android.bean.Goods6AnalyzeBean;
import com.fennovia.android.ui.demand.DemandDetailActivity;
import com.fennovia.android.ui.gold.trade_data_exchange.CompanyBillOfLadingTradeDataExchangeActivity;
import com.fennovia.android.ui.goods6.CompanyGoods6AnalyzeActivity;
import com.fennovia.android.ui.goods6.Goods6HomeActivity;
import com.fennovia.android.ui.goods_order.GoodsOrderDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.text.StringsKt;

/**
 * The type field picks the branch, and the type payload must have depends on that branch.
 */
public final class Goods6AnalyzeClickListener implements View.OnClickListener {
    public final int type;
    public final CompanyGoods6AnalyzeActivity host;
    /**
     * Cast to a different class in each branch, so a payload that does not match the type fails
     * with a ClassCastException.
     */
    public final Object payload;

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            // Payload is an order id string. A null id, or one for which StringsKt.isBlank returns true, opens
            // nothing.
            case 0:
                String orderId = (String) this.payload;
                // Only a non-null id that is not blank opens the order detail. For example, a null
                // id or one made only of spaces leaves the screen unchanged.
                if (orderId != null && !StringsKt.isBlank(orderId)) {
                    PushHelper.startActivityWithString(this.host, GoodsOrderDetailActivity.class, (String) this.payload);
                }
                return;
            case 1:
                // The JSON is built only if datas, companyinfo, companyCode, hsinfo and hscode are
                // all non-null. If any of them is null, control falls through to the final return
                // and nothing opens.
                Goods6AnalyzeBean.Data datas = ((Goods6AnalyzeBean) this.payload).getDatas();
                if (datas != null) {
                    Goods6AnalyzeBean.CompanyInfo companyinfo = datas.getCompanyinfo();
                    if (companyinfo != null) {
                        String companyCode = datas.getCompanyCode();
                        if (companyCode != null) {
                            String photo = companyinfo.getPhoto();
                            // str is the shared empty default for every optional field. It is
                            // reused at the end to hold the country name, so country_name is ""
                            // only when getCountryname returns null.
                            String str = "";
                            if (photo == null) {
                                photo = str;
                            }
                            String companyName = companyinfo.getCompany_name_gov();
                            if (companyName == null) {
                                companyName = str;
                            }
                            String companyNameEn = companyinfo.getCompany_name_en();
                            if (companyNameEn == null) {
                                companyNameEn = str;
                            }
                            String starMark = companyinfo.getStarMark();
                            if (starMark == null) {
                                starMark = str;
                            }
                            String recommendState = companyinfo.getRecommendState();
                            if (recommendState == null) {
                                recommendState = str;
                            }
                            Goods6AnalyzeBean.HsInfo hsinfo = datas.getHsinfo();
                            if (hsinfo != null) {
                                String hscode = hsinfo.getHscode();
                                if (hscode != null) {
                                    String codeDesc = hsinfo.getCode_desc();
                                    if (codeDesc == null) {
                                        codeDesc = str;
                                    }
                                    String resourceCountry = companyinfo.getResouceCountry();
                                    if (resourceCountry == null) {
                                        resourceCountry = str;
                                    }
                                    String countryIcon = companyinfo.getCountryico();
                                    if (countryIcon == null) {
                                        countryIcon = str;
                                    }
                                    String countryName = companyinfo.getCountryname();
                                    if (countryName != null) {
                                        str = countryName;
                                    }
                                    // A missing optional field is sent as "", not left out. For
                                    // example, a null photo with country name "X" gives
                                    // company_icon "" and country_name "X".
                                    JSONObject jSONObject = new JSONObject();
                                    try {
                                        jSONObject.put("company_code", companyCode);
                                        jSONObject.put("company_icon", photo);
                                        jSONObject.put("company_name", companyName);
                                        jSONObject.put("company_name_en", companyNameEn);
                                        jSONObject.put("company_star_mark", starMark);
                                        jSONObject.put("company_recommend", recommendState);
                                        jSONObject.put("goods_code", hscode);
                                        jSONObject.put("goods_name", codeDesc);
                                        jSONObject.put("country_code", resourceCountry);
                                        jSONObject.put("country_icon", countryIcon);
                                        jSONObject.put("country_name", str);
                                    } catch (JSONException e) {
                                        // sneakyThrow rethrows the JSONException itself, not
                                        // wrapped, even though onClick declares no checked
                                        // exceptions.
                                        throw sneakyThrow(e);
                                    }
                                    // The whole object goes across as one string extra made by
                                    // JSONObject.toString.
                                    PushHelper.startActivityWithString(this.host,
                                            CompanyBillOfLadingTradeDataExchangeActivity.class, jSONObject.toString());
                                    return;
                                }
                            }
                        }
                    }
                }
                return;
            case 2:
                // Unlike type 0, this passes the id with no null or blank check.
                PushHelper.startActivityWithString(this.host, GoodsOrderDetailActivity.class, (String) this.payload);
                return;
            case 3:
                // getHscode is passed as returned, so a null code still opens the goods home.
                PushHelper.startActivityWithString(this.host, Goods6HomeActivity.class, ((Goods6AnalyzeBean.HsInfo) this.payload).getHscode());
                return;
            case 4:
                // A null demand id opens nothing. Otherwise the id is passed to
                // DemandLauncher.start with true as the third argument.
                String demandid = ((Goods6AnalyzeBean.Demand) this.payload).getDemandid();
                if (demandid != null) {
                    DemandDetailActivity.DemandLauncher.start(this.host, demandid, true);
                }
                return;
            default:
                // A type outside 0 to 4 throws a NullPointerException.
                throw null;
        }
    }

    public Goods6AnalyzeClickListener(int type, CompanyGoods6AnalyzeActivity host, Object obj2) {
        this.type = type;
        this.host = host;
        this.payload = obj2;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is never checked at runtime, so the original throwable
        // is thrown unchanged. The RuntimeException return type lets callers write throw
        // sneakyThrow(e), which makes the compiler treat that branch as ending.
        throw (T) thrown;
    }
}
