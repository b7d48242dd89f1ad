/*
 * Declares the Retrofit endpoints for companies, goods codes, quotes, comments, VIP notices,
 * sea-plan orders, exhibitions, trade statistics and client-excavation orders. Every method is a
 * POST that returns an unstarted Call, and nothing is sent until the caller executes or enqueues
 * it. Form-encoded methods write each argument under its @Field key, leave out null Strings and
 * always write ints. The other methods post one parameter object through the service's converter,
 * or post nothing. Paths resolve against the base URL of the Retrofit instance that creates this
 * interface, except the one absolute path, and many parameter and reply beans are shared between
 * methods.
 */
package app.api;

import com.fennovia.android.bean.PayGoodsBean;
import com.fennovia.android.bean.Goods6SortBean;
import com.fennovia.android.bean.RecommendClientBean;
import com.fennovia.android.bean.SeaPlanOrderBean;
import com.fennovia.android.bean.CountryDetailBean;
import com.fennovia.android.bean.CountrySearchGoodsResultBean;
import com.fennovia.android.bean.CompanyGoodsImportExportAreaBean;
import com.fennovia.android.bean.ProductInfoBean;
import com.fennovia.android.bean.ImportExportGoodsBean;
import com.fennovia.android.bean.ImportExportCompanyBean;
import com.fennovia.android.bean.SearchCompanyList;
import com.fennovia.android.bean.ExcavateClientDemandListBean;
import com.fennovia.android.bean.Goods6Param2;
import com.fennovia.android.bean.Goods6Param3;
import com.fennovia.android.bean.Goods6Param4;
import com.fennovia.android.bean.Goods6UpdateInfoBean;
import com.fennovia.android.bean.RaidersTargetCountryListBean;
import com.fennovia.android.bean.TargetAreaTraderListBean;
import com.fennovia.android.bean.TargetAreaTraderPartnerListBean;
import com.fennovia.android.bean.TariffBean;
import com.fennovia.android.bean.TradeDetailAnalysisBean;
import com.fennovia.android.bean.GlobalMarketRaidersBean;
import com.fennovia.android.bean.TargetMarketRaidersBean;
import com.fennovia.android.bean.AdGoodsBean;
import com.fennovia.android.bean.AdMenuBean;
import com.fennovia.android.bean.ExcavateOrderNotifyBean;
import com.fennovia.android.bean.AddCommentParam;
import com.fennovia.android.bean.AllCountryBean;
import com.fennovia.android.bean.AllCountryNumberBean;
import com.fennovia.android.bean.BaseGoods6Info;
import com.fennovia.android.bean.ClientCountryListBean;
import com.fennovia.android.bean.ClientEmployeeListBean;
import com.fennovia.android.bean.ClientEmployeeListParam;
import com.fennovia.android.bean.CollectClientBean;
import com.fennovia.android.bean.CollectCompanyParam;
import com.fennovia.android.bean.CommentDataBean;
import com.fennovia.android.bean.CommentFileBean;
import com.fennovia.android.bean.CompanyBaseInfo;
import com.fennovia.android.bean.CompanyBaseInfoBean;
import com.fennovia.android.bean.CompanyBaseInfoParam;
import com.fennovia.android.bean.CompanyCodeParam;
import com.fennovia.android.bean.CompanyData;
import com.fennovia.android.bean.CompanyDeliveryBean;
import com.fennovia.android.bean.CompanyDeliveryParam;
import com.fennovia.android.bean.CompanyFansBean;
import com.fennovia.android.bean.CompanyGoodsBean;
import com.fennovia.android.bean.CompanyGoodsCodePageParam;
import com.fennovia.android.bean.CompanyGoodsCodeParam;
import com.fennovia.android.bean.CompanyGoodsCountryPageRequestParam;
import com.fennovia.android.bean.CompanyGoodsCountryTypeRequestParam;
import com.fennovia.android.bean.CompanyGoodsSearchPageRequestParam;
import com.fennovia.android.bean.CompanyGoodsStatusPageRequestParam;
import com.fennovia.android.bean.CountryMenuBean;
import com.fennovia.android.bean.CountrySalesmanBean;
import com.fennovia.android.bean.DemandBean;
import com.fennovia.android.bean.DemandTypeBean;
import com.fennovia.android.bean.EmailLogBean;
import com.fennovia.android.bean.EmailLogDataParam;
import com.fennovia.android.bean.EmailLogDetailBean;
import com.fennovia.android.bean.ExhibitionListBean;
import com.fennovia.android.bean.ExhibitorsCompanyBean;
import com.fennovia.android.bean.FollowBusinessBean;
import com.fennovia.android.bean.FollowCompanyBean;
import com.fennovia.android.bean.FollowGoodsPeopleBean;
import com.fennovia.android.bean.GetExhibitionListParam;
import com.fennovia.android.bean.GetExhibitorsBean;
import com.fennovia.android.bean.GetExhibitorsCountryBean;
import com.fennovia.android.bean.GetExhibitorsParam;
import com.fennovia.android.bean.Goods6AnalyzeBean;
import com.fennovia.android.bean.Goods6HomeBean;
import com.fennovia.android.bean.Goods6ListBean;
import com.fennovia.android.bean.Goods6Param;
import com.fennovia.android.bean.Goods6RecommendBean;
import com.fennovia.android.bean.GoodsSubLevelBean;
import com.fennovia.android.bean.GoogleTranslateParam;
import com.fennovia.android.bean.GoogleTranslateResult;
import com.fennovia.android.bean.IndustryMenuBean;
import com.fennovia.android.bean.IsCompanyVipBean;
import com.fennovia.android.bean.LastDevTaskBean;
import com.fennovia.android.bean.LastOrderCompanyBean;
import com.fennovia.android.bean.MainPageBeanV1;
import com.fennovia.android.bean.MarketingLogsBean;
import com.fennovia.android.bean.OperateCompanyTeamParam;
import com.fennovia.android.bean.ProjectTeamBean;
import com.fennovia.android.bean.QuoteData;
import com.fennovia.android.bean.RecommendDataBean;
import com.fennovia.android.bean.RecommendGoods6Bean;
import com.fennovia.android.bean.RemoveCompanyByTaskParam;
import com.fennovia.android.bean.SearchCompanyBean;
import com.fennovia.android.bean.SetFollowStateParam;
import com.fennovia.android.bean.SmartViewCountryBean;
import com.fennovia.android.bean.SmartViewCountryParam;
import com.fennovia.android.bean.SubQuoteListData;
import com.fennovia.android.bean.TargetMarketBean;
import com.fennovia.android.bean.TargetMarketDevelopBean;
import com.fennovia.android.bean.TargetMarketTaskBean;
import com.fennovia.android.bean.TaskNoBean;
import com.fennovia.android.bean.TaskNoParam;
import com.fennovia.android.bean.VipClientInfoBean;
import com.fennovia.android.bean.VipGoods6AllClientBean;
import com.fennovia.android.bean.VipGoods6FilterClientParam;
import com.fennovia.android.bean.VipGoods6InfoBean;
import com.fennovia.android.bean.VipGoods6ListBean;
import com.fennovia.android.bean.VipMessageListBean;
import com.fennovia.android.bean.VipNotificationStatusBean;
import com.fennovia.android.bean.VipTradeLogBean;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * A Call runs once, and executing it a second time makes Retrofit throw, so a repeated request
 * needs clone() first.
 */
