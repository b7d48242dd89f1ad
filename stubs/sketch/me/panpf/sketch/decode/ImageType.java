// Stand-in for the Sketch image library (me.panpf.sketch.decode.ImageType): image formats by MIME type.
package me.panpf.sketch.decode;

public enum ImageType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    WEBP("image/webp"),
    GIF("image/gif"),
    BMP("image/bmp"),
    WBMP("image/vnd.wap.wbmp");

    private final String mimeType;

    ImageType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** The format of a MIME type (case-insensitive; "image/jpg" counts as JPEG), or null. */
    public static ImageType valueOfMimeType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        String m = mimeType.trim().toLowerCase(java.util.Locale.US);
        if (m.equals("image/jpg")) {
            return JPEG;
        }
        for (ImageType t : values()) {
            if (t.mimeType.equals(m)) {
                return t;
            }
        }
        return null;
    }
}
