/*
 * Opens a full-screen view of the back card image on the info screen. When both the front and back
 * URLs are set, it opens the multi-image viewer on both and starts at the back image. With only
 * the back URL it opens the single-image viewer, and with no back URL the click does nothing.
 */
package app.certification;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.fennovia.android.ui.common.ImageActivity;
import com.fennovia.android.ui.common.ImagesActivity;
import com.fennovia.android.ui.personal.MyInfoActivity;

import app.api.ApiConfig;

import java.util.ArrayList;

public final class BackImageClickListener implements View.OnClickListener {

    public final MyInfoActivity activity;

    public BackImageClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!TextUtils.isEmpty(activity.mOriginalBackCardUrl)) {
            if (!TextUtils.isEmpty(activity.mOriginalCardUrl)) {
                ArrayList<String> urls = new ArrayList<>();
                urls.add(ApiConfig.resolveApiUrl(activity.mOriginalCardUrl));
                urls.add(ApiConfig.resolveApiUrl(activity.mOriginalBackCardUrl));
                // Two entries were just added, so this check passes, and index 1 selects the back
                // image, the second one added.
                if (1 < urls.size()) {
                    Intent intent = new Intent(activity, ImagesActivity.class);
                    intent.putStringArrayListExtra("urls", urls);
                    intent.putExtra("index", 1);
                    activity.startActivity(intent);
                }
            } else {
                ImageActivity.start(activity, ApiConfig.resolveApiUrl(activity.mOriginalBackCardUrl));
            }
        }
    }
}