public interface TradeApi {

    /**
     * page carries the page index, while the size argument len is written under the key pagenum.
     * Most other paged methods here put the size under pagelen, so these keys cannot be copied
     * between them.
     */
    @FormUrlEncoded
    @POST("geths6codelst")//查询hscode
    Call<Goods6ListBean> getHs6CodeList(@Field("hscode") String hscode, @Field("page") int page, @Field("pagenum") int len);

    /**
     * Posts one companycode. getCompanyBaseInfo, getCompanyFans and getCompanyVipTag send the same
     * single key to their own paths, and each reads the reply into its own bean.
     */
    @FormUrlEncoded
    @POST("getcompanyinfoV1")
    Call<CompanyData> getCompanyInfo(@Field("companycode") String company);

    /**
     * Takes no parameters, so the POST goes out with an empty body and the whole reply is read
     * into MainPageBeanV1.
     */
    @POST("getmainpageV1")
    Call<MainPageBeanV1> getMainPage();

    /**
     * The argument named weight is written under the key remark, and type goes under businesstype.
     */
    @FormUrlEncoded
    @POST("followquoteV1")
    Call<HttpResult> followQuote(@Field("hscode") String code, @Field("businesstype") String type, @Field("remark") String weight);

    /**
     * followCompany and unfollowCompany differ only in path: both send companycode alone and read
     * the reply as HttpResult.
     */
    @FormUrlEncoded
    @POST("followcompany")
    Call<HttpResult> followCompany(@Field("companycode") String code);

    /**
     * hscode is the only field. getQuoteInfo, getHsCodePage and getSubQuoteList likewise post a
     * lone hscode to their own paths.
     */
    @FormUrlEncoded
    @POST("geths6baseinfoV1")
    Call<BaseGoods6Info> getHs6BaseInfo(@Field("hscode") String code);

