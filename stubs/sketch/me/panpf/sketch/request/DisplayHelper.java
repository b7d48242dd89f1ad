// Stand-in for the Sketch image library (me.panpf.sketch.request.DisplayHelper): one pending "show this URI in that
// view" request; commit() starts it.
package me.panpf.sketch.request;

import android.widget.ImageView;

import me.panpf.sketch.Sketch;

public class DisplayHelper {
    private final Sketch sketch;
    private final String uri;
    private final ImageView view;

    public DisplayHelper(Sketch sketch, String uri, ImageView view) {
        this.sketch = sketch;
        this.uri = uri;
        this.view = view;
    }

    public String getUri() {
        return uri;
    }

    /** Starts loading; the view shows the image when it is ready. Call on the main thread. */
    public void commit() {
        sketch.show(uri, view);
    }
}
