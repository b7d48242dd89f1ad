/*
 * Collects static helpers that many screens of an Android app call: simple values kept in one
 * private SharedPreferences file named app-store-info, HTTP request headers built from device and
 * account state, activity launches with extras under fixed keys, dialogs, popups, WebView setup,
 * sharing, and image downsampling. The preference getters and savers are the shared state:
 * getDeviceId and the per-account unread counters go through them, and getRequestHeaders reads the
 * device id from them on each call. Each dialog builder here ends in showDialogSafely, so none is
 * shown over a destroyed Activity. Several methods take a defaultMask whose set bits swap the
 * matching arguments for defaults before use. Preference, clipboard and image-loading helpers
 * reach the app context through DreamApp.app, so it must be set before they run.
 */
package c.m.d.y7;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennovia.android.R;
import com.fennovia.android.bean.UserData;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.dialog2.CompleteListener;
import app.dialog2.ConfirmDialog;
import app.dialog2.InputDialog;
import app.dialog2.ItemClickListener;
import app.dialog2.ListDialog;
import app.dialog2.NoticeDialog;
import app.dialog2.TextListener;
import app.dialog2.ThunkListener;
import app.image.callback.BitmapCallback;
import app.session.AccountManager;
import app.session.PushTokens;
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
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.UUID;

public class PushHelper {
  public static boolean debugEnabled;
  public static File logFile;
  public static File configFile;
  public static File dataFile;
  public static File tempFile;
  public static File imageCacheFile;
  public static File pushCacheFile;

  public static void copyToClipboard(String text) {
    // getSystemService can return null, so the clip is only set when the service exists; the label
    // string is not shown to the user as the copied content.
    ClipboardManager clipboardManager = (ClipboardManager)DreamApp.app.getSystemService("clipboard");
    if (clipboardManager != null)
      clipboardManager.setPrimaryClip(ClipData.newPlainText("content", text));
  }

  /**
   * Returns a stable per-install id: the first call, or any call after the stored value was
   * removed or saved blank, creates a random UUID and persists it, and later calls read it back
   * until the preference is cleared.
   */
  public static String getDeviceId() {
    String deviceId = getString2("device_id", "");
    // A blank stored value counts as missing, so an empty string saved under device_id is replaced
    // rather than sent as the id.
    if (CommonUtils.isBlank(deviceId)) {
      deviceId = UUID.randomUUID().toString();
      saveString("device_id", deviceId);
    } 
    return deviceId;
  }

  /**
   * Every getter and saver below uses the same preference file, so a key written with one type
   * must be read back with the matching typed getter.
   */
  public static int getInt2(String key, int defaultValue) {
    return DreamApp.app.getSharedPreferences("app-store-info", 0).getInt(key, defaultValue);
  }

  public static long getLong(String key, long defaultValue) {
    return DreamApp.app.getSharedPreferences("app-store-info", 0).getLong(key, defaultValue);
  }

  public static String getReceivePermission(String packageName) {
    return packageName + ".permission.MIPUSH_RECEIVE";
  }

