/*
 * Builds outgoing push packets, registers and stores the push account, and sends packets over an
 * XMPushService connection. currentAccount is the shared state: registerAccount and loadAccount
 * both set it, and loadAccount returns it whenever it is non-null, so the SharedPreferences file
 * "mipush_account" is read only until an account is cached. The two send methods take the account
 * from loadAccount, build the packet with buildPushMessage, and hand it to the service's
 * connection j.
 */
package c.m.d.y7;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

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

import com.xiaomi.push.service.XMPushService;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Xiaomi push SDK internals that stood in PushHelper (formerly l1). Nothing in the app calls them,
 * and the SDK types they use are absent, so this file stays out of the build.
 */
public class XiaomiPushInternals {
  /**
   * Set only by registerAccount and loadAccount; while non-null it wins over anything stored on
   * disk.
   */
  public static k1 currentAccount;
  /**
   * saveAccount casts this to c1, so a listener of any other class would fail there.
   */
  public static a accountListener;

  /**
   * Serializes message with h0.j into container.d, points g at a new a6 with fixed values, and
   * stores encrypted in c_4; b is always false.
   */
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

  /**
   * Returns null when a NullPointerException is thrown, for example when account is null, and logs
   * it instead of throwing.
   */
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
      // The whole container is serialized only after g's b and d are set above, so the packet
      // carries them.
      packet.h(c.m.d.h0.j(container), account.c_4);
      packet.b_3 = 1;
      c.m.a.a.a.b.c("try send mi push message. packagename:" + container.f + " action:" + container.a_4);
      return packet;
    } catch (NullPointerException nullPointerException) {
      c.m.a.a.a.b.f(nullPointerException);
      return null;
    }
  }

  /**
   * Same as buildPacket with encrypted fixed to true.
   */
  public static <T extends w6<T, ?>> i6 buildPacketWithAck(String packageName, String appId, T message, m5 action) {
    return buildPacket(packageName, appId, message, action, true);
  }

  /**
   * The notice gets appId, the text "package uninstalled" and j4.d() as c_4, and is wrapped as an
   * m5.Notification.
   */
  public static i6 buildUninstallMessage(String packageName, String appId) {
    l6 notification = new l6();
    notification.d = appId;
    notification.e = "package uninstalled";
    notification.c_4 = j4.d();
    notification.a(false);
    return buildPacketWithAck(packageName, appId, notification, m5.Notification);
  }

  /**
   * Posts the device and app fields to getRegisterUrl; on code 0 builds, saves and caches the
   * account; any other code goes to p1.a and yields null, as does an empty response.
   */
  public static synchronized k1 registerAccount(Context context, String packageName, String appId, String appToken) throws IOException, JSONException {
    TreeMap<String, String> params = new TreeMap<String, String>();
    String deviceId = g6.e(context, false);
    c.m.a.a.a.b.c("account register:" + deviceId + " mim:" + c.m.d.q.a(context).e());
    params.put("devid", deviceId);
    k1 account = currentAccount;
    String resource;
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
    // Inside the xmsf package its own id, token and package replace the caller's values.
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
      // A lookup failure is logged and the version falls back to "0".
      packageInfo = context.getPackageManager().getPackageInfo(usedPackageName, 16384);
    } catch (Exception exception) {
      c.m.a.a.a.b.f(exception);
      packageInfo = null;
    } 
    String appVersion = "0";
    if (packageInfo != null)
      appVersion = String.valueOf(packageInfo.versionCode); 
    params.put("appversion", appVersion);
    params.put("sdkversion", Integer.toString(30805));
    params.put("packagename", usedPackageName);
    params.put("model", Build.MODEL);
    params.put("board", Build.BOARD);
    // imei_md5 is p0 of the IMEI, with g6.x appended after a comma only when the first part is
    // non-empty; nothing is sent when t7.i() is true.
    if (!t7.i()) {
      String imeiMd5 = "";
      String imei = g6.v(context);
      if (!TextUtils.isEmpty(imei))
        imeiMd5 = "" + c.f.a.a.a.p0(imei); 
      String extraImei = g6.x(context);
      if (!TextUtils.isEmpty(imeiMd5) && !TextUtils.isEmpty(extraImei))
        imeiMd5 = imeiMd5 + "," + extraImei; 
      if (!TextUtils.isEmpty(imeiMd5))
        params.put("imei_md5", imeiMd5); 
    } 
    params.put("os", Build.VERSION.RELEASE + "-" + Build.VERSION.INCREMENTAL);
    // space_id is sent only when g6.a() returns zero or more.
    int spaceId = g6.a();
    if (spaceId >= 0)
      params.put("space_id", Integer.toString(spaceId)); 
    params.put("brand", "" + Build.BRAND);
    params.put("ram", g6.c());
    params.put("rom", g6.k());
    String response = c.m.d.a0_2.b(context, getRegisterUrl(context), params).c;
    if (!TextUtils.isEmpty(response)) {
      JSONObject jsonObject = new JSONObject(response);
      if (jsonObject.getInt("code") == 0) {
        JSONObject data = jsonObject.getJSONObject("data");
        String security = data.getString("ssecurity");
        String token = data.getString("token");
        String userId = data.getString("userId");
        // Without an old resource the suffix is "an" followed by c.f.a.a.a.s(6).
        String suffix = TextUtils.isEmpty(resource) ? "an" + c.f.a.a.a.s(6) : resource;
        k1 registered = new k1(userId + "@xiaomi.com/" + suffix, token, security, usedAppId, usedAppToken, usedPackageName, c.m.d.b.c);
        // The account is stored before it becomes currentAccount, so a listener fired by
        // saveAccount still sees the old one.
        saveAccount(context, registered);
        g6.f(context, data.optString("vdevid"));
        currentAccount = registered;
        return registered;
      } 
      // The failure code and description are reported and the raw response is logged.
      p1.a(context, jsonObject.getInt("code"), jsonObject.optString("description"));
      c.m.a.a.a.b.c(response);
    } 
    return null;
  }

  /**
   * Stores the account fields and the current g6.z device id with commit, so they are written
   * before the listener runs; loadAccount reads the same keys.
   */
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
    editor.commit();
    a listener = accountListener;
    if (listener != null) {
      c1 callback = (c1) listener;
      callback.b.h(callback.a, 0L);
    } 
  }

  public static String getRegisterUrl(Context context) {
    String region = b.a(context).b();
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

  /**
   * T is called with -1 as size before the connection is checked; a null connection or h() false
   * throws c4, and a null packet returns without sending.
   */
  public static void sendMessage(XMPushService service, i6 container) throws c4 {
    c.f.a.a.a.T(container.f, service.getApplicationContext(), container, -1);
    t3 connection = service.j;
    if (connection != null) {
      if (connection.h()) {
        j3 packet = buildPushMessage(loadAccount(service), container);
        if (packet != null)
          connection.k(packet); 
        return;
      } 
      throw new c4("Don't support XMPP connection.");
    } 
    throw new c4("try send msg while connection is null.");
  }

  /**
   * The bytes are parsed twice: once for T with their length, only when the context is present and
   * bytes are non-empty, with failure only logged, and again to build the packet.
   */
  public static void sendRawMessage(XMPushService service, String packageName, byte[] bytes) throws c4 {
    Context context = service.getApplicationContext();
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
        // A parse failure or null packet is reported through p1.b with code 70000003 instead of
        // throwing.
        p1.b(service, packageName, bytes, 70000003, "not a valid message");
        return;
      } 
      throw new c4("Don't support XMPP connection.");
    } 
    throw new c4("try send msg while connection is null.");
  }

  /**
   * A stored device_id for which g6.i is true is replaced by g6.z and saved back.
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
    if (!TextUtils.isEmpty(deviceId) && g6.i(deviceId)) {
      deviceId = g6.z(context);
      sharedPreferences.edit().putString("device_id", deviceId).commit();
    } 
    // Without uuid, token and security the result is null and currentAccount stays unset, so the
    // next call reads the preferences again.
    if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(token) || TextUtils.isEmpty(security))
      return null; 
    String currentDeviceId = g6.z(context);
    // A changed device id is only logged; the stored account is still used.
    if (!"com.xiaomi.xmsf".equals(context.getPackageName()) && !TextUtils.isEmpty(currentDeviceId) && !TextUtils.isEmpty(deviceId) && !deviceId.equals(currentDeviceId))
      c.m.a.a.a.b.c("read_phone_state permission changes."); 
    currentAccount = new k1(uuid, token, security, appId, appToken, packageName, envType);
    return currentAccount;
  }

  /**
   * Has no members; its only use is as the type of accountListener.
   */
  public interface a {}
}
