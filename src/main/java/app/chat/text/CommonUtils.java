/*
 * Static helpers for the chat screens: Fresco image loading, keyword highlighting, tab and
 * soft-keyboard handling, broadcast and market intents, Sketch bitmap-pool reuse during decoding,
 * AES-with-Base64 text encoding, and a floating log window toggled on and off. The bitmap helpers
 * work as a group: setInBitmapFromPool or setInBitmapFromPoolForRegionDecoder fills
 * options.inBitmap before a decode, isInBitmapDecodeError and isSrcRectError classify a failed
 * decode, and onInBitmapDecodeError hands the reused bitmap back through freeBitmapToPool. The
 * shared mutable state is a set of static fields. lastStartMainTime debounces startMainActivity.
 * floatingWindow, floatingView and floatingViewShown carry the log window between toggleZalnoVo
 * calls. resourceClass caches the class that openResource loads from.
 */
package app.chat.text;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.fennovia.android.R;
import com.fennovia.android.ui.main.MainActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;

import me.panpf.sketch.ErrorTracker;
import me.panpf.sketch.SLog;
import me.panpf.sketch.cache.BitmapPool;
import me.panpf.sketch.datasource.DataSource;
import me.panpf.sketch.request.BaseRequest;
import me.panpf.sketch.util.SketchUtils;

import app.zalnovo.FilteredLogPrinterAdapter;
import app.zalnovo.ZalnoVoWindow;
import app.zalnovo.FormattingLogWriter;
import app.zalnovo.LoggerConfig;
import app.zalnovo.Logger;

import dream.base.ui.DreamApp;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.reflect.KClass;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every member is static, and no shown code synchronizes access to the mutable fields, so they are
 * process-wide and are meant to be touched from one thread at a time.
 */
public class CommonUtils {
    public static boolean debugLogEnabled;
    public static boolean initialized;
    /**
     * Created on the first toggleZalnoVo call and kept for later toggles.
     */
    public static FilteredLogPrinterAdapter floatingWindow;
    /**
     * Created in the same first toggleZalnoVo call as floatingWindow, so it is null until that
     * call and is then reused for every later toggle.
     */
    public static ZalnoVoWindow floatingView;
    /**
     * True while the adapter is registered with Logger.config.printers and the window has been
     * asked to show; each toggleZalnoVo call flips it.
     */
    public static boolean floatingViewShown;
    /**
     * Wall-clock milliseconds of the latest non-forced startMainActivity call; it is read and
     * written only there.
     */
    public static long lastStartMainTime;
    /* Class whose loader serves the bundled resources, resolved lazily by name. */
    public static Class resourceClass;

    /**
     * Only an IllegalArgumentException can qualify, and any other throwable gives false. When all
     * four bound comparisons below hold, the answer depends on the message mentioning srcRect. In
     * every other case any IllegalArgumentException counts. The image size and rectangle are
     * compared only, never changed.
     */
    public static boolean isSrcRectError(Throwable throwable, int imageWidth, int imageHeight, Rect srcRect) {
        if (!(throwable instanceof IllegalArgumentException)) {
            return false;
        }
        if (srcRect.left >= imageWidth && srcRect.top >= imageHeight && srcRect.right <= imageWidth
                && srcRect.bottom <= imageHeight) {
            String message = throwable.getMessage();
            return message != null
                    && (message.equals("rectangle is outside the image srcRect") || message.contains("srcRect"));
        }
        return true;
    }

    /**
     * Counts a character as blank if either JDK test accepts it, so a no-break space (U+00A0),
     * which Character.isWhitespace rejects but isSpaceChar accepts, also counts.
     */
    public static final boolean isWhitespace(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    /**
     * The returned list is immutable and holds exactly the one element, which may be null.
     */
    public static final <T> List<T> listOf(T element) {
        List<T> list = Collections.singletonList(element);
        return list;
    }

    /**
     * A null view is ignored. A blank URL, meaning null or only spaces, falls back to the local
     * resource id; any other value is parsed as a URI and loaded by Fresco.
     */
    public static void setImageOrResource(SimpleDraweeView view, String url, int resId) {
        if (view == null) {
            return;
        }
        if (isBlank(url)) {
            view.setActualImageResource(resId);
        } else {
            view.setImageURI(Uri.parse(url));
        }
    }

    /**
     * A blank URL passes a null URI, which clears whatever the view showed before rather than
     * leaving an old image in place.
     */
    public static void setImage(String url, SimpleDraweeView view) {
        if (view == null) {
            return;
        }
        view.setImageURI(isBlank(url) ? null : Uri.parse(url));
    }

    /**
     * Asks Fresco to decode at the view's target size instead of the full image size. The dp
     * values are converted to pixels first, so 48x48 dp becomes whatever DimenUtils.dpToPx gives
     * for 48 on this screen.
     */
    public static void setResizedImage(String url, SimpleDraweeView view, int widthDp, int heightDp) {
        if (view == null) {
            return;
        }
        if (isBlank(url)) {
            view.setImageURI((Uri) null);
            return;
        }
        com.facebook.imagepipeline.request.ImageRequestBuilder requestBuilder = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        requestBuilder.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(DimenUtils.dpToPx(widthDp), DimenUtils.dpToPx(heightDp)));
        com.facebook.imagepipeline.request.ImageRequest request = requestBuilder.build();
        com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder controllerBuilder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
        // Passing the old controller lets the builder reuse it instead of creating an unrelated
        // one for the same view.
        controllerBuilder.setOldController(view.getController());
        controllerBuilder.setImageRequest(request);
        view.setController(controllerBuilder.build());
    }

