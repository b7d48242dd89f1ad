/*
 * Builds a trader filter panel whose state lives in one TradeFilterParams plus a set of lateinit
 * view fields. onFinishInflate binds the child views and computes the preset start dates from the
 * current time in dash and slash forms. It also attaches listeners that receive this layout and
 * write into its filterCondition and views. The public helpers setDateRange, selectYearButton,
 * updateYearButtons and resetCompanyCountry let those listeners and ActionClickListener change the
 * state consistently. Any of them touches lateinit views, so none may be called before inflation
 * finishes.
 */
package com.fennovia.android.ui.goods6.country_trader

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.goods.trade.filter.AreaPickedHandler
import app.goods.trade.filter.CountryPickedHandler
import app.goods.trade.filter.DateRangePickedHandler
import app.goods.trade.filter.DatePickerHelper
import app.goods.trade.filter.ExpandToggleListener
import app.goods.trade.filter.FilterItemClickListener
import app.goods.trade.filter.FilterTypeClickListener
import app.goods.trade.filter.PortPickedHandler
import app.goods.trade.filter.SingleExpandToggleListener
import app.goods.trade.filter.TradeFilterParams
import c.m.d.y7.PushHelper
import app.widget.controls.anim.ControllerProvider
import app.widget.controls.anim.SlideController
import app.chat.text.CommonUtils
import com.fennovia.android.R
import dream.base.widget.flow_layout.TxtFlowView
import kotlin.jvm.internal.Ref
import unnamed.CountryOriginClickListener
import unnamed.CountrySelectClickListener
import unnamed.PortSelectClickListener
import unnamed.TraderPeriodClickListener
import unnamed.TraderToggleClickListener

class TraderFilterLayout(context: Context, attrs: AttributeSet?): LinearLayout(context, attrs), ControllerProvider {
    lateinit var startDateView: TextView  // 自定义开始时间，或快捷方式的开始时间
    lateinit var endDateView: TextView  //自定义结束时间，或快捷方式的结束时间
    lateinit var threeMonthView: TextView
    lateinit var halfYearView: TextView
    lateinit var year1View: TextView
    lateinit var year2View: TextView
    lateinit var year3View: TextView

    var countryListView: SelectCountryLayout? = null
    var portListView: SelectPortLayout? = null

    /**
     * This is a val, so the same instance is shared for the layout's lifetime. Reset and the
     * listeners change its fields in place rather than replacing it.
     */
    val filterCondition = TradeFilterParams()
    var dataSourceCode = ""
    var goodsCode = ""
    /**
     * resetCompanyCountry reads this value to choose the company-country title.
     */
    var tradeType = "1"

    /** The goods chip last picked; the expand toggle selects it again after the chips are reset. */
    var selectIndex = 0

    /**
     * These hold today's date in dash and slash form, and they stay empty until onFinishInflate
     * fills them. setDateRange always copies them in as the end date, and updateYearButtons
     * compares against endDateText.
     */
    var endDateText = ""
    var endDateSlashText = ""
    @JvmField var threeMonthStartText = ""
    @JvmField var threeMonthStartSlashText = ""
    @JvmField var halfYearStartText = ""
    @JvmField var halfYearStartSlashText = ""
    @JvmField var oneYearStartText = ""
    @JvmField var oneYearStartSlashText = ""
    @JvmField var twoYearStartText = ""
    @JvmField var twoYearStartSlashText = ""
    @JvmField var threeYearStartText = ""
    @JvmField var threeYearStartSlashText = ""

    /**
     * This list is filled from the first size row's TextView children and then the second row's. A
     * list position is the index given to FilterTypeClickListener, and index 0 is the default.
     */
    val sizeViews = ArrayList<TextView>()
    /**
     * This always points at the size chip marked selected. Reset clears the old chip's flag before
     * repointing it.
     */
    lateinit var selectSizeView: TextView
    lateinit var companyCountryTitleView: TextView
    lateinit var companyCountryView: TextView
    lateinit var partnerCountryView: TextView
    /**
     * Positions here line up with the types list built in onFinishInflate. Index 0 is paired with
     * the empty string, which is also what reset writes to traderRoles.
     */
    val typeViews = ArrayList<TextView>()
    lateinit var selectedView: TextView
    lateinit var startPortView: TextView
    lateinit var endPortView: TextView
    lateinit var fromArea: TextView
    lateinit var targetArea: TextView
    lateinit var goodsDetailView: TxtFlowView
    var enterpriseSizeIndex = 0

