package dream.base.ui

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import app.api.ApiConfig
import app.api.AuthApi
import app.api.CompanyApi
import app.api.DemandApi
import app.api.GoodsApi
import app.api.GroupApi
import app.api.HeaderInterceptor
import app.api.HttpLogger
import app.api.OrderApi
import app.api.OrderApi2
import app.api.SearchApi
import app.api.TradeApi
import app.api.UploadApi
import app.api.UserApi
import app.api.UserApi2
import app.chat.text.ActivityStack
import app.ui.helper.UiHelper
import com.google.gson.Gson
import com.greendao.gen.DaoMaster
import com.greendao.gen.DaoSession
import com.tencent.bugly.crashreport.CrashReport
import dream.base.utils.RongCloudUtils
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.push.RongPushClient
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Properties
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * The Application. onCreate sets the language, opens the local database, builds the HTTP client
 * and every ApiConfig service, and registers the activity stack; initData (run once, after the
 * user accepts the privacy policy) starts crash reporting, push and IM.
 *
 * The server's addresses come from settings, never from the code: the assets file
 * server.properties, each key overridable by the Java system property "fennovia.<key>".
 */
class DreamApp : Application() {

    /**
     * Read once from assets/server.properties; a missing file leaves it empty, so only system
     * properties count.
     */
    private val serverProperties: Properties by lazy {
        val properties = Properties()
        try {
            assets.open("server.properties").use { properties.load(it) }
        } catch (e: IOException) {
            Log.w(TAG, "no assets/server.properties: $e")
        }
        properties
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        app = this
        APP = this
        // The device's own country, whatever language the app shows.
        country = systemLocale().country
        applyLanguage()
        // Every SimpleDraweeView needs Fresco started before it is inflated.
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) com.facebook.drawee.backends.pipeline.Fresco.initialize(this)
        // The folders that FileUtils.createImageFile and AppStorage keep pictures in (FileProvider shares them).
        c.m.d.y7.PushHelper.dataFile = java.io.File(getExternalFilesDir(null) ?: filesDir, "pictures").also { it.mkdirs() }
        // Downloads (the app's APK, opened files) go here.
        c.m.d.y7.PushHelper.configFile = java.io.File(getExternalFilesDir(null) ?: filesDir, "download").also { it.mkdirs() }
        c.m.d.y7.PushHelper.tempFile = java.io.File(cacheDir, "pictures")

        daoSession = DaoMaster(DaoMaster.DevOpenHelper(this, "fennovia.db").writableDb).newSession()

        initNetwork()

