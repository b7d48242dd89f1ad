package app.zalnovo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The process-wide logger behind Logger.config: a message goes to every printer that takes its
 * priority and tag (the Android log, the floating log window while it is shown). The tag set by
 * Logger.withTag applies to the next message of the same thread only.
 */
public final class LoggerConfig {
    private static final int DEBUG = 3;

    public final ThreadLocal<String> localTag = new ThreadLocal<>();
    public final List<FilteredLogPrinter> printers = new ArrayList<>();

    /** Sets the tag of this thread's next message; a null tag leaves it unchanged. */
    public LoggerConfig withTag(String tag) {
        if (tag != null) {
            localTag.set(tag);
        }
        return this;
    }

    /** A debug message. */
    public void log(String message) {
        log(DEBUG, null, message);
    }

    /** A debug message. */
    public void print(String message) {
        log(DEBUG, null, message);
    }

    /** A message formatted from format and args (format as is when there are no args). */
    public void logFormatted(int priority, Throwable throwable, String format, Object... args) {
        String message = format;
        if (format != null && args != null && args.length > 0) {
            message = String.format(format, args);
        }
        log(priority, throwable, message);
    }

    /**
     * Sends the message, with the throwable's stack trace after it when given, to the printers;
     * this thread's tag is used once and then cleared.
     */
    public synchronized void log(int priority, Throwable throwable, String message) {
        String tag = localTag.get();
        if (tag != null) {
            localTag.remove();
        }
        String text = message == null ? "" : message;
        if (throwable != null) {
            StringWriter stack = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stack));
            text = text.isEmpty() ? stack.toString() : text + " : " + stack;
        }
        if (text.isEmpty()) {
            text = "Empty/NULL log message";
        }
        for (FilteredLogPrinter printer : new ArrayList<>(printers)) {
            if (printer.isLoggable(priority, tag)) {
                printer.print(priority, tag, text);
            }
        }
    }
}
