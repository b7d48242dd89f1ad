/*
 * Stamps every outgoing OkHttp request with device, app, account and push identifiers, then passes
 * it down the chain. Account fields are read from AccountManager.instance on each call. So a login
 * or logout between requests changes the next request's headers without rebuilding the client.
 */
package app.api;

import android.os.Build;

import c.m.d.y7.PushHelper;
import app.session.AccountManager;
import app.session.PushTokens;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.fennovia.android.bean.UserData;

import dream.base.ui.DreamApp;

import java.io.IOException;

public final class HeaderInterceptor implements Interceptor {

    /**
     * Fixed per instance and sent as PHONE-BRAND on every request; date below goes out as DATE in
     * the same way.
     */
    public final String brand;
    public final String date;

    public HeaderInterceptor(String brand, String date) {
        this.brand = brand;
        this.date = date;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        String phone;
        String userId;

        String xid = PushHelper.getDeviceId();

        AccountManager accountManager = AccountManager.instance;
        phone = accountManager.mobile;
        // OkHttp throws on a null header value, so a missing mobile or user record becomes ""
        // instead of failing the call.
        if (phone == null) {
            phone = "";
        }
        UserData userData = accountManager.userData;
        if (userData != null) {
            userId = userData.getUserId();
        } else {
            userId = "";
        }

        Request request = chain.request();
        // newBuilder starts from the original request, so its URL, body and headers are kept and
        // the headers below are appended. addHeader keeps any existing value under the same name
        // instead of replacing it.
        Request.Builder builder = request.newBuilder();

        builder.addHeader("PLATFORM", "Android");
        builder.addHeader("PHONE-BRAND", brand);
        builder.addHeader("USER-MPHONE-BRAND", Build.BRAND);
        builder.addHeader("USER-MPHONE-MODELS", Build.MODEL);
        builder.addHeader("USER-MPHONE-OS-VER", Build.VERSION.RELEASE);
        builder.addHeader("DEVICE-ID", xid);
        builder.addHeader("APP-LEVEL-VERSION", "5.1.8");
        builder.addHeader("BUILD-TYPE", "release");
        builder.addHeader("API-VERSION", "1.0");
        builder.addHeader("CC", AccountManager.instance.getCountryCode());
        builder.addHeader("PHONE", phone);
        builder.addHeader("USERID", userId);
        builder.addHeader("USER-TOKEN", AccountManager.instance.getToken());
        builder.addHeader("APP-TOKEN", PushTokens.hmsToken);
        builder.addHeader("MI-REG-ID", PushTokens.miRegId);
        builder.addHeader("OPPO-REG-ID", PushTokens.oppoRegId);
        builder.addHeader("VIVO-REG-ID", PushTokens.vivoRegId);
        builder.addHeader("GOOGLE-TOKEN", PushTokens.googleToken);
        builder.addHeader("LANGUAGE", DreamApp.getLocaleTag());
        builder.addHeader("CHANNEL", "oppo");
        builder.addHeader("DATE", date);
        builder.addHeader("KEY", "");

        return chain.proceed(builder.build());
    }
}
