/*
 * Declares the Retrofit service for login, password changes and logout. The form calls send only
 * their listed fields: login sends pwd and loginWithCode sends code, with no phone field in
 * either. logout posts no body.
 */
package app.api;

import com.fennovia.android.bean.RegisterOrLoginData;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserApi {

    // 登录
    @POST("login")
    @FormUrlEncoded
    Call<RegisterOrLoginData> login(@Field("pwd") String password);

    // 登录
    @POST("clogin")
    @FormUrlEncoded
    Call<RegisterOrLoginData> loginWithCode(@Field("code") String code);

    // 重设密码
    @POST("resetpwd")
    @FormUrlEncoded
    Call<HttpResult> resetPassword(@Field("tc") String authCode, @Field("newpwd") String newPassword);

    // 修改密码
    @POST("cpwd")
    @FormUrlEncoded
    Call<HttpResult> changePassword(@Field("oldpwd") String oldPassword, @Field("newpwd") String newPassword);

    // 退出登录
    @POST("logout")
    Call<HttpResult> logout();
}
