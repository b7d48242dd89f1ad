package app.industry.select

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiConfig
import app.chat.text.BrowserOpener
import app.chat.text.CommonUtils
import app.ui.actions.ApplyPermissionDialog
import app.ui.actions.FlowTextStyler
import app.ui.actions.FontSizeConfig
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyData
import com.fennovia.android.bean.GoodsCodeCategory
import com.fennovia.android.bean.UploadData
import com.fennovia.android.ui.login.LoginActivity
import com.fennovia.android.ui.widget.TextImageView
import com.google.gson.JsonParser
import dream.base.ui.DreamApp
import dream.base.ui.web.FullScreenWebActivity
import dream.base.ui.web.WebActivity
import dream.base.widget.MoreTextView
import dream.base.widget.flow_layout.TxtFlowView
import okhttp3.MultipartBody
import retrofit2.Call

/**
 * Helpers shared by many screens: goods categories and HS code forms, names in the app's
 * language, labelled rows, permission prompts, and the app's own web pages.
 *
 * A labelled row is a layout holding a TextView R.id.title_view and a TextView R.id.value_view.
 * The app's web pages live on its server: their addresses are paths under the configured base
 * URL.
 */
object AppUtils {

    // Goods categories

    @JvmStatic
    fun getAllGoodsCategory(): List<String> = GoodsCode.getAllGoodsCategory()

    @JvmStatic
    fun getGoodsTypeList(): List<List<TypeKey>> = GoodsCode.getGoodsTypeList()

    /** The "all" entry put before a category's chapters. */
    @JvmStatic
    val allType: TypeKey
        get() = GoodsCode.allType

    /** A goods code with its category and chapter names filled in (both empty when unknown). */
    @JvmStatic
    fun createGoodsCodeCategory(goodsCode: String?): GoodsCodeCategory {
        val (category, chapter) = GoodsCode.categoryOf(goodsCode)
        return GoodsCodeCategory(goodsCode).apply {
            this.category = category
            this.category2 = chapter
        }
    }

    /** Industry codes ("001", ...) as category names; an unknown code stays as it is. */
    @JvmStatic
    fun toIndustryNames(codes: List<String>?): List<String> {
        val names = getAllGoodsCategory()
        return codes.orEmpty().map { code -> code.trim().toIntOrNull()?.let { names.getOrNull(it - 1) } ?: code }
    }

    /** The language changed: names read from the resources are read again. */
    @JvmStatic
    fun onLanguageChanged() {
        GoodsCode.refresh()
    }

    // HS code forms

    /** "8471300000" gives "8471.300000": a dot after the heading. Null gives "". */
    @JvmStatic
    fun formatCode4(code: String?): String {
        val text = code?.trim() ?: return ""
        return if (text.length > 4) text.substring(0, 4) + "." + text.substring(4) else text
    }

    /** The six-digit subheading of a code with a dot after the heading: "8471300000" gives "8471.30". */
    @JvmStatic
    fun formatCode6(code: String?): String = formatCode4(code?.trim()?.take(6))

    /** The first eight digits of a code in dotted form: "8471300000" gives "8471.30.00". */
    @JvmStatic
    fun formatCode8(code: String?): String = GoodsCode.addGoodsCodeDot2(code?.trim()?.take(8))

    // Names in two languages

    /** The name in the app's language, else the other one; trimmed, "" when both are blank. */
    @JvmStatic
    fun pickName(name: String?, nameEn: String?): String = namePair(name, nameEn).first

    @JvmStatic
    fun pickDescription(desc: String?, descEn: String?): String = pickName(desc, descEn)

    @JvmStatic
    fun localizedDesc(desc: String?, descEn: String?): String = pickName(desc, descEn)

    @JvmStatic
    fun formatBilingualName(desc: String?, descEn: String?): String = pickName(desc, descEn)

    @JvmStatic
    fun joinNames(name: String?, nameEn: String?): String = pickName(name, nameEn)

    @JvmStatic
    fun joinDescriptions(desc: String?, descEn: String?): String = pickName(desc, descEn)

    @JvmStatic
    fun selectName(name: String?, nameEn: String?): String = pickName(name, nameEn)

    @JvmStatic
    fun combineNames(name: String?, nameEn: String?): String = pickName(name, nameEn)

