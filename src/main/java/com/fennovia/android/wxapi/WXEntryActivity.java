/*
 * Turns WeChat SDK responses, delivered by intent, into events on the default EventBus. onCreate
 * builds the IWXAPI and passes the starting intent to handleIntent, and onNewIntent passes any
 * later intent to the same api. The SDK then calls back onResp on this object. onResp maps the
 * error code of a send-message response to a TextHolder, posts it, and then finishes.
 */
package com.fennovia.android.wxapi;

import android.content.Intent;
import android.os.Bundle;

import app.common.model.TextHolder;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.chat.text.CommonUtils;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives WeChat's replies to messages this app sent, posts the outcome through EventBus.getDefault().post, and
 * always closes itself.
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    public static final String TAG = WXEntryActivity.class.getSimpleName();
    /**
     * Created in onCreate; onNewIntent uses it without a null check, so it depends on onCreate
     * having run for this instance.
     */
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered while the activity is still alive goes through the same handler, so
        // its response also reaches onResp.
        api.handleIntent(intent, this);
    }

    /**
     * Requests that WeChat starts are ignored; only responses lead to an event.
     */
    @Override
    public void onReq(BaseReq req) {}

    @Override
    public void onResp(BaseResp resp) {
        // Only send-message responses post an event; any other response type skips to finish with
        // nothing posted.
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                // An error code outside these seven cases posts nothing, so a subscriber waiting
                // for a result gets no event.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        CommonUtils.logDebug(TAG, "share wx ERR_AUTH_DENIED");
                        EventBus.getDefault().post(new TextHolder("ERR_AUTH_DENIED"));
                        break;
                    case BaseResp.ErrCode.ERR_BAN:
                        CommonUtils.logDebug(TAG, "share wx ERR_BAN");
                        EventBus.getDefault().post(new TextHolder("ERR_BAN"));
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                        CommonUtils.logDebug(TAG, "share wx ERR_COMM");
                        EventBus.getDefault().post(new TextHolder("签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等"));
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        CommonUtils.logDebug(TAG, "share wx ok");
                        // Success is the only case that posts a TextHolder built without a string;
                        // each failure case passes one.
                        EventBus.getDefault().post(new TextHolder());
                        break;
                    case BaseResp.ErrCode.ERR_SENT_FAILED:
                        CommonUtils.logDebug(TAG, "share wx ERR_SENT_FAILED");
                        EventBus.getDefault().post(new TextHolder("ERR_SENT_FAILED"));
                        break;
                    case BaseResp.ErrCode.ERR_UNSUPPORT:
                        CommonUtils.logDebug(TAG, "share wx ERR_UNSUPPORT");
                        EventBus.getDefault().post(new TextHolder("ERR_UNSUPPORT"));
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        CommonUtils.logDebug(TAG, "share wx ERR_USER_CANCEL");
                        EventBus.getDefault().post(new TextHolder("用户取消"));
                        break;
                }
                break;
        }
        // Posting happens before finish, so the event is already on the bus when this screen
        // closes.
        finish();
    }
}
