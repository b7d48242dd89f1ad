package unnamed;

import android.view.View;

import app.goods.trade.filter.CountryPickedHandler;

import com.fennovia.android.ui.goods6.country_trader.SelectCountryLayout;
import com.fennovia.android.ui.goods6.country_trader.TraderFilterLayout;

/**
 * Two buttons share one country list. Type 0 opens it for companyCountryCode and type 1 for
 * partnerCountryCode, both with first argument "1". Type 0 sets flag.element false and type 1 sets it true.
 */
public final class CountrySelectClickListener implements View.OnClickListener {
    public final int type;
    public final TraderFilterLayout layout;
    public final kotlin.jvm.internal.Ref.BooleanRef flag;
    public final CountryPickedHandler callback;

    public CountrySelectClickListener(int type, TraderFilterLayout layout, kotlin.jvm.internal.Ref.BooleanRef flag, CountryPickedHandler callback) {
        this.type = type;
        this.layout = layout;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            // flag.element is written before the null check, so it changes even when no country list
            // view exists and nothing opens.
            case 0:
                this.flag.element = false;
                SelectCountryLayout countryListView = this.layout.getCountryListView();
                if (countryListView != null) {
                    countryListView.bind("1", "1", this.layout.getFilterCondition().companyCountryCode, this.callback);
                    return;
                }
                return;
            case 1:
                this.flag.element = true;
                SelectCountryLayout countryListView2 = this.layout.getCountryListView();
                if (countryListView2 != null) {
                    countryListView2.bind("1", "2", this.layout.getFilterCondition().partnerCountryCode, this.callback);
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
