/*
 * Turns a filter option number from CountryTraderActivity into an action. Options 1 and 2 open the
 * date picker preset with the current start or end date, and options 3 to 6 bind the activity's
 * selectCountryLayout to a country or area list and show the shadow view. Each case first sets one
 * of three shared BooleanRefs to record which option of its pair was opened.
 */
package app.goods.trade.filter

import com.fennovia.android.ui.goods6.country_trader.CountryTraderActivity
import kotlin.jvm.internal.Ref

class TradeFilterSelector(
        private val activity: CountryTraderActivity,
        private val importFlagRef: Ref.BooleanRef,
        private val dateHelper: DatePickerHelper,
        private val exportFlagRef: Ref.BooleanRef,
        private val dateCallback: (date1: String, date2: String) -> Unit,
        private val shipFlagRef: Ref.BooleanRef,
        private val tradeCallback: (key: String, value: String) -> Unit
) : (Int) -> Unit {
    // 1、2 打开日期选择；3-6 打开列表选择
    override fun invoke(option: Int) {
        // Values outside 1 to 6 do nothing.
        when (option) {
            1 -> {
                // The same DatePickerHelper serves both dates, so this ref records true for start
                // and false for end before the dialog shows.
                importFlagRef.element = true
                dateHelper.showDate(activity.filterState.startDateText)
            }
            2 -> {
                importFlagRef.element = false
                dateHelper.showDate(activity.filterState.endDateText)
            }
            3 -> {
                exportFlagRef.element = false
                activity.selectCountryLayout.bind("1", "1", activity.filterState.companyCountryCode, dateCallback)
                activity.moreFilterView.shadowView.show()
            }
            4 -> {
                exportFlagRef.element = true
                activity.selectCountryLayout.bind("1", "2", activity.filterState.partnerCountryCode, dateCallback)
                activity.moreFilterView.shadowView.show()
            }
            5 -> {
                shipFlagRef.element = true
                activity.selectCountryLayout.bind("2", "1", activity.filterState.fromAreaCode, tradeCallback)
                activity.moreFilterView.shadowView.show()
            }
            6 -> {
                shipFlagRef.element = false
                activity.selectCountryLayout.bind("2", "2", activity.filterState.targetAreaCode, tradeCallback)
                activity.moreFilterView.shadowView.show()
            }
        }
    }

}
