/*
 * Clears the back card image in MyInfoActivity by emptying mOriginalBackCardUrl and removing the
 * image from ivCardBack.
 */
package app.certification;

import android.net.Uri;
import android.view.View;

import com.fennovia.android.ui.personal.MyInfoActivity;

public final class ClearCoverClickListener implements View.OnClickListener {
    public final MyInfoActivity activity;

    public ClearCoverClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.mOriginalBackCardUrl = "";
        activity.ivCardBack.setImageURI((Uri) null);
        // refreshBackCard runs last so it sees both the emptied URL and the cleared view.
        activity.refreshBackCard();
    }
}
