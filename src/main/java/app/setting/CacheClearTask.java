/*
 * Clears image caches off the UI thread. doInBackground wipes Fresco's disk caches and recursively
 * deletes PushHelper.imageCacheFile when it is set, then onPostExecute writes "0.0 M" into the
 * TextView if that view is still reachable.
 */
package app.setting;

import android.os.AsyncTask;
import android.widget.TextView;

import c.m.d.y7.PushHelper;

import java.lang.ref.SoftReference;

import app.chat.text.FileUtils;

public class CacheClearTask extends AsyncTask {
    public SoftReference<TextView> sizeView;

    public CacheClearTask(TextView sizeView) {
        this.sizeView = new SoftReference<TextView>(sizeView);
    }

    @Override
    public Object doInBackground(Object[] arg0) {
        // If the soft-referenced view has already been reclaimed, nothing is cleared, so a task
        // for a screen that is gone does no work.
        if (sizeView.get() != null) {

            com.facebook.imagepipeline.core.ImagePipeline cacheManager = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
            cacheManager.clearDiskCaches();

            if (PushHelper.imageCacheFile != null) {
                FileUtils.deleteRecursively(PushHelper.imageCacheFile);
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute((String) result);

        TextView view = sizeView.get();

        if (view != null) {
            view.setText("0.0 M");
        }
    }

}
