/*
 * Empty-state page with an image, info text and a button, found by id in onFinishInflate and
 * handed out by getters for the caller to fill in. setBottomSize sets the layout weight of a
 * bottom spacer view.
 */
package com.fennovia.android.ui.widget.show_page_state;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovia.android.R;

public class EmptyDataPage2 extends LinearLayout {
    public ImageView imageView;
    public TextView infoView;
    public TextView clickInfoView;
    public View bottomSizeView;

    public EmptyDataPage2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getClickInfoView() {
        return clickInfoView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getInfoView() {
        return infoView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        imageView = findViewById(R.id.image);
        infoView = findViewById(R.id.info);
        clickInfoView = findViewById(R.id.click_info);
        bottomSizeView = findViewById(R.id.bottom_size);
    }

    /**
     * bottomSizeView is set in onFinishInflate, so this must come after inflation. Only the stored
     * params change and no layout is requested, so the weight applies on the next layout pass.
     */
    public void setBottomSize(int bottomSize) {
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) bottomSizeView.getLayoutParams();
        layoutParams.weight = bottomSize;
    }
}
