/*
 * Checks the follow form of FollowGoods6Activity and sends it. The selected service id and the
 * trimmed reason go with the activity's queryParam to tradeApi.followQuote. A spinner shows while
 * the request runs. On success the activity closes and a GoodsRequest for the same queryParam,
 * with true, is posted on the default EventBus.
 */
package app.main.android.ui.goods.follow;

import android.text.TextUtils;
import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.ui.goods6.follow_goods6.FollowGoods6Activity;

import org.greenrobot.eventbus.EventBus;

import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;
import app.common.model.GoodsRequest;
import dream.base.http.base2.HttpResult;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Confirms the follow: a reason must be chosen and a text written (blank text counts as none).
 * Once the server took it the screen closes and the goods shows as followed.
 */
public class ConfirmClickListener implements View.OnClickListener {
    public final FollowGoods6Activity activity;

    public ConfirmClickListener(FollowGoods6Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The selection is checked before the text, so one tap shows at most one hint toast.
        if (TextUtils.isEmpty(activity.selectedServiceId)) {
            CommonUtils.showToast(R.string.select_demand_hint);
            return;
        }
        // Trimming makes a text of only spaces count as empty, and the trimmed text is what gets
        // sent.
        String reason = activity.reasonInput.getText().toString().trim();
        if (reason.isEmpty()) {
            CommonUtils.showToast(R.string.input_reason_hint);
            return;
        }
        // The spinner is shown just before the call is queued; the onFinish below dismisses it.
        activity.loader.showSpinnerDialog(R.string.requesting, true, false);
        activity.enqueueCall(ApiConfig.tradeApi.followQuote(activity.queryParam, activity.selectedServiceId, reason),
                new ResultCallback<HttpResult>() {
                    @Override
                    public void onSuccess(Call<HttpResult> call, Response<HttpResult> response, HttpResult result) {
                        // The event carries the same queryParam, so receivers can tell which goods
                        // was followed.
                        activity.finish();
                        EventBus.getDefault().post(new GoodsRequest(activity.queryParam, true));
                    }

                    @Override
                    public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                        super.onFinish(success, error, networkIssue);
                        activity.loader.dismissSpinnerDialog();
                    }
                });
    }
}
