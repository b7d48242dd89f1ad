package app.setting;

import android.os.AsyncTask;
import android.widget.TextView;

import c.m.d.y7.PushHelper;

import java.lang.ref.SoftReference;

import app.chat.text.FileUtils;

/**
 * 缓存大小计算
 */

public class CacheSizeTask extends AsyncTask {

    public SoftReference<TextView> sizeView;

    public CacheSizeTask(TextView sizeView) {
        this.sizeView = new SoftReference<TextView>(sizeView);
    }

    @Override
    public Object doInBackground(Object[] arg0) {
        // Returned unchanged when the view is already gone, so the label reads zero.
        String size = "0.0 M";
        if (this.sizeView.get() != null) {

            com.facebook.cache.disk.DiskStorageCache diskCache = (com.facebook.cache.disk.DiskStorageCache) com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().getMainFileCache();
            // Under the disk cache's own lock: when the size is at or above the minimum size limit and
            // the excess ratio (1 - limit/size) is over 0.02, the cache is trimmed by that ratio.
            diskCache.trimToMinimum();

            // The size is read again after the block above, rather than reusing cacheSize.
            long totalSize_ = com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().getMainFileCache().getSize();
            long totalSize = totalSize_;
            // The separate image cache directory is counted only when it has been set.
            if (PushHelper.imageCacheFile != null) {
                totalSize += FileUtils.getTotalSize(PushHelper.imageCacheFile);
            }

            size = FileUtils.formatSize(totalSize);
        }
        return size;
    }

    @Override
    public void onPostExecute(Object result) {
        String size = (String) result;
        super.onPostExecute(size);

        TextView view = sizeView.get();

        if (view != null) {
            view.setText(size);
        }
    }

}
