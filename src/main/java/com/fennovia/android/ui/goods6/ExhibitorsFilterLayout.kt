/*
 * Drives an exhibitor filter panel with a row of three type choices (all, buyer, seller) and a
 * country entry that opens a separate country-selection layout. Picking a type turns its position
 * into the code held in type. Outside code reads and writes type, countryCode and countryName,
 * then calls refreshCountryText to show the name. Every view is looked up in onFinishInflate, so
 * refreshCountryText and the lateinit views must not be touched before inflation ends. Reset
 * clears all choices, and sure runs clickSureNext and then the controller's visibility condition.
 */
package com.fennovia.android.ui.goods6

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.api.ApiConfig
import app.chat.text.MainHandlerHolder
import app.client.ui.CountryCallback
import app.client.ui.SearchFocusRunnable2
import app.industry.select.AppUtils
import app.ui.actions.FontSizeConfig
import app.widget.controls.anim.ControllerProvider
import app.widget.controls.anim.SlideController
import com.fennovia.android.R
import com.fennovia.android.bean.Goods6Param
import com.fennovia.android.ui.company_vip.SelectExhibitorsCountryLayout
import dream.base.ui.DreamApp
import dream.base.widget.flow_layout.TxtFlowView

class ExhibitorsFilterLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs), ControllerProvider {


    /**
     * Exposed through ControllerProvider; the sure button calls its visibilityCondition.
     */
    override val controller: SlideController = SlideController(this, 0)

    /**
     * The order is significant: positions 0, 1 and 2 become the type codes "", "1" and "2" in the
     * item listener.
     */
    private val typeList = listOf(
            DreamApp.getLocalizedString(R.string.all),
            DreamApp.getLocalizedString(R.string.buyer),
            DreamApp.getLocalizedString(R.string.seller))
    lateinit var typeView: TxtFlowView

    /**
     * Index into typeList of the current choice, kept in step with typeView's selection and with
     * type.
     */
    var selectedTypePosition = 0

    private lateinit var countryView: TextView
    /**
     * Assigned from outside; while it is null, tapping the country entry does nothing.
     */
    var selectCountryLayout: SelectExhibitorsCountryLayout? = null
    var clickSureNext: (() -> Unit)? = null

    /**
     * Empty means all types; otherwise "1" (buyer) or "2" (seller).
     */
    var type: String = ""
    var countryCode: String = ""
    var countryName: String = ""

    /**
     * A blank countryName, empty or only whitespace, shows the all label unselected; any other
     * name is shown and marked selected.
     */
    fun refreshCountryText() {
        if (countryName.isBlank()) {
            countryView.setText(R.string.all)
            countryView.isSelected = false
        } else {
            countryView.text = countryName
            countryView.isSelected = true
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        typeView = findViewById(R.id.company_type)
        AppUtils.setupFlowView(typeView, FontSizeConfig())
        typeView.setListener(object : TxtFlowView.ItemClickListener {
            override fun onItemClick(textView: TextView?, position: Int, item: String?) {
                // The highlight is applied even when the tapped position is already selected.
                typeView.setSelectPosition(position)

                // type is rewritten only on a change: tapping buyer (1) while on all sets "1", and
                // tapping it again leaves it alone.
                if (position != selectedTypePosition) {
                    selectedTypePosition = position

                    type = when (position) {
                        1 -> "1"
                        2 -> "2"
                        else -> ""
                    }
                }
            }
        })
        typeView.setInfoList(typeList)

        countryView = findViewById(R.id.country)
        countryView.setOnClickListener {
            // Copied to a local so the null check smart-casts the mutable property.
            val layout = selectCountryLayout
            if (layout != null) {
                // the country list is requested only on the first opening
                if (layout.active) {
                    // Cleared before the request is enqueued, so a second tap while it is loading
                    // sends no duplicate request.
                    layout.active = false
                    ApiConfig.tradeApi.getExhibitorsCountry(Goods6Param(layout.goodsCode))
                            .enqueue(CountryCallback(layout))
                    layout.setRefreshing(true)
                }
                layout.controller.show()
                // Runs SearchFocusRunnable2 on the main handler 500 ms after show() has been
                // called.
                MainHandlerHolder.mainHandler.postDelayed(SearchFocusRunnable2(layout), 500L)
            }
        }

        val reset = findViewById<View>(R.id.reset)
        // Clears the same state that refreshCountryText shows for a blank name, plus the type;
        // clickSureNext is not called here.
        reset.setOnClickListener {
            selectedTypePosition = 0
            typeView.setSelectPosition(0)
            type = ""
            countryName = ""
            countryCode = ""
            countryView.setText(R.string.all)
            countryView.isSelected = false
        }

        val sure = findViewById<View>(R.id.sure)
        // Order matters: the caller's action runs before the visibility condition, and either is
        // skipped when null.
        sure.setOnClickListener {
            clickSureNext?.invoke()
            controller.visibilityCondition?.invoke()
        }
    }
}