    /**
     * CompanyGoodsCodePageParam is used by this method only, so its fields shape this request
     * alone.
     */
    @POST("getcollectcompany")
    Call<CollectClientBean> getCollectCompany(@Body CompanyGoodsCodePageParam bean);

    /**
     * Takes no arguments and reads FollowBusinessBean. getFollowedCompany, also argument-free,
     * reads FollowCompanyBean instead.
     */
    @POST("getnewfollowedquote")
    Call<FollowBusinessBean> getNewFollowedQuote();

    @POST("getpaygoods")//已购买的商品编码
    Call<PayGoodsBean> getPayGoods();

    /**
     * page and pagelen are primitives and are always sent. reqtype is a String, so a null type
     * drops the key from the form entirely rather than sending it blank.
     */
    @FormUrlEncoded
    @POST("gethscodepersonV1")
    Call<FollowGoodsPeopleBean> getHsCodePeople(@Field("hscode") String hscode, @Field("page") int page, @Field("pagelen") int len, @Field("reqtype") String type);

    @FormUrlEncoded
    @POST("getquoteinfo")
    Call<QuoteData> getQuoteInfo(@Field("hscode") String code);

    @POST("getfollowedcompany")
    Call<FollowCompanyBean> getFollowedCompany();

    @FormUrlEncoded
    @POST("getcompanybaseinfo")
    Call<CompanyBaseInfo> getCompanyBaseInfo(@Field("companycode") String companycode);

    /**
     * getAllCountry and getAllCountryCode both take nothing and differ only in path and reply
     * bean.
     */
    @POST("getallcountry")
    Call<AllCountryBean> getAllCountry();

    @POST("getallcountrycode")
    Call<AllCountryNumberBean> getAllCountryCode();

    @FormUrlEncoded
    @POST("unfollowcompany")
    Call<HttpResult> unfollowCompany(@Field("companycode") String code);

    /**
     * Collecting uses a CollectCompanyParam body, unlike the single form field that followCompany
     * posts.
     */
    @POST("collectcompany")
    Call<HttpResult> collectCompany(@Body CollectCompanyParam bean);

    /**
     * Posts only hscode, without the businesstype and remark keys that followQuote sends.
     */
    @FormUrlEncoded
    @POST("unfollowquoteV1")
    Call<HttpResult> unfollowQuote(@Field("hscode") String code);

    @FormUrlEncoded
    @POST("getcompanyfans")
    Call<CompanyFansBean> getCompanyFans(@Field("companycode") String company);

    /**
     * Takes no arguments, whereas getCountryMenu below adds a unitid field.
     */
    @POST("getindustrymenu")
    Call<IndustryMenuBean> getIndustryMenu();

    /**
     * unitid is also the first field of getCountrySaler, which adds countrycode.
     */
    @FormUrlEncoded
    @POST("getcountrymenu")
    Call<CountryMenuBean> getCountryMenu(@Field("unitid") String unitId);

    /**
     * Fetches comments by partnercode and hscode together, while getExportComment pages by hscode
     * alone. Both of them, and getMailCommentList, read the reply into CommentDataBean.
     */
    @FormUrlEncoded
    @POST("getcommentV2")
    Call<CommentDataBean> getComment(@Field("partnercode") String company, @Field("hscode") String code, @Field("page") int page, @Field("pagelen") int len);

    //提交评论
    @POST("addcommentV2")
    Call<HttpResult> addCommentV2(@Body AddCommentParam bean);

    //提交评论
    @POST("addexportcomment")
    Call<HttpResult> addExportComment(@Body AddCommentParam bean);

    //删除评论
    @FormUrlEncoded
    @POST("delcommentV2")
    Call<HttpResult> delCommentV2(@Field("reviewid") String id);

    //删除评论
    @FormUrlEncoded
    @POST("delexportcomment")
    Call<HttpResult> delExportComment(@Field("reviewid") String id);

    /**
     * filetype is posted with the same partnercode and hscode keys that getComment uses.
     */
    @FormUrlEncoded
    @POST("getattachment")
    Call<CommentFileBean> getAttachment(@Field("partnercode") String company, @Field("hscode") String code, @Field("filetype") String type);

    /**
     * Sends ten form fields in one request. A null String among them is left out of the body,
     * while an empty string is sent as an empty value. So passing null and passing "" for, say,
     * fax produce different requests.
     */
    @FormUrlEncoded
    @POST("updatecompanyinfo")
    Call<HttpResult> updateCompanyInfo(@Field("companycode") String company, @Field("mobile") String mobile, @Field("fax") String fax, @Field("email") String email, @Field("countrycode") String countrycode, @Field("address") String address, @Field("netaddress") String netaddress, @Field("remark") String remark, @Field("photo") String photo, @Field("backurl") String backurl);