  /**
   * Builds a fresh map on every call from live state, so a login, logout or profile change shows
   * up in the next request without any cache to clear.
   */
  @SuppressWarnings("unchecked")
  public static final HashMap<String, String> getRequestHeaders() {
    Pair<String, String>[] headers = new Pair[20];
    headers[0] = new Pair<>("PLATFORM", "Android");
    headers[1] = new Pair<>("USER-MPHONE-BRAND", Build.BRAND);
    headers[2] = new Pair<>("USER-MPHONE-MODELS", Build.MODEL);
    headers[3] = new Pair<>("USER-MPHONE-OS-VER", Build.VERSION.RELEASE);
    // getDeviceId may write to preferences on its first call, so building headers can have that
    // side effect.
    headers[4] = new Pair<>("DEVICE-ID", getDeviceId());
    headers[5] = new Pair<>("APP-LEVEL-VERSION", "5.1.8");
    headers[6] = new Pair<>("BUILD-TYPE", "release");
    headers[7] = new Pair<>("API-VERSION", "1.0");
    headers[8] = new Pair<>("CC", AccountManager.instance.getCountryCode());
    String phone = AccountManager.instance.mobile;
    // Missing account fields become empty strings, so these headers are always present even when
    // no one is logged in.
    headers[9] = new Pair<>("PHONE", phone == null ? "" : phone);
    UserData userData = AccountManager.instance.userData;
    String name;
    if (userData == null || (name = userData.getName()) == null)
      name = "";
    headers[10] = new Pair<>("NICK", name);
    // userData is reread before each field rather than reused, but each read goes through the same
    // null check, so a null profile yields empty NICK, COMPANY-NAME, COMPANY-CODE and JOB values.
    userData = AccountManager.instance.userData;
    String company;
    if (userData == null || (company = userData.getCompany()) == null)
      company = "";
    headers[11] = new Pair<>("COMPANY-NAME", company);
    userData = AccountManager.instance.userData;
    String companyCode;
    if (userData == null || (companyCode = userData.getCompanyCode()) == null)
      companyCode = "";
    headers[12] = new Pair<>("COMPANY-CODE", companyCode);
    userData = AccountManager.instance.userData;
    String job;
    if (userData == null || (job = userData.getJob()) == null)
      job = "";
    headers[13] = new Pair<>("JOB", job);
    headers[14] = new Pair<>("USER-TOKEN", AccountManager.instance.getToken());
    headers[15] = new Pair<>("APP-TOKEN", PushTokens.instance.hmsToken);
    headers[16] = new Pair<>("KEY", "");
    headers[17] = new Pair<>("referer", "http://app-host.example");
    headers[18] = new Pair<>("LANGUAGE", DreamApp.getLocaleTag());
    headers[19] = new Pair<>("status_bar_height", String.valueOf(DreamApp.getStatusBarHeight()));
    // All twenty keys are distinct, so hashMapOf keeps every pair; reordering the array does not
    // change the result.
    return MapsKt.hashMapOf(headers);
  }

  public static String getString2(String key, String defaultValue) {
    return DreamApp.app.getSharedPreferences("app-store-info", 0).getString(key, defaultValue);
  }

  public static boolean isAddFriendRemindEnabled() {
    return getBoolean2("is_dlg_remind_has_add_friend", true);
  }

  /**
   * Both language checks compare against the stored preference only, so when current_language was
   * never saved both return false.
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

  /**
   * Only a NameNotFoundException from the package lookup marks WeChat as absent; a found package
   * returns true whatever the flags argument retrieves.
   */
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
   * Precondition: maxPixels must be positive, since it divides the pixel count below. Images under
   * four times maxPixels are passed back at once on the calling thread with FALSE and the
   * untouched file; larger ones are handed to BitmapSaveTask on a new thread with the decode
   * options set here.
   */
  public static final void loadScaledImage(File file, int maxPixels, Function2<? super Boolean, ? super File, Unit> callback) {
    String path = file.getAbsolutePath();
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // With inJustDecodeBounds set, only the dimensions are read and no bitmap is allocated; if the
    // file cannot be decoded, BitmapFactory sets both dimensions to -1, their product is 1, and
    // the early branch returns the original file.
    BitmapFactory.decodeFile(path, options);
    int pixels = options.outWidth * options.outHeight;
    if (pixels < maxPixels * 4) {
      callback.invoke(Boolean.FALSE, file);
    } else {
      // Example: maxPixels 1,000,000 and a 4000x3000 image give 12,000,000 pixels and ratio 12;
      // the loop stops at sampleSize 4 because 16 exceeds 12, so inSampleSize becomes 2 and the
      // decode is about 2000x1500, or 3,000,000 pixels.
      int ratio = pixels / maxPixels;
      int sampleSize = 2;
      int exponent = 1;
      // smallest power of two whose square exceeds the ratio
      while (ratio >= sampleSize * sampleSize) {
        exponent++;
        sampleSize = (int)Math.pow(2.0D, exponent);
      } 
      // Halving the loop's result keeps the decoded pixel count at or above roughly maxPixels
      // instead of shrinking the image below the target.
      options.inSampleSize = sampleSize / 2;
      options.inJustDecodeBounds = false;
      (new Thread(new BitmapSaveTask(path, options, callback))).start();
    } 
  }

