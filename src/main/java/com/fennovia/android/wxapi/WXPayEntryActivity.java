/*
 * Receives WeChat payment responses, logs the error code, posts it on the default EventBus as a
 * CountHolder, and then finishes. onCreate builds the IWXAPI from the static appId, so appId must
 * be set before WeChat starts this activity. onNewIntent reuses that api for later intents. Only
 * pay-by-WeChat responses post an event; any other type just closes the activity.
 */
package com.fennovia.android.wxapi;

import android.content.Intent;
import android.os.Bundle;

import app.common.model.CountHolder;

import com.fennovia.android.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import app.base.BaseActivity;
import app.chat.text.CommonUtils;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Read only when onCreate builds the api; changing it later has no effect on an api this
     * instance already created.
     */
    public static String appId = "";
    /** The goods being paid for, set with appId when the pay request is sent. */
    public static String goodsCode;
    public static String goodsName;
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        api = WXAPIFactory.createWXAPI(this, appId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so a later getIntent call returns this one instead of the
        // intent that started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {//订单返回结果
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int r = resp.errCode;
            // The switch only logs; a code outside these seven cases skips logging but still
            // reaches the post below.
            switch (r) {
                case BaseResp.ErrCode.ERR_BAN:
                    CommonUtils.logDebug("WXPayEntryActivity", "onPayFinish, ERR_BAN");
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    CommonUtils.logDebug("WXPayEntryActivity", "onPayFinish, ERR_COMM");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    CommonUtils.logDebug("WXPayEntryActivity", "onPayFinish, ERR_OK");
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    CommonUtils.logDebug("WXPayEntryActivity", "onPayFinish, ERR_SENT_FAILED");
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    CommonUtils.logDebug("WXPayEntryActivity", "onPayFinish, ERR_UNSUPPORT");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    CommonUtils.logDebug("WXPayEntryActivity", "onPayFinish, ERR_USER_CANCEL");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    CommonUtils.logDebug("WXPayEntryActivity", "onPayFinish, ERR_AUTH_DENIED");
                    break;
            }
            // Posted for every pay response whatever the switch did, carrying the raw errCode, so
            // ERR_OK and each failure code reach subscribers as their int values.
            EventBus.getDefault().post(new CountHolder(resp.errCode));
        }
        finish();
    }
}
