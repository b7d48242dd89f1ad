package app.session;

import android.view.View;
import android.widget.TextView;

import app.api.callback.ResultCallback;

import com.fennovia.android.bean.MsgUnreadCountBean;
import com.fennovia.android.bean.VipNotificationStatusBean;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Takes the unread counts the server keeps for the user: the notice tags (getalltag) go to the
 * red dots, and the company VIP message count (getvipnotifystatus) goes to the badge on the main
 * screen. It runs in the background, so failures show no toast. T is the bean of the call it is
 * given to (MsgUnreadCountBean or VipNotificationStatusBean).
 */
public class UnreadCountCallback<T extends HttpResult> extends ResultCallback<T> {

    public UnreadCountCallback() {
        showErrorToast = false;
    }

    @Override
    public void onSuccess(Call<T> call, Response<T> response, T result) {
        if (result instanceof MsgUnreadCountBean) {
            MsgUnreadCountBean.Data tags = ((MsgUnreadCountBean) result).getDatas();
            RedDotManager.INSTANCE.setTags(tags);
            RedDotManager.INSTANCE.refreshCounts();
        } else if (result instanceof VipNotificationStatusBean) {
            VipNotificationStatusBean.Data data = ((VipNotificationStatusBean) result).getDatas();
            BadgeHolder.count = data == null ? 0 : data.getProductcnt();
            View badgeView = BadgeHolder.viewRef == null ? null : BadgeHolder.viewRef.get();
            if (badgeView != null) {
                int count = BadgeHolder.count;
                if (count > 0) {
                    badgeView.setVisibility(View.VISIBLE);
                    if (badgeView instanceof TextView) {
                        ((TextView) badgeView).setText(count > 99 ? "99+" : String.valueOf(count));
                    }
                } else {
                    badgeView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
