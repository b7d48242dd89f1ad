/*
 * Declares Retrofit POST endpoints for the user's profile and contacts, friends and friend
 * requests, company admin and employee claims, notices and their read tags, salesman data, version
 * and account actions. Form methods send each argument under its @Field key and drop null Strings.
 * Body methods post one object, and no-argument methods post nothing. Three methods share the
 * getsaledata path and differ only in the bean their reply is read into.
 */
package app.api;

import com.fennovia.android.bean.AdminInfo;
import com.fennovia.android.bean.CheckShowBean;
import com.fennovia.android.bean.DemandBean;
import com.fennovia.android.bean.DemandCommendNotifyBean;
import com.fennovia.android.bean.EmployeesBean;
import com.fennovia.android.bean.FriendBean;
import com.fennovia.android.bean.GoodsInfoNotifyBean;
import com.fennovia.android.bean.MsgUnreadCountBean;
import com.fennovia.android.bean.NotifyDataBean;
import com.fennovia.android.bean.PageStatParam;
import com.fennovia.android.bean.RecommendPersonBean;
import com.fennovia.android.bean.RequestFriendBean;
import com.fennovia.android.bean.SalesmanClientDataBean;
import com.fennovia.android.bean.SalesmanGoods6DataBean;
import com.fennovia.android.bean.SalesmanInfoBean;
import com.fennovia.android.bean.SimpleUserInfoBean;
import com.fennovia.android.bean.UserDataBean;
import com.fennovia.android.bean.UserDataPage;
import com.fennovia.android.bean.VersionUpdateInfo;
import com.fennovia.android.bean.VipGoodsNotifyCountBean;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * A returned Call starts only on execute or enqueue, and each Call may run only once.
 */
public interface UserApi2 {

    @POST("getalltag")
    Call<MsgUnreadCountBean> getAllTag();

    /**
     * authenticate and delauthenticateV1 take no fields, so the POST goes out with an empty body.
     */
    @POST("authenticate")
    Call<HttpResult> userAuth();

    @POST("delauthenticateV1")
    Call<HttpResult> delAuth();

    /**
     * Sends eleven profile fields in one form. A null String is omitted while an empty one is
     * sent, so choosing between them changes what the server receives.
     */
    @FormUrlEncoded
    @POST("update")
    Call<HttpResult> userUpdate(@Field("pic") String pic,
                                @Field("first_name") String firstName,
                                @Field("last_name") String lastName,
                                @Field("name_en") String nameEn,
                                @Field("company") String company,
                                @Field("companycode") String companyCode,
                                @Field("countrycode") String countryCode,
                                @Field("job") String job,
                                @Field("signature") String signature,
                                @Field("cardurl") String cardurl,
                                @Field("backcardurl") String backcardurl);

    /**
     * The parameters named uEmail, uPhone and uTalkSoft go out as email, phone and talksoft.
     */
    @FormUrlEncoded
    @POST("updatecontacts")
    Call<HttpResult> updateContacts(@Field("email") String uEmail,
                                    @Field("phone") String uPhone,
                                    @Field("talksoft") String uTalkSoft);

    /**
     * searchtype is a String here, so it is dropped when null, while page and pagelen are always
     * sent.
     */
    @FormUrlEncoded
    @POST("getdemandnotify")
    Call<DemandCommendNotifyBean> getDemandNotify(@Field("searchtype") String searchtype, @Field("page") int page,
                                                  @Field("pagelen") int len);

    @POST("getnotifydata")
    Call<NotifyDataBean> getNotifyData();

    @FormUrlEncoded
    @POST("getuserdata")
    Call<UserDataBean> getUserData(@Field("touserid") String id);

    /**
     * getDemandData, getSalesmansClient and getSalesmansGoods6 all post saleid, reqtype, page and
     * pagelen to getsaledata. Only the declared reply bean differs, so the method chosen decides
     * how the reply is parsed.
     */
    @FormUrlEncoded
    @POST("getsaledata")
    Call<DemandBean> getDemandData(@Field("saleid") String id, @Field("reqtype") String dataType, @Field("page") int page, @Field("pagelen") int len);

    /**
     * reqtype is an int here, unlike the String reqtype of getsaledata, so it is always sent.
     */
    @FormUrlEncoded
    @POST("getemployee")
    Call<EmployeesBean> getEmployees(@Field("companycode") String companycode, @Field("reqtype") int reqtype);

    @FormUrlEncoded
    @POST("gethsnotify")
    Call<GoodsInfoNotifyBean> getHsNotify(@Field("page") int page, @Field("pagelen") int len);

    @POST("getfriend")
    Call<FriendBean> getFriend();

