/*
 * Drives the in-app web page's JavaScript bridge and the circled-in deep link. The first test
 * signs in a seeded person and opens WebActivity from a plain host. It pulls the object registered
 * as CircledInJsBridge and sends it JSON messages, each carrying a callBackId. It checks the reply
 * script, the chats started and that closePage finishes the page. The link tests start
 * UriWebActivity from a link and check the loaded URL and the full-screen layout. Without
 * not_login, a signed-out user is sent to LoginActivity and the link is kept.
 */
package com.fennovia.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiConfig;
import app.session.AccountManager;
import app.web.jsbridge.BaseWebActivity;
import c.m.d.y7.PushHelper;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.ui.login.LoginActivity;
import com.fennovia.android.ui.message.ConversationActivity;
import dream.base.ui.web.UriWebActivity;
import dream.base.ui.web.WebActivity;

/** M15: a web page calls native code through the bridge (request headers, a chat, customer service, closing); its link. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Before
    public void fresh() {
        // A new AccountManager per test, so no session carries over; the link tests rely on this
        // to be signed out.
        AccountManager.instance = new AccountManager();
    }

    @Test
    public void thePageGetsTheHeadersOpensAChatAndClosesItself() throws Exception {
        People.seedUser("13900000001");
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // start only asks the host to launch the page; the started intent is then built into a
        // real activity below.
        WebActivity.Companion.start(host, ApiConfig.apiBaseUrl + "files/none/page.html", "Supply", false, "", "", "", null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        BaseWebActivity.JsBridgeInterface bridge = (BaseWebActivity.JsBridgeInterface)
                shadowOf(page.getWebView()).getJavascriptInterface("CircledInJsBridge");

        // getHeader answers by evaluating responseNativeMessage with the same callBackId, here 7,
        // so the reply is read from the last evaluated script once the looper settles; it must
        // hold the session token and C1004.
        bridge.handle("{\"method\":\"getHeader\",\"callBackId\":7}");
        Screens.settle(100);
        String js = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("responseNativeMessage(7,") && js.contains(AccountManager.instance.getToken()) && js.contains("C1004"));

        // openChat takes user_id and title in params; the started chat's data URI is expected to
        // carry user_id as its targetId query parameter.
        bridge.handle("{\"method\":\"openChat\",\"callBackId\":8,\"params\":{\"user_id\":\"8613900000002\",\"title\":\"Zhou Min\"}}");
        Screens.settle(100);
        assertEquals("8613900000002", shadowOf(page).getNextStartedActivity().getData().getQueryParameter("targetId"));

        bridge.handle("{\"method\":\"jumpCustomerService\",\"callBackId\":9}");
        Screens.settle(100);
        // Unlike the openChat check, this chat is built and started, so its target, title and
        // content can be read.
        ConversationActivity chat = Ui.next(page, ConversationActivity.class);
        assertEquals("the service account the stand-in seeds", "8613900000000", chat.targetId);
        assertEquals(chat.getString(R.string.circledin_customer), chat.titleView.getText().toString());
        // The add_friend action on the chat screen shows that the server returned the service
        // account.
        assertTrue("the server knows the account", Ui.screen(chat).contains(chat.getString(R.string.add_friend)));

        bridge.handle("{\"method\":\"closePage\",\"callBackId\":10}");
        Screens.settle(100);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aCircledInLinkOpensItsPageAndASignedOutUserSignsInFirst() {
        String url = ApiConfig.apiBaseUrl + "files/none/page.html";
        // The page URL is encoded into the url parameter; full_screen=1 and not_login=1 open it
        // without the sign-in gate.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("circled-in://web?full_screen=1&not_login=1&url=" + Uri.encode(url)))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks the manifest's intent filter for this
        // scheme with the BROWSABLE category.
        assertEquals(UriWebActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        UriWebActivity page = Robolectric.buildActivity(UriWebActivity.class, link).setup().get();
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        assertNotNull("full screen: the floating back button, no title bar", page.findViewById(R.id.back_top));

        Uri signInFirst = Uri.parse("circled-in://web?url=" + Uri.encode(url));
        // Without not_login, the page finishes at once, starts LoginActivity and saves the whole
        // link under web_uri.
        UriWebActivity gate = Robolectric.buildActivity(UriWebActivity.class, new Intent(Intent.ACTION_VIEW, signInFirst)).setup().get();
        assertTrue(gate.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertEquals("kept for after the sign-in", signInFirst.toString(), PushHelper.getString2("web_uri", ""));
    }

    @Test
    public void aLinkOpensItsPageWithTheQueryStillEncoded() {
        // Uri.encode turns %20 into %2520; one decode of the url parameter gives back %20, and the
        // assertion expects exactly that, so a second decode would leave a space and fail.
        String url = ApiConfig.apiBaseUrl + "files/none/page.html?q=coffee%20beans";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("circled-in://web?full_screen=1&not_login=1&url=" + Uri.encode(url)));
        UriWebActivity page = Robolectric.buildActivity(UriWebActivity.class, link).setup().get();
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
    }
}
