/*
 * Provides a screen for running HMS push calls by hand: each button starts one push request, and
 * each request and its result code are appended to a text view as a running log. The activity sets
 * itself as the push receiver's static listener, so tokens and incoming messages also reach the
 * log, and it clears that listener when destroyed. A token delivered by the receiver is kept in a
 * field and passed to the delete-token call.
 */
package com.fennovia.android.push;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;

import app.base.BaseActivity;
import app.chat.text.CommonUtils;

import io.rong.push.platform.hms.HMSAgent;

public class HuaweiPushActivity extends BaseActivity implements HuaweiPushReceiver.PushListener {

    private static final String LOG_TAG = HuaweiPushActivity.class.getSimpleName();
    private TextView messageView;

    /**
     * Last token delivered through onTokenReceived; deleteToken sends whatever value it holds at
     * the time of the click.
     */
    private String token;

    @Override
    protected boolean useLightStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huawei_push);

        TopWhiteAreaLayout topArea = (TopWhiteAreaLayout) findViewById(R.id.top_area);
        topArea.setCloseActivity(this);
        topArea.setTitle("测试华为推送");
        initImmersiveViews(null, topArea, topArea);

        messageView = findViewById(R.id.msg);

        // HMS连接状态监听
        HMSAgent.connect(this, this::onHmsConnected);
        // 获取PushToken
        findViewById(R.id.getToken).setOnClickListener(this::onGetTokenClick);
        // 删除PushToken
        findViewById(R.id.delToken).setOnClickListener(this::onDeleteTokenClick);
        // 查询Push通道是否开启
        findViewById(R.id.getPushStatus).setOnClickListener(this::onGetPushStateClick);
        // 打开Push接收普通消息
        findViewById(R.id.enableNormalMsg).setOnClickListener(this::onEnableNormalClick);
        // 关闭Push接收普通消息
        findViewById(R.id.disableNormalMsg).setOnClickListener(this::onDisableNormalClick);
        // 打开Push接收通知栏消息
        findViewById(R.id.enableNotifyMsg).setOnClickListener(this::onEnableNotifyClick);
        // 关闭Push接收通知栏消息
        findViewById(R.id.disableNotifyMsg).setOnClickListener(this::onDisableNotifyClick);
        // 查询隐私声明授权状态
        findViewById(R.id.showAgreement).setOnClickListener(this::onAgreementClick);

        // The receiver keeps a single static listener, so this call replaces any earlier one;
        // callbacks then arrive in onTokenReceived and onMessageReceived below.
        HuaweiPushReceiver.setListener(HuaweiPushActivity.this);
    }

    /**
     * Gets the result code of the connection attempt started in onCreate and only logs it.
     */
    private void onHmsConnected(int resultCode) {
        logMessage("HMS connect end : " + resultCode);
    }

    private void onGetTokenClick(View view) {
        requestToken();
    }

    private void onDeleteTokenClick(View view) {
        deleteToken();
    }

    private void onGetPushStateClick(View view) {
        queryPushState();
    }

    private void onEnableNormalClick(View view) {
        setNormalMsgEnabled(true);
    }

    private void onDisableNormalClick(View view) {
        setNormalMsgEnabled(false);
    }

    private void onEnableNotifyClick(View view) {
        setNotifyMsgEnabled(true);
    }

    private void onDisableNotifyClick(View view) {
        setNotifyMsgEnabled(false);
    }

    private void onAgreementClick(View view) {
        queryAgreement();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static listener so the receiver stops calling into this destroyed activity;
        // it sets null unconditionally, which also drops a listener that another screen registered
        // later.
        HuaweiPushReceiver.setListener(null);
    }

    private void logMessage(String message) {
        CommonUtils.logDebug(LOG_TAG, message);
        // Callbacks may arrive off the UI thread, so the text update is posted with runOnUiThread.
        // The old text is read on the UI thread when the posted update runs.
        runOnUiThread(() -> appendLog(messageView.getText().toString() + "\n", message));
    }

    /**
     * Writes the combined text. For example, old text "a" becomes "a\n", and message "b" then
     * gives "a\nb". With an empty view, the first entry follows a blank line.
     */
    private void appendLog(String oldContent, String message) {
        messageView.setText(oldContent + message);
    }

    /**
     * 调用接口获取push token
     */
    private void requestToken() {
        logMessage("get token: begin");
        //get token
        HMSAgent.Push.getToken((rst) -> onTokenResult(rst));
    }

    private void onTokenResult(int resultCode) {
        logMessage("get token: end code = " + resultCode);
    }

    private void deleteToken() {
        logMessage("deleteToken");
        // The result code arrives later in onDeleteTokenResult rather than as a return value.
        HMSAgent.Push.deleteToken(token, (rtnCode) -> onDeleteTokenResult(rtnCode));
    }

    private void onDeleteTokenResult(int rtnCode) {
        logMessage("deleteToken:end code=" + rtnCode);
    }

    private void queryPushState() {
        logMessage("getPushState");
        HMSAgent.Push.getPushState((rtnCode) -> onPushStateResult(rtnCode));
    }

    private void onPushStateResult(int rtnCode) {
        logMessage("getPushState:end code=" + rtnCode);
    }

    private void setNormalMsgEnabled(boolean enable) {
        logMessage("enableReceiveNormalMsg");
        // The callback captures the enable flag, so the logged line shows which direction was
        // requested, for example "true , enableReceiveNormalMsg:end code=" followed by the code.
        HMSAgent.Push.enableReceiveNormalMsg(enable, (rtnCode) -> onNormalMsgResult(enable, rtnCode));
    }

    private void onNormalMsgResult(boolean enable, int rtnCode) {
        logMessage(enable + " , enableReceiveNormalMsg:end code=" + rtnCode);
    }

    private void setNotifyMsgEnabled(boolean enable) {
        logMessage("enableReceiveNotifyMsg");
        // Follows the same pattern as the normal-message switch, but for notification-bar
        // messages.
        HMSAgent.Push.enableReceiveNotifyMsg(enable, (rtnCode) -> onNotifyMsgResult(enable, rtnCode));
    }

    private void onNotifyMsgResult(boolean enable, int rtnCode) {
        logMessage(enable + " , enableReceiveNotifyMsg:end code=" + rtnCode);
    }

    /**
     * 查询隐私声明授权状态
     */
    private void queryAgreement() {
        logMessage("queryAgreement");
        HMSAgent.Push.queryAgreement((rtnCode) -> onAgreementResult(rtnCode));
    }

    private void onAgreementResult(int rtnCode) {
        logMessage("queryAgreement:end code=" + rtnCode);
    }

    @Override
    public void onTokenReceived(String token) {
        // Only stores the token; the receiver sends the readable token line separately through
        // onMessageReceived.
        this.token = token;
    }

    @Override
    public void onMessageReceived(String message) {
        // Every receiver event reaches the log here, and logMessage moves the view update onto the
        // UI thread.
        logMessage(message);
    }

}
