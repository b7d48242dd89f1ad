/*
 * Declares two form-encoded Retrofit endpoints. One posts a level, an integer price and a currency
 * code to create a pay order, and the other reads orders back one page at a time.
 */
package app.api;

import com.fennovia.android.bean.AddPayOrderBean;
import com.fennovia.android.bean.RechargeOrderBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OrderApi2 {
    @FormUrlEncoded
    @POST("addpayorder")
    Call<AddPayOrderBean> addPayOrder(@Field("level") int level,
                                      @Field("price") int price,
                                      @Field("currency") String currency);

    @FormUrlEncoded
    @POST("getorder")
    Call<RechargeOrderBean> getOrder(@Field("page") int page,
                                     @Field("pagelen") int pagelen);
}
