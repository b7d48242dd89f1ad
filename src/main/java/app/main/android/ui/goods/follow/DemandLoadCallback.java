/*
 * Fills the demandTypes list of FollowGoods6Activity from the service-type answer and refreshes
 * its adapter.
 */
package app.main.android.ui.goods.follow;

import com.fennovia.android.bean.DemandTypeBean;
import com.fennovia.android.ui.goods6.follow_goods6.FollowGoods6Activity;

import app.api.callback.ResultCallback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The follow reasons (service types) to choose from; loaded once, when the screen opens.
 */
public class DemandLoadCallback extends ResultCallback<DemandTypeBean> {
    public final FollowGoods6Activity activity;

    public DemandLoadCallback(FollowGoods6Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Call<DemandTypeBean> call, Response<DemandTypeBean> response, DemandTypeBean result) {
        if (result != null && result.getDatas() != null) {
            // Rows are added after whatever demandTypes already holds. A null result or null data
            // adds nothing, but the adapter is still notified.
            activity.demandTypes.addAll(result.getDatas());
        }
        activity.adapter.notifyDataSetChanged();
    }
}
