/*
 * Declares an origin that reads bytes into a Buffer2 for a given byteCount, can be closed, and
 * exposes a Timeout.
 */
package bytes;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {
    long read(Buffer2 sink, long byteCount) throws IOException;

    Timeout timeout();

    @Override
    void close() throws IOException;
}