    /**
     * The two int arguments are positional: page comes before len. Swapping them still compiles,
     * so the argument order must follow the declaration.
     */
    @FormUrlEncoded
    @POST("gettradelog")
    Call<VipTradeLogBean> getTradeLog(@Field("hscode") String code, @Field("page") int page, @Field("pagelen") int len);

    /**
     * unitid takes the code argument and countrycode takes the country argument.
     */
    @FormUrlEncoded
    @POST("getcountrysaler")
    Call<CountrySalesmanBean> getCountrySaler(@Field("unitid") String code, @Field("countrycode") String country);

    /**
     * The request carries whatever the SmartViewCountryParam body holds, not separate method
     * arguments.
     */
    @POST("getsmartviewcountry")
    Call<SmartViewCountryBean> getSmartViewCountry(@Body SmartViewCountryParam bean);

    @FormUrlEncoded
    @POST("gethscodepageV2")
    Call<Goods6HomeBean> getHsCodePage(@Field("hscode") String code);

    /**
     * The page size goes under the key len here rather than pagelen.
     */
    @FormUrlEncoded
    @POST("gethssublevel")
    Call<GoodsSubLevelBean> getHsSubLevel(@Field("hscode") String code, @Field("page") int page, @Field("len") int len);

    /**
     * The code argument is written as industrycode and type as tradetype, alongside companycode
     * and the page pair.
     */
    @FormUrlEncoded
    @POST("getcompanybusinessV1")
    Call<CompanyGoodsBean> getCompanyBusiness(@Field("companycode") String company, @Field("industrycode") String code, @Field("tradetype") String type, @Field("page") int page, @Field("pagelen") int len);

    /**
     * ClientEmployeeListParam is used by this method only.
     */
    @POST("getcompanyperson")
    Call<ClientEmployeeListBean> getCompanyPerson(@Body ClientEmployeeListParam bean);

    /**
     * CompanyGoodsCodeParam is also the body of getCustomCountryList, getLastDevTask and
     * getExhibitorsCompanyPage, so a field change in that class alters all four requests.
     */
    @POST("getcustomcountry")
    Call<TargetMarketBean> getCustomCountry(@Body CompanyGoodsCodeParam bean);

    /**
     * CompanyGoodsSearchPageRequestParam is used by this method only, and the reply is read as
     * MarketingLogsBean.
     */
    @POST("getcompanyfeedback")
    Call<MarketingLogsBean> getCompanyFeedback(@Body CompanyGoodsSearchPageRequestParam bean);

    /**
     * CompanyGoodsCountryPageRequestParam here, and CompanyGoodsCountryTypeRequestParam in
     * getCustomCountryDevReport, are each used by one method only.
     */
    @POST("getcountrydevtask")
    Call<TargetMarketTaskBean> getCountryDevTask(@Body CompanyGoodsCountryPageRequestParam bean);

    @FormUrlEncoded
    @POST("getsubquotelst")
    Call<SubQuoteListData> getSubQuoteList(@Field("hscode") String code);

    @POST("getcustomcountrydevrepo")
    Call<TargetMarketDevelopBean> getCustomCountryDevReport(@Body CompanyGoodsCountryTypeRequestParam bean);

    /**
     * Sets follow state through a SetFollowStateParam body, separate from the form-based
     * followCompany and unfollowCompany paths.
     */
    @POST("setcompanyfollowstate")
    Call<HttpResult> setCompanyFollowState(@Body SetFollowStateParam bean);

    @POST("getcompanydelivery")
    Call<CompanyDeliveryBean> getCompanyDelivery(@Body CompanyDeliveryParam bean);

    @POST("getrecommendhscode")
    Call<RecommendGoods6Bean> getRecommendHsCode();

    @POST("getcustomcountrylst")
    Call<ClientCountryListBean> getCustomCountryList(@Body CompanyGoodsCodeParam bean);

    /**
     * Goods6Param is also the body of getExhibitorsCountry, so a field change there alters both
     * requests.
     */
    @POST("getlastordercompany")
    Call<LastOrderCompanyBean> getLastOrderCompany(@Body Goods6Param bean);

    /**
     * Returns SearchCompanyBean, the same reply type as the four-argument searchCompany in
     * SearchApi.
     */
    @POST("getrecomandcompanyV1")
    Call<SearchCompanyBean> getRecommendCompany();

    /**
     * company goes under partnercode and code goes under hscode. getProjectTeam below sends the
     * same two keys, but its parameters come in the opposite order, hscode first.
     */
    @FormUrlEncoded
    @POST("getcompanystatusV1")
    Call<VipClientInfoBean> getCompanyStatus(@Field("partnercode") String company, @Field("hscode") String code);

