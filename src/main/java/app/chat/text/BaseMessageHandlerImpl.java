/*
 * Wraps a LogWriter in the filtered printer adapter and turns every message away.
 */
package app.chat.text;

import app.zalnovo.FilteredLogPrinterAdapter;
import app.zalnovo.LogWriter;

public final class BaseMessageHandlerImpl extends FilteredLogPrinterAdapter {
    public BaseMessageHandlerImpl(LogWriter logWriter) {
        super(logWriter);
    }

    @Override
    public boolean isLoggable(int i, String str) {
        return false;
    }
}
