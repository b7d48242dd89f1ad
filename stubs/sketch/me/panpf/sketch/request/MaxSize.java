// Stand-in for the Sketch image library (me.panpf.sketch.request.MaxSize): the largest size a decoded image may have.
package me.panpf.sketch.request;

public class MaxSize {
    private final int width;
    private final int height;

    public MaxSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "MaxSize(" + width + "x" + height + ")";
    }
}