    @FormUrlEncoded
    @POST("getprojectteam")
    Call<ProjectTeamBean> getProjectTeam(@Field("hscode") String hscode, @Field("partnercode") String partnercode);

    /**
     * Team changes travel in an OperateCompanyTeamParam body, and the reply is only an HttpResult.
     */
    @POST("opcompanyteam")
    Call<HttpResult> operateCompanyTeam(@Body OperateCompanyTeamParam bean);

    /**
     * The reply bean CompanyBaseInfoBean is a different class from the CompanyBaseInfo that
     * getCompanyBaseInfo returns.
     */
    @POST("getcompanytargetdata")
    Call<CompanyBaseInfoBean> getCompanyTargetData(@Body CompanyBaseInfoParam bean);

    @FormUrlEncoded
    @POST("getcompanyviptag")
    Call<IsCompanyVipBean> getCompanyVipTag(@Field("companycode") String code);

    /**
     * Posts a CompanyCodeParam body instead of the companycode form field that most company calls
     * use.
     */
    @POST("applycontactcompany")
    Call<HttpResult> applyContactCompany(@Body CompanyCodeParam bean);

    //获取出口评论
    @FormUrlEncoded
    @POST("getexportcomment")
    Call<CommentDataBean> getExportComment(@Field("hscode") String hscode, @Field("page") int page, @Field("pagelen") int len);

    /**
     * RemoveCompanyByTaskParam is used by this method only; getCompanyListByTask posts a
     * TaskNoParam instead.
     */
    @POST("remcompanybytask")
    Call<HttpResult> removeCompanyByTask(@Body RemoveCompanyByTaskParam bean);

    @POST("getlastdevtask")
    Call<LastDevTaskBean> getLastDevTask(@Body CompanyGoodsCodeParam bean);

    @POST("getvipnotifystatus")
    Call<VipNotificationStatusBean> getVipNotifyStatus();

    /**
     * industrycode is the single key. getAdHsCode posts the same key to another path.
     */
    @FormUrlEncoded
    @POST("getservicecode")
    Call<VipGoods6ListBean> getServiceCode(@Field("industrycode") String code);

    /**
     * The whole request is the VipGoods6FilterClientParam body.
     */
    @POST("getcustomcompanyV1")
    Call<VipGoods6AllClientBean> getCustomCompany(@Body VipGoods6FilterClientParam bean);

    /**
     * The path is a full URL, so Retrofit sends this request to that host and port instead of the
     * base URL. It still goes through the same client and converters.
     */
    @POST("http://service.example:8001/googlefy")
    Call<GoogleTranslateResult> translateByGoogle(@Body GoogleTranslateParam request);

    /**
     * Two String keys, companycode and hscode, and each is omitted when null.
     */
    @FormUrlEncoded
    @POST("getnotifypageV1")
    Call<VipGoods6InfoBean> getNotifyPage(@Field("companycode") String company, @Field("hscode") String hscode);

    /**
     * searchtype and msgtype are ints, so they are always sent. A value of 0 goes out as a literal
     * 0 rather than being omitted.
     */
    @FormUrlEncoded
    @POST("getnotifylistV1")
    Call<VipMessageListBean> getNotifyList(@Field("hscode") String hscode, @Field("page") int page, @Field("pagelen") int len, @Field("searchtype") int searchType, @Field("msgtype") int msgType);

    /**
     * A null msgId drops the only key, which leaves an empty form body.
     */
    @FormUrlEncoded
    @POST("changereadtag")
    Call<HttpResult> changeReadTag(@Field("msgid") String msgId);

    @POST("getmainrecomandcompany")
    Call<RecommendDataBean> getMainRecommendCompany();

    //获取推荐客户
    @FormUrlEncoded
    @POST("getrecomandclient")
    Call<RecommendClientBean> getRecommendClientList(@Field("hscode") String hscode, @Field("page") int page, @Field("pagelen") int len);

    //获取海外计划订单
    @FormUrlEncoded
    @POST("getseaplanorder")
    Call<SeaPlanOrderBean> getSeaPlanOrders(@Field("hscode") String hscode, @Field("status") String status);

    //获取海外计划订单详情
    @FormUrlEncoded
    @POST("getseaplanorderinfo")
    Call<SeaPlanOrderBean> getSeaPlanOrderInfo(@Field("orderid") String orderId);

    //同意报价
    @FormUrlEncoded
    @POST("agreeseaplanorder")
    Call<HttpResult> agreeSeaPlanOrder(@Field("orderid") String orderId);

