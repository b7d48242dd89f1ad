package unnamed;

import android.view.View;

import com.fennovia.android.ui.goods6.country_trader.SelectCountryLayout;
import com.fennovia.android.ui.goods6.country_trader.TraderFilterLayout;

/**
 * Two buttons share one country list. Type 0 opens it for countryFirst and type 1 for
 * countrySecond, both with first argument "1". Type 0 sets flag.a false and type 1 sets it true.
 */
public final class CountrySelectClickListener implements View.OnClickListener {
    public final int type;
    public final Object layout;
    public final Object flag;
    public final Object callback;

    public CountrySelectClickListener(int i, Object obj, Object obj2, Object obj3) {
        this.type = i;
        this.layout = obj;
        this.flag = obj2;
        this.callback = obj3;
    }

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            // flag.a is written before the null check, so it changes even when no country list
            // view exists and nothing opens.
            case 0:
                ((kotlin.jvm.internal.Ref.BooleanRef) this.flag).element = false;
                SelectCountryLayout countryListView = ((TraderFilterLayout) this.layout).getCountryListView();
                if (countryListView != null) {
                    countryListView.bind("1", "1", ((TraderFilterLayout) this.layout).getFilterCondition().companyCountryCode, (kotlin.jvm.functions.Function2) this.callback);
                    return;
                }
                return;
            case 1:
                ((kotlin.jvm.internal.Ref.BooleanRef) this.flag).element = true;
                SelectCountryLayout countryListView2 = ((TraderFilterLayout) this.layout).getCountryListView();
                if (countryListView2 != null) {
                    countryListView2.bind("1", "2", ((TraderFilterLayout) this.layout).getFilterCondition().partnerCountryCode, (kotlin.jvm.functions.Function2) this.callback);
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
