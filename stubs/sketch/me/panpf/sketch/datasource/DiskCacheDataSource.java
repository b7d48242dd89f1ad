// Stand-in for the Sketch image library (me.panpf.sketch.datasource.DiskCacheDataSource): an image read from a disk cache entry.
package me.panpf.sketch.datasource;

import java.io.IOException;
import java.io.InputStream;

import me.panpf.sketch.cache.DiskCache;

public class DiskCacheDataSource implements DataSource {
    private final DiskCache.Entry entry;

    public DiskCacheDataSource(DiskCache.Entry entry) {
        this.entry = entry;
    }

    public DiskCache.Entry getDiskCacheEntry() {
        return entry;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return entry.newInputStream();
    }

    @Override
    public long getLength() {
        return entry.getFile() != null && entry.getFile().exists() ? entry.getFile().length() : -1L;
    }
}
