/*
 * Lets the user write an inquiry about one six-digit goods code and send it to one company.
 * Launcher.start packs the company and goods details into Intent extras under fixed keys. onCreate
 * reads them back, inflates the layout, turns the top bar's right button into the send action and
 * fills the header views. On send, the text is trimmed, blank input is refused with a toast, and
 * otherwise tradeApi.sendInquiry is queued; on success a toast is shown and the screen closes.
 */
package com.fennovia.android.ui.goods6

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.fennovia.android.R
import app.industry.select.AppUtils
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import dream.base.http.base2.HttpResult
import app.base.BaseActivity
import retrofit2.Call
import retrofit2.Response
import app.chat.text.CommonUtils

/**
公司 6 位编码 在询盘模式下，询问这个商品详情的界面
 */
class InquiryCompanyGoods6Activity : BaseActivity() {

    companion object Launcher {
        /**
         * The extra keys written here must match the ones onCreate reads, or the screen gets null
         * values.
         */
        fun start(
            context: Context,
            companyCode: String,
            companyName: String,
            companyNameEn: String,
            goods6Code: String,
            goods6Name: String,
        ) {
            val intent = Intent(context, InquiryCompanyGoods6Activity::class.java).apply {
                putExtra("company_code", companyCode)
                putExtra("company_name", companyName)
                putExtra("company_name_en", companyNameEn)
                putExtra("goods6_code", goods6Code)
                putExtra("goods6_name", goods6Name)
            }
            context.startActivity(intent)
        }
    }

    override fun useLightStatusBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringExtra returns null for a missing key, and such nulls flow unchanged into the
        // send call and the header text views.
        val companyCode = intent.getStringExtra("company_code")
        val companyName = intent.getStringExtra("company_name")
        val companyNameEn = intent.getStringExtra("company_name_en")
        val goods6Code = intent.getStringExtra("goods6_code")
        val goods6Name = intent.getStringExtra("goods6_name")

        setContentView(R.layout.activity_inquiry_company_goods6)
        val topAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topAreaLayout.setCloseActivity(this)
        topAreaLayout.setTitle("发送询盘")
        topAreaLayout.rightTxtView.setText(R.string.send)
        topAreaLayout.rightTxtView.setOnClickListener {
            // Trimming first means whitespace-only input counts as blank, and the trimmed text is
            // what gets sent.
            val input = findViewById<EditText>(R.id.info).text.toString().trim()
            if (input.isBlank()) {
                CommonUtils.showToastText("询盘内容不能为空！")
            } else {
                // The goods code comes before the company code in this call's argument order.
                enqueueCall(ApiConfig.tradeApi.sendInquiry(goods6Code, companyCode, input),
                    object : ResultCallback<HttpResult>() {
                        override fun onSuccess(
                            call: Call<HttpResult>?,
                            response: Response<HttpResult>?,
                            result: HttpResult?,
                        ) {
                            CommonUtils.showToast(R.string.send_success)
                            // Closing only after a successful send keeps the typed text on screen
                            // for the user while the request is pending.
                            finish()
                        }
                    }
                )
            }
        }
        applyTopPadding(null, topAreaLayout, topAreaLayout)

        findViewById<TextView>(R.id.company_name).text = companyName
        findViewById<TextView>(R.id.company_name_en).text = companyNameEn
        // The goods code is shown with an "HS " prefix, in the form AppUtils.formatCode4 produces.
        findViewById<TextView>(R.id.goods6_code).text = "HS ${AppUtils.formatCode4(goods6Code)}"
        findViewById<TextView>(R.id.goods6_name).text = goods6Name
        // Focus goes to the inquiry field so typing can start without tapping it first.
        findViewById<EditText>(R.id.info).requestFocus()
    }
}
