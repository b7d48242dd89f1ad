/*
 * Declares the Retrofit service for order pricing, listing, details, creation, payment,
 * cancellation and deletion. Every method but createGoodsOrder posts a param object as the body.
 * createGoodsOrder is form-encoded and takes its amount as an int in fen, so 12.50 is sent as
 * 1250.
 */
package app.api;

import com.fennovia.android.bean.AddOrderBean;
import com.fennovia.android.bean.AddOrderParam;
import com.fennovia.android.bean.GetOrderInfoBean;
import com.fennovia.android.bean.GetOrderListBean;
import com.fennovia.android.bean.GetOrderListParam;
import com.fennovia.android.bean.GoodsPayOrder;
import com.fennovia.android.bean.OrderNoParam;
import com.fennovia.android.bean.OrderPriceBean;
import com.fennovia.android.bean.OrderPriceParam;
import com.fennovia.android.bean.PayOrderParam;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * OrderNoParam alone identifies the order for getOrderInfo, cancelOrder and deleteOrder, so one
 * order-number object serves all three.
 */
public interface OrderApi {

    // 获得订单价格
    @POST("getorderprice")
    Call<OrderPriceBean> getOrderPrice(@Body OrderPriceParam orderPriceParam);

    // 获得订单列表
    @POST("getorderlist")
    Call<GetOrderListBean> getOrderList(@Body GetOrderListParam getOrderListParam);

    // 获得订单信息
    @POST("getorderinfo")
    Call<GetOrderInfoBean> getOrderInfo(@Body OrderNoParam orderNoParam);

    // 生成支付订单
    @POST("addpayorder")
    Call<AddOrderBean> addPayOrder(@Body AddOrderParam addOrderParam);

    // 生成商品数据的微信支付订单，金额以分计
    @FormUrlEncoded
    @POST("creategoodsorder")
    Call<GoodsPayOrder> createGoodsOrder(@Field("hscode") String goodsCode, @Field("amount") int amountFen);

    // 支付订单
    @POST("payorder")
    Call<HttpResult> payOrder(@Body PayOrderParam payOrderParam);

    // 取消订单
    @POST("cancelorder")
    Call<HttpResult> cancelOrder(@Body OrderNoParam orderNoParam);

    // 删除订单
    @POST("delorder")
    Call<HttpResult> deleteOrder(@Body OrderNoParam orderNoParam);
}
