/*
 * Builds a settings screen of switches whose rows, with their divider lines, are shown or hidden
 * by FeatureConfig flags. Most switches flip a boolean or int stored through PushHelper, then call
 * a matching update method that reads the stored value back and rewrites the row's label, so each
 * label follows stored state after a click. The screen also turns an entered address into an
 * intent URI string shown in a dialog. A test row sends a token request whose result is ignored.
 * onCreate ends by calling RongCloudUtils.connect.
 */
package com.fennovia.android.ui.personal.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.push.HuaweiPushActivity;

import dream.base.config.FeatureConfig;
import c.m.d.y7.PushHelper;
import app.session.AccountManager;
import app.dialog2.ListDialog;
import app.dialog2.NoticeDialog;
import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import dream.base.utils.RongCloudUtils;
import dream.base.util.StringUtils;
import app.chat.text.CommonUtils;
import dream.base.http.base2.HttpResult;
import app.base.BaseActivity;

import retrofit2.Call;
import retrofit2.Response;

public class AppConfigActivity extends BaseActivity {

    private static final String TAG = AppConfigActivity.class.getSimpleName();

    private EditText uriInput;
    private TextView networkText;
    private TextView managerText;
    private TextView encryptPwdText;
    private TextView selfNotificationText;
    private TextView requestLogText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);

        findViewById(R.id.back).setOnClickListener(v -> finish());

        findViewById(R.id.huawei_push).setOnClickListener(v -> {
            Intent intent = new Intent(AppConfigActivity.this, HuaweiPushActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.uri_intent).setOnClickListener(v -> openUri());
        uriInput = (EditText) findViewById(R.id.input_uri);

        networkText = (TextView) findViewById(R.id.modify_network);
        View networkLine = findViewById(R.id.modify_network_line);

        // The label is filled and the dialog wired only when switching is allowed, so a hidden row
        // keeps its layout text.
        if (FeatureConfig.getInstance().canSwitchNetwork()) {
            networkText.setVisibility(View.VISIBLE);
            networkLine.setVisibility(View.VISIBLE);
            updateNetworkText();
            networkText.setOnClickListener(v -> showNetworkDialog());
        } else {
            networkText.setVisibility(View.GONE);
            networkLine.setVisibility(View.GONE);
        }

        View zalnoVoText = findViewById(R.id.toggle_float_log);
        View zalnoVoLine = findViewById(R.id.toggle_float_log_line);

        if (FeatureConfig.getInstance().canToggleZalnoVo()) {
            zalnoVoText.setVisibility(View.VISIBLE);
            zalnoVoLine.setVisibility(View.VISIBLE);
            zalnoVoText.setOnClickListener(v -> CommonUtils.toggleZalnoVo());
        } else {
            zalnoVoText.setVisibility(View.GONE);
            zalnoVoLine.setVisibility(View.GONE);
        }

        managerText = (TextView) findViewById(R.id.set_manager);
        managerText.setOnClickListener(v -> toggleManager());
        // updateManagerText decides the row's visibility itself from login state and
        // FeatureConfig, so this listener is attached even when the row ends up hidden.
        updateManagerText();

        encryptPwdText = (TextView) findViewById(R.id.encrypt_pwd);
        boolean visible = FeatureConfig.getInstance().canToggleEncryptPwd();
        encryptPwdText.setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.encrypt_pwd_line).setVisibility(visible ? View.VISIBLE : View.GONE);

        // Label and click handler are set only for a visible row; each click inverts the stored
        // "encrypt_pwd" flag, which defaults to false, and rereads it for the label.
        if (visible) {
            updateEncryptPwdText();
            encryptPwdText.setOnClickListener(v -> {
                PushHelper.saveBoolean("encrypt_pwd", !PushHelper.getBoolean2("encrypt_pwd", false));
                updateEncryptPwdText();
            });
        }

        selfNotificationText = (TextView) findViewById(R.id.use_self_notification);
        visible = FeatureConfig.getInstance().canToggleSelfNotification();
        selfNotificationText.setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.use_self_notification_line).setVisibility(visible ? View.VISIBLE : View.GONE);

        // Unlike the encryption row, the label and listener here are set even when the row is
        // hidden; each click flips "use_self_notification", which defaults to false.
        updateNotificationText();
        selfNotificationText.setOnClickListener(v -> {
            PushHelper.saveBoolean("use_self_notification", !PushHelper.getBoolean2("use_self_notification", false));
            updateNotificationText();
        });

        requestLogText = (TextView) findViewById(R.id.show_request_log);
        visible = FeatureConfig.getInstance().canToggleRequestLog();
        requestLogText.setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.show_request_log_line).setVisibility(visible ? View.VISIBLE : View.GONE);

        updateRequestLogText();
        requestLogText.setOnClickListener(v -> {
            // The current value comes from isRequestLogShown, the same source the label uses, so
            // the stored "is_show_request_log" becomes the inverse of what the label showed.
            PushHelper.saveBoolean("is_show_request_log", !PushHelper.isRequestLogShown());
            updateRequestLogText();
        });

        View testFuncView = findViewById(R.id.test_func);
        View testFuncLine = findViewById(R.id.test_func_line);
        // canShowTestFunc is queried separately for the row and for its divider.
        testFuncView.setVisibility(FeatureConfig.getInstance().canShowTestFunc() ? View.VISIBLE : View.GONE);
        testFuncLine.setVisibility(FeatureConfig.getInstance().canShowTestFunc() ? View.VISIBLE : View.GONE);
        testFuncView.setOnClickListener(v -> runTest());
        // connect runs on every creation of this screen, after all rows are set up.
        RongCloudUtils.connect();
    }

    private void updateRequestLogText() {
        boolean showLog = PushHelper.isRequestLogShown();
        requestLogText.setText(showLog ? "当前显示网络请求日志，点击切换" : "当前不显示网络请求日志，点击切换");
    }

    private void updateNotificationText() {
        boolean flag = PushHelper.getBoolean2("use_self_notification", false);
        selfNotificationText.setText(flag ? "当前使用自己的通知，点击切换" : "当前使用融云的通知，点击切换");
    }

    /**
     * Unlike the other toggles, this label comes from string resources rather than literal text.
     */
    private void updateEncryptPwdText() {
        boolean canEncrypt = PushHelper.getBoolean2("encrypt_pwd", false);
        encryptPwdText.setText(canEncrypt ? R.string.current_encrypt_pwd : R.string.current_not_encrypt_pwd);
    }


    /**
     * The tapped index i is saved directly as "network_type", so the order of these three labels
     * fixes what stored values 0 to 2 mean. A tap saves, refreshes the label, shows a toast and
     * closes the dialog; closing without a tap changes nothing.
     */
    private void showNetworkDialog() {
        ListDialog listDialog = new ListDialog(this);
        listDialog.setItems(new String[]{"公司服务器外网地址", "公司服务器内网地址", "阿里云服务器"});
        listDialog.listView.setOnItemClickListener((adapterView, view, i, l) -> {
            PushHelper.saveInt("network_type", i);
            updateNetworkText();
            CommonUtils.showToast(R.string.switch_network_success);
            listDialog.dismiss();
        });
        listDialog.show();
    }

    /**
     * With nothing stored, 0 is used. Any stored value outside 0 to 2 matches no case, so the
     * label keeps whatever text it already had.
     */
    private void updateNetworkText() {
        // 0, 1, 2 follow the item order of the network dialog
        switch (PushHelper.getInt2("network_type", 0)) {
            case 0:
                networkText.setText("当前连接的是公司服务器外网地址，点击切换");
                break;
            case 1:
                networkText.setText("当前连接的是公司服务器内网地址，点击切换");
                break;
            case 2:
                networkText.setText("当前连接的是阿里云服务器，点击切换");
                break;
        }
    }

    /**
     * Hides both the row and its divider when no user is loaded or the feature is off. Otherwise
     * the label depends on whether getSuperAccount equals "1"; any other value, null included,
     * gets the not-manager text.
     */
    private void updateManagerText() {
        UserData userData = AccountManager.instance.userData;
        View managerLine = findViewById(R.id.set_manager_line);
        if (userData == null || !FeatureConfig.getInstance().canSetManager()) {
            managerText.setVisibility(View.GONE);
            managerLine.setVisibility(View.GONE);
            return;
        }
        managerText.setVisibility(View.VISIBLE);
        managerLine.setVisibility(View.VISIBLE);
        managerText.setText(
                "1".equals(userData.getSuperAccount()) ? R.string.cur_manager_click_clear : R.string.not_manager_click_set);
    }

    private void toggleManager() {
        UserData userData = AccountManager.instance.userData;
        if (userData == null)
            return;
        // The value written through setManager is chosen from getSuperAccount: "1" there writes
        // "0", anything else writes "1". The label is then recomputed by updateManagerText.
        userData.setManager("1".equals(userData.getSuperAccount()) ? "0" : "1");
        updateManagerText();
    }

    // Shows the intent URI built from the entered address
    private void openUri() {
        String input = uriInput.getText().toString();
        // Empty input does nothing, so no dialog appears.
        if (StringUtils.isEmpty(input))
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(input));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // URI_INTENT_SCHEME serializes the action, the data URI and the added NEW_TASK flag into
        // one "intent:" string; the intent itself is only logged and displayed, never started.
        String intentUri = intent.toUri(Intent.URI_INTENT_SCHEME);
        CommonUtils.logDebug(TAG, "intentUri = " + intentUri);
        NoticeDialog dialog = new NoticeDialog(this);
        dialog.confirmInfoView.setText(intentUri);
        dialog.show();
    }

    private void runTest() {
        requestToken();
    }

    private void requestToken() {
        // Sends a client-credentials token request with fixed arguments. onSuccess is empty, so
        // any outcome goes only through ResultCallback's own handling.
        ApiConfig.authApi
                .requestToken("client_credentials", "YOUR_CLIENT_SECRET", "YOUR_CLIENT_ID")
                .enqueue(new ResultCallback<HttpResult>() {
                    @Override
                    public void onSuccess(Call<HttpResult> call, Response<HttpResult> response, HttpResult result) {

                    }
                });
    }
}
