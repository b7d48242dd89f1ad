/*
 * Opens the user home page of the fan whose row was tapped. It reads the row's adapter position
 * from the stored view holder, and it reads the fan list from that holder's activity.
 */
package app.company.detail;

import android.view.View;

import com.fennovia.android.ui.company_home.CompanyFansActivity;
import com.fennovia.android.ui.user_home.UserHomeActivity;

public final class FanItemClick implements View.OnClickListener {
    public final CompanyFansActivity.FansViewHolder holder;

    public FanItemClick(CompanyFansActivity.FansViewHolder fansViewHolder) {
        this.holder = fansViewHolder;
    }

    @Override
    public final void onClick(View view) {
        CompanyFansActivity.FansViewHolder fansViewHolder = this.holder;
        // The position can be negative when the holder is not bound to a row, for example while
        // the row is being removed. The bounds check below skips such taps.
        int adapterPosition = fansViewHolder.getAdapterPosition();
        if (adapterPosition >= 0 && adapterPosition < fansViewHolder.activity.fans.size()) {
            CompanyFansActivity companyFansActivity = fansViewHolder.activity;
            UserHomeActivity.start(companyFansActivity, companyFansActivity.fans.get(adapterPosition).getUserId(), 0);
        }
    }
}
