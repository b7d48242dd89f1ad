/*
 * load starts the request and returns at once; the callbacks run on the client's worker thread,
 * and every path ends in deliver, the only place the listener is reached.
 */
package dream.base.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import app.chat.text.MainHandlerHolder;
import dream.base.ui.DreamApp;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one image with the app's HTTP client and hands the decoded bitmap to the listener on
 * the main thread. A failed download or an undecodable body gives null.
 */
public class ImageRequest {
    private final String url;
    private final ImageListener listener;

    public ImageRequest(String url, ImageListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void load() {
        Request request = new Request.Builder().url(url).build();
        DreamApp.httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bitmap = null;
                ResponseBody body = response.body();
                // A non-2xx status or a missing body skips decoding and delivers null;
                // decodeStream itself returns null for bytes it cannot decode.
                if (response.isSuccessful() && body != null) {
                    // try-with-resources closes the body stream even when reading throws.
                    try (InputStream input = body.byteStream()) {
                        bitmap = BitmapFactory.decodeStream(input);
                    } catch (IOException e) {
                        bitmap = null;
                    }
                }
                // Closed on every response, successful or not, so the connection goes back to the
                // client.
                response.close();
                deliver(bitmap);
            }
        });
    }

    private void deliver(Bitmap bitmap) {
        MainHandlerHolder.mainHandler.post(() -> listener.onImageLoaded(bitmap));
    }
}