    @JvmStatic
    fun formatCompanyName(name: String?, nameEn: String?): String = pickName(name, nameEn)

    @JvmStatic
    fun mergeCompanyNames(name: String?, nameEn: String?): String = pickName(name, nameEn)

    /**
     * The name to show first and the one to show under it ("" when there is no second name, or
     * it is the same).
     */
    private fun namePair(name: String?, nameEn: String?): Pair<String, String> {
        val zh = name?.trim().orEmpty()
        val en = nameEn?.trim().orEmpty()
        return when {
            zh.isEmpty() -> en to ""
            en.isEmpty() || en == zh -> zh to ""
            DreamApp.isNonChinese() -> en to zh
            else -> zh to en
        }
    }

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isBlank()

    @JvmStatic
    fun isEmptyText(text: CharSequence?): Boolean = isEmpty(text)

    // Names on text views

    /** The name in the app's language on view, the other on viewEn, which hides when there is none. */
    @JvmStatic
    fun setTextPairSmart(view: TextView, viewEn: TextView, name: String?, nameEn: String?) {
        val (first, second) = namePair(name, nameEn)
        view.text = first
        showSecond(viewEn, second)
    }

    /** As setTextPairSmart, with the icon after the first name when showIcon is set. */
    @JvmStatic
    fun setTextPairWithFallback(view: TextView, viewEn: TextView, name: String?, nameEn: String?,
                                showIcon: Boolean, @DrawableRes iconRes: Int) {
        val (first, second) = namePair(name, nameEn)
        setTextMaybeIcon(view, first, showIcon, iconRes)
        showSecond(viewEn, second)
    }

    /** One name only: on view (with the icon when showIcon is set); viewEn hides. */
    @JvmStatic
    fun setSingleText(view: TextView, viewEn: TextView, text: String?, showIcon: Boolean, @DrawableRes iconRes: Int) {
        setTextMaybeIcon(view, text.orEmpty(), showIcon, iconRes)
        viewEn.visibility = View.GONE
    }

    /** Both names in the order given, the icon after the first when showIcon is set. */
    @JvmStatic
    fun setDoubleText(view: TextView, viewEn: TextView, text: String?, textEn: String?,
                      showIcon: Boolean, @DrawableRes iconRes: Int) {
        setTextMaybeIcon(view, text.orEmpty(), showIcon, iconRes)
        showSecond(viewEn, textEn.orEmpty())
    }

    /** One name only, on a TextImageView with the icon when showIcon is set; viewEn hides. */
    @JvmStatic
    fun setImageTextOrHide(view: TextImageView, viewEn: TextView, text: String?, showIcon: Boolean,
                           @DrawableRes iconRes: Int) {
        view.text = text.orEmpty()
        view.drawable = if (showIcon) ContextCompat.getDrawable(view.context, iconRes) else null
        viewEn.visibility = View.GONE
    }

    /** Both names in the order given, the first on a TextImageView with the icon when showIcon is set. */
    @JvmStatic
    fun setImageTextPair(view: TextImageView, viewEn: TextView, text: String?, textEn: String?,
                         showIcon: Boolean, @DrawableRes iconRes: Int) {
        view.text = text.orEmpty()
        view.drawable = if (showIcon) ContextCompat.getDrawable(view.context, iconRes) else null
        showSecond(viewEn, textEn.orEmpty())
    }

    /** A verified company's name, followed by the verified mark. */
    @JvmStatic
    fun setStarMarkText(view: TextView, name: String?) {
        setTextWithIcon(view, name, R.drawable.icon_company_verify)
    }

    @JvmStatic
    fun showVerifiedName(view: TextView, name: String?) {
        setStarMarkText(view, name)
    }

