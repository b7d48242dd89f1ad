/*
 * Registers the test on the default EventBus, drives WeChat's share and pay entry screens with SDK
 * response objects, and checks both what they post and that they finish. The two @Subscribe
 * methods collect TextHolder and CountHolder events into one list in arrival order. The indexes in
 * the assertions therefore follow the order of the onResp calls: share success, share cancel, pay
 * cancel.
 */
package com.fennovia.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.model.CountHolder;
import app.common.model.TextHolder;
import com.fennovia.android.wxapi.WXEntryActivity;
import com.fennovia.android.wxapi.WXPayEntryActivity;

/** M14: WeChat's share and pay replies reach the app's screens as events, and their screens close. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    /**
     * The assertions read this list without waiting, so each event must be posted during its
     * onResp call; default-mode subscribers run on the posting thread.
     */
    public final List<Object> heard = new ArrayList<>();

    @Subscribe
    public void onShare(TextHolder holder) {
        heard.add(holder);
    }

    @Subscribe
    public void onPay(CountHolder holder) {
        heard.add(holder);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // Unregistering keeps this instance from collecting events that later tests post on the
        // same shared default bus.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aShareReplyAndAPayReplyArePostedAndTheirScreensClose() {
        WXEntryActivity share = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        share.onResp(shared);
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        share.onResp(cancelled);
        assertTrue(share.isFinishing());

        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        pay.onResp(paid);
        assertTrue(pay.isFinishing());

        // Three events arrive in all: two share replies as TextHolder and one pay reply as
        // CountHolder, with the cancel code passed through unchanged.
        assertEquals(3, heard.size());
        assertTrue(((TextHolder) heard.get(0)).isSuccess());
        assertTrue(!((TextHolder) heard.get(1)).isSuccess());
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, ((CountHolder) heard.get(2)).getCode());
    }
}
