/*
 * Contract for a printer that can also be asked whether a priority and tag should be logged.
 */
package app.zalnovo;

public interface FilteredLogPrinter {
    void print(int i, String str, String str2);

    boolean isLoggable(int i, String str);
}
