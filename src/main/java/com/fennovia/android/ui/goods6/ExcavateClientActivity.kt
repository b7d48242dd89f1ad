/*
 * Builds and submits a client order for one company and goods code. The company data, codes and
 * display details come from the launching intent. The user enters a title, picks a contact reason
 * with three toggle views, and can attach a demand picked on a list screen. The shared fields
 * contactReason and quotationId are written by ExcavateClientTypeClickListener and by
 * onActivityResult, and read by submitOrder. After every title edit or reason pick,
 * refreshCustomerView swaps between two submit views. The lateinit views are assigned in onCreate,
 * so no listener may fire before onCreate has run.
 */
package com.fennovia.android.ui.goods6

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.ui.widget.company_goods.TraderSizeView
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView
import common.net.callback.order.client.ExcavateOrderCallback
import app.base.BaseActivity
import app.api.ApiConfig
import app.chat.text.TextChangeWatcher
import app.chat.text.MainHandlerHolder
import dream.base.ui.DreamApp
import dream.base.ui.web.WebActivity
import app.industry.select.AppUtils

class ExcavateClientActivity : BaseActivity() {

	/**
	 * Both codes come from intent extras and become an empty string when the extra is missing.
	 * ExcavateClientClickListener reads them for the company page and the demand list.
	 */
	lateinit var companyCode: String
	lateinit var goods6Code: String
	lateinit var inputTitleView: EditText
	lateinit var customerView: View
	lateinit var customerPromptView: View

	/**
	 * 0 means no reason picked yet. ExcavateClientTypeClickListener sets 1, 2 or 3 for buy, sell
	 * or other.
	 */
	var contactReason = 0
	/**
	 * This stays empty until a demand comes back through onActivityResult. It is sent with every
	 * order.
	 */
	var quotationId: String = ""

	/**
	 * The checks run in order, so with both the title and the reason missing, only the title toast
	 * appears. The remark is optional, and ExcavateOrderCallback handles the API result.
	 */
	fun submitOrder() {
		val title = inputTitleView.text.toString().trim()
		if (title.isEmpty()) {
			CommonUtils.showToast(R.string.input_order_title)
		} else if (contactReason == 0) {
			CommonUtils.showToast(R.string.select_contact_reason)
		} else {
			val remark = findViewById<TextView>(R.id.remark).text.toString().trim()
			enqueueCall(
					ApiConfig.tradeApi.submitExcavateOrder(goods6Code, companyCode, title, contactReason, remark, quotationId),
					ExcavateOrderCallback(this)
			)
		}
	}