    //拒绝报价
    @FormUrlEncoded
    @POST("refuseseaplanorder")
    Call<HttpResult> refuseSeaPlanOrder(@Field("orderid") String orderId, @Field("reason") String reason);

    //支付报价
    @FormUrlEncoded
    @POST("payseaplanorder")
    Call<HttpResult> paySeaPlanOrder(@Field("orderid") String orderId);

    //确认有效客户
    @FormUrlEncoded
    @POST("confirmseaplanclient")
    Call<HttpResult> confirmSeaPlanClient(@Field("orderid") String orderId);

    @FormUrlEncoded
    @POST("newgeths6analysis")
    Call<Goods6AnalyzeBean> getHs6Analysis(@Field("companycode") String company, @Field("hscode") String code);

    /**
     * Paged by page and pagelen, under the same keys as getRecommendClientList and
     * getGoods6UpdateInfo.
     */
    @FormUrlEncoded
    @POST("geths6recommend")
    Call<Goods6RecommendBean> getHs6Recommend(@Field("hscode") String hscode, @Field("page") int page, @Field("pagelen") int len);

    /**
     * 展会
     */
    @POST("getexhibitionlist")
    Call<ExhibitionListBean> getExhibitionList(@Body GetExhibitionListParam bean);

    /**
     * GetExhibitorsParam is the body here. getExhibitorsCountry and getExhibitorsCompanyPage reuse
     * Goods6Param and CompanyGoodsCodeParam instead.
     */
    @POST("getexhibitors")
    Call<GetExhibitorsBean> getExhibitors(@Body GetExhibitorsParam bean);

    @POST("getexhibitorcountry")
    Call<GetExhibitorsCountryBean> getExhibitorsCountry(@Body Goods6Param bean);

    @POST("getexhibitorcompanypage")
    Call<ExhibitorsCompanyBean> getExhibitorsCompanyPage(@Body CompanyGoodsCodeParam bean);

    @POST("getservicelst")
    Call<DemandTypeBean> getServiceList();

    @POST("getcompanylstbytask")
    Call<TaskNoBean> getCompanyListByTask(@Body TaskNoParam bean);

    /**
     * Email records and their detail use two different body classes: getEmailLogDetail posts an
     * EmailLogDataParam.
     */
    @POST("getcompanyemailrecord")
    Call<EmailLogBean> getCompanyEmailRecord(@Body CompanyGoodsStatusPageRequestParam bean);

    @POST("getemailrecorddata")
    Call<EmailLogDetailBean> getEmailLogDetail(@Body EmailLogDataParam bean);

    /**
     * DemandBean is also the reply of UserApi2.getDemandData, so both replies are read into one
     * class.
     */
    @FormUrlEncoded
    @POST("getcompanydemand")
    Call<DemandBean> getCompanyDemand(@Field("companycode") String code, @Field("page") int page, @Field("pagelen") int len);

    @POST("getadmenu")
    Call<AdMenuBean> getAdMenu();

    /**
     * Uses the same industrycode key as getServiceCode, and reads the reply into AdGoodsBean.
     */
    @FormUrlEncoded
    @POST("getadhscode")
    Call<AdGoodsBean> getAdHsCode(@Field("industrycode") String code);

    // Notices about the orders of developed clients, newest first
    @FormUrlEncoded
    @POST("getordernotify")
    Call<ExcavateOrderNotifyBean> getOrderNotifyList(@Field("page") int page, @Field("pagelen") int len);

    // Marks one client-order notice read; a blank msgid marks all of them read
    @FormUrlEncoded
    @POST("readnotify")
    Call<HttpResult> readNotify(@Field("msgid") String msgId);

    // Target countries of a goods for the trade raiders and the tariff country list
    @POST("getraiderstargetcountry")
    Call<RaidersTargetCountryListBean> getRaidersTargetCountryList(@Body Goods6Param3 bean);

    // Tariffs of a goods' sub-codes in one country
    @POST("getcountrytariff")
    Call<TariffBean> getCountryTariffGoods(@Body Goods6Param2 bean);

    // Trade of a goods with one country: value, volume and top partner
    @POST("gettradedetailanalysis")
    Call<TradeDetailAnalysisBean> tradeDetailAnalysis(@Body Goods6Param2 bean);

    // Global market of a goods for the trade raiders
    @POST("getglobalmarketraiders")
    Call<GlobalMarketRaidersBean> getGlobalMarketRaiders(@Body Goods6Param2 bean);

    // Target market (one country) of a goods for the trade raiders
    @POST("gettargetmarketraiders")
    Call<TargetMarketRaidersBean> getTargetMarketRaiders(@Body Goods6Param2 bean);

