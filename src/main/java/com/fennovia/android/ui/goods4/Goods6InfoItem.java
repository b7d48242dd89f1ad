/*
 * Binds one goods row (an HS-prefixed code, a description and a picture) from any of three bean
 * types. The setData overloads differ only in where the code comes from and what a click does.
 * onFinishInflate must run first, since it looks up the three child views.
 */
package com.fennovia.android.ui.goods4;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.common.helpers.goods.FollowGoodsItemClickListener;
import app.core.common.helpers.goods.Goods6ItemClickListener;
import app.industry.select.AppUtils;

import com.fennovia.android.R;
import com.fennovia.android.bean.FollowBusinessBean;
import com.fennovia.android.bean.Goods6ListBean;
import com.fennovia.android.bean.PayGoodsBean;
import com.fennovia.android.ui.goods6.Goods6HomeActivity;
import c.m.d.y7.PushHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import app.chat.text.CommonUtils;

public class Goods6InfoItem extends LinearLayout {

    public SimpleDraweeView imageView;
    public TextView codeView;
    public TextView nameView;

    public Goods6InfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        imageView = findViewById(R.id.goods6_image);
        codeView = findViewById(R.id.code);
        nameView = findViewById(R.id.name);
    }

    public void setData(final Goods6ListBean.Data data) {
        // The label is "HS " followed by the code as formatted by AppUtils.formatCode4; the
        // picture path goes to CommonUtils.setImage as is, without ApiConfig.resolveApiUrl.
        codeView.setText(new StringBuilder("HS ").append(AppUtils.formatCode4(data.getHscode())).toString());
        nameView.setText(data.getCode_desc());
        CommonUtils.setImage(data.getPic(), imageView);
        // Setting the listener on every bind replaces any earlier one, so a reused row never keeps
        // a click target from previous data.
        setOnClickListener(new Goods6ItemClickListener(this, data));
    }

    public void setData(final FollowBusinessBean.Data data) {
        codeView.setText(new StringBuilder("HS ").append(AppUtils.formatCode4(data.getHscode())).toString());
        nameView.setText(data.getCode_desc());
        CommonUtils.setImage(data.getPic(), imageView);
        setOnClickListener(new FollowGoodsItemClickListener(this, data));
    }

    /**
     * A subscribed goods: the same binding, and a click opens the goods' page.
     */
    public void setData(final PayGoodsBean.Data data) {
        codeView.setText(new StringBuilder("HS ").append(AppUtils.formatCode4(data.getCode())).toString());
        nameView.setText(data.getCode_desc());
        CommonUtils.setImage(data.getPic(), imageView);
        // The lambda captures this call's data, so a click passes the code the row was bound with
        // here.
        setOnClickListener(v -> PushHelper.startActivityWithString(getContext(), Goods6HomeActivity.class, data.getCode()));
    }

}
