/*
 * Stateless static helpers that fold short, repeated call sequences into one call. They build text
 * with StringBuilder or concatenation and pass it to one of several loggers. Some set text or
 * visibility on a view and then find another view by id in a given activity, with a Kotlin null
 * check. Others build Intents or a Retrofit service. The Retrofit path takes two calls in order:
 * createRetrofitBuilder sets the client and base URL, then createRetrofitService adds the Gson
 * converter and builds. Methods that take a StringBuilder change the caller's builder rather than
 * copying it.
 */
package app.ui.helper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.zalnovo.Logger;

import okhttp3.OkHttpClient;

import cn.rongcloud.rtc.center.config.RCConfigField;
import cn.rongcloud.rtc.utils.FinLog;

import com.bumptech.glide.RequestBuilder;
import com.fennovia.android.ui.business_account.CostDetailActivity;
import com.fennovia.android.ui.gold.GoldHallActivity;
import com.fennovia.android.ui.goods6.ExhibitorsHomeActivity;
import com.fennovia.android.ui.goods_order.GoodsOrderDetailActivity;
import com.huawei.hms.support.log.HMSLog;

import dream.base.ui.DreamApp;

import io.rong.common.RLog;

import java.io.File;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.api.ApiConfig;

import kotlin.jvm.internal.Intrinsics;

public class UiHelper {
    /**
     * String concatenation joins the int directly, with no separator: "count=" and 3 log as
     * "count=3" under the given tag.
     */
    public static  void logDebug(String message, int value, String tag) {
        Log.d(tag, message + value);
    }

    public static  void logHmsInfo(String message, int value, String tag) {
        HMSLog.i(tag, message + value);
    }
    /**
     * Concatenating e uses its toString, which gives the class name and then the message.
     */
    public static  void logException(String message, Exception e) {
        Logger.log(message + e);
    }
    public static  void logFinDebug(String message, String value, String tag) {
        FinLog.d(tag, message + value);
    }

    /**
     * Appends onto the caller's builder and returns nothing, so the caller reads the result from
     * sb afterwards.
     */
    public static  void appendMixedFour(StringBuilder sb, int v1, String v2, int v3, String v4) {
        sb.append(v1).append(v2).append(v3).append(v4);
    }
    public static  void appendWithChar(StringBuilder sb, String message, char ch, String tag) {
        sb.append(message).append(ch).append(tag);
    }

    public static  void appendStrings(StringBuilder sb, String v1, String v2, String v3, String v4)
    {
        sb.append(v1).append(v2).append(v3).append(v4);
    }

    /**
     * A null exception message is appended as "null". The message parameter is used as the RLog
     * tag, and sb may already hold a prefix.
     */
    public static  void logJsonError(JSONException e, StringBuilder sb, String message) {
        sb.append(e.getMessage());
        RLog.e(message, sb.toString());
    }

    /**
     * Sets the text first, then looks up a different view by res in rootView. The Kotlin check
     * throws if that view is missing, using message1 as the expression text in the error.
     */
    public static  View bindTextToCostView(TextView textView, String message, CostDetailActivity rootView, int res, String message1) {
        textView.setText(message);
        View view = rootView.findViewById(res);
        Intrinsics.checkNotNullExpressionValue(view, message1);
        return view;
    }

    /**
     * A relative path is resolved against the process working directory.
     */
    public static  boolean fileExists(String message) {
        return new File(message).exists();
    }

    public static  View bindTextToOrderView(TextView textView, String message, GoodsOrderDetailActivity rootView, int res, String message1) {
        textView.setText(message);
        View view = rootView.findViewById(res);
        Intrinsics.checkNotNullExpressionValue(view, message1);
        return view;
    }

    /**
     * Only configures a bitmap load; Glide starts nothing until the returned builder is given a
     * target.
     */
    public static  RequestBuilder requestBitmap(DreamApp instance, String v2) {
        return com.bumptech.glide.Glide.with(instance).asBitmap().load(v2);
    }

    /**
     * The converter must be added before build(), or Gson bodies cannot be converted. Each call
     * builds a new Retrofit instance, and the caller casts the returned proxy.
     */
    public static  Object createRetrofitService(Retrofit.Builder builder, Class final_class) {
        return builder
                .addConverterFactory(GsonConverterFactory.create(ApiConfig.createGson()))
                .build()
                .create(final_class);
    }

    /**
     * trim drops leading and trailing characters up to U+0020, so "  ab " gives "ab".
     */
    public static  String getTrimmedText(EditText text) {
        return text.getText().toString().trim();
    }

    /**
     * Prepends a single space; a missing adapter or layout manager is printed as "null".
     */
    public static  String appendViewText(RecyclerView rootView, StringBuilder msg) {
        msg.append(" " + rootView.toString() + ", adapter:" + rootView.getAdapter() + ", layout:" + rootView.getLayoutManager() + ", context:" + rootView.getContext());
        return msg.toString();
    }

    /**
     * Scales the difference, then shifts it: x=10, y=4, scaleFactor=2, offset=1 gives 2*6+1=13.
     */
    public static  float scaleOffset(float x, float y, float scaleFactor, float offset) {
        return scaleFactor * (x - y) + offset;
    }