  /**
   * centerInside scales the image down to fit, never up; the target width, height and callback are
   * held by ImageUtils2$5, which receives the result.
   */
  public static void loadBitmap(String url, int width, int height, BitmapCallback callback) {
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
   * Bits 4 through 0x100 match the seven extras in order; the low two bits are not read. All seven
   * extras are always put, so the target activity gets empty or zero values instead of missing
   * keys.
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

  public static void startActivityWithParams(Context context, Class<?> activityClass, String stringParam1, String stringParam2) {
    // Mask 0x1f0 sets bits 0x10, 0x20, 0x40, 0x80 and 0x100, so the null third to fifth strings
    // become "", boolParam false and intParam 0; only the first two strings pass through.
    startActivityWithStrings(context, activityClass, stringParam1, stringParam2, null, null, null, false, 0, 0x1f0);
  }

  public static void startActivityWithParams(Context context, Class<?> activityClass, String stringParam1, String stringParam2, String stringParam3, String stringParam4) {
    // Mask 0x1c0 sets bits 0x40, 0x80 and 0x100, so the four given strings pass through while the
    // fifth string, the boolean and the int take their defaults.
    startActivityWithStrings(context, activityClass, stringParam1, stringParam2, stringParam3, stringParam4, null, false, 0, 0x1c0);
  }

  public static final <T extends BaseActivity> void startActivityWithString(Context context, Class<T> activityClass, String param) {
    Intent intent = new Intent(context, activityClass);
    intent.putExtra("string_param1", param);
    intent.addFlags(536870912);
    context.startActivity(intent);
  }

  /**
   * A null field is ignored; any error from setSelection is printed and swallowed, so callers
   * never see it.
   */
  public static void moveCursorToEnd(EditText editText) {
    if (editText != null) {
      int length = editText.getText().toString().length();
      try {
        editText.setSelection(length);
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      } 
    } 
  }

  public static void removeAppStore(String key) {
    // Like the savers below, this uses apply, which updates the in-memory values at once and
    // writes to disk in the background, so a following read already sees the change.
    DreamApp.app.getSharedPreferences("app-store-info", 0).edit().remove(key).apply();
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
    // The count is stored under a key prefixed with the account's cache key, so each account keeps
    // its own count and switching accounts reads a different value.
    saveInt(AccountManager.instance.getCacheKey() + "chat_unread_count", count);
  }

  public static void setLongClickCopy(View view, String label, String content, String message, boolean showAbove) {
    view.setOnLongClickListener(new ViewLongClickListener(view, label, content, message, showAbove));
  }

  /**
   * Returns Unit when the settings were applied and null when the WebView or its settings are
   * null, so callers can tell whether anything was configured.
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

  /**
   * The chooser title is read from string resources, so it follows the app's current locale.
   */
  public static void shareText(Context context, String text) {
    Intent intent = new Intent();
    intent.setAction("android.intent.action.SEND");
    intent.setType("text/plain");
    intent.putExtra("android.intent.extra.TEXT", text);
    context.startActivity(Intent.createChooser(intent, DreamApp.getLocalizedString(R.string.select_share)));
  }

  /**
   * A thumbnail is optional; without one the request is sent with no thumbData. The scene value is
   * copied into the request unchanged.
   */
  public static void shareWebToWeChat(Context context, String url, String title, String description, Bitmap thumb, int scene) {
    WXWebpageObject webpageObject = new WXWebpageObject(url);
    WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
    mediaMessage.title = title;
    mediaMessage.description = description;
    if (thumb != null) {
      int width = thumb.getWidth();
      int height = thumb.getHeight();
      // Example: a 512x256 thumb on a screen where 64dp is 192px gives scale about 2.67, so it is
      // scaled to 192x96 before compressing; a scale of 1 or less compresses the original as is.
      float scale = (float)Math.max(width, height) / DimenUtils.dpToPx(64.0F);
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      if (scale > 1.0F) {
        Bitmap scaled = Bitmap.createScaledBitmap(thumb, (int)(width / scale), (int)(height / scale), true);
        scaled.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream);
        // Only the scaled copy made here is recycled; the caller's thumb bitmap stays usable.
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
    // A new formatter per call uses the default locale and time zone; format accepts the Long as
    // epoch milliseconds.
    return (new SimpleDateFormat(pattern)).format(Long.valueOf(time));
  }

  public static boolean getBoolean2(String key, boolean defaultValue) {
    return DreamApp.app.getSharedPreferences("app-store-info", 0).getBoolean(key, defaultValue);
  }

  public static int getChatUnreadCount() {
    // Reads the per-account key written by setChatUnreadCount, with 0 when nothing was saved for
    // the current account.
    return getInt2(AccountManager.instance.getCacheKey() + "chat_unread_count", 0);
  }

  public static int getSeaGoodsUnreadCount() {
    return getInt2(AccountManager.instance.getCacheKey() + "sea_goods_unread_count", 0);
  }

  /**
   * Returns "" whenever an UnknownHostException appears anywhere in the cause chain, so
   * network-down failures produce no trace text; otherwise the full printed trace is returned.
   */
  public static String getStackTraceString(Throwable throwable) {
    Throwable cause = throwable;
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

  /**
   * Null sureText or cancelText keeps the button text from the layout. The dialog is returned even
   * when showDialogSafely skipped showing it.
   */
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
   * isDestroyed needs an Activity, so other contexts such as the application are shown without
   * that check.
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

  /**
   * Passes mask 0 so the hint is kept, and null content and confirm text so the layout defaults
   * stay.
   */
  public static void showEditDialog(Context context, String title, String hint, Function1<? super String, Unit> onConfirm) {
    showEditDialog(context, title, hint, null, null, onConfirm, 0);
  }

  public static void showEditDialog(Context context, String title, String hint, String content, String confirmText, Function1<? super String, Unit> onConfirm, int defaultMask) {
    // bit 4 of the mask means the hint was left at its default
    if ((defaultMask & 4) != 0)
      hint = null; 
    InputDialog inputDialog = new InputDialog(context);
    inputDialog.titleView.setText(title);
    // Blank hints and blank confirm text are skipped, leaving the layout's own values in place.
    if (hint != null && !StringsKt.isBlank(hint))
      inputDialog.inputView.setHint(hint); 
    if (content != null)
      inputDialog.inputView.setText(content);
    if (confirmText != null && !StringsKt.isBlank(confirmText))
      ((TextView) inputDialog.findViewById(R.id.sure)).setText(confirmText);
    inputDialog.listener = new TextListener(onConfirm);
    showDialogSafely(inputDialog);
  }

  public static final void showSingleChoiceDialog(Context context, String[] items, Function2<? super Integer, ? super String, Unit> onItemClick) {
    ListDialog listDialog = new ListDialog(context);
    // The adapter is notified after the array is assigned so the list shows the new items.
    listDialog.items = items;
    listDialog.adapter.notifyDataSetChanged();
    ItemClickListener itemClickListener = new ItemClickListener(onItemClick, items, listDialog);
    listDialog.listView.setOnItemClickListener(itemClickListener);
    showDialogSafely(listDialog);
  }

  public static void bindClearButton(EditText editText, View clearButton) {
    clearButton.setOnClickListener(new ClearInputListener(editText));
    // The button starts visible only when the trimmed text is non-empty, so whitespace-only input
    // keeps it hidden; a ClearButtonWatcher is then attached for later edits.
    clearButton.setVisibility(editText.getText().toString().trim().length() > 0 ? 0 : 4);
    editText.addTextChangedListener(new ClearButtonWatcher(editText, clearButton));
  }

  /**
   * The popup shows label, while content and message go to PopupDismissListener when the label is
   * clicked.
   */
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
    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    int yOffset = 0;
    if (showAbove)
      yOffset = -anchor.getHeight() - DimenUtils.dpToPx(32.0F); 
    popupWindow.showAsDropDown(anchor, xOffset, yOffset);
  }

  /**
   * Bits 4, 8 and 0x10 reset width, confirmText and onConfirm to null; a null width keeps the
   * dialog's own size and blank confirm text keeps the layout's button label. CompleteListener is
   * built even when onConfirm is null.
   */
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
    noticeDialog.confirmInfoView.setText(info);
    if (confirmText != null && !StringsKt.isBlank(confirmText))
      noticeDialog.okView.setText(confirmText); 
    noticeDialog.listener = new CompleteListener(onConfirm);
    showDialogSafely(noticeDialog);
    return noticeDialog;
  }

  public static void setTextLongClickCopy(TextView textView, String label, String message, boolean showAbove) {
    // The text is captured and trimmed now, so later changes to the TextView are not reflected in
    // what a long click copies.
    setLongClickCopy(textView, label, textView.getText().toString().trim(), message, showAbove);
  }
}
