/*
 * Opens the sales-application web page in WebActivity, using the owning MeFragment's context.
 */
package app.certification;

import android.view.View;

import dream.base.ui.web.WebActivity;

/**
 * 打开销售申请页
 */
public final class SalesApplyClickListener implements View.OnClickListener {
    public final MeFragment owner;

    @Override
    public final void onClick(View view) {
        MeFragment self = owner;

        // The arguments after the address are fixed values (empty strings, true and a trailing
        // null) passed by position to WebActivity.Companion.start.
        WebActivity.Companion.start(
                self.context,
                "https://mp.shop.example/sales-apply/",
                "",
                true,
                "",
                "",
                "",
                null);
    }

    public SalesApplyClickListener(MeFragment owner) {
        this.owner = owner;
    }
}