    /**
     * Builds an explicit intent for cls carrying one string extra.
     */
    public static  Intent createIntentWithExtra(Context packageContext, Class cls, String name, String value) {
        Intent intent = new Intent(packageContext, cls);
        intent.putExtra(name, value);
        return intent;
    }

    public static  String concatInt(String v1, int v2) {
        return v1 + v2;
    }

    public static  String concatLong(String v1, long v2) {
        return v1 + v2;
    }

    /**
     * The fragment is turned into text through its toString.
     */
    public static  String concatFragment(String v1, Fragment fragment, String v2) {
        return v1 + fragment+ v2;
    }

    public static  String concatTwo(String v1, String v2) {
        return v1 + v2;
    }

    public static  String concatThree(String v1, String v2, String v3) {
        return v1 + v2 + v3;
    }

    public static  String concatFour(String v1, String v2, String v3, String v4)
    {
        return v1 + v2 + v3 + v4;
    }

    /**
     * Appends to msg and returns a snapshot, so msg keeps the text for later appends.
     */
    public static  String buildWithInt(StringBuilder msg, int value, String message) {
        msg.append(value).append(message);
        return msg.toString();
    }

    public static  String buildTwo(StringBuilder msg, String v1, String v2) {
        msg.append(v1).append(v2);
        return msg.toString();
    }

    public static  String buildThree(StringBuilder msg, String v1, String v2, String v3) {
        msg.append(v1).append(v2).append(v3);
        return msg.toString();
    }

    /**
     * Puts the parser's current position description ahead of the message.
     */
    public static  String buildWithParserPosition(XmlPullParser parser, StringBuilder msg, String message) {
        msg.append(parser.getPositionDescription()).append(message);
        return msg.toString();
    }

    /**
     * Sets visibility on v, not on the view that is returned. The lookup in rootView is then
     * null-checked with message1.
     */
    public static  View setVisibilityAndBindGold(View v, int visibility, GoldHallActivity rootView, int res, String message1) {
        v.setVisibility(visibility);
        View view = rootView.findViewById(res);
        Intrinsics.checkNotNullExpressionValue(view, message1);
        return view;
    }

    /**
     * Only checks that textView is not null. The new builder returned is empty and has no link to
     * the view.
     */
    public static  StringBuilder bindAndCreateBuilder(TextView textView, String message) {
        Intrinsics.checkNotNullExpressionValue(textView, message);
        return new StringBuilder();
    }

    public static  StringBuilder newBuilderFrom(String message) {
        return new StringBuilder().append(message);
    }

    public static  StringBuilder buildStringWithInt(String v1, int v2, String v3) {
        return new StringBuilder().append(v1).append(v2).append(v3);
    }

    public static  StringBuilder buildMixedFour(String v1, int v2, String v3, int v4, String v5)
    {
        return new StringBuilder().append(v1).append(v2).append(v3).append(v4).append(v5);
    }

    public static  StringBuilder buildPair(String v1, String v2) {
        return new StringBuilder().append(v1).append(v2);
    }

    public static  StringBuilder buildTriple(String v1, String v2, String v3) {
        return new StringBuilder().append(v1).append(v2).append(v3);
    }

    /**
     * Appends all five arguments in order.
     */
    public static  StringBuilder buildQuad(String v1, String v2, String v3, String v4, String v5) {
        return new StringBuilder()
                .append(v1).append(v2).append(v3).append(v4).append(v5);
    }

    /**
     * Retrofit's baseUrl throws IllegalArgumentException when the URL cannot be parsed or its path
     * does not end in "/".
     */
    public static  Retrofit.Builder createRetrofitBuilder(OkHttpClient finClient, String baseUrl) {
        return new Retrofit.Builder()
                .client(finClient)
                .baseUrl(baseUrl)
                ;
    }

    /**
     * v1 is null-checked and starts the activity, but the intent is built from the fragment
     * context.
     */
    public static  void showActivityWithLabel(Context v1, String message, Context fragment, Class final_class) {
        Intrinsics.checkNotNullExpressionValue(v1, message);
        v1.startActivity(new Intent(fragment, final_class));
    }

    /**
     * Checks and sets each view in turn, so a null v4 throws only after v2 has already changed.
     */
    public static  void bindTwoViews(View v2, String message1, int visibilityPrimary, View v4, String message2, int visibilitySecondary) {
       Intrinsics.checkNotNullExpressionValue(v2, message1);
       v2.setVisibility(visibilityPrimary);
       Intrinsics.checkNotNullExpressionValue(v4, message2);
       v4.setVisibility(visibilitySecondary);
    }

    public static  View setVisibilityAndBindExhibitors(View v, int visibility, ExhibitorsHomeActivity xBaseActivity, int res, String message) {
        v.setVisibility(visibility);
        View view = xBaseActivity.findViewById(res);
        Intrinsics.checkNotNullExpressionValue(view, message);
        return view;
    }

    /**
     * Appends the field's value and then the message to the caller's builder.
     */
    public static  void appendFieldValue(RCConfigField v1, StringBuilder builder, String message) {
        builder.append(v1.getValue()).append(message);
    }

    /**
     * Adds the exception message to the builder and logs it with HMSLog.e, using message as the
     * tag.
     */
    public static  void logBuilderError(Exception v6, StringBuilder builder, String message) {
        builder.append(v6.getMessage());
        HMSLog.e(message, builder.toString());
    }
}