    /**
     * ActionClickListener calls this after the controller's visibilityCondition when the confirm
     * button is tapped.
     */
    var clickSureNext: (() -> Unit)? = null

    /**
     * Both styling helpers change only the background and text colour and never touch isSelected.
     */
    private fun setCancelSelectYear(tv: TextView) {
        tv.setBackgroundResource(R.drawable.shape_corner100_f5f5f5)
        tv.setTextColor(0xff333333.toInt())
    }

    private fun setSelectYear(tv: TextView) {
        tv.setBackgroundResource(R.drawable.shape_stroke1px_0084ff_corner100_bg_e5f2ff)
        tv.setTextColor(0xff0084ff.toInt())
    }

    /**
     * Only direct children that are TextViews are appended, and other views are skipped without
     * searching inside them. Items are appended rather than replacing the list, so successive
     * calls build one combined list in call order.
     */
    private fun collectTextViews(group: MutableList<TextView>, layout: LinearLayout) {
        for (i in 0 until layout.childCount) {
            val view = layout.getChildAt(i)
            if (view is TextView) {
                group.add(view)
            }
        }
    }

    /**
     * The title depends on this layout's own tradeType ("1" or anything else), not on
     * filterCondition.partnerCountryCode, so set tradeType before calling this.
     */
    fun resetCompanyCountry() {
        filterCondition.companyCountryCode = ""
        filterCondition.companyCountryName = ""
        // For example, with tradeType "1" the title shows country_of_company1; with "2" or "" it
        // shows country_of_company2.
        companyCountryTitleView.setText(if (tradeType == "1") R.string.country_of_company1 else R.string.country_of_company2)
        companyCountryView.setText(R.string.all)
        companyCountryView.isSelected = false

        filterCondition.partnerCountryCode = ""
        filterCondition.partnerCountryName = ""
        partnerCountryView.setText(R.string.all)
        partnerCountryView.isSelected = false
    }

    /**
     * The chosen start text goes into startDateText and the slash text into startDateSlashText.
     * updateYearButtons later reads the start back from startDateText.
     */
    fun setDateRange(text: String, slashText: String) {
        filterCondition.startDateText = text
        filterCondition.startDateSlashText = slashText
        startDateView.visibility = View.VISIBLE
        startDateView.text = slashText
        filterCondition.endDateText = endDateText
        filterCondition.endDateSlashText = endDateSlashText
        endDateView.visibility = View.VISIBLE
        endDateView.text = endDateSlashText
    }

    /**
     * Every preset button is cleared, and then at most one is highlighted. A custom start matching
     * no preset leaves all five cleared. The when branches are tried in order, so if two preset
     * texts were equal, as when all are still empty, the earlier button wins.
     */
    fun updateYearButtons() {
        setCancelSelectYear(threeMonthView)
        setCancelSelectYear(halfYearView)
        setCancelSelectYear(year1View)
        setCancelSelectYear(year2View)
        setCancelSelectYear(year3View)

        // Presets are only highlighted while filterCondition.endDateText equals today's dash-form
        // date.
        if (filterCondition.endDateText == endDateText) {
            val startDate = filterCondition.startDateText
            when(startDate) {
                threeMonthStartText -> {
                    setSelectYear(threeMonthView)
                }
                halfYearStartText -> {
                    setSelectYear(halfYearView)
                }
                oneYearStartText -> {
                    setSelectYear(year1View)
                }
                twoYearStartText -> {
                    setSelectYear(year2View)
                }
                threeYearStartText -> {
                    setSelectYear(year3View)
                }
            }
        }
    }

    /**
     * Unlike the lateinit views, this is created at construction time. ActionClickListener reads
     * its visibilityCondition.
     */
    override val controller = SlideController(this, 0)

