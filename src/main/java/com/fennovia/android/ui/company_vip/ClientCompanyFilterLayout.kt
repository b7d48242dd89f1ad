/*
 * Slide-in filter panel for client companies. It holds the chosen feedback type, country, tracking
 * state and date range as code strings, alongside the views that show them. Taps on flow items go
 * through FlowSelectListener, which updates the codes and selected indices. Buttons go through
 * FilterClickListener, which opens sibling panels, resets or confirms the filter. syncSelections
 * pushes the stored codes back into the views, and it needs onFinishInflate to have run first.
 */
package com.fennovia.android.ui.company_vip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.text.CommonUtils
import app.client.ui.DateRangeHandler
import app.utils.indexOfTrackState
import app.goods.trade.filter.DatePickerHelper
import app.industry.select.AppUtils
import app.ui.actions.FontSizeConfig
import app.widget.controls.anim.ControllerProvider
import app.widget.controls.anim.SlideController
import com.fennovia.android.R
import dream.base.ui.DreamApp
import dream.base.widget.flow_layout.TxtFlowView
import kotlin.jvm.internal.Ref

class ClientCompanyFilterLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), ControllerProvider {

  /**
   * Sibling panels opened from this one. While a panel is null, its matching click does nothing.
   */
  var vipFeedbackStateDescLayout: VipFeedbackStateDescLayout? = null
  var selectClientCountryLayout: SelectClientCountryLayout? = null
  var trackStateDescLayout: TrackStateDescLayout? = null

  /**
   * Run by the confirm button just before the panel's visibilityCondition.
   */
  var clickSureNext: (() -> Unit)? = null

  lateinit var typeView: TxtFlowView

  /**
   * Position in filterTypes, not the type code itself.
   */
  var selectedTypeIndex = 0

  lateinit var countryView: TextView

  lateinit var trackView: TxtFlowView

  var selectedTrackIndex = 0

  lateinit var selectStartDateView: View
  lateinit var startDateView: TextView
  lateinit var selectEndDateView: View
  lateinit var endDateView: TextView

  var companyCode = ""

  var goods6Code = ""

  var countryCode = ""

  // 用于显示到界面上的
  var countryName = ""

  /**
   * Empty means "all" for both fields. type holds "0" to "6" and followState holds "1" or "2".
   */
  var type = ""
  var followState = ""

  /**
   * Kept as strings and shown again by the date picker when it is reopened.
   */
  var startDate = ""
  var endDate = ""

  /**
   * Turns the type code into its label, then looks for that label in filterTypes. For example, "3"
   * gives has_partner at index 2. Codes whose label is not in filterTypes, such as "0", "4" or
   * "5", fall back to index 0, "All".
   */
  fun syncSelections() {
    val txt = DreamApp.getStr(when (type) {
      "0" -> R.string.in_contact
      "1" -> R.string.interested
      "2" -> R.string.negotiations
      "3" -> R.string.has_partner
      "4" -> R.string.refusal_cooperate
      "5" -> R.string.stop_the_service
      "6" -> R.string.no_procurement_needs
      else -> R.string.all
    })

    selectedTypeIndex = 0
    for (i in filterTypes.indices) {
      if (filterTypes[i] == txt) {
        selectedTypeIndex = i
        break
      }
    }
    typeView.setSelectPosition(selectedTypeIndex)

    updateCountryView()

    // Tracking labels are All, focus, stop, so the index is expected to be 0 to 2.
    selectedTrackIndex = followState.indexOfTrackState()
    trackView.setSelectPosition(selectedTrackIndex)
  }

  /**
   * A blank name shows the "All" label and clears the selected state.
   */
  fun updateCountryView() {
    if (!countryName.isBlank()) {
      countryView.text = countryName
      countryView.isSelected = true
    } else {
      countryView.setText(R.string.all)
      countryView.isSelected = false
    }
  }

  /**
   * This order fixes the indices that selectedTypeIndex and setSelectPosition use. It lists only
   * five of the seven type labels.
   */
  private val filterTypes = listOf(DreamApp.getStr(R.string.all), DreamApp.getStr(R.string.interested),
      DreamApp.getStr(R.string.has_partner), DreamApp.getStr(R.string.no_procurement_needs),
      DreamApp.getStr(R.string.negotiations))

  override fun onFinishInflate() {
    super.onFinishInflate()

    findViewById<View>(R.id.marketing_feedback_problem).setOnClickListener(FilterClickListener(0, this))

    typeView = findViewById<TxtFlowView>(R.id.feedback_type).apply {
      AppUtils.setupFlowView(this, FontSizeConfig())
      setListener(FlowSelectListener(0, this@ClientCompanyFilterLayout))
      setInfoList(filterTypes)
    }

    countryView = findViewById<TextView>(R.id.country).apply {
      setOnClickListener(FilterClickListener(1, this@ClientCompanyFilterLayout))
    }

    findViewById<View>(R.id.tracking_requirements).setOnClickListener(FilterClickListener(2, this))

    // Tracking items use a 16f text size, while the type items keep the FontSizeConfig defaults.
    trackView = findViewById<TxtFlowView>(R.id.tracking_type).apply {
      AppUtils.setupFlowView(this, FontSizeConfig().apply {
        titleTextSize = 16f
        contentTextSize = 16f
      })

      setListener(FlowSelectListener(1, this@ClientCompanyFilterLayout))

      setInfoList(CommonUtils.asList(arrayOf(DreamApp.getStr(R.string.all),
          DreamApp.getStr(R.string.focus_tracking),
          DreamApp.getStr(R.string.stop_tracking))))
    }

    selectStartDateView = findViewById(R.id.select_start_time)
    startDateView = findViewById(R.id.start_time)
    selectEndDateView = findViewById(R.id.select_end_time)
    endDateView = findViewById(R.id.end_time)

    // Tells the date handler whether the start or the end date is being picked
    val isStartClick = Ref.BooleanRef().apply { element = true }
    val helper = DatePickerHelper(context, DateRangeHandler(this@ClientCompanyFilterLayout, isStartClick))
    val clickStart = {
      isStartClick.element = true
      helper.showDate(startDate)
    }
    selectStartDateView.setOnClickListener { clickStart() }
    startDateView.setOnClickListener { clickStart() }
    val clickEnd = {
      isStartClick.element = false
      helper.showDate(endDate)
    }
    selectEndDateView.setOnClickListener { clickEnd() }
    endDateView.setOnClickListener { clickEnd() }

    findViewById<View>(R.id.reset).setOnClickListener(FilterClickListener(3, this))
    findViewById<View>(R.id.sure).setOnClickListener(FilterClickListener(4, this))
  }

  /**
   * Gives FilterClickListener the visibilityCondition that it runs on confirm.
   */
  override val controller: SlideController = SlideController(this, 0)

}
