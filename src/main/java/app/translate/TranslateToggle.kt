package app.translate

import android.view.View
import android.widget.TextView
import app.api.ApiConfig
import app.api.callback.ResultCallback
import com.fennovia.android.bean.GoogleTranslateParam
import com.fennovia.android.bean.GoogleTranslateResult
import dream.base.ui.DreamApp
import retrofit2.Call
import retrofit2.Response

/**
 * Lets the user switch a text view between the original text and its translation into the app's
 * language. translateView asks for the translation (fetched once, then kept); backView brings
 * the original back. Only one of the two shows at a time. layout, when given, holds both and is
 * shown only for a non-blank text.
 */
class TranslateToggle @JvmOverloads constructor(
    private val textView: TextView,
    private val text: String,
    private val translateView: View?,
    private val backView: View?,
    layout: View? = null
) {
    private var translation: String? = null
    private var loading = false

    init {
        layout?.visibility = if (text.isBlank()) View.GONE else View.VISIBLE
        showOriginal()
        translateView?.setOnClickListener { translate() }
        backView?.setOnClickListener {
            textView.text = text
            showOriginal()
        }
    }

    private fun showOriginal() {
        translateView?.visibility = View.VISIBLE
        backView?.visibility = View.GONE
    }

    private fun showTranslation(translated: String) {
        textView.text = translated
        translateView?.visibility = View.GONE
        backView?.visibility = View.VISIBLE
    }

    private fun translate() {
        translation?.let {
            showTranslation(it)
            return
        }
        if (loading || text.isBlank()) return
        loading = true
        val target = if (DreamApp.isNonChinese()) "en" else "zh"
        ApiConfig.tradeApi.translateByGoogle(GoogleTranslateParam(text, target))
            .enqueue(object : ResultCallback<GoogleTranslateResult>() {
                override fun onSuccess(call: Call<GoogleTranslateResult>, response: Response<GoogleTranslateResult>,
                                       result: GoogleTranslateResult?) {
                    val translated = result?.datas
                    if (!translated.isNullOrBlank()) {
                        translation = translated
                        showTranslation(translated)
                    }
                }

                override fun onFinish(success: Boolean, t: Throwable?, networkIssue: Boolean) {
                    loading = false
                }
            })
    }
}
