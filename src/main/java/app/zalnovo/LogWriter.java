package app.zalnovo;

/**
 * Takes a whole message with priority and tag; an implementation may print it as several lines.
 */
public interface LogWriter {
    void write(int i, String str, String str2);
}