	// The active submit button is shown only once a title and a contact reason are set
	fun refreshCustomerView() {
		// isBlank treats a title of only spaces as empty, which matches the trim check in
		// submitOrder.
		if (!inputTitleView.text.isBlank() && contactReason != 0) {
			customerView.visibility = View.VISIBLE
			customerPromptView.visibility = View.INVISIBLE
		} else {
			customerView.visibility = View.INVISIBLE
			customerPromptView.visibility = View.VISIBLE
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// A missing extra becomes an empty string here instead of failing the lateinit read later.
		companyCode = intent.getStringExtra("company_code") ?: ""
		goods6Code = intent.getStringExtra("goods_code") ?: ""

		setContentView(R.layout.activity_excavate_client)

		val topAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
		topAreaLayout.setCloseActivity(this)
		topAreaLayout.setTitle(R.string.client_order)
		// The number picks the branch in ExcavateClientClickListener: 2 opens the customer chat
		// and 3 opens the company home page.
		topAreaLayout.msgCustomerView.setOnClickListener(ExcavateClientClickListener(2, this))
		applyTopPadding(null, topAreaLayout, topAreaLayout)

		val companyIcon = findViewById<SimpleDraweeView>(R.id.company_icon)
		CommonUtils.setImage(intent.getStringExtra("company_icon"), companyIcon)

		val companyName = intent.getStringExtra("company_name") ?: ""
		val companyNameEn = intent.getStringExtra("company_name_en") ?: ""
		val hasStar = intent.getBooleanExtra("has_star", false)
		AppUtils.setTextPairWithFallback(findViewById(R.id.company_name), findViewById(R.id.company_name_en), companyName, companyNameEn, hasStar, R.drawable.icon_star_mark)

		val traderSizeView = findViewById<TraderSizeView>(R.id.trader_size_layout)
		val countryIcon = intent.getStringExtra("country_icon") ?: ""
		val importStar = intent.getIntExtra("import_star", 0)
		val exportStar = intent.getIntExtra("export_star", 0)
		traderSizeView.setCountryIcon(countryIcon)
		// A star count of 0 or less hides the label completely.
		if (importStar > 0) {
			traderSizeView.importInfoView.visibility = View.VISIBLE
			traderSizeView.importInfoView.text = AppUtils.getImportExportLabel(importStar, true)
		} else {
			traderSizeView.importInfoView.visibility = View.GONE
		}
		if (exportStar > 0) {
			traderSizeView.exportInfoView.visibility = View.VISIBLE
			traderSizeView.exportInfoView.text = AppUtils.getImportExportLabel(exportStar, false)
		} else {
			traderSizeView.exportInfoView.visibility = View.GONE
		}

		findViewById<View>(R.id.company_layout).setOnClickListener(ExcavateClientClickListener(3, this))

		// This must be assigned before the text watcher and refreshCustomerView can run, because
		// both read it.
		inputTitleView = findViewById(R.id.input_title)
		// The last character of the hint is drawn in red
		val spannableString = SpannableString(DreamApp.getStr(R.string.input_order_title2))
		spannableString.setSpan(ForegroundColorSpan(-1303781), spannableString.length - 1, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
		inputTitleView.hint = spannableString
		// Each text change re-checks whether the active submit view should be shown.
		inputTitleView.addTextChangedListener(TextChangeWatcher(inputTitleView) {
			refreshCustomerView()
		})
		// The focus request is posted to the main handler, so it runs after onCreate has returned
		// and the layout is attached.
		MainHandlerHolder.mainHandler.postDelayed({ inputTitleView.requestFocus() }, 150L)

		val buyView = findViewById<View>(R.id.type_buy)
		val sellView = findViewById<View>(R.id.type_sell)
		val otherView = findViewById<View>(R.id.type_other)
		// Indexes 0, 1 and 2 become contactReason 1, 2 and 3. All three views go to each listener
		// so it can clear the other two.
		buyView.setOnClickListener(ExcavateClientTypeClickListener(0, this, buyView, sellView, otherView))
		sellView.setOnClickListener(ExcavateClientTypeClickListener(1, this, buyView, sellView, otherView))
		otherView.setOnClickListener(ExcavateClientTypeClickListener(2, this, buyView, sellView, otherView))

		val remarkView = findViewById<EditText>(R.id.remark)
		remarkView.hint = DreamApp.getStr(R.string.write_contact_reason)

		findViewById<View>(R.id.select_demand).setOnClickListener(ExcavateClientClickListener(4, this))
		findViewById<View>(R.id.sample).setOnClickListener(ExcavateClientClickListener(5, this))

		// Both views call submitOrder. The prompt view shows while the input is incomplete, so
		// tapping it shows a toast naming the first missing piece.
		customerView = findViewById(R.id.excavate_customer)
		customerPromptView = findViewById(R.id.excavate_customer_)
		customerView.setOnClickListener(ExcavateClientClickListener(0, this))
		customerPromptView.setOnClickListener(ExcavateClientClickListener(1, this))
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		// Only request code 0 is handled here, which is the demand list started by listener index
		// 4. The result must also be OK and carry data.
		if (resultCode != RESULT_OK || requestCode != 0 || data == null) return

		val demandLayout = findViewById<View>(R.id.client_demand)
		val imgView = demandLayout.findViewById<SimpleDraweeView>(R.id.goods_img)
		val descView = demandLayout.findViewById<TextView>(R.id.desc)
		val typeView = demandLayout.findViewById<TextView>(R.id.type)
		demandLayout.visibility = View.VISIBLE

		CommonUtils.setImage(ApiConfig.resolveImageUrl(data.getStringExtra("img_url")), imgView)
		descView.text = data.getStringExtra("title") ?: ""

		// A type of "1" is shown as buy in red. Any other value, including a missing one, is shown
		// as sell in green.
		if (data.getStringExtra("type") == "1") {
			typeView.setBackgroundResource(R.drawable.shape_stroke1px_fc5555_corner1)
			typeView.setTextColor(0xFFFC5555.toInt())
			typeView.setText(R.string.buy)
		} else {
			typeView.setBackgroundResource(R.drawable.shape_stroke1px_29ab97_corner1)
			typeView.setTextColor(0xFF29AB97.toInt())
			typeView.setText(R.string.sell)
		}

		// The returned id is sent with the next submitOrder call and is also used by the watch
		// link.
		quotationId = data.getStringExtra("id") ?: ""

		// The click reads quotationId when it happens, so it always uses the most recently
		// returned demand.
		demandLayout.findViewById<View>(R.id.watch).setOnClickListener {
			WebActivity.start(this, "http://mp.example/quotation/?id=$quotationId", showTitle = true)
		}
	}

	override fun isLightStatusBar() = true

}