    @POST("getuserpage")
    Call<UserDataPage> getUserPage();

    @FormUrlEncoded
    @POST("getsimpleinfo")
    Call<SimpleUserInfoBean> getSimpleInfo(@Field("userid") String id);

    @FormUrlEncoded
    @POST("updatepic")
    Call<HttpResult> updatePic(@Field("imgurl") String iconUrl);

    @FormUrlEncoded
    @POST("getadmin")
    Call<AdminInfo> getAdmin(@Field("companycode") String ccode);

    /**
     * Sends six fields in one request: the parameters type, url, name, no, addr and person map to
     * cardtype, cardurl, companyname, cardno, address and person.
     */
    @FormUrlEncoded
    @POST("applyadmin")
    Call<HttpResult> applyAdmin(@Field("cardtype") String type,
                                @Field("cardurl") String url,
                                @Field("companyname") String name,
                                @Field("cardno") String no,
                                @Field("address") String addr,
                                @Field("person") String person);

    /**
     * addFriend and delFriend share the touserid key, and sendAFR below adds cardurl and memo to
     * that same key.
     */
    @FormUrlEncoded
    @POST("addfriend")
    Call<HttpResult> addFriend(@Field("touserid") String touserid);

    @FormUrlEncoded
    @POST("delfriend")
    Call<HttpResult> delFriend(@Field("touserid") String touserid);

    /**
     * tstype and remark accompany the target id. All three are Strings and are omitted when null.
     */
    @FormUrlEncoded
    @POST("complaint")
    Call<HttpResult> complain(@Field("tousrid") String tousrid, @Field("tstype") String tstype,
                              @Field("remark") String remark);

    /**
     * Same path and fields as getDemandData; the reply is read into SalesmanClientDataBean.
     */
    @FormUrlEncoded
    @POST("getsaledata")
    Call<SalesmanClientDataBean> getSalesmansClient(@Field("saleid") String id, @Field("reqtype") String type,
                                                    @Field("page") int page, @Field("pagelen") int len);

    /**
     * The third getsaledata variant, read into SalesmanGoods6DataBean.
     */
    @FormUrlEncoded
    @POST("getsaledata")
    Call<SalesmanGoods6DataBean> getSalesmansGoods6(@Field("saleid") String id, @Field("reqtype") String type,
                                                    @Field("page") int page, @Field("pagelen") int len);

    /**
     * clearDemandNotify and clearHsNotify each send one notifyid, to separate paths.
     */
    @FormUrlEncoded
    @POST("cleardemandnotifytag")
    Call<HttpResult> clearDemandNotify(@Field("notifyid") String notifyId);

    @FormUrlEncoded
    @POST("clearhsnotifytag")
    Call<HttpResult> clearHsNotify(@Field("notifyid") String notifyId);

    @POST("getupdateinfo")
    Call<VersionUpdateInfo> getUpdateVersion();

    @POST("getoutplantag")
    Call<VipGoodsNotifyCountBean> getOutPlanTag();

    @FormUrlEncoded
    @POST("setprivatetype")
    Call<HttpResult> setIsPrivate(@Field("itype") String type);

    @POST("showpaymode")
    Call<CheckShowBean> checkShowBean();

    /**
     * Takes nothing and returns RequestFriendBean, while sendAFR posts touserid, cardurl and memo.
     */
    @POST("getAFR")
    Call<RequestFriendBean> getFriendRequest();

    @FormUrlEncoded
    @POST("sendAFR")
    Call<HttpResult> sendAFR(@Field("touserid") String id, @Field("cardurl") String card, @Field("memo") String memo);

    @FormUrlEncoded
    @POST("getsaleinfo")
    Call<SalesmanInfoBean> getSalesmanInfo(@Field("saleid") String salesId);

    /**
     * removeperson, claim and unclaim each post a single userid to their own path.
     */
    @FormUrlEncoded
    @POST("removeperson")
    Call<HttpResult> removePerson(@Field("userid") String id);

    // 认领员工
    @FormUrlEncoded
    @POST("claim")
    Call<HttpResult> claim(@Field("userid") String id);

    // 取消认领员工
    @FormUrlEncoded
    @POST("unclaim")
    Call<HttpResult> unclaim(@Field("userid") String id);


    /**
     * Takes no fields, so the request carries no account identifier of its own.
     */
    @POST("cancelAccount")
    Call<HttpResult> cancelAccount();

    /**
     * Page statistics go in a PageStatParam body, written by the service's converter.
     */
    @POST("uploadpagelog")
    Call<HttpResult> uploadPageLog(@Body PageStatParam param);

    @POST("getrecommendpersonV1")
    Call<RecommendPersonBean> getRecommendPerson();
}
