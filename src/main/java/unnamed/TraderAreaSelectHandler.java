/*
 * Applies a value picked in a filter selector on the country trader screen and reloads the company
 * list. Every kind receives two strings: kind 0 gets two renderings of one date, kind 1 a country
 * code and name, kind 2 an area code and name. The shared BooleanRef state chooses which of a pair
 * of fields is written: start or end date, partner or company country, from or target area. Each
 * branch writes the pair into the activity's filterState and into the filter layout's own
 * condition, updates the matching view, refreshes the condition summary, resets pageNo to 1 and
 * restarts loading with loadCompanies.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennovia.android.ui.goods6.country_trader.CountryTraderActivity;
import com.fennovia.android.ui.goods6.country_trader.TraderFilterLayout;

import app.goods.trade.filter.TradeFilterParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class TraderAreaSelectHandler extends Lambda<Unit> implements Function2<String, String, Unit> {
    /**
     * 0 handles dates, 1 countries and 2 areas; any other value makes invoke throw a
     * NullPointerException.
     */
    public final int kind;
    public final Object activity;
    /**
     * A BooleanRef whose element is read when invoke runs, not at construction, so whichever code
     * set it last decides which field of the pair the next value fills.
     */
    public final Object state;

    public TraderAreaSelectHandler(int kind, Object activity, Object state) {
        // Arity 2, matching Function2 of the two picked strings.
        super(2);
        this.kind = kind;
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final Unit invoke(String p1, String p2) {
        int kind = this.kind;
        if(kind != 0) {
            String name;
            String code;
            if(kind != 1) {
                if(kind == 2) {
                    code = (String)p1;
                    name = (String)p2;
                    // Both strings are checked before any state changes, so a null argument raises
                    // an exception naming "code" or "name" and leaves the filters as they were.
                    if(code == null) {
                        Intrinsics.checkNotNullParameter(code, "code");
                        throw null;
                    }
                    if(name == null) {
                        Intrinsics.checkNotNullParameter(name, "name");
                        throw null;
                    }
                    // true writes the from area, false the target area.
                    if(((BooleanRef)state).element) {
                        TradeFilterParams filterParams = ((CountryTraderActivity)activity).filterState;
                        // The pair goes both into filterState and into the layout's filter
                        // condition; setting only one would leave the two copies of the filter
                        // disagreeing.
                        filterParams.fromAreaCode = code;
                        filterParams.fromAreaName = name;
                        TraderFilterLayout layout = ((CountryTraderActivity)activity).traderFilterLayout;
                        // The null check on traderFilterLayout is made once; the lines after it
                        // read the field again directly.
                        if(layout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("traderFilterLayout");
                            throw null;
                        }

                        // The area view is marked selected only when code has a non-whitespace
                        // character: code "" or "  " leaves it unselected while its text is still
                        // set to name.
                        layout.getFilterCondition().fromAreaCode = code;
                        ((CountryTraderActivity)activity).traderFilterLayout.getFilterCondition().fromAreaName = name;
                        ((CountryTraderActivity)activity).traderFilterLayout.getFromArea().setText(name);
                        ((CountryTraderActivity)activity).traderFilterLayout.getFromArea().setSelected(!StringsKt.isBlank(code));
                    }
                    else {
                        TradeFilterParams filterParams1 = ((CountryTraderActivity)activity).filterState;
                        filterParams1.targetAreaCode = code;
                        filterParams1.targetAreaName = name;
                        TraderFilterLayout layout1 = ((CountryTraderActivity)activity).traderFilterLayout;
                        if(layout1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("traderFilterLayout");
                            throw null;
                        }

                        // Mirror of the from-area writes, for the target area fields and view.
                        layout1.getFilterCondition().targetAreaCode = code;
                        ((CountryTraderActivity)activity).traderFilterLayout.getFilterCondition().targetAreaName = name;
                        ((CountryTraderActivity)activity).traderFilterLayout.getTargetArea().setText(name);
                        ((CountryTraderActivity)activity).traderFilterLayout.getTargetArea().setSelected(!StringsKt.isBlank(code));
                    }

                    ((CountryTraderActivity)activity).filterConditionLayout.updateView();
                    ((CountryTraderActivity)activity).pageNo = 1;
                    // Just before this the condition summary is redrawn and pageNo reset to 1, so
                    // loadCompanies starts again from the first page under the new filter.
                    SwipeRefreshLayout layout2 = ((CountryTraderActivity)activity).refreshLayout;
                    if(layout2 == null) {

                        Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");

                        throw null;
                    }

                    // The refresh indicator is switched on before the load starts.
                    layout2.setRefreshing(true);
                    ((CountryTraderActivity)activity).loadCompanies();
                    return Unit.INSTANCE;
                }

                // Any kind other than 0, 1 or 2 ends here.
                throw null;
            }

            code = (String)p1;
            name = (String)p2;
            if(code == null) {

                Intrinsics.checkNotNullParameter(code, "code");

                throw null;
            }

            if(name == null) {

                Intrinsics.checkNotNullParameter(name, "name");

                throw null;
            }

            // true writes the partner country, false the company country.
            if(((BooleanRef)state).element) {
                TradeFilterParams filterParams2 = ((CountryTraderActivity)activity).filterState;
                filterParams2.partnerCountryCode = code;
                filterParams2.partnerCountryName = name;
                TraderFilterLayout layout3 = ((CountryTraderActivity)activity).traderFilterLayout;
                if(layout3 == null) {

                    Intrinsics.throwUninitializedPropertyAccessException("traderFilterLayout");

                    throw null;
                }

                // Same dual write and blank-code selection rule as the area branch, applied to the
                // partner country view.
                layout3.getFilterCondition().partnerCountryCode = code;
                ((CountryTraderActivity)activity).traderFilterLayout.getFilterCondition().partnerCountryName = name;
                ((CountryTraderActivity)activity).traderFilterLayout.getPartnerCountryView().setText(name);
                ((CountryTraderActivity)activity).traderFilterLayout.getPartnerCountryView().setSelected(!StringsKt.isBlank(code));
            }
            else {
                TradeFilterParams filterParams3 = ((CountryTraderActivity)activity).filterState;
                filterParams3.companyCountryCode = code;
                filterParams3.companyCountryName = name;
                TraderFilterLayout layout4 = ((CountryTraderActivity)activity).traderFilterLayout;
                if(layout4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("traderFilterLayout");
                    throw null;
                }

                // Company country counterpart of the partner branch; for example code "" with a
                // non-empty name shows the name but leaves the view unselected.
                layout4.getFilterCondition().companyCountryCode = code;
                ((CountryTraderActivity)activity).traderFilterLayout.getFilterCondition().companyCountryName = name;
                ((CountryTraderActivity)activity).traderFilterLayout.getCompanyCountryView().setText(name);
                ((CountryTraderActivity)activity).traderFilterLayout.getCompanyCountryView().setSelected(!StringsKt.isBlank(code));
            }

            ((CountryTraderActivity)activity).filterConditionLayout.updateView();
            ((CountryTraderActivity)activity).pageNo = 1;
            // As in the area branch, the summary is updated and pageNo set to 1 before the refresh
            // indicator and reload start.
            SwipeRefreshLayout layout5 = ((CountryTraderActivity)activity).refreshLayout;
            if(layout5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
                throw null;
            }

            layout5.setRefreshing(true);
            ((CountryTraderActivity)activity).loadCompanies();
            return Unit.INSTANCE;
        }

        // format1Value goes into the *DateText fields and format2Value into the *DateSlashText
        // fields; only format2Value is shown in the view.
        String format1Value = (String)p1;
        String format2Value = (String)p2;
        // Checked before any state is written, so a null date string leaves the filters unchanged.
        if(format1Value == null) {

            Intrinsics.checkNotNullParameter(format1Value, "format1Value");

            throw null;
        }

        if(format2Value == null) {

            Intrinsics.checkNotNullParameter(format2Value, "format2Value");

            throw null;
        }

        // true fills the start date, false the end date.
        if(((BooleanRef)state).element) {
            TradeFilterParams filterParams4 = ((CountryTraderActivity)activity).filterState;
            filterParams4.startDateText = format1Value;
            filterParams4.startDateSlashText = format2Value;
            TraderFilterLayout layout6 = ((CountryTraderActivity)activity).traderFilterLayout;
            if(layout6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("traderFilterLayout");
                throw null;
            }

            // setVisibility(0) is View.VISIBLE, so the start date view is shown even if it was
            // hidden before the text is set.
            layout6.getFilterCondition().startDateText = format1Value;
            ((CountryTraderActivity)activity).traderFilterLayout.getFilterCondition().startDateSlashText = format2Value;
            ((CountryTraderActivity)activity).traderFilterLayout.getStartDateView().setVisibility(0);
            ((CountryTraderActivity)activity).traderFilterLayout.getStartDateView().setText(format2Value);
        }
        else {
            TradeFilterParams filterParams5 = ((CountryTraderActivity)activity).filterState;
            filterParams5.endDateText = format1Value;
            filterParams5.endDateSlashText = format2Value;
            TraderFilterLayout layout7 = ((CountryTraderActivity)activity).traderFilterLayout;
            if(layout7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("traderFilterLayout");
                throw null;
            }

            // End-date counterpart: same two stored strings and the same visibility change,
            // applied to the end date view.
            layout7.getFilterCondition().endDateText = format1Value;
            ((CountryTraderActivity)activity).traderFilterLayout.getFilterCondition().endDateSlashText = format2Value;
            ((CountryTraderActivity)activity).traderFilterLayout.getEndDateView().setVisibility(0);
            ((CountryTraderActivity)activity).traderFilterLayout.getEndDateView().setText(format2Value);
        }

        ((CountryTraderActivity)activity).filterConditionLayout.updateView();
        ((CountryTraderActivity)activity).pageNo = 1;
        // Same reset to the first page and refresh as the other branches.
        SwipeRefreshLayout layout8 = ((CountryTraderActivity)activity).refreshLayout;
        if(layout8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            throw null;
        }

        // Only this date branch also calls updateYearButtons, after the load starts and after the
        // new dates are stored in the layout's condition.
        layout8.setRefreshing(true);
        ((CountryTraderActivity)activity).loadCompanies();
        ((CountryTraderActivity)activity).traderFilterLayout.updateYearButtons();
        return Unit.INSTANCE;
    }
}
