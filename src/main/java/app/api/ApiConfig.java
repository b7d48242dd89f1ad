/*
 * Holds process-wide API settings as static fields: one slot per Retrofit service interface, the
 * debug switch and two base URLs. The two resolve methods turn a relative path into a full URL
 * against the matching base. They return absolute paths unchanged and map blank input to an empty
 * string. createGson builds a new Gson on every call.
 */
package app.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.chat.text.CommonUtils;

import app.ui.helper.UiHelper;

public class ApiConfig {

    public static AuthApi authApi;
    public static UserApi userApi;
    public static GoodsApi goodsApi;
    public static OrderApi2 orderApi2;
    public static SearchApi searchApi;
    public static DemandApi demandApi;
    public static TradeApi tradeApi;
    public static UploadApi uploadApi;
    public static UserApi2 userApi2;
    public static CompanyApi companyApi;
    public static GroupApi groupApi;
    public static OrderApi orderApi;

    /**
     * Debug switch, read by {@link HttpLogger}.
     */
    public static boolean debugEnabled;

    /**
     * Prefix used by resolveApiUrl, as imageBaseUrl below is for resolveImageUrl; no code in this
     * class assigns either one.
     */
    public static String apiBaseUrl;
    public static String imageBaseUrl;

    public static Gson createGson() {
        // serializeNulls makes Gson write null fields as JSON null instead of dropping them, so
        // every key of a body object is sent.
        return new GsonBuilder().serializeNulls().create();
    }

    public static String resolveImageUrl(String path) {
        if (!CommonUtils.isBlank(path)) {
            // Any path starting with "http", including https, counts as absolute; "img/a.png"
            // instead goes to UiHelper.buildTwo with imageBaseUrl.
            if (path.startsWith("http")) return path;
            else return UiHelper.buildTwo(new StringBuilder(), imageBaseUrl, path);
        } else return "";
    }

    public static String resolveApiUrl(String path) {
        if (!CommonUtils.isBlank(path)) {
            if (path.startsWith("http")) return path;
            else return UiHelper.buildTwo(new StringBuilder(), apiBaseUrl, path);
        } else return "";
    }
}
