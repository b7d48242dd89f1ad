package app.api;

import android.os.Build;

import c.m.d.y7.PushHelper;
import app.session.AccountManager;
import app.session.PushTokens;

import c0.b0_2;
import c0.d0_2;
import c0.v_2;

import com.fennovia.android.bean.UserData;

import dream.base.ui.DreamApp;

import java.io.IOException;

/**
 * Adds device, session and push-token headers to every outgoing request. brand and date are fixed
 * when the interceptor is built.
 */
public final class HeaderInterceptor implements v_2 {

    public final String brand;
    public final String date;

    public HeaderInterceptor(String brand, String date) {
        this.brand = brand;
        this.date = date;
    }

    @Override
    public final d0_2 intercept(v_2.a chain) throws IOException {
        String phone;
        String userId;

        String xid = PushHelper.getDeviceId();

        AccountManager accountManager = AccountManager.instance;
        phone = accountManager.mobile;
        // A missing phone or missing user data is sent as an empty header value, not left out.
        if (phone == null) {
            phone = "";
        }
        UserData userData = accountManager.userData;
        if (userData != null) {
            userId = userData.getUserId();
        } else {
            userId = "";
        }

        // The request is copied into a new builder, so the caller's request object is not changed.
        b0_2 request = chain.request();
        b0_2.a builder = new b0_2.a(request);

        builder.c_4.a("PLATFORM", "Android");
        builder.c_4.a("PHONE-BRAND", brand);
        builder.c_4.a("USER-MPHONE-BRAND", Build.BRAND);
        builder.c_4.a("USER-MPHONE-MODELS", Build.MODEL);
        builder.c_4.a("USER-MPHONE-OS-VER", Build.VERSION.RELEASE);
        builder.c_4.a("DEVICE-ID", xid);
        // Version, build type, channel and API version are literal strings and must be edited here
        // when any of them changes.
        builder.c_4.a("APP-LEVEL-VERSION", "5.1.8");
        builder.c_4.a("BUILD-TYPE", "release");
        builder.c_4.a("API-VERSION", "1.0");
        // The country code, user token and push tokens are read again on each request, so values
        // set after login reach the next call.
        builder.c_4.a("CC", AccountManager.instance.getCountryCode());
        builder.c_4.a("PHONE", phone);
        builder.c_4.a("USERID", userId);
        builder.c_4.a("USER-TOKEN", AccountManager.instance.getToken());
        builder.c_4.a("APP-TOKEN", PushTokens.hmsToken);
        builder.c_4.a("MI-REG-ID", PushTokens.miRegId);
        builder.c_4.a("OPPO-REG-ID", PushTokens.oppoRegId);
        builder.c_4.a("VIVO-REG-ID", PushTokens.vivoRegId);
        builder.c_4.a("GOOGLE-TOKEN", PushTokens.googleToken);
        builder.c_4.a("LANGUAGE", DreamApp.getLocaleTag());
        builder.c_4.a("CHANNEL", "oppo");
        builder.c_4.a("DATE", date);
        builder.c_4.a("KEY", "");

        return chain.proceed(builder.a());
    }
}
