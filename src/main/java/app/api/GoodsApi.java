/*
 * Declares the Retrofit endpoints for goods codes: country and company lookups, ports, code
 * details, trader and company listings, and the priced goods lists. Methods marked @FormUrlEncoded
 * send their @Field values as form parameters, and the rest post one parameter bean through @Body.
 * Responses are decoded into the matching bean types. Each method only builds a Call that still
 * has to be enqueued or executed.
 */
package app.api;

import com.fennovia.android.bean.GoodsBuyBean;
import com.fennovia.android.bean.GoodsBuyListBean;
import com.fennovia.android.bean.TargetAreaTraderListBean;
import com.fennovia.android.bean.Goods6Param5;
import com.fennovia.android.bean.CompanyByOrderBean;
import com.fennovia.android.bean.CompanyByOrderParam;
import com.fennovia.android.bean.CountryFromOrderParam;
import com.fennovia.android.bean.CountryListFromOrderBean;
import com.fennovia.android.bean.DetailGoodsBean;
import com.fennovia.android.bean.GCBSBean;
import com.fennovia.android.bean.GPIMCLBean;
import com.fennovia.android.bean.GetDetailGoodsParam;
import com.fennovia.android.bean.GetPortParam;
import com.fennovia.android.bean.Goods6Param;
import com.fennovia.android.bean.PortBean;
import com.fennovia.android.bean.SourceCountryBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GoodsApi {
    @POST("getsourcecountryV1")
    Call<SourceCountryBean> getSourceCountry(@Body Goods6Param param);

    @POST("getcompanybyorder")
    Call<CompanyByOrderBean> getCompanyByOrder(@Body CompanyByOrderParam param);

    /**
     * Shares its parameter and response types with getComCountrys; only the endpoint path differs.
     */
    @POST("getprocountry")
    Call<CountryListFromOrderBean> getProCountry(@Body CountryFromOrderParam param);

    /**
     * Sends the product code with an integer reqtype as two form fields.
     */
    @FormUrlEncoded
    @POST("GPIMCL")
    Call<GPIMCLBean> getGpimcl(@Field("productcode") String productcode,
                                    @Field("reqtype") int reqtype);

    /**
     * Same request and response shape as getProCountry, posted to a different path.
     */
    @POST("getcomcountrys")
    Call<CountryListFromOrderBean> getComCountrys(@Body CountryFromOrderParam param);

    /**
     * Sends nine form fields in one request: country, product code, reqtype, star, keyword,
     * partner and sorttype as filters, plus page and pagelen for paging.
     */
    @FormUrlEncoded
    @POST("GCBS_V2")
    Call<GCBSBean> getGcbs(@Field("country") String country,
                           @Field("productcode") String productcode,
                           @Field("reqtype") int reqtype,
                           @Field("star") int star,
                           @Field("page") int page,
                           @Field("pagelen") int pagelen,
                           @Field("keyword") String keyword,
                           @Field("partner") String partner,
                           @Field("sorttype") String sorttype);

    /**
     * Every port filter is carried inside GetPortParam.
     */
    @POST("getport")
    Call<PortBean> getPort(@Body GetPortParam param);

    @POST("getdetailhscode")
    Call<DetailGoodsBean> getDetailHsCode(@Body GetDetailGoodsParam param);

    // Traders of a target area that trade with one partner country, paged
    @POST("gettargetareapartnertrader")
    Call<TargetAreaTraderListBean> getTargetAreaTraderList(@Body Goods6Param5 param);

    // The six-digit goods under a four-digit code with price and bought state, paged
    @FormUrlEncoded
    @POST("getgoodsbuylist")
    Call<GoodsBuyListBean> getGoodsList(@Field("hscode") String hscode, @Field("page") int page, @Field("pagelen") int len);

    // One goods code with its price and bought state
    @FormUrlEncoded
    @POST("getgoodsbuyinfo")
    Call<GoodsBuyBean> getGoodsDetail(@Field("hscode") String hscode);
}
