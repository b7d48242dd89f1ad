/*
 * Opens a full-screen view of the front card image on the info screen. When both the front and
 * back URLs are set, it opens the multi-image viewer on both and starts at the front image. With
 * only the front URL it opens the single-image viewer, and with no front URL the click does
 * nothing.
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

public final class ProfileImageClickListener implements View.OnClickListener {

    public final MyInfoActivity activity;

    public ProfileImageClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!TextUtils.isEmpty(activity.mOriginalCardUrl)) {
            if (!TextUtils.isEmpty(activity.mOriginalBackCardUrl)) {
                ArrayList<String> urls = new ArrayList<>();
                urls.add(ApiConfig.resolveApiUrl(activity.mOriginalCardUrl));
                urls.add(ApiConfig.resolveApiUrl(activity.mOriginalBackCardUrl));
                // Both URLs were just added, so the list holds two entries, and index 0 selects
                // the front image, the first one added.
                if (urls.size() > 0) {
                    Intent intent = new Intent(activity, ImagesActivity.class);
                    intent.putStringArrayListExtra("urls", urls);
                    intent.putExtra("index", 0);
                    activity.startActivity(intent);
                }
            } else {
                ImageActivity.start(activity, ApiConfig.resolveApiUrl(activity.mOriginalCardUrl));
            }
        }
    }
}