    // Traders of a target area, paged, with size, sort and keyword filters
    @POST("gettargetareatrader")
    Call<TargetAreaTraderListBean> getTargetAreaTraderList(@Body Goods6Param4 bean);

    // Partner countries of a target area's traders
    @POST("gettargetareapartner")
    Call<TargetAreaTraderPartnerListBean> getTargetAreaTraderPartners(@Body Goods6Param2 bean);

    // Update notices of a goods, paged
    @FormUrlEncoded
    @POST("geths6updateinfo")
    Call<Goods6UpdateInfoBean> getGoods6UpdateInfo(@Field("hscode") String hscode, @Field("page") int page, @Field("pagelen") int len);

    // Creates a client-excavation order for a company and a goods
    @FormUrlEncoded
    @POST("submitexcavateorder")
    Call<HttpResult> submitExcavateOrder(@Field("hscode") String hscode, @Field("companycode") String company, @Field("title") String title, @Field("reason") int reason, @Field("remark") String remark, @Field("quotationid") String quotationId);

    // The user's demands that a client-excavation order can name, paged
    @FormUrlEncoded
    @POST("getexcavatedemandlst")
    Call<ExcavateClientDemandListBean> getExcavateClientDemandList(@Field("hscode") String hscode, @Field("page") int page, @Field("pagelen") int len);

    // Sends an inquiry about a goods to a company
    @FormUrlEncoded
    @POST("sendinquiry")
    Call<HttpResult> sendInquiry(@Field("hscode") String hscode, @Field("companycode") String company, @Field("content") String content);

    // One country's trade overview: totals, partners and products
    @FormUrlEncoded
    @POST("getcountrydetail")
    Call<CountryDetailBean> getCountryDetail(@Field("countrycode") String countryCode);

    // A country's trade in one goods, by year and trade type
    @FormUrlEncoded
    @POST("searchcountrygoods")
    Call<CountrySearchGoodsResultBean> searchCountryGoods(@Field("countrycode") String countryCode, @Field("year") String year, @Field("hscode") String hscode, @Field("tradetype") int tradeType);

    // A country's trade in one goods with its partners, by year and trade type
    @FormUrlEncoded
    @POST("searchcountrygoodspartner")
    Call<CountrySearchGoodsResultBean> searchCountryGoodsPartner(@Field("countrycode") String countryCode, @Field("year") String year, @Field("hscode") String hscode, @Field("tradetype") int tradeType);

    // A country's import and export total in one goods, by year
    @FormUrlEncoded
    @POST("searchcountrygoodstotal")
    Call<CountrySearchGoodsResultBean> searchCountryGoodsTotal(@Field("countrycode") String countryCode, @Field("year") String year, @Field("hscode") String hscode);

    // The trade in one goods between a country and one partner country
    @FormUrlEncoded
    @POST("searchcountrygoodscompare")
    Call<CountrySearchGoodsResultBean> searchCountryGoodsCompare(@Field("countrycode") String countryCode, @Field("partnercode") String partnerCode, @Field("year") String year, @Field("hscode") String hscode, @Field("tradetype") int tradeType);

    // A company's import and export areas and six-digit goods under a four-digit code
    @FormUrlEncoded
    @POST("getcompanygoods")
    Call<CompanyGoodsImportExportAreaBean> getCompanyGoods(@Field("hscode") String hscode, @Field("companycode") String companyCode);

    // Tariff, customs conditions and declaration elements of a goods code
    @FormUrlEncoded
    @POST("getproductinfo")
    Call<ProductInfoBean> getProductInfo(@Field("hscode") String hscode);

    // Goods of a country ranked by trade value, paged; sort 1 descending, 2 ascending
    @FormUrlEncoded
    @POST("getimportexportgoods")
    Call<ImportExportGoodsBean> getGoodsList(@Field("countrycode") String countryCode, @Field("year") String year, @Field("sort") int sort, @Field("tradetype") int tradeType, @Field("page") int page, @Field("pagelen") int len);

    // Goods of a company ranked by trade value, paged
    @FormUrlEncoded
    @POST("getimportexportgoodsbycompany")
    Call<ImportExportGoodsBean> getGoodsListByCompany(@Field("companycode") String companyCode, @Field("year") String year, @Field("sort") int sort, @Field("tradetype") int tradeType, @Field("page") int page, @Field("pagelen") int len);

    // Goods traded between a country and one partner country, paged
    @FormUrlEncoded
    @POST("getimportexportgoodsbypartner")
    Call<ImportExportGoodsBean> getGoodsListByPartner(@Field("countrycode") String countryCode, @Field("partnercode") String partnerCode, @Field("year") String year, @Field("tradetype") int tradeType, @Field("page") int page, @Field("pagelen") int len);

