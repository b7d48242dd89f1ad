/*
 * Listens on a view holder of the follow reason list in FollowGoods6Activity. At the tap it maps
 * the holder to its row, stores that row's service id as the selection, redraws the list and
 * recolours the confirm button.
 */
package app.main.android.ui.goods.follow;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fennovia.android.bean.DemandTypeBean;
import com.fennovia.android.ui.goods6.follow_goods6.FollowGoods6Activity;

/**
 * A tap on a follow reason selects it (one at a time) and lights the confirm button up.
 */
public class DemandItemClick implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;

    public DemandItemClick(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FollowGoods6Activity activity = (FollowGoods6Activity) v.getContext();
        // The position is read at the tap because holders are reused. A negative position, or one
        // at or past the list size, is ignored.
        int position = holder.getAdapterPosition();
        if (position >= 0 && position < activity.demandTypes.size()) {
            DemandTypeBean.Data data = activity.demandTypes.get(position);
            activity.selectedServiceId = data.getServiceid();
            // Every row is redrawn, so the row that was selected before loses its mark too.
            activity.adapter.notifyDataSetChanged();
            activity.confirmButton.setTextColor(0xFF333333);
        }
    }
}
