// Stand-in for the Sketch image library (me.panpf.sketch.datasource.FileDataSource): an image read from a local file.
package me.panpf.sketch.datasource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileDataSource implements DataSource {
    private final File file;

    public FileDataSource(File file) {
        this.file = file;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }

    @Override
    public long getLength() {
        return file.exists() ? file.length() : -1L;
    }

    /** The file itself: it is already on disk, so outDir and outName are not used. */
    public File getFile(File outDir, String outName) {
        return file;
    }
}