    // Goods of an area ranked by trade value, paged
    @FormUrlEncoded
    @POST("getimportexportgoodsbyarea")
    Call<ImportExportGoodsBean> getGoodsListByArea(@Field("areacode") String areaCode, @Field("year") String year, @Field("sort") int sort, @Field("page") int page, @Field("pagelen") int len);

    // The countries that import (tradetype 1) or export (2) a goods, with their trade values
    @FormUrlEncoded
    @POST("getimportexportarea")
    Call<ImportExportCompanyBean> getImportExportArea(@Field("hscode") String hscode, @Field("tradetype") int tradeType);

    // The partner countries of a country in one goods, with their trade values
    @FormUrlEncoded
    @POST("getimportexportcountry")
    Call<ImportExportCompanyBean> getImportExportCountry(@Field("countrycode") String countryCode, @Field("hscode") String hscode, @Field("year") String year, @Field("tradetype") int tradeType);

    // The companies of a country that import (tradetype 1) or export (2) a goods, paged
    @FormUrlEncoded
    @POST("getimportexportcompany")
    Call<SearchCompanyList> getImportExportCompany(@Field("countrycode") String countryCode, @Field("hscode") String hscode, @Field("tradetype") int tradeType, @Field("page") int page, @Field("pagelen") int len);

    // The 6-digit goods of a goods code ranked by import value, paged
    @FormUrlEncoded
    @POST("goodssort")
    Call<Goods6SortBean> goodsSort(@Field("hscode") String hscode, @Field("page") int page, @Field("pagelen") int len);

    // The older company-VIP-goods screens (CompanyVipGoods6*): a company's VIP goods, a goods page (team,
    // salesman, clients), its clients, their confirmation mails with stop/continue and comments, the goods messages
    @FormUrlEncoded
    @POST("getcompanyvipinfo")
    Call<com.fennovia.android.bean.CompanyVipInfoBean> getCompanyVipInfo(@Field("companycode") String company);

    /**
     * The beans in this group are named by their full class name rather than imported; the types
     * are the same either way.
     */
    @FormUrlEncoded
    @POST("getcompanyvipgoods6info")
    Call<com.fennovia.android.bean.CompanyVipGoods6InfoBean> getCompanyVipGoods6Info(@Field("companycode") String company, @Field("hscode") String hscode);

    /**
     * Sends the same companycode and hscode pair as getCompanyVipGoods6Info.
     */
    @FormUrlEncoded
    @POST("getgoods6clients")
    Call<com.fennovia.android.bean.CompanyVipGoods6AllClientBean> getGoods6Clients(@Field("companycode") String company, @Field("hscode") String hscode);

    // status 0 all, 1 confirmed, 2 waiting for confirmation
    @FormUrlEncoded
    @POST("getcustommaillist")
    Call<com.fennovia.android.bean.CompanyVipGoods6CustomMailBean> getCustomMailList(@Field("companycode") String company, @Field("hscode") String hscode, @Field("partnercode") String partner, @Field("status") int status, @Field("page") int page, @Field("pagelen") int len);

    /**
     * getMailStatus, setFeedbackStatus, getMailCommentList, publishMailComment and
     * deleteMailComment all post a key named id.
     */
    @FormUrlEncoded
    @POST("getmailstatus")
    Call<com.fennovia.android.bean.MailStatusBean> getMailStatus(@Field("id") String id);

    // status 1 stop following the client, 2 go on
    @FormUrlEncoded
    @POST("setfeedbackstatus")
    Call<HttpResult> setFeedbackStatus(@Field("id") String id, @Field("status") int status, @Field("feedback") String feedback);

    @FormUrlEncoded
    @POST("getmailcommentlist")
    Call<CommentDataBean> getMailCommentList(@Field("id") String id, @Field("page") int page, @Field("pagelen") int len);

    /**
     * touserid and tocontent go out with the content, and either one is left out when null.
     */
    @FormUrlEncoded
    @POST("publishmailcomment")
    Call<HttpResult> publishMailComment(@Field("id") String id, @Field("content") String content, @Field("touserid") String toUserId, @Field("tocontent") String toContent);

    @FormUrlEncoded
    @POST("deletemailcomment")
    Call<HttpResult> deleteMailComment(@Field("id") String id);

    /**
     * Pages by page and pagelen within one companycode and hscode pair.
     */
    @FormUrlEncoded
    @POST("getgoods6messages")
    Call<com.fennovia.android.bean.CompanyVipGoods6MessageBean> getGoods6Messages(@Field("companycode") String company, @Field("hscode") String hscode, @Field("page") int page, @Field("pagelen") int len);
}
