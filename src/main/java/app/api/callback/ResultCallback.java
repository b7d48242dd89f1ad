/*
 * Adapts a Retrofit callback to the app's HttpResult envelope. Each response or failure is sorted
 * into success, generic error, need-login, token error or watch-up-limit handling, and each of
 * these paths ends in one onFinish call. Subclasses implement onSuccess and may override the other
 * hooks. The showErrorToast and useServerMessage flags switch the default toasts. A call
 * registered in pendingCalls is removed from that list when its callback arrives, and the
 * reference to the list is then dropped.
 */
package app.api.callback;

import android.app.Activity;
import android.content.Intent;

import com.fennovia.android.R;
import com.fennovia.android.ui.common.WatchUpLimitActivity;

import dream.base.http.base2.HttpResult;
import dream.base.ui.DreamApp;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.chat.text.ActivityStack;
import app.chat.text.CommonUtils;
import app.session.AccountManager;
import app.ui.helper.UiHelper;

public abstract class ResultCallback<T extends HttpResult> implements Callback<T> {
    public static final String TAG = "a";
    public boolean showErrorToast = true;
    public boolean useServerMessage = false;
    /**
     * Optional list the caller sets so this callback removes its call from it. The field is nulled
     * afterwards, so only the first callback touches the list.
     */
    public List<Call> pendingCalls;

    abstract public void onSuccess(Call<T> call,
                                   Response<T> response,
                                   T httpResult);

    /**
     * Default error hook. With useServerMessage the server's message is shown, falling back to the
     * localized network text when it is blank.
     */
    public void onError(Call<T> call,
                        Response<T> response,
                        T httpResult) {
        if (showErrorToast) {
            String errorToast;
            if (useServerMessage) {
                errorToast = httpResult.getMessage();

                if (CommonUtils.isBlank(errorToast)) {
                    errorToast = DreamApp.getLocalizedString(R.string.network_not_good_try_again_later);
                }
            } else {
                errorToast = DreamApp.getLocalizedString(R.string.network_not_good_try_again_later);
            }
            CommonUtils.showToastText(errorToast);
        }
    }

    /**
     * Prefers the server's message; the localized need-login text is used only when that message
     * is blank.
     */
    public void onNeedLogin(Call<T> call,
                            Response<T> response,
                            T httpResult) {
        if (showErrorToast) {
            String errorToast = DreamApp.getLocalizedString(R.string.need_login_use);
            String message = httpResult.getMessage();
            if (CommonUtils.isBlank(message)) {
                message = errorToast;
            }
            CommonUtils.showToastText(message);
        }
    }

    /**
     * The logout and the jump to the main activity happen even when toasts are switched off.
     */
    public void onTokenError() {
        if (showErrorToast) {
            String errorToast = DreamApp.getLocalizedString(R.string.token_error);
            CommonUtils.showToastText(errorToast);
        }

        AccountManager.instance.logout();
        CommonUtils.startMainActivity(DreamApp.instance, false);
    }

    /**
     * Empty hook that runs last on both paths. networkIssue is true only when the failure
     * throwable is an IOException.
     */
    public void onFinish(boolean success, Throwable t, boolean networkIssue) {

    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Removal comes before any hook runs, so the call leaves the list even if a later hook
        // throws.
        if (pendingCalls != null) {
            pendingCalls.remove(call);
            pendingCalls = null;
        }

        if (t != null) {
            CommonUtils.logDebug(TAG, UiHelper.newBuilderFrom("[")
                    .append(t.getClass().getSimpleName()).append("] : ")
                    .append(t.toString())
                    .toString());
        }

        // Cancelled calls and closed sockets are not reported to the user
        boolean ignoredThrowable = t != null
                && ("java.io.IOException: Canceled".equals(t.toString())
                || "java.net.SocketException: Socket closed".equals(t.toString()));
        if (showErrorToast && !ignoredThrowable) {
            CommonUtils.showToastText(DreamApp.getLocalizedString(R.string.network_not_good_try_again_later));
        }

        // When t is null, instanceof yields false, so networkIssue is false.
        onFinish(false, t, t instanceof IOException);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (pendingCalls != null) {
            pendingCalls.remove(call);
            pendingCalls = null;
        }

        // Retrofit's body() is null for responses without a successful status. That case gets only
        // the generic toast, and no error hook runs.
        T body = response.body();

        boolean success;

        if (body == null) {
            success = false;
            if (showErrorToast) {
                CommonUtils.showToastText(DreamApp.getLocalizedString(R.string.network_not_good_try_again_later));
            }
        } else if (body.isSuccess()) {
            success = true;
            onSuccess(call, response, body);
        } else {
            success = false;
            // The checks run in this order, so a body flagged for several cases gets only the
            // first matching handler.
            if (body.isWatchUpLimit()) {
                // Opens the limit screen over the current activity and closes that activity; no
                // toast or error hook runs.
                Activity activity = ActivityStack.current.activity;
                activity.startActivity(new Intent(activity, WatchUpLimitActivity.class));
                activity.finish();
            } else if (body.isTokenError()) {
                onTokenError();
            } else if (body.isNeedLogin()) {
                // A logged-in user who gets a need-login result is logged out and sent to the main
                // activity. Only a logged-out user reaches onNeedLogin.
                if (AccountManager.instance.isLoggedIn()) {
                    AccountManager.instance.logout();
                    CommonUtils.startMainActivity(DreamApp.instance, false);
                } else {
                    onNeedLogin(call, response, body);
                }
            } else {
                onError(call, response, body);
            }
        }

        // Runs once per response, after whichever hook ran, with no throwable and networkIssue
        // false.
        onFinish(success, null, false);
    }
}
