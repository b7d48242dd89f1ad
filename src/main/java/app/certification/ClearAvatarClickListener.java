/*
 * Clears the front card image in MyInfoActivity by emptying mOriginalCardUrl and removing the
 * image from ivCard.
 */
package app.certification;

import android.net.Uri;
import android.view.View;

import com.fennovia.android.ui.personal.MyInfoActivity;

public final class ClearAvatarClickListener implements View.OnClickListener {
    public final MyInfoActivity activity;

    public ClearAvatarClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.mOriginalCardUrl = "";
        activity.ivCard.setImageURI((Uri) null);
        // refreshFrontCard runs last so it sees both the emptied URL and the cleared view.
        activity.refreshFrontCard();
    }
}
