package c.m.d.y7;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import c.m.d.a6;
import c.m.d.a7;
import c.m.d.c4;
import c.m.d.g6;
import c.m.d.i6;
import c.m.d.j3;
import c.m.d.j4;
import c.m.d.l6;
import c.m.d.m5;
import c.m.d.t3;
import c.m.d.t7;
import c.m.d.u7;
import c.m.d.w6;
import c.m.d.y5;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennovia.android.R;
import com.fennovia.android.bean.UserData;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.push.service.XMPushService;

import app.dialog2.CompleteListener;
import app.dialog2.ConfirmDialog;
import app.dialog2.InputDialog;
import app.dialog2.ItemClickListener;
import app.dialog2.ListDialog;
import app.dialog2.NoticeDialog;
import app.dialog2.TextListener;
import app.dialog2.ThunkListener;
import app.image.callback.BitmapCallback;
import app.base.manager.PushTokenManager;
import app.base.manager.UserDataManager;
import app.base.BaseActivity;
import app.web.jsbridge.ActivityHost;
import app.web.jsbridge.WebChromeClientImpl;
import app.chat.text.BitmapSaveTask;
import app.chat.text.ClearButtonWatcher;
import app.chat.text.ClearInputListener;
import app.chat.text.CommonUtils;
import app.chat.text.DimenUtils;
import app.chat.text.PopupDismissListener;
import app.chat.text.TextChangeWatcher;
import app.chat.text.ViewLongClickListener;
import dream.base.glide.ImageUtils2$5;
import dream.base.ui.DreamApp;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class l1 {
  public static boolean debugEnabled;
  public static File logFile;
  public static File configFile;
  public static File dataFile;
  public static File tempFile;
  public static File imageCacheFile;
  public static File pushCacheFile;
  /**
   * This caches the loaded or registered account and is only set under the class lock.
   */
  public static k1 currentAccount;
  public static a accountListener;

  public static <T extends w6<T, ?>> i6 buildPacket(String packageName, String appId, T message, m5 action, boolean encrypted) {
    byte[] bytes = c.m.d.h0.j(message);
    i6 container = new i6();
    a6 target = new a6();
    target.a_4 = 5L;
    target.b = "fakeid";
    container.g = target;
    container.d = ByteBuffer.wrap(bytes);
    container.a_4 = action;
    container.c_4 = encrypted;
    container.i.set(1, true);
    container.f = packageName;
    container.b = false;
    container.i.set(0, true);
    container.e = appId;
    return container;
  }

  public static j3 buildPushMessage(k1 account, i6 container) {
    try {
      j3 packet = new j3();
      packet.d(5);
      packet.l(account.a);
      y5 meta = container.h;
      Map<String, String> extra;
      String source;
      // the traffic source package from the extras wins over the container's package
      if (meta == null || (extra = meta.k) == null || TextUtils.isEmpty(source = extra.get("ext_traffic_source_pkg")))
        source = container.f;
      packet.d = source;
      packet.g("SECMSG", "message");
      String uuid = account.a;
      container.g.b = uuid.substring(0, uuid.indexOf("@"));
      container.g.d = uuid.substring(uuid.indexOf("/") + 1);
      // The container is serialized only after the ids above are written into it, so the sent
      // bytes carry them. Moving this line earlier would send the ids unset.
      packet.h(c.m.d.h0.j(container), account.c_4);
      packet.b_3 = 1;
      c.m.a.a.a.b.c("try send mi push message. packagename:" + container.f + " action:" + container.a_4);
      return packet;
    } catch (NullPointerException nullPointerException) {
      c.m.a.a.a.b.f(nullPointerException);
      return null;
    }
  }

  public static <T extends w6<T, ?>> i6 buildPacketWithAck(String packageName, String appId, T message, m5 action) {
    return buildPacket(packageName, appId, message, action, true);
  }

  /**
   * The notification goes through buildPacketWithAck, which always passes true as the encrypted
   * flag.
   */
  public static i6 buildUninstallMessage(String packageName, String appId) {
    l6 notification = new l6();
    notification.d = appId;
    notification.e = "package uninstalled";
    notification.c_4 = j4.d();
    notification.a(false);
    return buildPacketWithAck(packageName, appId, notification, m5.Notification);
  }

  public static void copyToClipboard(String text) {
    ClipboardManager clipboardManager = (ClipboardManager)DreamApp.app.getSystemService("clipboard");
    // Without a clipboard service, the copy silently does nothing.
    if (clipboardManager != null)
      clipboardManager.setPrimaryClip(ClipData.newPlainText("content", text));
  }

  /**
   * The id is generated once and then persisted. A stored blank value is treated as missing and
   * replaced.
   */
  public static String getDeviceId() {
    String deviceId = getString2("device_id", "");
    if (CommonUtils.isNullOrBlank(deviceId)) {
      deviceId = UUID.randomUUID().toString();
      saveString("device_id", deviceId);
    } 
    return deviceId;
  }

  public static int getInt2(String key, int defaultValue) {
    return DreamApp.app.getSharedPreferences("app-store-info", 0).getInt(key, defaultValue);
  }

  public static long getLong2(String key, long defaultValue) {
    return DreamApp.app.getSharedPreferences("app-store-info", 0).getLong(key, defaultValue);
  }

  public static String getReceivePermission(String packageName) {
    // For example, "com.example.app" gives "com.example.app.permission.MIPUSH_RECEIVE".
    return packageName + ".permission.MIPUSH_RECEIVE";
  }

  @SuppressWarnings("unchecked")
  public static final HashMap<String, String> getRequestHeaders() {
    // The array size must equal the number of headers set below, because an unset slot would hand
    // a null pair to hashMapOf.
    Pair<String, String>[] headers = new Pair[20];
    headers[0] = new Pair<>("PLATFORM", "Android");
    headers[1] = new Pair<>("USER-MPHONE-BRAND", Build.BRAND);
    headers[2] = new Pair<>("USER-MPHONE-MODELS", Build.MODEL);
    headers[3] = new Pair<>("USER-MPHONE-OS-VER", Build.VERSION.RELEASE);
    headers[4] = new Pair<>("DEVICE-ID", getDeviceId());
    headers[5] = new Pair<>("APP-LEVEL-VERSION", "5.1.8");
    headers[6] = new Pair<>("BUILD-TYPE", "release");
    headers[7] = new Pair<>("API-VERSION", "1.0");
    headers[8] = new Pair<>("CC", UserDataManager.instance.getCountryCode());
    String phone = UserDataManager.instance.phone;
    headers[9] = new Pair<>("PHONE", phone == null ? "" : phone);
    UserData userData = UserDataManager.instance.userData;
    String name;
    // Profile fields fall back to "", and userData is read again for each one. USER-TOKEN,
    // APP-TOKEN and CC are passed as their getters return them.
    if (userData == null || (name = userData.getName()) == null)
      name = "";
    headers[10] = new Pair<>("NICK", name);
    userData = UserDataManager.instance.userData;
    String company;
    if (userData == null || (company = userData.getCompany()) == null)
      company = "";
    headers[11] = new Pair<>("COMPANY-NAME", company);
    userData = UserDataManager.instance.userData;
    String companyCode;
    if (userData == null || (companyCode = userData.getCompanyCode()) == null)
      companyCode = "";
    headers[12] = new Pair<>("COMPANY-CODE", companyCode);
    userData = UserDataManager.instance.userData;
    String job;
    if (userData == null || (job = userData.getJob()) == null)
      job = "";
    headers[13] = new Pair<>("JOB", job);
    headers[14] = new Pair<>("USER-TOKEN", UserDataManager.instance.getToken());
    headers[15] = new Pair<>("APP-TOKEN", PushTokenManager.instance.token);
    headers[16] = new Pair<>("KEY", "");
    headers[17] = new Pair<>("referer", "http://app-host.example");
    headers[18] = new Pair<>("LANGUAGE", DreamApp.getLocaleTag());
    headers[19] = new Pair<>("status_bar_height", String.valueOf(DreamApp.getStatusBarHeight()));
    return MapsKt.hashMapOf(headers);
  }

  public static String getString2(String key, String defaultValue) {
    return DreamApp.app.getSharedPreferences("app-store-info", 0).getString(key, defaultValue);
  }

  public static boolean isAddFriendRemindEnabled() {
    return getBoolean2("is_dlg_remind_has_add_friend", true);
  }

  /**
   * With no stored language, both isChinese and isEnglish return false.
   */
  public static boolean isChinese() {
    return "zh".equals(getString2("current_language", ""));
  }

  public static boolean isEnglish() {
    return "en".equals(getString2("current_language", ""));
  }

  public static boolean isNotificationRemindEnabled() {
    return getBoolean2("remind_open_notification", true);
  }

  public static boolean isRequestLogShown() {
    return getBoolean2("is_show_request_log", false);
  }

  public static boolean isWeChatInstalled(Context context) {
    boolean installed = true;
    try {
      context.getPackageManager().getApplicationInfo("com.tencent.mm", 1024);
    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
      installed = false;
    } 
    return installed;
  }

  public static final void listenText(EditText editText, Function1<? super String, Unit> onChange) {
    editText.addTextChangedListener(new TextChangeWatcher(editText, onChange));
  }

  /**
   * Two paths: an image under four times maxPixels goes back to the callback unchanged, on the
   * calling thread, with FALSE; a larger one is decoded and saved by BitmapSaveTask on a new
   * thread, so the callback runs off the caller's thread. maxPixels must be positive, since zero
   * makes the division below throw ArithmeticException.
   */
  public static final void loadScaledImage(File file, int maxPixels, Function2<? super Boolean, ? super File, Unit> callback) {
    String path = file.getAbsolutePath();
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    // If the file cannot be decoded, outWidth and outHeight are both -1, so the product is 1 and
    // the file is handed back unchanged.
    int pixels = options.outWidth * options.outHeight;
    if (pixels < maxPixels * 4) {
      callback.invoke(Boolean.FALSE, file);
    } else {
      int ratio = pixels / maxPixels;
      int sampleSize = 2;
      int exponent = 1;
      // smallest power of two whose square exceeds the ratio
      while (ratio >= sampleSize * sampleSize) {
        exponent++;
        sampleSize = (int)Math.pow(2.0D, exponent);
      } 
      // Halving gives the largest power of two whose square is at most the ratio, so the decoded
      // image keeps at least maxPixels pixels. For example, 4000x3000 with maxPixels 1,000,000
      // gives ratio 12; the loop stops at 4, and inSampleSize 2 decodes about 3,000,000 pixels.
      options.inSampleSize = sampleSize / 2;
      options.inJustDecodeBounds = false;
      (new Thread(new BitmapSaveTask(path, options, callback))).start();
    } 
  }

  public static void loadImage(String url, int width, int height, BitmapCallback callback) {
    Glide.with(DreamApp.app).asBitmap().load(url).apply(RequestOptions.centerInsideTransform()).into(new ImageUtils2$5(width, height, callback));
  }

  public static final <T extends BaseActivity> void startActivityWithBool(Context context, Class<T> activityClass, boolean value) {
    Intent intent = new Intent(context, activityClass);
    intent.putExtra("bool_param", value);
    // FLAG_ACTIVITY_SINGLE_TOP
    intent.addFlags(536870912);
    context.startActivity(intent);
  }

  public static final <T extends BaseActivity> void startActivityWithInt(Context context, Class<T> activityClass, int value) {
    Intent intent = new Intent(context, activityClass);
    intent.putExtra("int_param", value);
    intent.addFlags(536870912);
    context.startActivity(intent);
  }

  /**
   * For example, a mask of 0x180 keeps the given strings but forces boolParam to false and
   * intParam to 0.
   */
  public static void startActivityWithStrings(Context context, Class<?> activityClass, String stringParam1, String stringParam2, String stringParam3, String stringParam4, String stringParam5, boolean boolParam, int intParam, int defaultMask) {
    // each set bit of the mask marks an argument left at its default
    if ((defaultMask & 4) != 0)
      stringParam1 = ""; 
    if ((defaultMask & 8) != 0)
      stringParam2 = ""; 
    if ((defaultMask & 0x10) != 0)
      stringParam3 = ""; 
    if ((defaultMask & 0x20) != 0)
      stringParam4 = ""; 
    if ((defaultMask & 0x40) != 0)
      stringParam5 = ""; 
    if ((defaultMask & 0x80) != 0)
      boolParam = false; 
    if ((defaultMask & 0x100) != 0)
      intParam = 0; 
    Intent intent = new Intent(context, activityClass);
    intent.putExtra("string_param1", stringParam1);
    intent.putExtra("string_param2", stringParam2);
    intent.putExtra("string_param3", stringParam3);
    intent.putExtra("string_param4", stringParam4);
    intent.putExtra("string_param5", stringParam5);
    intent.putExtra("bool_param", boolParam);
    intent.putExtra("int_param", intParam);
    intent.addFlags(536870912);
    context.startActivity(intent);
  }

  public static final <T extends BaseActivity> void startActivityWithString(Context context, Class<T> activityClass, String param) {
    Intent intent = new Intent(context, activityClass);
    intent.putExtra("string_param1", param);
    intent.addFlags(536870912);
    context.startActivity(intent);
  }

  public static void moveCursorToEnd(EditText editText) {
    if (editText != null) {
      int length = editText.getText().toString().length();
      // A setSelection failure is printed and then ignored, so the caller never sees it.
      try {
        editText.setSelection(length);
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      } 
    } 
  }

  /**
   * This is synchronized on the class, like loadAccount, so currentAccount is read and replaced
   * under one lock. A TreeMap keeps the parameters in key order.
   */
  public static synchronized k1 registerAccount(Context context, String packageName, String appId, String appToken) throws IOException, JSONException {
    TreeMap<String, String> params = new TreeMap<String, String>();
    String deviceId = g6.e(context, false);
    c.m.a.a.a.b.c("account register:" + deviceId + " mim:" + c.m.d.q.a(context).e());
    params.put("devid", deviceId);
    k1 account = currentAccount;
    String resource;
    // Re-registration reuses the resource after the last '/' of the current uuid. Only a first
    // registration gets a new "an"-prefixed suffix.
    if (account != null && !TextUtils.isEmpty(account.a)) {
      params.put("uuid", currentAccount.a);
      int index = currentAccount.a.lastIndexOf("/");
      if (index != -1) {
        resource = currentAccount.a.substring(index + 1);
      } else {
        resource = null;
      } 
    } else {
      resource = null;
    } 
    c.m.d.q.a(context).b(params);
    String virtualDeviceId = g6.l(context);
    if (!TextUtils.isEmpty(virtualDeviceId))
      params.put("vdevid", virtualDeviceId); 
    String advertisingId = g6.d(context);
    if (!TextUtils.isEmpty(advertisingId))
      params.put("gaid", advertisingId); 
    String usedAppId = appId;
    String usedAppToken = appToken;
    if (context.getPackageName().equals("com.xiaomi.xmsf")) {
      usedAppId = "YOUR_XMSF_APP_ID";
      usedAppToken = "YOUR_XMSF_APP_TOKEN";
    } 
    String usedPackageName = packageName;
    if (context.getPackageName().equals("com.xiaomi.xmsf"))
      usedPackageName = "com.xiaomi.xmsf"; 
    params.put("appid", usedAppId);
    params.put("apptoken", usedAppToken);
    PackageInfo packageInfo;
    try {
      packageInfo = context.getPackageManager().getPackageInfo(usedPackageName, 16384);
    } catch (Exception exception) {
      c.m.a.a.a.b.f(exception);
      packageInfo = null;
    } 
    // The version stays "0" when the package lookup fails; that failure is logged and registration
    // continues.
    String appVersion = "0";
    if (packageInfo != null)
      appVersion = String.valueOf(packageInfo.versionCode); 
    params.put("appversion", appVersion);
    params.put("sdkversion", Integer.toString(30805));
    params.put("packagename", usedPackageName);
    params.put("model", Build.MODEL);
    params.put("board", Build.BOARD);
    if (!t7.i()) {
      String imeiMd5 = "";
      String imei = g6.v(context);
      if (!TextUtils.isEmpty(imei))
        imeiMd5 = "" + c.f.a.a.a.p0(imei); 
      String extraImei = g6.x(context);
      // The extra value is appended only after an existing hash, giving "hash,extra". With no
      // hash, the parameter is left out entirely.
      if (!TextUtils.isEmpty(imeiMd5) && !TextUtils.isEmpty(extraImei))
        imeiMd5 = imeiMd5 + "," + extraImei; 
      if (!TextUtils.isEmpty(imeiMd5))
        params.put("imei_md5", imeiMd5); 
    } 
    params.put("os", Build.VERSION.RELEASE + "-" + Build.VERSION.INCREMENTAL);
    int spaceId = g6.a();
    if (spaceId >= 0)
      params.put("space_id", Integer.toString(spaceId)); 
    params.put("brand", "" + Build.BRAND);
    params.put("ram", g6.c());
    params.put("rom", g6.k());
    String response = c.m.d.a0_2.b(context, getRegisterUrl(context), params).c;
    // An empty response and a non-zero code both return null. A successful response that lacks a
    // field throws JSONException to the caller.
    if (!TextUtils.isEmpty(response)) {
      JSONObject jsonObject = new JSONObject(response);
      if (jsonObject.getInt("code") == 0) {
        JSONObject data = jsonObject.getJSONObject("data");
        String security = data.getString("ssecurity");
        String token = data.getString("token");
        String userId = data.getString("userId");
        String suffix = TextUtils.isEmpty(resource) ? "an" + c.f.a.a.a.s(6) : resource;
        k1 registered = new k1(userId + "@xiaomi.com/" + suffix, token, security, usedAppId, usedAppToken, usedPackageName, c.m.d.b.c);
        // The account is written to preferences before currentAccount is replaced, so a listener
        // fired from saveAccount already finds it stored.
        saveAccount(context, registered);
        g6.f(context, data.optString("vdevid"));
        currentAccount = registered;
        return registered;
      } 
      p1.a(context, jsonObject.getInt("code"), jsonObject.optString("description"));
      c.m.a.a.a.b.c(response);
    } 
    return null;
  }

  public static void removeAppStore(String key) {
    DreamApp.app.getSharedPreferences("app-store-info", 0).edit().remove(key).apply();
  }

  public static void saveAccount(Context context, k1 account) {
    SharedPreferences.Editor editor = context.getSharedPreferences("mipush_account", 0).edit();
    editor.putString("uuid", account.a);
    editor.putString("security", account.c_4);
    editor.putString("token", account.b_3);
    editor.putString("app_id", account.d);
    editor.putString("package_name", account.f);
    editor.putString("app_token", account.e);
    editor.putString("device_id", g6.z(context));
    editor.putInt("env_type", account.g);
    // commit writes synchronously, so the account is on disk before the listener below runs.
    editor.commit();
    a listener = accountListener;
    if (listener != null) {
      // Any listener set here must be a c1; another implementation of a throws ClassCastException.
      c1 callback = (c1) listener;
      callback.b.h(callback.a, 0L);
    } 
  }

  public static void saveBoolean(String key, boolean value) {
    DreamApp.app.getSharedPreferences("app-store-info", 0).edit().putBoolean(key, value).apply();
  }

  public static void saveInt(String key, int value) {
    DreamApp.app.getSharedPreferences("app-store-info", 0).edit().putInt(key, value).apply();
  }

  public static void saveLong(String key, long value) {
    DreamApp.app.getSharedPreferences("app-store-info", 0).edit().putLong(key, value).apply();
  }

  public static void saveString(String key, String value) {
    DreamApp.app.getSharedPreferences("app-store-info", 0).edit().putString(key, value).apply();
  }

  public static void setChatUnreadCount(int count) {
    // The key is prefixed with the user's cache key, so each user keeps a separate count.
    saveInt(UserDataManager.instance.getCacheKey() + "chat_unread_count", count);
  }

  public static void setLongClickCopy(View view, String label, String content, String message, boolean showAbove) {
    view.setOnLongClickListener(new ViewLongClickListener(view, label, content, message, showAbove));
  }

  /**
   * Returns null when the view or its settings are null, and Unit.INSTANCE once settings are
   * applied.
   */
  public static final Unit setupWebSettings(WebView webView) {
    if (webView != null) {
      WebSettings settings = webView.getSettings();
      if (settings != null) {
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(-1);
        return Unit.INSTANCE;
      } 
    } 
    return null;
  }

  public static final void setupWebChromeClient(WebView webView, ProgressBar progressBar, TextView titleView, boolean showTitle, ActivityHost host, ViewGroup container) {
    if (webView != null)
      webView.setWebChromeClient(new WebChromeClientImpl(progressBar, showTitle, titleView, host, container)); 
  }

  public static void shareText(Context context, String text) {
    Intent intent = new Intent();
    intent.setAction("android.intent.action.SEND");
    intent.setType("text/plain");
    intent.putExtra("android.intent.extra.TEXT", text);
    context.startActivity(Intent.createChooser(intent, DreamApp.getLocalizedString(R.string.select_share)));
  }

  public static void shareWebToWeChat(Context context, String url, String title, String description, Bitmap thumb, int scene) {
    WXWebpageObject webpageObject = new WXWebpageObject(url);
    WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
    mediaMessage.title = title;
    mediaMessage.description = description;
    if (thumb != null) {
      int width = thumb.getWidth();
      int height = thumb.getHeight();
      // The thumbnail is only ever shrunk. Its longer side is capped at 64dp in pixels; for
      // example, 400x200 at 192px per 64dp scales by about 2.08 to 192x96.
      float scale = (float)Math.max(width, height) / DimenUtils.dpToPx(64.0F);
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      if (scale > 1.0F) {
        Bitmap scaled = Bitmap.createScaledBitmap(thumb, (int)(width / scale), (int)(height / scale), true);
        scaled.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream);
        // Only the scaled copy is recycled; the caller's bitmap is left as it was.
        scaled.recycle();
      } else {
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream);
      } 
      mediaMessage.thumbData = byteArrayOutputStream.toByteArray();
    } 
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.message = mediaMessage;
    req.scene = scene;
    WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID").sendReq(req);
  }

  @SuppressLint({"SimpleDateFormat"})
  public static String formatDate(long time, String pattern) {
    // A new formatter is made on each call because SimpleDateFormat is not thread-safe. It uses
    // the default locale and time zone.
    return (new SimpleDateFormat(pattern)).format(Long.valueOf(time));
  }

  public static boolean getBoolean2(String key, boolean defaultValue) {
    return DreamApp.app.getSharedPreferences("app-store-info", 0).getBoolean(key, defaultValue);
  }

  public static int getChatUnreadCount() {
    return getInt2(UserDataManager.instance.getCacheKey() + "chat_unread_count", 0);
  }

  public static int getSeaGoodsUnreadCount() {
    return getInt2(UserDataManager.instance.getCacheKey() + "sea_goods_unread_count", 0);
  }

  public static String getRegisterUrl(Context context) {
    String region = b.a(context).b();
    // Environment 3 overrides every region. Environment 2 picks the sandbox host only when the
    // region matches none of the named ones.
    if (c.m.d.b.c == 3)
      return "http://10.237.14.141:9085/pass/v2/register"; 
    StringBuilder stringBuilder;
    String host;
    if (u7.China.name().equals(region)) {
      stringBuilder = new StringBuilder();
      host = "https://cn.register.xmpush.xiaomi.com";
    } else if (u7.Global.name().equals(region)) {
      stringBuilder = new StringBuilder();
      host = "https://register.xmpush.global.xiaomi.com";
    } else if (u7.Europe.name().equals(region)) {
      stringBuilder = new StringBuilder();
      host = "https://fr.register.xmpush.global.xiaomi.com";
    } else if (u7.Russia.name().equals(region)) {
      stringBuilder = new StringBuilder();
      host = "https://ru.register.xmpush.global.xiaomi.com";
    } else if (u7.India.name().equals(region)) {
      stringBuilder = new StringBuilder();
      host = "https://idmb.register.xmpush.global.xiaomi.com";
    } else {
      stringBuilder = new StringBuilder("https://");
      host = c.m.d.b.c == 2 ? "sandbox.xmpush.xiaomi.com" : "register.xmpush.xiaomi.com";
    } 
    stringBuilder.append(host);
    stringBuilder.append("/pass/v2/register");
    return stringBuilder.toString();
  }

  public static String getStackTraceString(Throwable throwable) {
    Throwable cause = throwable;
    // A network lookup failure anywhere in the cause chain yields an empty string, so offline
    // errors leave no stack trace.
    while (cause != null) {
      if (cause instanceof UnknownHostException)
        return ""; 
      cause = cause.getCause();
    } 
    StringWriter stringWriter = new StringWriter();
    PrintWriter printWriter = new PrintWriter(stringWriter);
    throwable.printStackTrace(printWriter);
    printWriter.flush();
    return stringWriter.toString();
  }

  public static final ConfirmDialog showConfirmDialog(Context context, String info, String sureText, String cancelText, Function0<Unit> next) {
    ConfirmDialog confirmDialog = new ConfirmDialog(context);
    confirmDialog.infoView.setText(info);
    if (sureText != null)
      ((TextView)confirmDialog.findViewById(R.id.sure)).setText(sureText); 
    if (cancelText != null)
      ((TextView)confirmDialog.findViewById(R.id.cancel)).setText(cancelText); 
    confirmDialog.listener = new ThunkListener(next);
    showDialogSafely(confirmDialog);
    return confirmDialog;
  }

  /**
   * A dialog whose Activity is already destroyed is silently not shown, because showing it would
   * fail. Dialogs on non-Activity contexts are always shown.
   */
  public static final void showDialogSafely(Dialog dialog) {
    Context context = dialog.getContext();
    if (context instanceof Activity) {
      if (!((Activity)context).isDestroyed())
        dialog.show(); 
    } else {
      dialog.show();
    } 
  }

  public static void showEditDialog(Context context, String title, String hint, String content, String confirmText, Function1<? super String, Unit> onConfirm, int defaultMask) {
    // bit 4 of the mask means the hint was left at its default
    if ((defaultMask & 4) != 0)
      hint = null; 
    InputDialog inputDialog = new InputDialog(context);
    inputDialog.titleView.setText(title);
    if (hint != null && !StringsKt.isBlank(hint))
      inputDialog.inputView.setHint(hint); 
    inputDialog.listener = new TextListener(onConfirm);
    showDialogSafely(inputDialog);
  }

  public static final void showListDialog(Context context, String[] items, Function2<? super Integer, ? super String, Unit> onItemClick) {
    ListDialog listDialog = new ListDialog(context);
    listDialog.items = items;
    listDialog.adapter.notifyDataSetChanged();
    ItemClickListener itemClickListener = new ItemClickListener(onItemClick, items, listDialog);
    listDialog.listView.setOnItemClickListener(itemClickListener);
    showDialogSafely(listDialog);
  }

  public static void bindClearButton(EditText editText, View clearButton) {
    clearButton.setOnClickListener(new ClearInputListener(editText));
    // Visibility starts from the current text, so the button is right before the first edit.
    // Whitespace-only text counts as empty.
    clearButton.setVisibility(editText.getText().toString().trim().length() > 0 ? 0 : 4);
    editText.addTextChangedListener(new ClearButtonWatcher(editText, clearButton));
  }

  public static void showPopupTip(View anchor, String label, String content, String message, boolean showAbove, int xOffset) {
    PopupWindow popupWindow = new PopupWindow(anchor.getContext());
    TextView textView = new TextView(anchor.getContext());
    textView.setBackgroundColor(-657931);
    textView.setTextColor(-10066330);
    textView.setTextSize(12.0F);
    textView.setText(label);
    textView.setGravity(17);
    int padding = DimenUtils.dpToPx(12.0F);
    textView.setPadding(padding, 0, padding, 0);
    textView.setOnClickListener(new PopupDismissListener(content, popupWindow, message));
    popupWindow.setContentView(textView);
    popupWindow.setWidth(-2);
    popupWindow.setHeight(DimenUtils.dpToPx(28.0F));
    popupWindow.setFocusable(true);
    // A background drawable is set so that the focusable popup can be dismissed by touching
    // outside it.
    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    int yOffset = 0;
    if (showAbove)
      yOffset = -anchor.getHeight() - DimenUtils.dpToPx(32.0F); 
    popupWindow.showAsDropDown(anchor, xOffset, yOffset);
  }

  public static NoticeDialog showTipDialog(Context context, CharSequence info, Integer width, CharSequence confirmText, Function0 onConfirm, int defaultMask) {
    // each set bit of the mask marks an argument left at its default
    if ((defaultMask & 4) != 0)
      width = null; 
    if ((defaultMask & 8) != 0)
      confirmText = null; 
    if ((defaultMask & 0x10) != 0)
      onConfirm = null; 
    NoticeDialog noticeDialog = new NoticeDialog(context);
    if (width != null)
      noticeDialog.setWidth(width); 
    noticeDialog.infoView.setText(info);
    if (confirmText != null && !StringsKt.isBlank(confirmText))
      noticeDialog.confirmView.setText(confirmText); 
    noticeDialog.listener = new CompleteListener(onConfirm);
    showDialogSafely(noticeDialog);
    return noticeDialog;
  }

  public static void sendMessage(XMPushService service, i6 container) throws c4 {
    // This runs before the connection checks, so it happens even when sending then throws.
    c.f.a.a.a.T(container.f, service.getApplicationContext(), container, -1);
    t3 connection = service.j;
    if (connection != null) {
      if (connection.h()) {
        // If no packet can be built, the message is dropped with no failure report, unlike
        // sendRawMessage.
        j3 packet = buildPushMessage(loadAccount(service), container);
        if (packet != null)
          connection.k(packet); 
        return;
      } 
      throw new c4("Don't support XMPP connection.");
    } 
    throw new c4("try send msg while connection is null.");
  }

  public static void sendRawMessage(XMPushService service, String packageName, byte[] bytes) throws c4 {
    Context context = service.getApplicationContext();
    // The first parse only feeds c.f.a.a.a.T and is skipped for empty bytes. The bytes are parsed
    // again below to build the packet.
    if (context != null && bytes != null && bytes.length > 0) {
      i6 container = new i6();
      try {
        c.m.d.h0.g(container, bytes);
        c.f.a.a.a.T(packageName, context, container, bytes.length);
      } catch (a7 exception) {
        c.m.a.a.a.b.c("fail to convert bytes to container");
      } 
    } 
    t3 connection = service.j;
    if (connection != null) {
      if (connection.h()) {
        i6 container = new i6();
        j3 packet;
        try {
          c.m.d.h0.g(container, bytes);
          packet = buildPushMessage(loadAccount(service), container);
        } catch (a7 exception) {
          c.m.a.a.a.b.f(exception);
          packet = null;
        } 
        if (packet != null) {
          connection.k(packet);
          return;
        } 
        // A container that fails to parse or convert is reported back for this package, and no
        // exception is thrown.
        p1.b(service, packageName, bytes, 70000003, "not a valid message");
        return;
      } 
      throw new c4("Don't support XMPP connection.");
    } 
    throw new c4("try send msg while connection is null.");
  }

  public static void setTextLongClickCopy(TextView textView, String label, String message, boolean showAbove) {
    // The text is captured now; later changes to the view are not what gets copied.
    setLongClickCopy(textView, label, textView.getText().toString().trim(), message, showAbove);
  }

  /**
   * Once an account is cached, it is returned without rereading preferences. A missing uuid, token
   * or security returns null and caches nothing, so the next call reads preferences again.
   */
  public static synchronized k1 loadAccount(Context context) {
    k1 account = currentAccount;
    if (account != null)
      return account; 
    SharedPreferences sharedPreferences = context.getSharedPreferences("mipush_account", 0);
    String uuid = sharedPreferences.getString("uuid", null);
    String token = sharedPreferences.getString("token", null);
    String security = sharedPreferences.getString("security", null);
    String appId = sharedPreferences.getString("app_id", null);
    String appToken = sharedPreferences.getString("app_token", null);
    String packageName = sharedPreferences.getString("package_name", null);
    String deviceId = sharedPreferences.getString("device_id", null);
    int envType = sharedPreferences.getInt("env_type", 1);
    // The stored device id is rewritten even when the method then returns null for missing
    // credentials.
    if (!TextUtils.isEmpty(deviceId) && g6.i(deviceId)) {
      deviceId = g6.z(context);
      sharedPreferences.edit().putString("device_id", deviceId).commit();
    } 
    if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(token) || TextUtils.isEmpty(security))
      return null; 
    String currentDeviceId = g6.z(context);
    // A changed device id is only logged; the stored account is still loaded and used.
    if (!"com.xiaomi.xmsf".equals(context.getPackageName()) && !TextUtils.isEmpty(currentDeviceId) && !TextUtils.isEmpty(deviceId) && !deviceId.equals(currentDeviceId))
      c.m.a.a.a.b.c("read_phone_state permission changes."); 
    currentAccount = new k1(uuid, token, security, appId, appToken, packageName, envType);
    return currentAccount;
  }

  public interface a {}
}
