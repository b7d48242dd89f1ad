/*
 * Declares the Retrofit endpoints for demands and their comments. It covers paged demand listings
 * by user, by codes, by followed filters and by goods code, reading, publishing and deleting one
 * demand, and listing, adding and deleting its comments. Methods marked @FormUrlEncoded send each
 * @Field as a form parameter, and the others post one parameter object through @Body. Every method
 * only builds a Call, which the caller still has to enqueue or execute.
 */
package app.api;

import com.fennovia.android.bean.AddDemandCommentParam;
import com.fennovia.android.bean.DemandBean;
import com.fennovia.android.bean.DemandCommentListBean;
import com.fennovia.android.bean.DemandDataBean;
import com.fennovia.android.bean.DemandMenuBean;
import com.fennovia.android.bean.Goods6DemandParam;
import com.fennovia.android.bean.PublishData;
import com.fennovia.android.bean.SelectDemandData;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DemandApi {
    @FormUrlEncoded
    @POST("getDemandByUser")
    Call<DemandBean> getDemandByUser(@Field("userid") String userid,
                                     @Field("page") int page,
                                     @Field("pagelen") int pagelen);

    /**
     * Sends three filter codes together with the page fields; ignoreLan travels as a plain string
     * field.
     */
    @FormUrlEncoded
    @POST("getDemandV1")
    Call<DemandBean> getDemand(@Field("industrycode") String industrycode,
                               @Field("hscode") String hscode,
                               @Field("companycode") String companycode,
                               @Field("page") int page,
                               @Field("pagelen") int pageLen,
                               @Field("ignorelan") String ignoreLan);

    /**
     * Its filters travel inside one SelectDemandData body instead of as separate form fields.
     */
    @POST("getFollowDemandV1")
    Call<DemandBean> getFollowDemand(@Body SelectDemandData param);

    @FormUrlEncoded
    @POST("delcomment")
    Call<HttpResult> deleteComment(@Field("reviewid") String reviewid);

    /**
     * Takes no parameters, so the request carries no fields.
     */
    @POST("getdemandmenu")
    Call<DemandMenuBean> getDemandMenu();

    @POST("addcomment")
    Call<HttpResult> addComment(@Body AddDemandCommentParam param);

    @POST("addDemand")
    Call<HttpResult> addDemand(@Body PublishData param);

    @FormUrlEncoded
    @POST("getdemandinfo")
    Call<DemandDataBean> getDemandInfo(@Field("demandid") String demandid);

    @POST("gethsdemand")
    Call<DemandBean> getHsDemand(@Body Goods6DemandParam param);

    @FormUrlEncoded
    @POST("delDemand")
    Call<HttpResult> deleteDemand(@Field("demandid") String demandid);

    @FormUrlEncoded
    @POST("getcomment")
    Call<DemandCommentListBean> getComment(@Field("demandid") String demandid,
                                           @Field("page") int page,
                                           @Field("pagelen") int pagelen);
}
