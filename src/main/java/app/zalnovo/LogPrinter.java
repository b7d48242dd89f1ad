package app.zalnovo;

/**
 * Sink for one finished line together with its priority and tag.
 */
public interface LogPrinter {
    void print(int i, String str, String str2);
}
