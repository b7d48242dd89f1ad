/*
 * Opens HideFunctionActivity from the logged-out layout's hide_func view. MeFragment sets that
 * view INVISIBLE in the same step that attaches this listener.
 */
package app.certification;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.setting.HideFunctionActivity;

public final class HideFunctionClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public HideFunctionClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(new Intent(fragment.context, HideFunctionActivity.class));
    }
}
