/*
 * Declares the Retrofit service for company fund accounts, billing, parse records, reports and
 * staff. Most methods send a param object with @Body, which the Retrofit converter writes as the
 * request body. A few are @FormUrlEncoded and send their @Field keys instead. Several take no
 * arguments and post no body at all. Each method uses only one of the two styles, as Retrofit
 * requires. Each returns a Call typed with the bean the response is parsed into, or with
 * HttpResult.
 */
package app.api;

import com.fennovia.android.bean.AccountCoinsBean;
import com.fennovia.android.bean.BillingInformationBean;
import com.fennovia.android.bean.BillingInformationParam;
import com.fennovia.android.bean.BusinessRechargeInfoBean;
import com.fennovia.android.bean.BusinessRechargeRecordBean;
import com.fennovia.android.bean.BuyCompanyBillOfLadingRecord1Bean;
import com.fennovia.android.bean.BuyCompanyBillOfLadingRecord2Bean;
import com.fennovia.android.bean.BuyDataServiceParam;
import com.fennovia.android.bean.BuyExhibitorTicketParam;
import com.fennovia.android.bean.CheckAccountBean;
import com.fennovia.android.bean.CompanyCodeParam;
import com.fennovia.android.bean.CompanyCodeParam2;
import com.fennovia.android.bean.CompanyDataServiceParam;
import com.fennovia.android.bean.CompanyEmployeeParam;
import com.fennovia.android.bean.CostRecordBean;
import com.fennovia.android.bean.CostRecordParam;
import com.fennovia.android.bean.DataSourceExchangeCountryBean;
import com.fennovia.android.bean.DataSourceExchangeRecordBean;
import com.fennovia.android.bean.ExchangeRecordBean;
import com.fennovia.android.bean.ExchangeReportRecordBean;
import com.fennovia.android.bean.GoldHoldInfo;
import com.fennovia.android.bean.Goods6Param;
import com.fennovia.android.bean.InviteCodeBean;
import com.fennovia.android.bean.UserParam;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * CompanyCodeParam is the shared body of getCompanyFund, checkFundAccount, createFundAccount,
 * getBillInfo and getCompanyRecordOne, while getRechargeRecord takes the separate
 * CompanyCodeParam2, so a change to one of these param types touches only the methods that name
 * it.
 */
public interface CompanyApi {

    //获取企业子账户
    @POST("getcompanyfund")
    Call<AccountCoinsBean> getCompanyFund(@Body CompanyCodeParam companyCodeParam);

    //是否有企业账户
    @POST("checkfundaccount")
    Call<CheckAccountBean> checkFundAccount(@Body CompanyCodeParam companyCodeParam);

    //创建企业账户
    @POST("createfundaccount")
    Call<HttpResult> createFundAccount(@Body CompanyCodeParam companyCodeParam);

    //账户充值接口
    @FormUrlEncoded
    @POST("addcredit")
    Call<HttpResult> addCredit(@Field("amount") String mount);

    //获取企业费用明细
    @POST("getcompanypayrecord")
    Call<CostRecordBean> getCompanyPayRecord(@Body CostRecordParam costRecordParam);

    //添加发票
    @POST("addbillinfo")
    Call<HttpResult> addBillInfo(@Body BillingInformationParam billingInformation);

    //获取发票信息
    @POST("getbillinfo")
    Call<BillingInformationBean> getBillInfo(@Body CompanyCodeParam companyCodeParam);

    @FormUrlEncoded
    @POST("getconsumerecord")
    Call<ExchangeRecordBean> getConsumeRecord(@Field("page") int page, @Field("pagelen") int pagelen);

    //获取公司审核解析记录
    @POST("getcompanyrecord")
    Call<BuyCompanyBillOfLadingRecord1Bean> getCompanyRecord(@Body CompanyDataServiceParam companyDataServiceParam);

    //     获取公司一条审核记录
    @POST("getcompanyrecordone")
    Call<BuyCompanyBillOfLadingRecord2Bean> getCompanyRecordOne(@Body CompanyCodeParam companyCodeParam);

    //获取渠道解析记录
    @POST("getcountryrecord")
    Call<DataSourceExchangeRecordBean> getCountryRecord(@Body BuyDataServiceParam buyDataServiceParam);

    //获取渠道解析历史记录的制定id的明细
    @POST("getcountryrecordone")
    Call<DataSourceExchangeCountryBean> getCountryRecordOne(@Body Goods6Param productIntParam);

    /**
     * Takes the same BuyDataServiceParam body and returns the same ExchangeReportRecordBean as
     * getChannelReportList below; only the path differs, getreportlst against getchnreportlst, so
     * the caller picks the list kind by method, not by a value in the body.
     */
    @POST("getreportlst")
    Call<ExchangeReportRecordBean> getReportList(@Body BuyDataServiceParam goods12Param);

    //获取渠道报告
    @POST("getchnreportlst")
    Call<ExchangeReportRecordBean> getChannelReportList(@Body BuyDataServiceParam goods12Param);

    //返回邀请代码
    @POST("getsharecode")
    Call<InviteCodeBean> getShareCode();

    //企业账户的金币明细/总金额
    @POST("getfundinfo")
    Call<GoldHoldInfo> getFundInfo();

    //获取充值信息
    @POST("getpayinfo")
    Call<BusinessRechargeInfoBean> getPayInfo();

    //企业充值记录
    @POST("getrechargerecord")
    Call<BusinessRechargeRecordBean> getRechargeRecord(@Body CompanyCodeParam2 companyCodeParam);

    //转让管理员
    @POST("transferadmin")
    Call<HttpResult> transferAdmin(@Body UserParam userParam);

    //邀请员工实名认证
    @POST("addemployeeauth")
    Call<HttpResult> addEmployeeAuth(@Body CompanyEmployeeParam companyEmployeeParam);

    //踢出员工实名认证
    @POST("rememployeeauth")
    Call<HttpResult> removeEmployeeAuth(@Body CompanyEmployeeParam companyEmployeeParam);

    //购买交易会门票
    @POST("buyexhibitorticket")
    Call<HttpResult> buyExhibitorTicket(@Body BuyExhibitorTicketParam buyExhibitorTicketParam);

    // Spends fee coins on count units of the HS code hscode (10 coins a unit)
    @FormUrlEncoded
    @POST("exchangehs6")
    Call<HttpResult> exchangeGoods6(@Field("hscode") String hscode, @Field("fee") int fee, @Field("count") int count);
}
