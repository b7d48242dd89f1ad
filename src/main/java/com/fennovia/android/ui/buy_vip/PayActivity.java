/*
 * Checkout screen for one goods item. start() packs the code, name, prices and a validation status
 * into the intent, and onCreate shows either the discounted or the original yearly price and
 * stores the amount to charge in fen. Tapping pay runs startPay, which asks the order API for a
 * WeChat prepay order and passes the returned fields to the WeChat SDK in payWithWeChat. The
 * outcome arrives later as a CountHolder event on the default EventBus; the activity registers in
 * onCreate and unregisters in onDestroy, and on code 0 it posts BuyGoodsEvent for the bought code
 * and closes.
 */
package com.fennovia.android.ui.buy_vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.event.BuyGoodsEvent;
import app.common.model.CountHolder;
import com.fennovia.android.bean.GoodsPayOrder;
import com.fennovia.android.util.GoodsCodeFormatter;
import com.fennovia.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import dream.base.config.AppSettings;
import dream.base.config.TestPrices;
import app.api.ApiConfig;
import dream.base.manager.PriceIndexHelper;
import app.chat.text.CommonUtils;
import app.ui.actions.PriceFormatter;
import c.m.d.y7.PushHelper;
import app.api.callback.ResultCallback;
import app.base.BaseActivity;
import app.ui.dialog.ProgressDialogHelper;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class PayActivity extends BaseActivity {

    private static final String logTag = PayActivity.class.getSimpleName();

    /**
     * Intent extra keys shared by start() and onCreate; if one side changes without the other, the
     * value reads back as null or 0.
     */
    private static final String KEY_GOODS_CODE = "code";
    private static final String KEY_GOODS_NAME = "name";
    private static final String KEY_GOODS_PRICE = "price";
    private static final String KEY_GOODS_ORIGIN_PRICE = "origin_price";
    private static final String KEY_COMPANY_VALIDATE_STATUS = "status";

    /**
     * Only WeChat can be chosen: payType starts as WeChat, the Ali row only shows a toast, and
     * nothing here assigns PAY_TYPE_ALI.
     */
    private static final int PAY_TYPE_ALI = 1;
    private static final int PAY_TYPE_WECHAT = 2;

    private String goodsCode;
    private String goodsName;
    private int payType = PAY_TYPE_WECHAT;
    private ProgressDialogHelper loadingDialog;
    /**
     * Amount sent to the order API in fen (hundredths of a yuan); prices arrive as whole yuan, so
     * a price of 199 becomes 19900.
     */
    private int payAmountFen;

    public static void start(Context context, String goodsCode, String goodsName,
                             int goodsPrice, int goodsOriginPrice, String validateStatus) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(KEY_GOODS_CODE, goodsCode);
        intent.putExtra(KEY_GOODS_NAME, goodsName);
        intent.putExtra(KEY_GOODS_PRICE, goodsPrice);
        intent.putExtra(KEY_GOODS_ORIGIN_PRICE, goodsOriginPrice);
        intent.putExtra(KEY_COMPANY_VALIDATE_STATUS, validateStatus);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        findViewById(R.id.back).setOnClickListener(v -> finish());
        // The pay button goes through startPay every time, so the test-account override and the
        // install check run on each tap.
        findViewById(R.id.pay).setOnClickListener(v -> startPay());

        ImageView aLiSelector = (ImageView) findViewById(R.id.select_zhifubao);
        ImageView weChatSelector = (ImageView) findViewById(R.id.select_wechat);

        findViewById(R.id.pay_use_ali).setOnClickListener(v -> CommonUtils.showToastText("暂不支持支付宝支付"));
        // Tapping the WeChat row sets the type again and swaps the two selector icons so only
        // WeChat shows as selected.
        findViewById(R.id.pay_use_wechat).setOnClickListener(v -> {
            payType = PAY_TYPE_WECHAT;
            weChatSelector.setImageResource(R.drawable.icon_pay_select);
            aLiSelector.setImageResource(R.drawable.icon_pay_unselected);
        });

        Intent intent = getIntent();
        goodsCode = intent.getStringExtra(KEY_GOODS_CODE);
        goodsName = intent.getStringExtra(KEY_GOODS_NAME);
        // A missing price extra reads as 0, which gives a zero amount to charge.
        int goodsPrice = intent.getIntExtra(KEY_GOODS_PRICE, 0);
        int goodsOriginPrice = intent.getIntExtra(KEY_GOODS_ORIGIN_PRICE, 0);
        String validateStatus = intent.getStringExtra(KEY_COMPANY_VALIDATE_STATUS);

        ((TextView) findViewById(R.id.goods_code)).setText("HS " + GoodsCodeFormatter.format(goodsCode));
        ((TextView) findViewById(R.id.goods_name)).setText(goodsName);

        TextView priceText = findViewById(R.id.price);
        View discountsLayout = findViewById(R.id.discounts_layout);

        TextView originPriceText = findViewById(R.id.origin_price);
        originPriceText.getPaint().setAntiAlias(true); // 设置抗锯齿
        // setFlags replaces all paint flags, so anti-aliasing is OR-ed back in next to the
        // strike-through flag.
        originPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG); // 设置删除线

        TextView discountsText = (TextView) findViewById(R.id.discounts);
        TextView feeText = (TextView) findViewById(R.id.fee);

        // Only status "1" selects the discounted layout, which charges goodsPrice and shows the
        // original price struck through; any other value, including null, charges goodsOriginPrice
        // with the plain price row.
        if ("1".equals(validateStatus)) {
            priceText.setVisibility(View.GONE);
            discountsLayout.setVisibility(View.VISIBLE);
            originPriceText.setText("￥ " + goodsOriginPrice + "/年");
            String price = "" + goodsPrice;
            String hint = "[优惠价]限时优惠￥ ";
            String goodsHint =  hint + price + "/年";
            SpannableString spannableString = new SpannableString(goodsHint);
            // Only the price digits are enlarged, by 1.3x: the span starts at the end of the hint
            // and ends at the end of hint plus price, so with price 199 it covers those three
            // characters and leaves "/年" at normal size.
            spannableString.setSpan(new RelativeSizeSpan(1.3f), hint.length(),
                    (hint + price).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            discountsText.setText(spannableString);
            // The fee line formats the same whole-yuan value that is charged below, so the
            // displayed and charged amounts stay in step.
            feeText.setText("￥"+ PriceFormatter.INSTANCE.invoke("" + goodsPrice));
            payAmountFen = goodsPrice * 100;
        } else {
            priceText.setVisibility(View.VISIBLE);
            priceText.setText("￥ " + goodsOriginPrice + "/年");
            discountsLayout.setVisibility(View.GONE);
            feeText.setText("￥"+ PriceFormatter.INSTANCE.invoke("" + goodsOriginPrice));
            payAmountFen = goodsOriginPrice * 100;
        }

        // One dialog helper per screen; startPay shows its spinner and the request callback hides
        // it.
        loadingDialog = new ProgressDialogHelper(this);

        EventBus.getDefault().register(this);
    }

    /**
     * A code of 0 counts as success; any other code is ignored and the screen stays open so the
     * user can try again. finish() only schedules the close, so the event posted afterwards still
     * carries this activity's goodsCode.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onWeChatPayFinish(CountHolder event) {
        if (event.getCode() == 0) {
            CommonUtils.showToastText("购买成功");
            finish();
            EventBus.getDefault().post(new BuyGoodsEvent(goodsCode));
        }
    }

    private void startPay() {
        // 测试账号在使用非默认测试价格时只支付1分钱
        if (AppSettings.getInstance().isTestAccount()) {
            int testPrice = AppSettings.getInstance().isTestPriceEnabled() ?
                    TestPrices.PRICES[PriceIndexHelper.getIndex()] : TestPrices.DEFAULT;
            if (testPrice != TestPrices.DEFAULT) {
                payAmountFen = 1;
            }
        }
        if (payType == PAY_TYPE_ALI) {
            // 暂不支持支付宝支付
        } else if (payType == PAY_TYPE_WECHAT) {
            // The install check runs before any order is created, so no server order is made when
            // WeChat is missing.
            if (!PushHelper.isWeChatInstalled(this)) {
                CommonUtils.showToastText("请先安装微信！");
                return;
            }
            loadingDialog.showSpinnerDialog("正在支付中...", true, false);
            // The order is created on the server with the goods code and the amount in fen; its
            // data carries the fields, sign included, that the WeChat request is built from.
            enqueueCall(
                    ApiConfig.orderApi.createGoodsOrder(goodsCode, payAmountFen),
                    new ResultCallback<GoodsPayOrder>() {
                        @Override
                        public void onSuccess(Call<GoodsPayOrder> call, Response<GoodsPayOrder> response, GoodsPayOrder result) {
                            GoodsPayOrder.Data data = result.getDatas();
                            // A response without data shows the generic failure toast and starts
                            // no payment.
                            if (data != null) {
                                payWithWeChat(data);
                            } else {
                                CommonUtils.showToast(R.string.request_fail);
                            }
                        }

                        @Override
                        public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                            super.onFinish(success, error, networkIssue);
                            // The spinner opened above is closed only here, after the superclass's
                            // finishing step.
                            loadingDialog.dismissSpinnerDialog();
                        }
                    }
            );
        } else {
            CommonUtils.showToastText("请选择支付类型");
        }
    }

    private void payWithWeChat(GoodsPayOrder.Data data) {
        // Copies the server order fields into a PayReq one to one and sends it through the WeChat
        // SDK. A true result only means the request was handed to WeChat; the payment outcome
        // arrives later as the CountHolder event.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, null);
        iwxapi.registerApp(data.getAppid());
        PayReq request = new PayReq();
        request.appId = data.getAppid();
        request.partnerId = data.getPartnerid();
        request.prepayId = data.getPrepayid();
        request.nonceStr = data.getNonceStr();
        request.timeStamp = data.getTimestamp();
        request.sign = data.getSign();
        request.packageValue = data.getPackageStr();
        boolean result = iwxapi.sendReq(request);
        CommonUtils.logDebug(logTag, "payUseWeChat = " + result);
        // The app id, code and name are copied into WXPayEntryActivity's static fields only after
        // sendReq succeeds; on failure those fields keep whatever they held before.
        if (result) {
            WXPayEntryActivity.appId = data.getAppid();
            WXPayEntryActivity.goodsCode = goodsCode;
            WXPayEntryActivity.goodsName = goodsName;
        } else {
            CommonUtils.showToastText("支付失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate; without it, the bus would keep delivering pay results
        // to this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
