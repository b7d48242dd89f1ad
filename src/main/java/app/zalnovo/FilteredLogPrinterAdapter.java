/*
 * Wraps a LogWriter as a FilteredLogPrinter: print forwards its arguments unchanged to the writer,
 * and no priority or tag is filtered out.
 */
package app.zalnovo;

import java.util.Objects;

public class FilteredLogPrinterAdapter implements FilteredLogPrinter {
    public final LogWriter writer;

    public FilteredLogPrinterAdapter(LogWriter logWriter) {
        Objects.requireNonNull(logWriter);
        this.writer = logWriter;
    }

    @Override
    public void print(int i, String str, String str2) {
        this.writer.write(i, str, str2);
    }

    @Override
    public boolean isLoggable(int i, String str) {
        // Returns true for any priority and tag, so callers never skip a message.
        return true;
    }
}
