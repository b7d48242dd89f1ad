// Stand-in for the Sketch image library (me.panpf.sketch.request.LoadOptions): how an image is loaded.
package me.panpf.sketch.request;

public class LoadOptions {
    private MaxSize maxSize;

    public MaxSize getMaxSize() {
        return maxSize;
    }

    public LoadOptions setMaxSize(MaxSize maxSize) {
        this.maxSize = maxSize;
        return this;
    }
}
