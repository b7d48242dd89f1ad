package app.main.android.ui.goods;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennovia.android.ui.goods6.ChinaTariffGoodsListActivity;

import app.api.ApiConfig;

/**
 * A pull on the China tariff list loads the sub-codes again; there is no paging.
 */
public class TariffRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ChinaTariffGoodsListActivity activity;

    public TariffRefreshListener(ChinaTariffGoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.enqueueCall(ApiConfig.tradeApi.getSubQuoteList(activity.queryParam), new TariffDataCallback(activity));
    }
}
