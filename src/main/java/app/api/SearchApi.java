/*
 * Declares Retrofit POST endpoints that search goods codes, quotes, companies and users. Some take
 * one body object and some take form fields with a page number and a page length. A request is
 * sent only when the returned Call is executed or enqueued.
 */
package app.api;

import com.fennovia.android.bean.SearchCompanyList;
import com.fennovia.android.bean.SearchCompanyBean;
import com.fennovia.android.bean.SearchGoodsDataBean;
import com.fennovia.android.bean.SearchHs10ProductBean;
import com.fennovia.android.bean.SearchHs10ProductParams;
import com.fennovia.android.bean.SearchHsCode;
import com.fennovia.android.bean.SearchQuote;
import com.fennovia.android.bean.SearchUserBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SearchApi {

    @POST("searchhs10product")
    Call<SearchHs10ProductBean> searchHs10Product(@Body SearchHs10ProductParams bean);

    /**
     * searchHsCode and searchQuote post different body classes, but both read the reply into
     * SearchGoodsDataBean.
     */
    @POST("newsearchhscode")
    Call<SearchGoodsDataBean> searchHsCode(@Body SearchHsCode bean);

    @POST("newsearchquoteV1")
    Call<SearchGoodsDataBean> searchQuote(@Body SearchQuote bean);

    /**
     * pagenum carries the page index and pagelen the page size. A null country or keyword is left
     * out of the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("searchcompanyV1")
    Call<SearchCompanyBean> searchCompany(@Field("country") String country, @Field("keyword") String keyword, @Field("pagenum") int page, @Field("pagelen") int len);

    @FormUrlEncoded
    @POST("searchuserV1")
    Call<SearchUserBean> searchUser(@Field("keyword") String keyword, @Field("industrycode") String industrycode, @Field("isreal") String isreal, @Field("pagenum") int page, @Field("pagelen") int len);

    // Companies whose name matches the keyword, in any country, paged
    @FormUrlEncoded
    @POST("searchcompanylist")
    Call<SearchCompanyList> searchCompany(@Field("keyword") String keyword, @Field("pagenum") int page, @Field("pagelen") int len);
}