    /**
     * Returns the MD5 hash as 32 lowercase hex characters, two per digest byte. The input bytes
     * come from the platform default charset, so the same text can hash differently where that
     * charset differs.
     */
    public static String md5(String text) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] bytes = text.getBytes();
        digest.update(bytes, 0, bytes.length);
        byte[] hash = digest.digest();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < hash.length; i++) {
            // The mask turns a signed byte into 0..255, so -1 becomes 255 ("ff"). Values under 16
            // get a leading zero so that, for example, 10 is written as "0a" and not "a", which
            // keeps every byte at two characters.
            int value = hash[i] & 0xff;
            if (value < 16) {
                builder.append("0");
            }
            builder.append(Integer.toHexString(value));
        }
        return builder.toString();
    }

    /**
     * Floored modulo for a positive divisor, giving a result in 0..divisor-1. For example, mod(-7,
     * 3): -7 % 3 is -1, which is negative, so 3 is added and the result is 2. A divisor of zero
     * throws ArithmeticException from the % operator.
     */
    public static final int mod(int dividend, int divisor) {
        int remainder = dividend % divisor;
        return remainder < 0 ? remainder + divisor : remainder;
    }

    public static void openAppMarket(Context context) {
        try {
            // Builds a market link for this app's own package. If no activity handles it,
            // startActivity throws, and the catch shows a failure toast instead of crashing.
            String url = "market://details?id=" + context.getPackageName();
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.open_app_market_fail);
        }
    }

    public static SpannableString highlightKeyword(String text, String keyword, int colorRes, boolean firstOnly) {
        // The color resource is resolved to a color value through DreamApp, and the text is
        // enlarged by a fixed 1.2 scale alongside the color.
        return highlightText(text, keyword, DreamApp.getColorValue(colorRes), 1.2F, firstOnly);
    }

    /**
     * Marks either the first occurrence or every non-overlapping occurrence of keyword with a
     * color span, plus a size span when sizeScale is not 1. Both spans always cover the same
     * range. A null text or keyword throws.
     */
    public static SpannableString highlightText(String text, String keyword, int color, float sizeScale,
            boolean firstOnly) {
        SpannableString string = new SpannableString(text);
        if (!firstOnly) {
            // an empty keyword would match at the same index forever
            if (keyword.length() == 0) {
                return string;
            }
            int from = 0;
            while (true) {
                // Searching from just past the previous match keeps matches from overlapping. For
                // text "abab" and keyword "ab" the loop marks 0..2, then 2..4, then indexOf
                // returns -1, which is below from, and the loop ends.
                int indexOf = text.indexOf(keyword, from);
                if (indexOf < from) {
                    return string;
                }
                from = keyword.length() + indexOf;
                string.setSpan(new ForegroundColorSpan(color), indexOf, from, 33);
                if (sizeScale != 1.0F) {
                    string.setSpan(new RelativeSizeSpan(sizeScale), indexOf, from, 33);
                }
            }
        }
        // With firstOnly set, only the first match is marked. An empty keyword matches at index 0
        // here and adds zero-length spans.
        int indexOf = text.indexOf(keyword);
        if (indexOf >= 0) {
            int end = keyword.length() + indexOf;
            string.setSpan(new ForegroundColorSpan(color), indexOf, end, 33);
            if (sizeScale != 1.0F) {
                string.setSpan(new RelativeSizeSpan(sizeScale), indexOf, end, 33);
            }
        }
        return string;
    }

    /**
     * Unless forced, calls that come within 1500 ms of the previous call are dropped. The
     * timestamp is updated even on a dropped call, so a steady stream of calls spaced under 1.5 s
     * keeps being ignored until a gap of at least 1.5 s.
     */
    public static final void startMainActivity(Context context, boolean force) {
        if (!force) {
            // ignore repeated calls within 1.5 seconds
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastStartMainTime < 1500) {
                lastStartMainTime = currentTimeMillis;
                return;
            }
            lastStartMainTime = currentTimeMillis;
        }
        Intent intent = new Intent(context, MainActivity.class);
        // Launch flags are added to the intent so it works from a non-activity context as well.
        intent.addFlags(268468224);
        context.startActivity(intent);
    }

    /**
     * Logs the image and reused-bitmap details, then returns that bitmap to the pool and clears
     * options.inBitmap, so the caller can retry with the same options without reusing it.
     * options.inBitmap must be non-null on entry, because its width and height are read for the
     * log.
     */
    public static void onInBitmapDecodeError(ErrorTracker errorTracker, BitmapPool bitmapPool, String imageUri,
            int imageWidth, int imageHeight, String mimeType, Throwable throwable, BitmapFactory.Options options,
            boolean fromRegion) {
        int inSampleSize = options.inSampleSize;
        Bitmap inBitmap = options.inBitmap;
        SLog.e("ErrorTracker",
                "onInBitmapException. imageUri=%s, imageSize=%dx%d, imageMimeType= %s, inSampleSize=%d, inBitmapSize=%dx%d, inBitmapByteCount=%d",
                imageUri, imageWidth, imageHeight, mimeType, inSampleSize, inBitmap.getWidth(), inBitmap.getHeight(),
                SketchUtils.getByteCount(inBitmap));
        // Passes options.inBitmap itself, so the pool or recycle path gets the bitmap that failed,
        // and clearing the field afterwards drops the last reference held here.
        freeBitmapToPool(options.inBitmap, bitmapPool);
        options.inBitmap = null;
    }

    public static List<ResolveInfo> queryReceivers(Context context, Intent intent) {
        List<ResolveInfo> list = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Replaces a null result with an empty list so callers can check size() and iterate
        // without a null check.
        return list == null ? Collections.emptyList() : list;
    }

    /**
     * On API 26 and above, first sends a copy of the intent with the badge-update action. If no
     * receiver takes that action, or on older versions, the original intent is sent instead. The
     * fallback send throws ShortcutBadgeException when it also finds no receiver.
     */
    public static void sendBadgeBroadcast(Context context, Intent intent) throws me.leolin.shortcutbadger.ShortcutBadgeException {
        boolean sent;
        if (Build.VERSION.SDK_INT >= 26) {
            // A copy is changed so the caller's intent keeps its own action for the fallback
            // below.
            Intent badgeIntent = new Intent(intent);
            badgeIntent.setAction("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE");
            try {
                sendBroadcastToReceivers(context, badgeIntent);
                sent = true;
            } catch (me.leolin.shortcutbadger.ShortcutBadgeException e) {
                sent = false;
            }
        } else {
            sent = false;
        }
        if (sent) {
            return;
        }
        sendBroadcastToReceivers(context, intent);
    }

    /**
     * Sends one explicit broadcast per receiver package that the system resolves. It throws when
     * none resolve, which is what lets sendBadgeBroadcast detect failure and fall back.
     */
    public static void sendBroadcastToReceivers(Context context, Intent intent) throws me.leolin.shortcutbadger.ShortcutBadgeException {
        List<ResolveInfo> list = queryReceivers(context, intent);
        if (list.size() == 0) {
            throw new me.leolin.shortcutbadger.ShortcutBadgeException("unable to resolve intent: " + intent.toString());
        }
        for (ResolveInfo info : list) {
            // A fresh copy per receiver keeps the package set for one receiver from carrying over
            // into the next send. Null entries are skipped.
            Intent explicitIntent = new Intent(intent);
            if (info != null) {
                explicitIntent.setPackage(info.activityInfo.packageName);
                context.sendBroadcast(explicitIntent);
            }
        }
    }

    /**
     * Attaches a click listener that gets the holder, the backing list and the callback; the
     * callback takes an Integer position and a list element.
     */
    public static final <T> void setClick(RecyclerView.ViewHolder holder, View view, List<? extends T> list,
            Function2<? super Integer, ? super T, Unit> onClick) {
        view.setOnClickListener(new ItemClickListener(holder, list, onClick));
    }

    /**
     * Prepares options for decoding into a pooled bitmap. It returns true only when the pool
     * supplied one. A zero size or an empty MIME type fails early with a log. bitmapPool must be
     * an LruBitmapPool, because the cast below throws otherwise.
     */
    public static boolean setInBitmapFromPool(BitmapFactory.Options options, int outWidth, int outHeight,
            String outMimeType, BitmapPool bitmapPool) {
        if (outWidth != 0 && outHeight != 0) {
            if (TextUtils.isEmpty(outMimeType)) {
                SLog.e("BitmapPoolUtils", "outMimeType is empty");
                return false;
            }
            // A non-positive sample size is normalized to 1 in the options themselves before any
            // size is computed from it.
            if (options.inSampleSize <= 0) {
                options.inSampleSize = 1;
            }
            int inSampleSize = options.inSampleSize;
            me.panpf.sketch.decode.ImageType.valueOfMimeType(outMimeType);
            int finalWidth = SketchUtils.calculateSamplingSize(outWidth, inSampleSize);
            int finalHeight = SketchUtils.calculateSamplingSize(outHeight, inSampleSize);
            // While either sampled dimension is not positive, the sample size is halved, for
            // example 4, then 2, then 1, then 0. At 0 the loop falls back to the full dimensions,
            // which ends it as long as outWidth and outHeight are positive.
            while (finalWidth <= 0 || finalHeight <= 0) {
                inSampleSize /= 2;
                if (inSampleSize == 0) {
                    finalWidth = outWidth;
                    finalHeight = outHeight;
                    continue;
                }
                finalWidth = SketchUtils.calculateSamplingSizeForRegion(outWidth, inSampleSize);
                finalHeight = SketchUtils.calculateSamplingSizeForRegion(outHeight, inSampleSize);
            }
            // Writes the sample size back only when the loop changed it, so the decode uses the
            // same value the pool lookup was sized for, possibly 0 after the fallback.
            if (inSampleSize != options.inSampleSize) {
                options.inSampleSize = inSampleSize;
            }
            Bitmap.Config inPreferredConfig = options.inPreferredConfig;
            // The pool is asked for a bitmap of exactly the sampled size and the requested config;
            // a miss returns null.
            Bitmap bitmap = ((me.panpf.sketch.cache.LruBitmapPool) bitmapPool).get(finalWidth, finalHeight, inPreferredConfig);
            if (bitmap != null && SLog.isLoggable(131074)) {
                int byteCount = SketchUtils.computeByteCount(outWidth, outHeight, options.inPreferredConfig);
                SLog.d("BitmapPoolUtils", "setInBitmapFromPool. options=%dx%d,%s,%d,%d. inBitmap=%s,%d", outWidth,
                        outHeight, options.inPreferredConfig, inSampleSize, byteCount,
                        Integer.toHexString(bitmap.hashCode()), SketchUtils.getByteCount(bitmap));
            }
            // inMutable is set even when no bitmap was found. inBitmap is set to the lookup
            // result, which may be null.
            options.inBitmap = bitmap;
            options.inMutable = true;
            return bitmap != null;
        }
        SLog.e("BitmapPoolUtils", "outWidth or ourHeight is 0");
        return false;
    }

    @TargetApi(16)
    public static boolean setInBitmapFromPoolForRegionDecoder(BitmapFactory.Options options, Rect srcRect,
            BitmapPool bitmapPool) {
        // Same sizing loop as setInBitmapFromPool, but driven by the source rectangle and without
        // touching inMutable. On a pool miss a new bitmap of the final size is created, so the
        // method normally returns true.
        int inSampleSize = options.inSampleSize;
        if (inSampleSize < 1) {
            inSampleSize = 1;
        }
        Bitmap.Config inPreferredConfig = options.inPreferredConfig;
        int finalWidth = SketchUtils.calculateSamplingSizeForRegion(srcRect.width(), inSampleSize);
        int finalHeight = SketchUtils.calculateSamplingSizeForRegion(srcRect.height(), inSampleSize);
        while (finalWidth <= 0 || finalHeight <= 0) {
            inSampleSize /= 2;
            if (inSampleSize == 0) {
                finalWidth = srcRect.width();
                finalHeight = srcRect.height();
                continue;
            }
            finalWidth = SketchUtils.calculateSamplingSizeForRegion(srcRect.width(), inSampleSize);
            finalHeight = SketchUtils.calculateSamplingSizeForRegion(srcRect.height(), inSampleSize);
        }
        if (inSampleSize != options.inSampleSize) {
            options.inSampleSize = inSampleSize;
        }
        // The pool must be an LruBitmapPool here too, since the cast throws otherwise.
        Bitmap bitmap = ((me.panpf.sketch.cache.LruBitmapPool) bitmapPool).get(finalWidth, finalHeight, inPreferredConfig);
        if (bitmap != null) {
            if (SLog.isLoggable(131074)) {
                int byteCount = SketchUtils.computeByteCount(finalWidth, finalHeight, inPreferredConfig);
                SLog.d("BitmapPoolUtils",
                        "setInBitmapFromPoolForRegionDecoder. options=%dx%d,%s,%d,%d. inBitmap=%s,%d", finalWidth,
                        finalHeight, inPreferredConfig, inSampleSize, byteCount,
                        Integer.toHexString(bitmap.hashCode()), SketchUtils.getByteCount(bitmap));
            }
        } else {
            // A freshly created bitmap takes the place of a pool hit, so the region decoder always
            // gets a target of the computed size.
            bitmap = Bitmap.createBitmap(finalWidth, finalHeight, inPreferredConfig);
        }
        options.inBitmap = bitmap;
        return bitmap != null;
    }

    /**
     * Switches the field's input type and renders the ten digits, each followed by a space, as
     * bitmaps in the field's current size and color. It then attaches a watcher built from those
     * bitmaps and returns the watcher so the caller can remove it later.
     */
    public static final EmojiInputWatcher setInputPhoneNumberFormat(EditText editText) {
        editText.setInputType(2);
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setTextSize(editText.getTextSize());
        paint.setColor(editText.getCurrentTextColor());
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float descent = fontMetrics.descent;
        float ascent = fontMetrics.ascent;
        // Bitmap height is the font's ascent-to-descent span minus 4 pixels. Since ascent is
        // negative, a font with ascent -30 and descent 8 gives 38 - 4 = 34.
        int height = (int) (descent - ascent) - 4;
        // Using -ascent as the baseline puts the top of the tallest glyphs at row 0 of each
        // bitmap.
        float baseline = 0 - ascent;
        // one pre-rendered bitmap per digit, indexed by the digit
        ArrayList<Bitmap> digitBitmaps = new ArrayList<>();
        digitBitmaps.add(createTextBitmap(paint, "0 ", height, baseline));
        digitBitmaps.add(createTextBitmap(paint, "1 ", height, baseline));
        digitBitmaps.add(createTextBitmap(paint, "2 ", height, baseline));
        digitBitmaps.add(createTextBitmap(paint, "3 ", height, baseline));
        digitBitmaps.add(createTextBitmap(paint, "4 ", height, baseline));
        digitBitmaps.add(createTextBitmap(paint, "5 ", height, baseline));
        digitBitmaps.add(createTextBitmap(paint, "6 ", height, baseline));
        digitBitmaps.add(createTextBitmap(paint, "7 ", height, baseline));
        digitBitmaps.add(createTextBitmap(paint, "8 ", height, baseline));
        digitBitmaps.add(createTextBitmap(paint, "9 ", height, baseline));
        // The list position equals the digit, so bitmap 7 is the rendering of "7 ".
        EmojiInputWatcher watcher = new EmojiInputWatcher(editText, digitBitmaps);
        editText.addTextChangedListener(watcher);
        return watcher;
    }

    /**
     * Long-click counterpart of setClick, with the same holder, list and callback arguments.
     */
    public static final <T> void setLongClick(RecyclerView.ViewHolder holder, View view, List<? extends T> list,
            Function2<? super Integer, ? super T, Unit> onLongClick) {
        view.setOnLongClickListener(new ItemLongClickListener(holder, list, onLongClick));
    }

    /**
     * Registers a TabFontListener, sets every tab label to the default typeface, then bolds the
     * label at selectedIndex. Each call adds another listener to the layout.
     */
    public static void setSelectTextBold(TabLayout layout, int selectedIndex, int defaultMask) {
        // When bit 1 of defaultMask is set, the given index is ignored and the first tab is
        // bolded.
        if ((defaultMask & 1) != 0) {
            selectedIndex = 0;
        }
        TabFontListener listener = new TabFontListener();
        layout.addOnTabSelectedListener(listener);
        int tabCount = layout.getTabCount();
        // Every label is reset before the selected one is bolded, so a label bolded by an earlier
        // call does not stay bold.
        for (int index = 0; index < tabCount; index++) {
            TextView view = getTabTextView(layout.getTabAt(index));
            if (view != null) {
                view.setTypeface(Typeface.DEFAULT);
            }
        }
        TextView view = getTabTextView(layout.getTabAt(selectedIndex));
        if (view != null) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Does nothing for a null view or for a view with no layout params yet, which happens before
     * it is added to a parent.
     */
    public static void setHeight(View view, int height) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Uses the application instance as context, so it can be called from code that holds no
     * activity.
     */
    public static void showToast(int resId) {
        Toast.makeText(DreamApp.instance, resId, 0).show();
    }

    public static void showToastText(String text) {
        Toast.makeText(DreamApp.instance, text, 0).show();
    }

    /**
     * The callback receives the tab and an Integer; the listener is added, never replacing
     * existing ones.
     */
    public static final void addItemClickListener(TabLayout layout,
            Function2<? super TabLayout.Tab, ? super Integer, Unit> onClick) {
        TabClickListener listener = new TabClickListener(onClick);
        layout.addOnTabSelectedListener(listener);
    }

    /**
     * The keyboard is requested only when the view actually took focus; a view that cannot focus
     * gets no keyboard.
     */
    public static void showSoftInput(View view) {
        if (view != null && view.requestFocus()) {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
        }
    }

    /**
     * Appends one element with this order of preference: the transform result when a transform is
     * given, then the element itself when it is a CharSequence or null (Appendable writes "null"
     * for null), then a char for a Character, and otherwise its String.valueOf text.
     */
    public static final <T> void appendElement(Appendable appendable, T element,
            Function1<? super T, ? extends CharSequence> transform) {
        try {
            if (transform != null) {
                appendable.append(transform.invoke(element));
            } else if (element == null || element instanceof CharSequence) {
                appendable.append((CharSequence) element);
            } else if (element instanceof Character) {
                appendable.append(((Character) element).charValue());
            } else {
                appendable.append(String.valueOf(element));
            }
        } catch (Throwable thrown) {
            // Any failure, including a checked IOException from the Appendable, is rethrown
            // unchanged without being wrapped, even though this method declares no checked
            // exceptions.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Shows a dialog previewing the image file with cancel, rotate and save buttons. The preview
     * is 300 dp wide in proportion, and its height follows the image's aspect ratio.
     */
    public static final void showRotateBitmapDialog(Context context, File file, float degrees,
            Function2<? super File, ? super Uri, Unit> onSave) {
        Dialog dialog = new Dialog(context, R.style.DreamDialogStyle);
        dialog.setContentView(R.layout.dialog_rotate_bitmap);
        SimpleDraweeView imageView = (SimpleDraweeView) dialog.findViewById(io.rong.imkit.R.id.image);
        // read only the image bounds to size the preview
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Height in dp is outHeight * 300 / outWidth, converted to pixels. A 1200x800 image gives
        // 800 * 300 / 1200 = 200 dp.
        int height = DimenUtils.dpToPx(options.outHeight * 300.0F / options.outWidth);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The params object is changed in place before the dialog is shown, so the new height
        // applies when the layout first runs.
        if (layoutParams != null) {
            layoutParams.height = height;
        }
        Uri uri = Uri.fromFile(file);
        imageView.setImageURI(uri);
        // Each button listener gets what it acts on: the dialog, the file, its URI and the preview
        // view, plus the caller's onSave for saving.
        dialog.findViewById(R.id.cancel).setOnClickListener(new DialogDismissListener(dialog));
        dialog.findViewById(R.id.rotate).setOnClickListener(new RotateImageClickListener(file, degrees, uri, imageView));
        dialog.findViewById(R.id.save).setOnClickListener(new FileSelectClickListener(onSave, file, uri, dialog));
        dialog.show();
    }

    /**
     * The list is a fixed-size view over the array: writes go through to the array, and add or
     * remove throws.
     */
    public static final <T> List<T> asList(T[] array) {
        List<T> list = Arrays.asList(array);
        return list;
    }

    /**
     * Shows or hides the floating log window. On the first call it builds the window, a formatter
     * writing to it with an empty tag, and an adapter around that formatter. Later calls alternate
     * between registering the adapter with Logger.config.printers and adding the view, and
     * removing both. Every error is printed and swallowed.
     */
    public static void toggleZalnoVo() {
        try {
            // Lazy setup runs once, because floatingWindow stays non-null afterwards; floatingView
            // is assigned in the same step.
            if (floatingWindow == null) {
                DreamApp app = DreamApp.instance;
                ZalnoVoWindow window = floatingView = new ZalnoVoWindow(app);
                FormattingLogWriter.FormatConfig formatConfig = new FormattingLogWriter.FormatConfig();
                formatConfig.tag = "";
                formatConfig.printer = window;
                FormattingLogWriter writer = new FormattingLogWriter(formatConfig);
                floatingWindow = new FilteredLogPrinterAdapter(writer);
            }
            // floatingViewShown, not window.visible, decides the direction of the toggle; visible
            // only guards against adding or removing the root view twice.
            if (floatingViewShown) {
                FilteredLogPrinterAdapter adapter = floatingWindow;
                LoggerConfig config = Logger.config;
                if (adapter != null) {
                    config.printers.remove(adapter);
                }
                ZalnoVoWindow window = floatingView;
                if (window.visible) {
                    try {
                        window.windowManager.removeView(window.rootLayout);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    window.visible = false;
                }
                floatingViewShown = false;
            } else {
                FilteredLogPrinterAdapter adapter = floatingWindow;
                LoggerConfig config = Logger.config;
                config.printers.add(adapter);
                ZalnoVoWindow window = floatingView;
                // Mirrors the hide branch: the view is added only when not already visible, and
                // visible becomes true even if addView threw.
                if (!window.visible) {
                    try {
                        window.windowManager.addView(window.rootLayout, window.layoutParams);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    window.visible = true;
                }
                floatingViewShown = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a file as a multipart form field under the given name, using the file's own name as
     * the uploaded filename and a multipart/form-data media type for the part body.
     */
    public static okhttp3.MultipartBody.Part createFormPart(String name, File file) {
        String fileName = file.getName();
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), file);
        return okhttp3.MultipartBody.Part.createFormData(name, fileName, body);
    }

    /**
     * Gives a size hint: the real size for a Collection, otherwise the caller's default, without
     * iterating the iterable.
     */
    public static final <T> int collectionSizeOrDefault(Iterable<? extends T> iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultSize;
    }

    /**
     * Creates a transparent ARGB_8888 bitmap as wide as the measured text plus
     * DimenUtils.extraWidth and the given height, then draws the text at x = 0 on the given
     * baseline.
     */
    public static final Bitmap createTextBitmap(TextPaint paint, String text, int height, float baseline) {
        Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text) + DimenUtils.extraWidth, height,
                Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0.0F, baseline, paint);
        return bitmap;
    }

    /**
     * Sends the message through the tagged logger's print call, with no explicit level.
     */
    public static void logDebug(String tag, String message) {
        Logger.withTag(tag).print(message);
    }

    /**
     * Decodes the whole stream with the caller's options. An IOException from opening the stream
     * propagates to the caller.
     */
    public static Bitmap decodeBitmap(DataSource dataSource, BitmapFactory.Options options) throws IOException {
        InputStream stream = null;
        try {
            stream = dataSource.getInputStream();
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            // Closing in finally releases the stream whether decoding returns, returns null or
            // throws.
            SketchUtils.close(stream);
        }
    }

    /**
     * Logs the stack trace first if there is one, then a line shaped by the data source. For a
     * disk cache entry it deletes the entry and says whether that worked. For a file it logs the
     * path and length. Otherwise it logs the request URI.
     */
    public static void logDecodeError(BaseRequest request, DataSource dataSource, String tag, String reason,
            Throwable throwable) {
        if (throwable != null) {
            SLog.e(tag, Log.getStackTraceString(throwable));
        }
        if (dataSource instanceof me.panpf.sketch.datasource.DiskCacheDataSource) {
            me.panpf.sketch.cache.DiskCache.Entry entry = ((me.panpf.sketch.datasource.DiskCacheDataSource) dataSource).getDiskCacheEntry();
            File file = entry.getFile();
            // The entry is deleted on a decode failure; the log line differs by whether the
            // deletion succeeded.
            if (entry.delete()) {
                SLog.e(tag, "Decode failed. %s. Disk cache deleted. fileLength=%d. %s", reason, file.length(),
                        request.getKey(), throwable);
            } else {
                SLog.e(tag, "Decode failed. %s. Disk cache can not be deleted. fileLength=%d. %s", reason,
                        file.length(), request.getKey());
            }
        } else if (dataSource instanceof me.panpf.sketch.datasource.FileDataSource) {
            File file = ((me.panpf.sketch.datasource.FileDataSource) dataSource).getFile(null, null);
            SLog.e(tag, "Decode failed. %s. filePath=%s, fileLength=%d. %s", reason, file.getPath(),
                    file.exists() ? file.length() : -1L, request.getKey());
        } else {
            SLog.e(tag, "Decode failed. %s. %s", reason, request.getUri());
        }
    }

    /**
     * Decodes only srcRect from the source. It returns null when the stream cannot be opened or
     * the region decoder cannot be created; those errors are printed rather than thrown.
     */
    public static Bitmap decodeRegion(DataSource dataSource, Rect srcRect, BitmapFactory.Options options) {
        InputStream stream;
        try {
            stream = dataSource.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        BitmapRegionDecoder decoder;
        try {
            // The finally closes the stream once the decoder has been created or failed, so the
            // stream is not left open on the early return.
            decoder = BitmapRegionDecoder.newInstance(stream, false);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            SketchUtils.close(stream);
        }
        Bitmap bitmap = decoder.decodeRegion(srcRect, options);
        // The decoder serves this single region and is recycled right after, so every call builds
        // a new one.
        decoder.recycle();
        SketchUtils.close(stream);
        return bitmap;
    }

    /**
     * Logs only when the Sketch log level allows it. The request must be a LoadRequest, or the
     * cast throws. When a max size is set, the line adds the target size and a fixed 1.1 scale
     * factor; otherwise it gives only the bitmap size and request key.
     */
    public static void logDecodeSuccess(Bitmap bitmap, int originalWidth, int originalHeight, int inSampleSize,
            BaseRequest request, String tag) {
        if (SLog.isLoggable(65538)) {
            me.panpf.sketch.request.LoadRequest loadRequest = (me.panpf.sketch.request.LoadRequest) request;
            if (loadRequest.getOptions().getMaxSize() != null) {
                me.panpf.sketch.request.MaxSize targetSize = loadRequest.getOptions().getMaxSize();
                Object[] args = new Object[9];
                args[0] = originalWidth;
                args[1] = originalHeight;
                args[2] = targetSize.getWidth();
                args[3] = targetSize.getHeight();
                args[4] = 1.1F;
                args[5] = inSampleSize;
                args[6] = bitmap.getWidth();
                args[7] = bitmap.getHeight();
                args[8] = request.getKey();
                SLog.d(tag,
                        "Decode bitmap. originalSize=%dx%d, targetSize=%dx%d, targetSizeScale=%s, inSampleSize=%d, finalSize=%dx%d. %s",
                        args);
            } else {
                SLog.d(tag, "Decode bitmap. bitmapSize=%dx%d. %s", bitmap.getWidth(), bitmap.getHeight(),
                        request.getKey());
            }
        }
    }

    /**
     * Logs through the same tagged logger at a fixed error level, with no throwable attached.
     */
    public static void logError(String tag, String message) {
        Logger.withTag(tag).log(6, null, message);
    }

    /**
     * Encrypts the UTF-8 text with AES in CBC mode with PKCS5 padding and returns the Base64 text.
     * Key and IV are each forced to exactly 16 characters. A failure inside the cipher block is
     * printed and leaves encrypted as null.
     */
    public static String aesEncrypt(String content, String key, String iv) {
        byte[] encrypted = null;
        byte[] data;
        try {
            data = content.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        try {
            // key and iv are padded with spaces / cut to 16 bytes
            StringBuffer keyBuffer = new StringBuffer();
            keyBuffer.append(key);
            while (keyBuffer.length() < 16) {
                keyBuffer.append(" ");
            }
            // Padding and cutting count characters: key "abc" becomes "abc" followed by 13 spaces,
            // and a 20-character key keeps only its first 16.
            String keyString = keyBuffer.substring(0, 16);
            byte[] keyBytes;
            try {
                keyBytes = keyString.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                keyBytes = null;
            }
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            StringBuffer ivBuffer = new StringBuffer(16);
            ivBuffer.append(iv);
            while (ivBuffer.length() < 16) {
                ivBuffer.append(" ");
            }
            // The IV follows the same 16-character rule as the key, so an empty IV becomes 16
            // spaces.
            String ivString = ivBuffer.substring(0, 16);
            byte[] ivBytes;
            try {
                ivBytes = ivString.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                ivBytes = null;
            }
            cipher.init(1, keySpec, new IvParameterSpec(ivBytes));
            encrypted = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // trim() removes whitespace around the encoded text, such as a trailing line break, so the
        // result is one clean token.
        return new String(Base64.encode(encrypted, 0)).trim();
    }

    /**
     * Case-insensitive comparison checks both the uppercase and the lowercase mappings, because
     * two characters can match under one mapping but not the other.
     */
    public static final boolean charEquals(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        if (Character.toUpperCase(first) == Character.toUpperCase(second)) {
            return true;
        }
        return Character.toLowerCase(first) == Character.toLowerCase(second);
    }

    /**
     * Returns the first TextView child of the tab's view. It returns null for a null tab, a tab
     * without a view, or a view with no TextView child.
     */
    public static final TextView getTabTextView(TabLayout.Tab tab) {
        LinearLayout tabView = tab != null ? tab.view : null;
        if (tabView != null) {
            int childCount = tabView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = tabView.getChildAt(i);
                if (childAt instanceof TextView) {
                    return (TextView) childAt;
                }
            }
        }
        return null;
    }

    /**
     * Offers a live bitmap to the pool and recycles it if the pool refuses. It returns true only
     * when the pool kept it. Null or already-recycled bitmaps are left alone and give false. The
     * pool must be an LruBitmapPool.
     */
    public static boolean freeBitmapToPool(Bitmap bitmap, BitmapPool bitmapPool) {
        if (bitmap != null && !bitmap.isRecycled()) {
            boolean pooled = ((me.panpf.sketch.cache.LruBitmapPool) bitmapPool).put(bitmap);
            if (pooled) {
                if (SLog.isLoggable(131074)) {
                    StackTraceElement[] stackTrace = new Exception().getStackTrace();
                    // Index 0 is this method itself, so index 1 is the caller whose class, method
                    // and line appear in the log; the fallback to 0 covers a stack with one frame.
                    StackTraceElement element = stackTrace.length > 1 ? stackTrace[1] : stackTrace[0];
                    SLog.d("BitmapPoolUtils", "Put to bitmap pool. info:%dx%d,%s,%s - %s.%s:%d", bitmap.getWidth(),
                            bitmap.getHeight(), bitmap.getConfig(), SketchUtils.toHexString(bitmap), element.getClassName(),
                            element.getMethodName(), element.getLineNumber());
                }
            } else {
                if (SLog.isLoggable(131074)) {
                    StackTraceElement[] stackTrace = new Exception().getStackTrace();
                    StackTraceElement element = stackTrace.length > 1 ? stackTrace[1] : stackTrace[0];
                    SLog.d("BitmapPoolUtils", "Recycle bitmap. info:%dx%d,%s,%s - %s.%s:%d", bitmap.getWidth(),
                            bitmap.getHeight(), bitmap.getConfig(), SketchUtils.toHexString(bitmap), element.getClassName(),
                            element.getMethodName(), element.getLineNumber());
                }
                // A bitmap the pool would not take is recycled at once, so the caller must not use
                // it after this call in either outcome.
                bitmap.recycle();
            }
            return pooled;
        }
        return false;
    }

    /**
     * Same contract as freeBitmapToPool: it pools or recycles, returns true only when pooled, and
     * ignores null or recycled bitmaps. Only the order of the two log branches differs.
     */
    public static boolean releaseBitmapToPool(Bitmap bitmap, BitmapPool bitmapPool) {
        if (bitmap != null && !bitmap.isRecycled()) {
            boolean pooled = ((me.panpf.sketch.cache.LruBitmapPool) bitmapPool).put(bitmap);
            if (!pooled) {
                if (SLog.isLoggable(131074)) {
                    StackTraceElement[] stackTrace = new Exception().getStackTrace();
                    StackTraceElement element = stackTrace.length > 1 ? stackTrace[1] : stackTrace[0];
                    SLog.d("BitmapPoolUtils", "Recycle bitmap. info:%dx%d,%s,%s - %s.%s:%d", bitmap.getWidth(),
                            bitmap.getHeight(), bitmap.getConfig(), SketchUtils.toHexString(bitmap), element.getClassName(),
                            element.getMethodName(), element.getLineNumber());
                }
                bitmap.recycle();
            } else if (SLog.isLoggable(131074)) {
                StackTraceElement[] stackTrace = new Exception().getStackTrace();
                StackTraceElement element = stackTrace.length > 1 ? stackTrace[1] : stackTrace[0];
                SLog.d("BitmapPoolUtils", "Put to bitmap pool. info:%dx%d,%s,%s - %s.%s:%d", bitmap.getWidth(),
                        bitmap.getHeight(), bitmap.getConfig(), SketchUtils.toHexString(bitmap), element.getClassName(),
                        element.getMethodName(), element.getLineNumber());
            }
            return pooled;
        }
        return false;
    }

    /**
     * Maps a Kotlin class to the Java class used for objects. Reference types come back unchanged,
     * and primitive classes become their wrappers, so the class for int becomes Integer and void
     * becomes Void.
     */
    @SuppressWarnings("unchecked")
    public static final <T> Class<T> getJavaObjectType(KClass<T> kClass) {
        Class jClass = ((ClassBasedDeclarationContainer) kClass).getJClass();
        // Only primitive classes need the name switch below; the default case leaves any other
        // name as it is.
        if (!jClass.isPrimitive()) {
            return jClass;
        }
        // map primitive classes to their boxed types
        switch (jClass.getName()) {
            case "double":
                jClass = Double.class;
                break;
            case "int":
                jClass = Integer.class;
                break;
            case "byte":
                jClass = Byte.class;
                break;
            case "char":
                jClass = Character.class;
                break;
            case "long":
                jClass = Long.class;
                break;
            case "void":
                jClass = Void.class;
                break;
            case "boolean":
                jClass = Boolean.class;
                break;
            case "float":
                jClass = Float.class;
                break;
            case "short":
                jClass = Short.class;
                break;
            default:
                break;
        }
        return jClass;
    }

    /**
     * Opens a named resource through the loader of a class looked up by name once and cached in
     * resourceClass, wrapping the resource in a buffered stream.
     */
    public static BufferedInputStream openResource(String name) {
        Class cls = resourceClass;
        if (cls == null) {
            try {
                cls = Class.forName("net.sourceforge.pinyin4j.ResourceHelper");
            } catch (ClassNotFoundException e) {
                String message = e.getMessage();
                // A missing class is rethrown as NoClassDefFoundError with the same message, an
                // Error that callers are not expected to catch.
                throw new NoClassDefFoundError(message);
            }
            resourceClass = cls;
        }
        // The name is resolved relative to that class's package unless it starts with "/".
        InputStream resourceAsStream = cls.getResourceAsStream(name);
        return new BufferedInputStream(resourceAsStream);
    }

    /**
     * Reads a system property through reflection on the hidden SystemProperties class. Any
     * reflection failure is printed and gives an empty string, so callers cannot tell a failed
     * read from a missing property.
     */
    public static String getSystemProperty(String key) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null,
                    key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Works with a null focus as well, since hideSoftInput ignores null views.
     */
    public static void hideActivitySoftInput(Activity activity) {
        hideSoftInput(activity.getCurrentFocus());
    }

    /**
     * Hides the keyboard for the view's window. It does nothing when the view is null or not
     * attached, because there is no window token then.
     */
    public static void hideSoftInput(View view) {
        if (view != null) {
            IBinder windowToken = view.getWindowToken();
            if (windowToken != null) {
                ((InputMethodManager) view.getContext().getSystemService("input_method"))
                        .hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }

    /**
     * Logs through the tagged logger at a fixed info level, with no throwable.
     */
    public static void logInfo(String tag, String message) {
        Logger.withTag(tag).log(4, null, message);
    }

    /**
     * Null counts as blank. trim() strips only characters up to U+0020, so "  " is blank but a
     * string of no-break spaces (U+00A0) is not.
     */
    public static boolean isBlank(String text) {
        if (text == null) {
            return true;
        }
        return text.trim().length() == 0;
    }

    /**
     * Recognizes a failed decode into a reused bitmap. It needs an IllegalArgumentException, a
     * non-null options.inBitmap, and a message containing "bitmap", which the exact-match check is
     * a case of. fromRegion does not change the result.
     */
    public static boolean isInBitmapDecodeError(Throwable throwable, BitmapFactory.Options options,
            boolean fromRegion) {
        if (!(throwable instanceof IllegalArgumentException)) {
            return false;
        }
        if (options.inBitmap == null) {
            return false;
        }
        String message = throwable.getMessage();
        return message != null
                && (message.equals("Problem decoding into existing bitmap") || message.contains("bitmap"));
    }

    /**
     * Exact negation of isBlank, so null gives false.
     */
    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    /**
     * Turns an expected element count into a hash map capacity that holds that many entries under
     * a 0.75 load factor without resizing. Negative input is returned unchanged.
     */
    public static final int mapCapacity(int expectedSize) {
        if (expectedSize >= 0) {
            // Counts 0, 1 and 2 just get one extra slot, so 2 gives 3.
            if (expectedSize < 3) {
                expectedSize++;
            } else if (expectedSize < 1073741824) {
                // Divides by the load factor and adds one, truncating. For example, 10 gives 10 /
                // 0.75 + 1 = 14.33, which becomes 14.
                expectedSize = (int) (expectedSize / 0.75F + 1.0F);
            } else {
                // From 2^30 upward the division would exceed int range, so the capacity is capped
                // at Integer.MAX_VALUE.
                expectedSize = Integer.MAX_VALUE;
            }
        }
        return expectedSize;
    }

    /* Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails, and the original throwable
        // leaves as is. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(e)" so the compiler sees that path end.
        throw (T) thrown;
    }
}
