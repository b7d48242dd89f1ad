package app.api;

/**
 * Log sink that drops every message passed to it.
 */
public final class HttpLogger implements okhttp3.logging.HttpLoggingInterceptor.Logger {

    /**
     * One shared instance; the class keeps no state.
     */
    public static final HttpLogger INSTANCE = new HttpLogger();

    @Override
    public final void log(String str) {
        // Only reads the debug flag; nothing is written out.
        boolean debug = ApiConfig.debugEnabled;
    }
}
