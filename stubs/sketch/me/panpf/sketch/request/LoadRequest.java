// Stand-in for the Sketch image library (me.panpf.sketch.request.LoadRequest): a request that decodes an image with options.
package me.panpf.sketch.request;

public class LoadRequest extends BaseRequest {
    private final LoadOptions options;

    public LoadRequest(String uri, LoadOptions options) {
        super(uri, keyOf(uri, options));
        this.options = options == null ? new LoadOptions() : options;
    }

    private static String keyOf(String uri, LoadOptions options) {
        MaxSize m = options == null ? null : options.getMaxSize();
        return m == null ? uri : uri + "?maxSize=" + m.getWidth() + "x" + m.getHeight();
    }

    public LoadOptions getOptions() {
        return options;
    }
}
