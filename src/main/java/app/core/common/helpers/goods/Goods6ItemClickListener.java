package app.core.common.helpers.goods;

import android.view.View;

import com.fennovia.android.bean.Goods6ListBean;
import com.fennovia.android.ui.goods6.Goods6HomeActivity;

import c.m.d.y7.PushHelper;

/**
 * A click on a goods of the HS6 list opens its goods home page (Goods6HomeActivity) by its HS code.
 */
public final class Goods6ItemClickListener implements View.OnClickListener {
    public final View view;
    public final Goods6ListBean.Data data;

    public Goods6ItemClickListener(View view, Goods6ListBean.Data data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        PushHelper.startActivityWithString(view.getContext(), Goods6HomeActivity.class, data.getHscode());
    }
}
