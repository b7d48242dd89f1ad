package unnamed;

import android.view.View;

import com.fennovia.android.bean.MainPageBean;
import com.fennovia.android.ui.first_page.OrderTypeView;
import com.fennovia.android.ui.goods_order.GoodsOrderDetailActivity;

import c.m.d.y7.PushHelper;

/**
 * Clicks on an order page of OrderTypeView. Kind 0 is a tap on the whole item and kind 1 a tap on
 * its accept button; both open the order's page, where it is taken. An order without an id opens
 * nothing.
 */
public final class OrderItemClickListener implements View.OnClickListener {
    public final int kind;
    public final OrderTypeView owner;
    public final MainPageBean.OrderInfo order;

    public OrderItemClickListener(int kind, OrderTypeView owner, MainPageBean.OrderInfo order) {
        this.kind = kind;
        this.owner = owner;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        String orderId = order.getOrderid();
        if (orderId != null && !orderId.trim().isEmpty()) {
            PushHelper.startActivityWithString(owner.getContext(), GoodsOrderDetailActivity.class, orderId);
        }
    }
}
