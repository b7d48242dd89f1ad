package app.core.common.helpers.goods;

import android.view.View;

import com.fennovia.android.bean.FollowBusinessBean;
import com.fennovia.android.ui.goods6.Goods6HomeActivity;

import c.m.d.y7.PushHelper;

/**
 * A click on a followed goods opens its goods home page (Goods6HomeActivity) by its HS code.
 */
public final class FollowGoodsItemClickListener implements View.OnClickListener {
    public final View view;
    public final FollowBusinessBean.Data data;

    public FollowGoodsItemClickListener(View view, FollowBusinessBean.Data data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        PushHelper.startActivityWithString(view.getContext(), Goods6HomeActivity.class, data.getHscode());
    }
}
