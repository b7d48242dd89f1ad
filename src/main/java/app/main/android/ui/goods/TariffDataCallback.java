/*
 * Fills the goodsList of ChinaTariffGoodsListActivity from the sub-quote answer, tells its
 * adapter, and ends the pull-to-refresh state of its refreshLayout.
 */
package app.main.android.ui.goods;

import com.fennovia.android.bean.SubQuoteListData;
import com.fennovia.android.ui.goods6.ChinaTariffGoodsListActivity;

import app.api.callback.ResultCallback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The China tariff sub-codes of a goods: each answer replaces the list, and the spinner stops
 * whatever the outcome.
 */
public class TariffDataCallback extends ResultCallback<SubQuoteListData> {
    public final ChinaTariffGoodsListActivity activity;

    public TariffDataCallback(ChinaTariffGoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Call<SubQuoteListData> call, Response<SubQuoteListData> response, SubQuoteListData result) {
        // The list is cleared before the null checks, so an answer without data leaves the shown
        // list empty.
        activity.goodsList.clear();
        if (result != null && result.getDatas() != null) {
            activity.goodsList.addAll(result.getDatas());
        }
        // The adapter is notified even when nothing was added, so rows that were cleared disappear
        // from the screen.
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFinish(boolean success, Throwable error, boolean networkIssue) {
        super.onFinish(success, error, networkIssue);
        activity.refreshLayout.setRefreshing(false);
    }
}
