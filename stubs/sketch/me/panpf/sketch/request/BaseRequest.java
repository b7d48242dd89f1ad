// Stand-in for the Sketch image library (me.panpf.sketch.request.BaseRequest): one image request, named by its URI and key.
package me.panpf.sketch.request;

public abstract class BaseRequest {
    private final String uri;
    private final String key;

    protected BaseRequest(String uri, String key) {
        this.uri = uri;
        this.key = key == null ? uri : key;
    }

    public String getUri() {
        return uri;
    }

    /** The URI plus whatever options make the result differ. */
    public String getKey() {
        return key;
    }
}
