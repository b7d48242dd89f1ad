/*
 * Click handler that opens MyInfoActivity's image picker by calling pickImage with false, with no
 * other work.
 */
package app.certification;

import android.view.View;

import com.fennovia.android.ui.personal.MyInfoActivity;

public final class MyInfoEditClickListener implements View.OnClickListener {
    public final MyInfoActivity activity;

    @Override
    public final void onClick(View view) {
        activity.pickImage(false);
    }

    public MyInfoEditClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }
}
