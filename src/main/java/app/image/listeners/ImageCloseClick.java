/*
 * Closes the image viewer when its close control is tapped, by finishing the activity held since
 * construction.
 */
package app.image.listeners;

import android.view.View;

import com.fennovia.android.ui.common.ImageActivity;

public final class ImageCloseClick implements View.OnClickListener {
    public final ImageActivity activity;

    public ImageCloseClick(ImageActivity imageActivity) {
        this.activity = imageActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
