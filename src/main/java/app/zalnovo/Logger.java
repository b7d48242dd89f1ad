package app.zalnovo;

/**
 * Holds one shared LoggerConfig for the whole process.
 */
public final class Logger {
    public static LoggerConfig config = new LoggerConfig();

    /**
     * Returns the shared config, not a copy. A null tag leaves the stored tag unchanged.
     */
    public static LoggerConfig withTag(String str) {
        LoggerConfig loggerConfig = Logger.config;
        if (str != null) {
            loggerConfig.localTag.set(str);
        }
        return loggerConfig;
    }

    /** Logs the message through the shared config. */
    public static void log(String message) {
        Logger.config.log(message);
    }

    /** Logs the message at the given priority through the shared config. */
    public static void log(int priority, Throwable throwable, String message) {
        Logger.config.log(priority, throwable, message);
    }
}
