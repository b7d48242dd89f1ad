/*
 * Opens the trader filter's shared country list for either fromAreaCode (type 0) or targetAreaCode
 * (type 1), passing callback to receive the pick. Before opening it writes a shared BooleanRef so
 * other holders of that reference can tell which side was opened.
 */
package unnamed;

import android.view.View;

import app.goods.trade.filter.AreaPickedHandler;

import com.fennovia.android.ui.goods6.country_trader.SelectCountryLayout;
import com.fennovia.android.ui.goods6.country_trader.TraderFilterLayout;

/**
 * Country list with first argument "2", using fromAreaCode for type 0 and targetAreaCode for type 1.
 * Here type 0 sets flag.element true and type 1 sets it false.
 */
public final class CountryOriginClickListener implements View.OnClickListener {
    public final int type;
    public final TraderFilterLayout layout;
    /**
     * The BooleanRef comes from the creator, so every holder of the same instance sees the value
     * written here.
     */
    public final kotlin.jvm.internal.Ref.BooleanRef flag;
    public final AreaPickedHandler callback;

    public CountryOriginClickListener(int type, TraderFilterLayout layout, kotlin.jvm.internal.Ref.BooleanRef flag, AreaPickedHandler callback) {
        this.type = type;
        this.layout = layout;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            // flag.element changes even when getCountryListView returns null and no list opens.
            case 0:
                this.flag.element = true;
                SelectCountryLayout countryListView = this.layout.getCountryListView();
                if (countryListView != null) {
                    // The second argument is "1" here and "2" in type 1. Each call passes the
                    // filter condition's current value for that side.
                    countryListView.bind("2", "1", this.layout.getFilterCondition().fromAreaCode, this.callback);
                    return;
                }
                return;
            case 1:
                this.flag.element = false;
                SelectCountryLayout countryListView2 = this.layout.getCountryListView();
                if (countryListView2 != null) {
                    countryListView2.bind("2", "2", this.layout.getFilterCondition().targetAreaCode, this.callback);
                    return;
                }
                return;
            default:
                // Any type other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }
}
