// Stand-in for the Sketch image library (me.panpf.sketch.cache.DiskCache): a cache of downloaded image files.
package me.panpf.sketch.cache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface DiskCache {
    /** The entry for key, or null. */
    Entry get(String key);

    boolean exist(String key);

    /** One cached file. */
    interface Entry {
        String getKey();

        File getFile();

        InputStream newInputStream() throws IOException;

        /** Removes the file from the cache; true when it is gone. */
        boolean delete();
    }
}
