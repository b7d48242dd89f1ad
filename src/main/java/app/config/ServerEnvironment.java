package app.config;

import app.api.ApiConfig;

/**
 * Addresses of the app's own web pages. They live on the app's server, so they are resolved
 * against the base URL the app was configured with.
 */
public final class ServerEnvironment {

    private static final String DOWNLOAD_PAGE_PATH = "down-page/index.html";

    private ServerEnvironment() {
    }

    /** The page where the latest app version can be downloaded. */
    public static String getDownloadPageUrl() {
        return ApiConfig.resolveApiUrl(DOWNLOAD_PAGE_PATH);
    }
}