    /** The text followed by the icon, drawn at the height of the text. */
    @JvmStatic
    fun setTextWithIcon(view: TextView, text: String?, @DrawableRes iconRes: Int) {
        val content = text.orEmpty()
        val drawable = ContextCompat.getDrawable(view.context, iconRes)
        if (drawable == null) {
            view.text = content
            return
        }
        val height = view.textSize.toInt()
        val width = if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0)
            drawable.intrinsicWidth * height / drawable.intrinsicHeight else height
        drawable.setBounds(0, 0, width, height)
        val builder = SpannableStringBuilder(content).append("  ")
        builder.setSpan(ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), builder.length - 1, builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = builder
    }

    private fun setTextMaybeIcon(view: TextView, text: String, showIcon: Boolean, @DrawableRes iconRes: Int) {
        if (showIcon) setTextWithIcon(view, text, iconRes) else view.text = text
    }

    private fun showSecond(view: TextView, text: String) {
        view.text = text
        view.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    // Trade size labels

    /** "★★★" style size of an importer (isImport) or exporter; star is clamped to 0..5. */
    @JvmStatic
    fun getImportExportLabel(star: Int, isImport: Boolean): String =
        DreamApp.getLocalizedString(if (isImport) R.string.import_scale else R.string.export_scale, stars(star))

    @JvmStatic
    fun getTraderSizeText(star: Int, isImport: Boolean): String = getImportExportLabel(star, isImport)

    /** The trade size without saying import or export. */
    @JvmStatic
    fun getSizeLabel(star: Int): String = DreamApp.getLocalizedString(R.string.trade_scale, stars(star))

    private fun stars(star: Int): String = "★".repeat(star.coerceIn(0, 5))

    // Labelled rows

    @JvmStatic
    fun setTitleText(activity: Activity, @IdRes rowId: Int, @StringRes titleRes: Int) {
        setViewTitleText(activity.findViewById(rowId), rowId, titleRes)
    }

    /** Sets the title of the row rowId inside root (root itself when it is the row). */
    @JvmStatic
    fun setViewTitleText(root: View, @IdRes rowId: Int, @StringRes titleRes: Int) {
        row(root, rowId)?.findViewById<TextView>(R.id.title_view)?.setText(titleRes)
    }

    /** Shows the value ("" for null) in the row; action, when given, handles taps on the value. */
    @JvmStatic
    fun setValue(activity: Activity, @IdRes rowId: Int, value: String?, action: View.OnClickListener?) {
        val valueView = activity.findViewById<View>(rowId)?.findViewById<TextView>(R.id.value_view) ?: return
        valueView.text = value.orEmpty()
        if (action != null) valueView.setOnClickListener(action)
    }

    @JvmStatic
    fun updateValue(activity: Activity, @IdRes rowId: Int, value: String?, action: View.OnClickListener?) {
        setValue(activity, rowId, value, action)
    }

    @JvmStatic
    fun updateClickableValue(activity: Activity, @IdRes rowId: Int, value: String?, action: View.OnClickListener?) {
        setValue(activity, rowId, value, action)
    }

    /** Shows a longer text in the row, at most maxLines lines unless the value folds itself. */
    @JvmStatic
    fun updateTextContent(activity: Activity, @IdRes rowId: Int, value: String?, action: View.OnClickListener?,
                          maxLines: Int) {
        val valueView = activity.findViewById<View>(rowId)?.findViewById<TextView>(R.id.value_view) ?: return
        if (valueView !is MoreTextView && maxLines > 0) valueView.maxLines = maxLines
        setValue(activity, rowId, value, action)
    }

    /** Shows the value as the formatter writes it; a blank value shows "". */
    @JvmStatic
    fun updateFormattedContent(activity: Activity, @IdRes rowId: Int, value: String?, action: View.OnClickListener?,
                               formatter: (String) -> String) {
        setValue(activity, rowId, if (value.isNullOrBlank()) "" else formatter(value), action)
    }

    /** Shows a web address in the row; a tap opens it in the browser. */
    @JvmStatic
    fun updateLinkValue(activity: Activity, @IdRes rowId: Int, url: String?) {
        setValue(activity, rowId, url, if (url.isNullOrBlank()) null else View.OnClickListener {
            BrowserOpener.openUrl(activity, url)
        })
    }

    @JvmStatic
    fun updateWebValue(activity: Activity, @IdRes rowId: Int, url: String?) {
        updateLinkValue(activity, rowId, url)
    }

    /** Shows the text under the row's title, in a row inside root. */
    @JvmStatic
    fun setViewDescription(root: View, @IdRes rowId: Int, text: String?) {
        row(root, rowId)?.findViewById<TextView>(R.id.value_view)?.text = text.orEmpty()
    }

    private fun row(root: View, @IdRes rowId: Int): View? = if (root.id == rowId) root else root.findViewById(rowId)

    /**
     * Shows layoutId with the value in valueId when the value is not blank, and hides it
     * otherwise; a long press copies the value. Returns whether the row shows.
     */
    @JvmStatic
    fun showCopyRow(activity: Activity, @IdRes layoutId: Int, @IdRes valueId: Int, value: String?,
                    action: View.OnClickListener?): Boolean {
        val layout = activity.findViewById<View>(layoutId) ?: return false
        if (value.isNullOrBlank()) {
            layout.visibility = View.GONE
            return false
        }
        layout.visibility = View.VISIBLE
        activity.findViewById<TextView>(valueId)?.let { valueView ->
            valueView.text = value
            if (action != null) valueView.setOnClickListener(action)
            PushHelper.setLongClickCopy(valueView, DreamApp.getLocalizedString(R.string.copy), value.trim(),
                DreamApp.getLocalizedString(R.string.copy_complete), true)
        }
        return true
    }

    /**
     * Fills containerId with one itemLayout per entry (its first text view gets the name, the
     * second the value) and shows layoutId only when there are entries. A tap on an entry hands
     * its name and value to onClick. Returns whether the list shows.
     */
    @JvmStatic
    fun fillInfoList(activity: Activity, @IdRes layoutId: Int, @IdRes containerId: Int, list: List<CompanyData.Info>?,
                     @LayoutRes itemLayout: Int, onClick: (String, String) -> Unit): Boolean {
        val layout = activity.findViewById<View>(layoutId)
        val container = activity.findViewById<ViewGroup>(containerId)
        container?.removeAllViews()
        if (list.isNullOrEmpty() || container == null) {
            layout?.visibility = View.GONE
            return false
        }
        layout?.visibility = View.VISIBLE
        val inflater = LayoutInflater.from(activity)
        for (info in list) {
            val item = inflater.inflate(itemLayout, container, false)
            val name = info.name.orEmpty()
            val value = info.value.orEmpty()
            val textViews = ArrayList<TextView>()
            collectTextViews(item, textViews)
            textViews.getOrNull(0)?.text = name
            textViews.getOrNull(1)?.text = value
            item.setOnClickListener { onClick(name, value) }
            container.addView(item)
        }
        return true
    }

    private fun collectTextViews(view: View, into: MutableList<TextView>) {
        if (view is TextView) {
            into.add(view)
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) collectTextViews(view.getChildAt(i), into)
        }
    }

    /** Tags of a filter flow get a minimum width and centred text. */
    @JvmStatic
    fun setupFlowView(view: TxtFlowView, config: FontSizeConfig) {
        view.setCreateItemListener(FlowTextStyler(config))
    }

    // List rows

    @JvmStatic
    fun <T> bindItemClick(holder: RecyclerView.ViewHolder, view: View, list: List<T>, onClick: (Int, T) -> Unit) {
        CommonUtils.setClick(holder, view, list, onClick)
    }

    @JvmStatic
    fun <T> setItemClickListener(holder: RecyclerView.ViewHolder, view: View, list: List<T>, onClick: (Int, T) -> Unit) {
        CommonUtils.setClick(holder, view, list, onClick)
    }

    @JvmStatic
    fun <T> singletonArrayList(item: T): ArrayList<T> = arrayListOf(item)

    /**
     * Adds the strings of a JSON array to target; text that is not a JSON array is added as one
     * word when it is not blank.
     */
    @JvmStatic
    fun parseJsonArrayInto(json: String?, target: MutableList<String>) {
        if (json.isNullOrBlank()) return
        val element = try {
            @Suppress("DEPRECATION") JsonParser().parse(json)
        } catch (e: RuntimeException) {
            null
        }
        if (element != null && element.isJsonArray) {
            for (item in element.asJsonArray) {
                if (!item.isJsonNull) target.add(if (item.isJsonPrimitive) item.asString else item.toString())
            }
        } else {
            target.add(json.trim())
        }
    }

    // Permissions

    /**
     * Explains why a permission is wanted before it is asked for. Agreeing runs onAllow (which
     * asks for it). Declining with "don't ask again" is remembered under key: later calls only
     * show disabledRes.
     */
    @JvmStatic
    fun showPermissionDialog(context: Context, key: String, @StringRes titleRes: Int, @StringRes contentRes: Int,
                             @StringRes disabledRes: Int, onAllow: () -> Unit) {
        if (PushHelper.getBoolean2(key, false)) {
            CommonUtils.showToast(disabledRes)
            return
        }
        PushHelper.showDialogSafely(ApplyPermissionDialog(context, titleRes, contentRes) { sure, remember ->
            if (sure) {
                onAllow()
            } else if (remember) {
                PushHelper.saveBoolean(key, true)
            }
        })
    }

    /** Camera, to attach photos to a comment. */
    @JvmStatic
    fun requestCameraForComment(activity: Activity, onAllow: () -> Unit) {
        showPermissionDialog(activity, "APPLY_CAMERA_FOR_COMMENT", R.string.camera_permission,
            R.string.camera_permission_comment, R.string.camera_permission_disable, onAllow)
    }

    /** Storage, to attach pictures from the album to a comment. */
    @JvmStatic
    fun requestStorageForComment(activity: Activity, onAllow: () -> Unit) {
        showPermissionDialog(activity, "APPLY_STORAGE_FOR_COMMENT", R.string.storage_permission,
            R.string.storage_permission_comment, R.string.storage_permission_disable, onAllow)
    }

    @JvmStatic
    fun showCameraPermissionTip(activity: Activity, onAllow: () -> Unit) {
        requestCameraForComment(activity, onAllow)
    }

    @JvmStatic
    fun showStoragePermissionTip(activity: Activity, onAllow: () -> Unit) {
        requestStorageForComment(activity, onAllow)
    }

    /** Camera, to photograph the business card or ID for certification. */
    @JvmStatic
    fun requestCameraForCertification(activity: Activity, onAllow: () -> Unit) {
        showPermissionDialog(activity, "APPLY_CAMERA_FOR_CERTIFICATION", R.string.camera_permission,
            R.string.camera_permission_certification, R.string.camera_permission_disable, onAllow)
    }

    /** Storage, to pick the certification pictures from the album. */
    @JvmStatic
    fun requestStorageForCertification(activity: Activity, onAllow: () -> Unit) {
        showPermissionDialog(activity, "APPLY_STORAGE_FOR_CERTIFICATION", R.string.storage_permission,
            R.string.storage_permission_certification, R.string.storage_permission_disable, onAllow)
    }

    /** A popup holding the guide view, closed by a tap outside; the caller places and shows it. */
    @JvmStatic
    fun showPopupTip(contentView: View): PopupWindow {
        val popup = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.isFocusable = true
        popup.isOutsideTouchable = true
        popup.setBackgroundDrawable(ColorDrawable(0))
        contentView.setOnClickListener { popup.dismiss() }
        return popup
    }

    // Server and security

    @JvmStatic
    fun uploadFile(part: MultipartBody.Part): Call<UploadData> = ApiConfig.uploadApi.upload(part)

    @JvmStatic
    fun md5(text: String): String = CommonUtils.md5(text)

    @JvmStatic
    fun encrypt(content: String, key: String, iv: String): String = CommonUtils.aesEncrypt(content, key, iv)

    // Pages

    /** An intro page of the app's server: kind "china", "global", "country-bl", ... */
    @JvmStatic
    fun openIntroPage(context: Context, kind: String) {
        WebActivity.start(context, ApiConfig.resolveApiUrl("$kind-intro/"), "", true)
    }

    @JvmStatic
    fun openBusinessLicenseIntro(context: Context) {
        openIntroPage(context, "business-license")
    }

    @JvmStatic
    fun openPrivacyPolicy(context: Context) {
        WebActivity.start(context, ApiConfig.resolveApiUrl("privacy-policy/"), "", true)
    }

    @JvmStatic
    fun openUserProtocol(context: Context) {
        WebActivity.start(context, ApiConfig.resolveApiUrl("user-protocol/"), "", true)
    }

    /** Opens the page of the country, full screen. */
    @JvmStatic
    fun shareCountryPage(activity: Activity, countryCode: String?) {
        PushHelper.startActivityWithString(activity, FullScreenWebActivity::class.java,
            ApiConfig.resolveApiUrl("country-page/?countrycode=" + countryCode.orEmpty()))
    }

    @JvmStatic
    fun toLoginPage(context: Context) {
        val intent = Intent(context, LoginActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