        // A new process has no activities yet (under test one JVM starts the app many times).
        ActivityStack.instance.activities.clear()
        ActivityStack.instance.activity = null
        registerActivityLifecycleCallbacks(ActivityStack.instance)
    }

    /**
     * A system property wins over the assets file. Blank values count as unset (null).
     */
    fun setting(key: String): String? {
        val value = System.getProperty("fennovia.$key") ?: serverProperties.getProperty(key)
        return if (value.isNullOrBlank()) null else value.trim()
    }

    /**
     * A request to a host the code names (APK download, upload backup, translation) goes to the base of
     * the setting outside_base_url when it is set, its path kept; requests to the API's own host stay.
     */
    private fun toOutsideBase(request: Request): Request {
        val base = setting("outside_base_url")?.let { HttpUrl.parse(withSlash(it)) } ?: return request
        val api = HttpUrl.parse(ApiConfig.apiBaseUrl ?: "")
        val url = request.url()
        if (api != null && url.host() == api.host() && url.port() == api.port()) return request
        return request.newBuilder().url(url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build()).build()
    }

    /**
     * Retrofit needs base URLs that end with "/".
     */
    private fun withSlash(url: String): String = if (url.endsWith("/")) url else "$url/"

    /**
     * One client for every service: device and session headers first, then the log line.
     * The group service gets its own base, as its paths ("create", "query", ...) are short.
     */
    private fun initNetwork() {
        val apiBaseUrl = withSlash(setting("api_base_url")
                ?: throw IllegalStateException("api_base_url is not set: add it to assets/server.properties or pass -Dfennovia.api_base_url"))
        ApiConfig.apiBaseUrl = apiBaseUrl
        ApiConfig.imageBaseUrl = withSlash(setting("image_base_url") ?: apiBaseUrl)
        val groupBaseUrl = withSlash(setting("group_base_url") ?: apiBaseUrl + "group/")

        // PHONE-BRAND carries the maker (USER-MPHONE-BRAND the brand); DATE the day the client was built.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(HeaderInterceptor(Build.MANUFACTURER.lowercase(Locale.ROOT), date))
                .addInterceptor(Interceptor { chain -> chain.proceed(toOutsideBase(chain.request())) })
                .addInterceptor(Interceptor { chain ->
                    val request = chain.request()
                    HttpLogger.INSTANCE.log("--> " + request.method() + " " + request.url())
                    val response = chain.proceed(request)
                    HttpLogger.INSTANCE.log("<-- " + response.code() + " " + request.url())
                    response
                })
                .build()
        httpClient = client

        ApiConfig.authApi = service(client, apiBaseUrl, AuthApi::class.java)
        ApiConfig.userApi = service(client, apiBaseUrl, UserApi::class.java)
        ApiConfig.userApi2 = service(client, apiBaseUrl, UserApi2::class.java)
        ApiConfig.tradeApi = service(client, apiBaseUrl, TradeApi::class.java)
        ApiConfig.searchApi = service(client, apiBaseUrl, SearchApi::class.java)
        ApiConfig.goodsApi = service(client, apiBaseUrl, GoodsApi::class.java)
        ApiConfig.demandApi = service(client, apiBaseUrl, DemandApi::class.java)
        ApiConfig.companyApi = service(client, apiBaseUrl, CompanyApi::class.java)
        ApiConfig.groupApi = service(client, groupBaseUrl, GroupApi::class.java)
        ApiConfig.orderApi = service(client, apiBaseUrl, OrderApi::class.java)
        ApiConfig.orderApi2 = service(client, apiBaseUrl, OrderApi2::class.java)
        ApiConfig.uploadApi = service(client, apiBaseUrl, UploadApi::class.java)
    }

    private fun <T> service(client: OkHttpClient, baseUrl: String, type: Class<T>): T =
            type.cast(UiHelper.createRetrofitService(UiHelper.createRetrofitBuilder(client, baseUrl)
                    .callbackExecutor(mainExecutor), type))

    /** Callbacks run on the main thread, as Retrofit does by itself on a device. */
    private val mainExecutor = Executor { Handler(Looper.getMainLooper()).post(it) }

    companion object {
        private const val TAG = "DreamApp"

        /** The same application object under the three names callers use. */
        lateinit var instance: DreamApp
        lateinit var app: DreamApp
        lateinit var APP: DreamApp

        lateinit var daoSession: DaoSession

        /** Built in onCreate; the client behind every ApiConfig service. */
        lateinit var httpClient: OkHttpClient

        @JvmField
        val gson: Gson = Gson()

        /** Country code of the device's system locale ("CN", "US", ...), set in onCreate. */
        @JvmField
        var country: String = ""

        /** This build's channel is oppo, not the Play Store. */
        @JvmField
        val playStoreVersion: Boolean = false

        /**
         * Restricted mode hides some functions on the huawei channel. Nothing in this build turns
         * it on; every check of it is paired with a channel test.
         */
        @JvmField
        var isRestricted: Boolean = false

        val enabledFlag: Boolean
            @JvmName("enabledFlagValue") get() = isRestricted

        fun getEnabledFlag(): Boolean = isRestricted

        @JvmName("requireInstance")
        fun getInstance(): DreamApp = instance

        @JvmName("requireDaoSession")
        fun getDaoSession(): DaoSession = daoSession

        /**
         * Starts the services that may only run after the user has accepted the privacy policy:
         * crash reporting (only with a bugly_app_id setting), push, and IM, which connects at
         * once when a user is logged in.
         */
        fun initData() {
            val app = instance
            val buglyAppId = app.setting("bugly_app_id")
            if (buglyAppId != null) {
                CrashReport.initCrashReport(app, buglyAppId, false)
            } else {
                Log.i(TAG, "crash reporting off: no bugly_app_id setting")
            }

            val imAppKey = app.setting("im_app_key") ?: ""
            RongPushClient.init(app, imAppKey)
            RongIM.init(app, imAppKey)
            RongIM.registerMessageType(RongCloudUtils.GroupNickChangedMessage::class.java)
            RongIM.getInstance().addUnReadMessageCountChangedObserver(RongCloudUtils.allUnreadObserver,
                    Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP,
                    Conversation.ConversationType.SYSTEM)
            RongCloudUtils.connect()
        }

        /**
         * The saved choice ("zh", "en"), or the system language when none is saved.
         */
        private fun currentLocale(): Locale {
            val saved = instance.getSharedPreferences("app-store-info", Context.MODE_PRIVATE)
                    .getString("current_language", "")
            return when (saved) {
                "zh" -> Locale.SIMPLIFIED_CHINESE
                "en" -> Locale.ENGLISH
                else -> systemLocale()
            }
        }

        private fun systemLocale(): Locale =
                ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0) ?: Locale.getDefault()

        /**
         * Puts the current language into the application's resources and the default locale,
         * so the string helpers below and newly started screens use it.
         */
        @JvmStatic
        fun applyLanguage() {
            val locale = currentLocale()
            Locale.setDefault(locale)
            val resources = instance.resources
            val config = Configuration(resources.configuration)
            config.setLocale(locale)
            @Suppress("DEPRECATION")
            resources.updateConfiguration(config, resources.displayMetrics)
        }

        /**
         * The app shows Chinese or English: "zh" or "en", as sent in the LANGUAGE header.
         */
        @JvmStatic
        fun getLocaleTag(): String = if (isChineseLanguage()) "zh" else "en"

        @JvmStatic
        fun isChineseLanguage(): Boolean = currentLocale().language == "zh"

        @JvmStatic
        fun isNonChinese(): Boolean = !isChineseLanguage()

        /** Any language other than Chinese is shown in English. */
        @JvmStatic
        fun isEnglish(): Boolean = !isChineseLanguage()

        /**
         * The string in the current language; with args, formatted with them.
         */
        @JvmStatic
        fun getLocalizedString(@StringRes resId: Int, vararg args: Any?): String {
            val resources = instance.resources
            return if (args.isEmpty()) resources.getString(resId) else resources.getString(resId, *args)
        }

        @JvmStatic
        fun getStr(@StringRes resId: Int, vararg args: Any?): String = getLocalizedString(resId, *args)

        @JvmStatic
        fun getResString(@StringRes resId: Int, vararg args: Any?): String = getLocalizedString(resId, *args)

        @JvmStatic
        fun resString(@StringRes resId: Int, vararg args: Any?): String = getLocalizedString(resId, *args)

        @JvmStatic
        fun getFormattedString(@StringRes resId: Int, vararg args: Any?): String = getLocalizedString(resId, *args)

        @JvmStatic
        fun formatResString(@StringRes resId: Int, vararg args: Any?): String = getLocalizedString(resId, *args)

        @JvmStatic
        fun formatString(@StringRes resId: Int, vararg args: Any?): String = getLocalizedString(resId, *args)

        /** Not static for Java: Context.getString(int, Object...) is final. */
        fun getString(@StringRes resId: Int, vararg args: Any?): String = getLocalizedString(resId, *args)

        /** Not static for Java: Context.getColor(int) is final. */
        fun getColor(@ColorRes resId: Int): Int = ContextCompat.getColor(instance, resId)

        @JvmStatic
        fun getColorInt(@ColorRes resId: Int): Int = getColor(resId)

        @JvmStatic
        fun getColorValue(@ColorRes resId: Int): Int = getColor(resId)

        /** Height of the system status bar in pixels, 0 when the system gives none. */
        @JvmStatic
        fun getStatusBarHeight(): Int {
            val resources = instance.resources
            val id = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) resources.getDimensionPixelSize(id) else 0
        }

        val statusBarHeight: Int
            @JvmName("statusBarHeightValue") get() = getStatusBarHeight()
    }
}
