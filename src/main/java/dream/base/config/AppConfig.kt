package dream.base.config

import app.api.ApiConfig
import dream.base.ui.DreamApp

/**
 * Where the app's web pages live and what the app is called: webBaseUrl (and baseUrl, the same
 * base) comes from the setting web_base_url (assets/server.properties or -Dfennovia.web_base_url,
 * ending in "/"); without it the pages are asked of the API server's base. appId is the app's
 * package name, which local records carry.
 */
class AppConfig private constructor() {

    val webBaseUrl: String
        get() {
            val url = DreamApp.APP.setting("web_base_url") ?: ApiConfig.apiBaseUrl ?: ""
            return if (url.isEmpty() || url.endsWith("/")) url else "$url/"
        }

    val baseUrl: String
        get() = webBaseUrl

    val appId: String
        get() = DreamApp.APP.packageName

    companion object {
        private val INSTANCE = AppConfig()

        @JvmStatic
        fun get(): AppConfig = INSTANCE

        @JvmStatic
        fun getInstance(): AppConfig = INSTANCE
    }
}
