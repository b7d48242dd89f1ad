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

            c.e.b.b.e diskCache = (c.e.b.b.e) c.e.g.b.a.b.b().g();
            // The check and the trim run under the disk cache's own lock, so the size read and the
            // limit belong together.
            synchronized (diskCache.p) {
                diskCache.f();
                long cacheSize = diskCache.n.a();
                long sizeLimit = diskCache.h;
                // 超出上限时按超出比例清理
                if (sizeLimit > 0L && cacheSize > 0L && cacheSize >= sizeLimit) {
                    // cacheSize is positive here, so there is no division by zero. With a limit of
                    // 100 and a size of 125 the ratio is 0.2. A size of 102 gives about 0.0196 and
                    // is skipped.
                    double evictRatio = 1.0 - (double) sizeLimit / cacheSize;
                    if (evictRatio > 0.02) {
                        diskCache.i(evictRatio);
                    }
                }
            }

            // The size is read again after the block above, rather than reusing cacheSize.
            long totalSize_ = ((c.e.b.b.e) c.e.g.b.a.b.b().g()).n.a();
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