    /**
     * This highlights the given button unconditionally and does not check filterCondition, unlike
     * updateYearButtons.
     */
    fun selectYearButton(btn: TextView) {
        setCancelSelectYear(threeMonthView)
        setCancelSelectYear(halfYearView)
        setCancelSelectYear(year1View)
        setCancelSelectYear(year2View)
        setCancelSelectYear(year3View)
        setSelectYear(btn)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        startDateView = findViewById(R.id.start_time)
        endDateView = findViewById(R.id.end_time)
        threeMonthView = findViewById(R.id.three_month)
        halfYearView = findViewById(R.id.half_year)
        year1View = findViewById(R.id.one_year)
        year2View = findViewById(R.id.two_year)
        year3View = findViewById(R.id.three_year)

        // A single timestamp is used so that today and every preset start are computed from the
        // same instant.
        val now = System.currentTimeMillis()
        endDateText = PushHelper.formatDate(now, "yyyy-MM-dd")
        endDateSlashText = PushHelper.formatDate(now, "yyyy/MM/dd")
        // The arithmetic must be done in Long: 91 × 24 × 3600 × 1000 = 7,862,400,000 ms, which is
        // more than Int's maximum of 2,147,483,647. Each preset subtracts a fixed number of days,
        // so a year is counted as 365 days with no allowance for leap days.
        val threeMonth = now - 91L * 24 * 3600 * 1000
        threeMonthStartText = PushHelper.formatDate(threeMonth, "yyyy-MM-dd")
        threeMonthStartSlashText = PushHelper.formatDate(threeMonth, "yyyy/MM/dd")
        val halfYear = now - 182L * 24 * 3600 * 1000
        halfYearStartText = PushHelper.formatDate(halfYear, "yyyy-MM-dd")
        halfYearStartSlashText = PushHelper.formatDate(halfYear, "yyyy/MM/dd")
        val oneYear = now - 365L * 24 * 3600 * 1000
        oneYearStartText = PushHelper.formatDate(oneYear, "yyyy-MM-dd")
        oneYearStartSlashText = PushHelper.formatDate(oneYear, "yyyy/MM/dd")
        // 365L makes the whole product a Long: 2 × 365 days gives 63,072,000,000 ms.
        val twoYear = now - 2 * 365L * 24 * 3600 * 1000
        twoYearStartText = PushHelper.formatDate(twoYear, "yyyy-MM-dd")
        twoYearStartSlashText = PushHelper.formatDate(twoYear, "yyyy/MM/dd")
        val threeYear = now - 3 * 365L * 24 * 3600 * 1000
        threeYearStartText = PushHelper.formatDate(threeYear, "yyyy-MM-dd")
        threeYearStartSlashText = PushHelper.formatDate(threeYear, "yyyy/MM/dd")

        // This single mutable flag, starting at true, is shared by the date handler and both
        // toggle listeners, so a change made by one of them is seen by the others.
        val isSelectStartDate = Ref.BooleanRef()
        isSelectStartDate.element = true

        val dataPickerHandler = DateRangePickedHandler(this, isSelectStartDate)
        val dateHelper = DatePickerHelper(context, dataPickerHandler)
        // Kind 0 is attached to the start-date control and kind 1 to the end-date control.
        findViewById<View>(R.id.select_start_time).setOnClickListener(TraderToggleClickListener(0, this, isSelectStartDate, dateHelper))
        findViewById<View>(R.id.select_end_time).setOnClickListener(TraderToggleClickListener(1, this, isSelectStartDate, dateHelper))

        // Kinds 0 to 4 follow the button order, from three months up to three years.
        threeMonthView.setOnClickListener(TraderPeriodClickListener(0, this))
        halfYearView.setOnClickListener(TraderPeriodClickListener(1, this))
        year1View.setOnClickListener(TraderPeriodClickListener(2, this))
        year2View.setOnClickListener(TraderPeriodClickListener(3, this))
        year3View.setOnClickListener(TraderPeriodClickListener(4, this))

        // This must come after the preset texts are computed. Called any earlier, it would store
        // and show empty strings.
        setDateRange(oneYearStartText, oneYearStartSlashText)
        selectYearButton(year1View)

        val sizeLayout1: LinearLayout = findViewById(R.id.enterprise_size_layout1)
        val sizeLayout2: LinearLayout = findViewById(R.id.enterprise_size_layout2)
        collectTextViews(sizeViews, sizeLayout1)
        collectTextViews(sizeViews, sizeLayout2)
        // If neither size row has a TextView child, indexing the empty list here throws
        // IndexOutOfBoundsException.
        selectSizeView = sizeViews[0]
        selectSizeView.isSelected = true

        sizeViews.forEachIndexed { index: Int, tv: TextView ->
            tv.setOnClickListener(FilterTypeClickListener(this, index, tv))
        }

        val expandEnterpriseLayout = findViewById<View>(R.id.enterprise_size_expand_layout)
        val expandEnterprisePrompt = findViewById<TextView>(R.id.enterprise_size_expand_txt)
        val expandEnterpriseIcon = findViewById<ImageView>(R.id.enterprise_size_expand_icon)
        val expandEnterpriseToggle = Ref.BooleanRef()
        // This toggle has its own flag and is given only the second size row.
        expandEnterpriseLayout.setOnClickListener(SingleExpandToggleListener(expandEnterpriseToggle, sizeLayout2, expandEnterprisePrompt, expandEnterpriseIcon))

        companyCountryTitleView = findViewById(R.id.company_country_title)
        companyCountryView = findViewById(R.id.company_country)
        partnerCountryView = findViewById(R.id.partner_country)

        run {
            // Both country listeners share this flag and the one CountryPickedHandler. Kind 0 is
            // the company country and kind 1 the partner country.
            val selectedCountry = Ref.BooleanRef()
            val countryPickHandler = CountryPickedHandler(this, selectedCountry)
            companyCountryView.setOnClickListener(CountrySelectClickListener(0, this, selectedCountry, countryPickHandler))
            // Inside a receiver-less run block, this and this@TraderFilterLayout refer to the same
            // layout.
            partnerCountryView.setOnClickListener(CountrySelectClickListener(1, this@TraderFilterLayout, selectedCountry, countryPickHandler))
        }

        val typeLayout1: LinearLayout = findViewById(R.id.company_type_layout1)
        val typeLayout2: LinearLayout = findViewById(R.id.company_type_layout2)
        val typeLayout3: LinearLayout = findViewById(R.id.company_type_layout3)
        collectTextViews(typeViews, typeLayout1)
        collectTextViews(typeViews, typeLayout2)
        collectTextViews(typeViews, typeLayout3)
        selectedView = typeViews[0]
        selectedView.isSelected = true

        // Each entry is matched by position to typeViews, so the first chip maps to the empty
        // string.
        val typesArray = arrayOf(
            "", "Manufacturer", "Trading Company", "Retail",
            "Wholesale", "Logistics", "Finance", "Government", "Unknow"
        )
        val types: List<CharSequence> = if (typesArray.isNotEmpty()) CommonUtils.asList(typesArray) else emptyList()
        typeViews.forEachIndexed { index: Int, tv: TextView ->
            tv.setOnClickListener(FilterItemClickListener(this, types, index, tv))
        }

        val expandLayout = findViewById<View>(R.id.expand_layout)
        val expandPrompt = findViewById<TextView>(R.id.expand_txt)
        val expandIcon = findViewById<ImageView>(R.id.expand_icon)
        val expandToggle = Ref.BooleanRef()
        // This one toggle is given both the second and third type rows.
        expandLayout.setOnClickListener(ExpandToggleListener(expandToggle, typeLayout2, typeLayout3, expandPrompt, expandIcon))

        startPortView = findViewById(R.id.start_port)
        endPortView = findViewById(R.id.end_port)
        // The port and area blocks below follow the same pattern as the country block. Each pair
        // of listeners shares one flag and one handler, with kind 0 for the start or origin and
        // kind 1 for the end or target.
        run {
            val selectedPort = Ref.BooleanRef()
            val portPickerHandler = PortPickedHandler(this, selectedPort)
            startPortView.setOnClickListener(PortSelectClickListener(0, this@TraderFilterLayout, selectedPort, portPickerHandler))
            endPortView.setOnClickListener(PortSelectClickListener(1, this@TraderFilterLayout, selectedPort, portPickerHandler))
        }

        fromArea = findViewById(R.id.from_area)
        targetArea = findViewById(R.id.target_area)
        run {
            val selectedArea = Ref.BooleanRef()
            val portPickerHandler = AreaPickedHandler(this, selectedArea)
            fromArea.setOnClickListener(CountryOriginClickListener(0, this@TraderFilterLayout, selectedArea, portPickerHandler))
            targetArea.setOnClickListener(CountryOriginClickListener(1, this@TraderFilterLayout, selectedArea, portPickerHandler))
        }

        // The reset and confirm buttons are both routed to ActionClickListener, with kinds 0 and
        // 1.
        findViewById<View>(R.id.reset).setOnClickListener(ActionClickListener(0, this))
        findViewById<View>(R.id.sure).setOnClickListener(ActionClickListener(1, this))

        // This view is bound last, after every listener has been attached. Reset reads it on
        // click, which can only happen once inflation has finished.
        goodsDetailView = findViewById(R.id.goods_detail)
    }
}
