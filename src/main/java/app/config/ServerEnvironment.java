package app.config;

import app.api.ApiConfig;
import dream.base.ui.DreamApp;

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

    /**
     * A page on a host the code names, moved to the base of the setting outside_base_url when it is set
     * (for example "https://mp.portal.example/a/?b=1" to "http://127.0.0.1:18080/a/?b=1"); without it, or
     * for a url of another form, the url is left as it is.
     */
    public static String localPage(String url) {
        String base = DreamApp.Companion.getAPP().setting("outside_base_url");
        int path = url.startsWith("http") ? url.indexOf('/', url.indexOf("://") + 3) : -1;
        if (base == null || path < 0) return url;
        return (base.endsWith("/") ? base : base + "/") + url.substring(path + 1);
    }
}
