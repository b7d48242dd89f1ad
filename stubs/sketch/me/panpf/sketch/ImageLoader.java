// Part of the Sketch image library stand-in: loads an image URI into an ImageView. Supported URIs: drawable://<res id>,
// asset://<path>, content://, android.resource://, file:// and absolute paths, http:// and https://. Bytes are read off
// the main thread, decoded down to at most MAX_SIDE pixels on the longer side, kept in a memory cache, and set on the
// view on the main thread unless the view has since been given another URI.
package me.panpf.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class ImageLoader {
    static final int MAX_SIDE = 2048;
    private static final String MODULE = "ImageLoader";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Map<ImageView, String> PENDING = new WeakHashMap<>();
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getAllocationByteCount();
                }
            };

    private ImageLoader() {
    }

    /** Starts showing uri in view (null or empty clears it). Call on the main thread. */
    static void display(final ImageView view, final String uri) {
        synchronized (PENDING) {
            PENDING.put(view, uri);
        }
        if (uri == null || uri.isEmpty()) {
            view.setImageDrawable(null);
            return;
        }
        if (uri.startsWith("drawable://")) {
            try {
                view.setImageResource(Integer.parseInt(uri.substring("drawable://".length())));
            } catch (RuntimeException e) {
                SLog.e(MODULE, "bad drawable uri %s: %s", uri, e);
                view.setImageDrawable(null);
            }
            return;
        }
        Bitmap cached = CACHE.get(uri);
        if (cached != null && !cached.isRecycled()) {
            view.setImageBitmap(cached);
            return;
        }
        final Context context = view.getContext().getApplicationContext();
        EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try {
                byte[] data = read(context, uri);
                bitmap = decode(data);
            } catch (IOException | RuntimeException e) {
                SLog.w(MODULE, "load failed %s: %s", uri, e);
            }
            final Bitmap result = bitmap;
            if (result != null) {
                CACHE.put(uri, result);
            }
            MAIN.post(() -> {
                String current;
                synchronized (PENDING) {
                    current = PENDING.get(view);
                }
                if (uri.equals(current) && result != null) {
                    view.setImageBitmap(result);
                }
            });
        });
    }

    private static byte[] read(Context context, String uri) throws IOException {
        InputStream in;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                conn.disconnect();
                throw new IOException("HTTP " + code);
            }
            in = conn.getInputStream();
        } else if (uri.startsWith("asset://")) {
            in = context.getAssets().open(uri.substring("asset://".length()));
        } else if (uri.startsWith("content://") || uri.startsWith("android.resource://") || uri.startsWith("file://")) {
            in = context.getContentResolver().openInputStream(Uri.parse(uri));
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
        } else if (uri.startsWith("/")) {
            in = new FileInputStream(uri);
        } else {
            throw new IOException("unsupported uri " + uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[16384];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static Bitmap decode(byte[] data) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        int sample = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        while (longer / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }
}
