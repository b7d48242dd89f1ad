/*
 * Opens company search for a result, with is_back_company set to true and request code 1, so the
 * info screen's result handling must check that code to pick up this screen's reply.
 */
package app.certification;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.personal.MyInfoActivity;
import com.fennovia.android.ui.search.SearchCompanyActivity;

public final class SearchCompanyClickListener implements View.OnClickListener {
    public final MyInfoActivity activity;

    public SearchCompanyClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, SearchCompanyActivity.class)
                .putExtra("is_back_company", true), 1);
    }
}
