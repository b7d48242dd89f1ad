// Stand-in for the RongCloud push SDK's copy of the HMS agent (io.rong.push.platform.hms.HMSAgent). There is no HMS
// Core: connect succeeds on the device; Push.getToken makes a token on the device (kept in the app's preferences until
// deleteToken) and hands it to the app's HMS receivers as PushReceiver.ACTION_TOKEN (extras token, belongId);
// getPushState reports the stored normal-message switch as PushReceiver.ACTION_PUSH_STATE. Handlers get 0 on success,
// ERROR_NOT_CONNECTED before connect.
package io.rong.push.platform.hms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.support.api.push.PushReceiver;

import java.util.UUID;

public final class HMSAgent {
    public static final int SUCCESS = 0;
    public static final int ERROR_NOT_CONNECTED = -1005;
    public static final int ERROR_INVALID_PARAM = -1004;

    private static Context appContext;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HMSAgent() {
    }

    public interface ConnectHandler {
        void onConnect(int rst);
    }

    /**
     * Only keeps the context and always returns true, even for a null app; the HMS agent's init
     * can return false.
     */
    public static boolean init(android.app.Application app) {
        appContext = app;
        return true;
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
        // Reports SUCCESS whenever any context is known, with no HMS Core to bind, so the update
        // and resolution screens HMS can show on connect never appear here.
        final int rst = appContext == null ? ERROR_INVALID_PARAM : SUCCESS;
        if (handler != null) {
            MAIN.post(() -> handler.onConnect(rst));
        }
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences("hms_agent", Context.MODE_PRIVATE);
    }

    private static void result(final ResultHandler handler, final int code) {
        if (handler != null) {
            MAIN.post(() -> handler.onResult(code));
        }
    }

    /** Common shape of the push handlers. */
    public interface ResultHandler {
        void onResult(int rtnCode);
    }

    public static final class Push {
        private Push() {
        }

        public interface GetTokenHandler extends ResultHandler {
        }

        public interface DeleteTokenHandler extends ResultHandler {
        }

        public interface GetPushStateHandler extends ResultHandler {
        }

        public interface EnableReceiveNormalMsgHandler extends ResultHandler {
        }

        public interface EnableReceiveNotifyMsgHandler extends ResultHandler {
        }

        public interface QueryAgreementHandler extends ResultHandler {
        }

        public static void getToken(GetTokenHandler handler) {
            if (appContext == null) {
                result(handler, ERROR_NOT_CONNECTED);
                return;
            }
            SharedPreferences p = prefs();
            String token = p.getString("token", null);
            if (token == null) {
                // The token is a random UUID without its dashes, 32 lowercase hex characters made
                // on the device, and belongId is fixed at "1"; with HMS, HMS Core supplies both.
                token = UUID.randomUUID().toString().replace("-", "");
                p.edit().putString("token", token).apply();
            }
            result(handler, SUCCESS);
            Intent intent = new Intent(PushReceiver.ACTION_TOKEN);
            intent.setPackage(appContext.getPackageName());
            intent.putExtra("token", token);
            intent.putExtra("belongId", "1");
            appContext.sendBroadcast(intent);
        }

        public static void deleteToken(String token, DeleteTokenHandler handler) {
            if (appContext == null) {
                result(handler, ERROR_NOT_CONNECTED);
                return;
            }
            if (token == null || token.isEmpty() || !token.equals(prefs().getString("token", null))) {
                result(handler, ERROR_INVALID_PARAM);
                return;
            }
            prefs().edit().remove("token").apply();
            result(handler, SUCCESS);
        }

        public static void getPushState(GetPushStateHandler handler) {
            if (appContext == null) {
                result(handler, ERROR_NOT_CONNECTED);
                return;
            }
            result(handler, SUCCESS);
            Intent intent = new Intent(PushReceiver.ACTION_PUSH_STATE);
            intent.setPackage(appContext.getPackageName());
            intent.putExtra("push_state", prefs().getBoolean("normal_msg", true));
            appContext.sendBroadcast(intent);
        }

        public static void enableReceiveNormalMsg(boolean enable, EnableReceiveNormalMsgHandler handler) {
            if (appContext == null) {
                result(handler, ERROR_NOT_CONNECTED);
                return;
            }
            prefs().edit().putBoolean("normal_msg", enable).apply();
            result(handler, SUCCESS);
        }

        public static void enableReceiveNotifyMsg(boolean enable, EnableReceiveNotifyMsgHandler handler) {
            if (appContext == null) {
                result(handler, ERROR_NOT_CONNECTED);
                return;
            }
            prefs().edit().putBoolean("notify_msg", enable).apply();
            result(handler, SUCCESS);
        }

        /** There is no agreement screen here: answers success. */
        public static void queryAgreement(QueryAgreementHandler handler) {
            result(handler, appContext == null ? ERROR_NOT_CONNECTED : SUCCESS);
        }
    }
}
