/*
 * Declares the Retrofit service for account sign-up, verification codes and token requests. Every
 * method posts a form-encoded body whose keys are the @Field names, to a path relative to the
 * Retrofit base URL. Each returns a Call that sends nothing until it is executed or enqueued.
 */
package app.api;

import com.fennovia.android.bean.AuthCode;
import com.fennovia.android.bean.RegisterOrLoginData;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The paths starting with "w" take one more authcode field than their plain counterparts, and
 * registerAccount sends only code and pwd, with no phone field.
 */
public interface AuthApi {

    // 注册账户
    @POST("reg")
    @FormUrlEncoded
    Call<RegisterOrLoginData> registerAccount(@Field("code") String code, @Field("pwd") String newPwd);

    // 发送短信验证码
    @POST("wgen_auth_code")
    @FormUrlEncoded
    Call<AuthCode> sendAuthCodeWithCheck(@Field("cc") String countryCode,
                                         @Field("phone") String phone,
                                         @Field("optype") String operationType,
                                         @Field("authcode") String authCode);

    // 发送短信验证码
    @POST("gen_auth_code")
    @FormUrlEncoded
    Call<AuthCode> sendRegisterAuthCode(@Field("cc") String countryCode,
                                        @Field("phone") String phone,
                                        @Field("optype") String operationType);

    // 发送短信验证码
    @POST("gen_reset_auth_code")
    @FormUrlEncoded
    Call<AuthCode> sendResetAuthCode(@Field("cc") String countryCode,
                                     @Field("phone") String phone);

    /**
     * Sends the same cc and phone fields as sendResetAuthCode plus authcode, posted to its own
     * path.
     */
    @POST("wgen_reset_auth_code")
    @FormUrlEncoded
    Call<AuthCode> sendResetAuthCodeWithCheck(@Field("cc") String countryCode,
                                              @Field("phone") String phone,
                                              @Field("authcode") String authCode);

    // 获取访问令牌 (client credentials)
    @POST("oauth/token")
    @FormUrlEncoded
    Call<HttpResult> requestToken(@Field("grant_type") String grantType,
                                  @Field("client_secret") String clientSecret,
                                  @Field("client_id") String clientId);
}
