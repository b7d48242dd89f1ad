/*
 * Feeds registration results from the Xiaomi, vivo, Google and Huawei push entry points into the
 * app. It then sends one request through the app's shared HTTP client, checks the headers it
 * carried, and reads the saved tokens back through PushHelper. The order matters: every token is
 * delivered before the request is built, so the header check sees the final state. The Huawei
 * receiver's token comes after the request, so only its saved value is checked.
 */
package com.fennovia.android.chat;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiConfig;
import c.m.d.y7.PushHelper;
import com.fennovia.android.push.CircledInGoogleMessageService;
import com.fennovia.android.push.CircledInHmsMessageService;
import com.fennovia.android.push.CircledInMiMessageReceiver;
import com.fennovia.android.push.CircledInVivoMessageReceiver;
import com.fennovia.android.push.HuaweiPushReceiver;
import dream.base.ui.DreamApp;

/** M13: the push receivers and services keep the tokens they are given, and every request carries them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void tokensFromEachPushServiceTravelInTheRequestHeadersAndAreSaved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new CircledInMiMessageReceiver().onReceiveRegisterResult(app,
                new MiPushCommandMessage("register", Arrays.asList("mi-77"), 0, ""));
        // A second Mi result with a nonzero result code and a reason; the assertions below still
        // expect mi-77, so a failed registration must not replace the saved id.
        new CircledInMiMessageReceiver().onReceiveRegisterResult(app,
                new MiPushCommandMessage("register", Arrays.asList("mi-failed"), 70000001, "timeout"));
        new CircledInVivoMessageReceiver().onReceiveRegId(app, "vivo-12");
        new CircledInGoogleMessageService().onNewToken("fcm-3");
        new CircledInHmsMessageService().onNewToken("hms-5", new Bundle());
        // An empty Google token arrives after fcm-3; both the header check and the saved-value
        // check expect fcm-3, so the empty token is expected to be ignored.
        new CircledInGoogleMessageService().onNewToken("");

        AtomicReference<Request> sent = new AtomicReference<>();
        // newBuilder starts from the app's own client, so any interceptors it holds still run
        // first; this network interceptor runs last and records the request exactly as it leaves.
        OkHttpClient client = DreamApp.Companion.getHttpClient().newBuilder()
                .addNetworkInterceptor(chain -> {
                    sent.set(chain.request());
                    return chain.proceed(chain.request());
                }).build();
        // An empty POST to getallcountry; only the outgoing headers matter here, and close()
        // releases the response.
        client.newCall(new Request.Builder().url(ApiConfig.apiBaseUrl + "getallcountry").post(
                okhttp3.RequestBody.create(null, new byte[0])).build()).execute().close();
        assertEquals("mi-77", sent.get().header("MI-REG-ID"));
        assertEquals("vivo-12", sent.get().header("VIVO-REG-ID"));
        assertEquals("fcm-3", sent.get().header("GOOGLE-TOKEN"));
        // The HMS token travels in APP-TOKEN rather than in a header named after its service.
        assertEquals("hms-5", sent.get().header("APP-TOKEN"));

        // HuaweiPushReceiver's onToken is expected to save hms-6 under hms_token, replacing the
        // hms-5 given to the HMS service earlier.
        new HuaweiPushReceiver().onToken(app, "hms-6", new Bundle());
        assertEquals("hms-6", PushHelper.getString2("hms_token", ""));
        assertEquals("mi-77", PushHelper.getString2("mi_reg_id", ""));
        assertEquals("fcm-3", PushHelper.getString2("google_token", ""));
    }
}
