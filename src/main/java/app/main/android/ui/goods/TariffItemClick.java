package app.main.android.ui.goods;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fennovia.android.bean.SubQuoteListData;
import com.fennovia.android.ui.goods6.ChinaTariffGoodsListActivity;
import com.fennovia.android.util.GoodsCodeFormatter;

import dream.base.ui.web.WebActivity;

/**
 * A tap on a China tariff row opens the tariff page of its sub-code. The holder's current
 * position is read at the tap, since holders are rebound to other rows.
 */
public class TariffItemClick implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;

    public TariffItemClick(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ChinaTariffGoodsListActivity activity = (ChinaTariffGoodsListActivity) v.getContext();
        int position = holder.getAdapterPosition();
        if (position >= 0 && position < activity.goodsList.size()) {
            SubQuoteListData.Data data = activity.goodsList.get(position);
            WebActivity.Companion.start(activity,
                    "http://mp.tariff.example:8020/h5.html?id=" + data.getCode(),
                    "HS " + GoodsCodeFormatter.format(data.getCode()) + " 海关进出口税则", false, "", "", "", null);
        }
    }
}
