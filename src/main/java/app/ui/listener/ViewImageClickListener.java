/*
 * On click, opens ImageActivity for the stored image URL, using the host fragment's context.
 */
package app.ui.listener;

import android.view.View;

import com.fennovia.android.ui.common.ImageActivity;

public final class ViewImageClickListener implements View.OnClickListener {

    public final UserInfoFragment host;
    public final String imageUrl;

    public ViewImageClickListener(UserInfoFragment host, String imageUrl) {
        this.host = host;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void onClick(View view) {
        // The URL is fixed when the listener is built, so each click opens the same image.
        ImageActivity.start(host.context, imageUrl);
    }
}
