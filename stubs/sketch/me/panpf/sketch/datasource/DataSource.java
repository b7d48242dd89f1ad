// Stand-in for the Sketch image library (me.panpf.sketch.datasource.DataSource): where an image's bytes are read from.
package me.panpf.sketch.datasource;

import java.io.IOException;
import java.io.InputStream;

public interface DataSource {
    /** A new stream over the image's bytes; the caller closes it. */
    InputStream getInputStream() throws IOException;

    /** The byte length, or -1 when unknown. */
    long getLength() throws IOException;
}
