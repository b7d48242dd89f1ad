package unnamed;

import android.view.View;

import com.fennovia.android.ui.goods6.country_trader.SelectCountryLayout;
import com.fennovia.android.ui.goods6.country_trader.TraderFilterLayout;

/**
 * Country list with first argument "2", using originFirst for type 0 and originSecond for type 1.
 * Here type 0 sets flag.a true and type 1 sets it false.
 */
public final class CountryOriginClickListener implements View.OnClickListener {
    public final int type;
    public final Object layout;
    public final Object flag;
    public final Object callback;

    public CountryOriginClickListener(int i, Object obj, Object obj2, Object obj3) {
        this.type = i;
        this.layout = obj;
        this.flag = obj2;
        this.callback = obj3;
    }

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            // flag.a changes even when getCountryListView returns null and no list opens.
            case 0:
                ((kotlin.jvm.internal.Ref.BooleanRef) this.flag).element = true;
                SelectCountryLayout countryListView = ((TraderFilterLayout) this.layout).getCountryListView();
                if (countryListView != null) {
                    countryListView.bind("2", "1", ((TraderFilterLayout) this.layout).getFilterCondition().fromAreaCode, (kotlin.jvm.functions.Function2) this.callback);
                    return;
                }
                return;
            case 1:
                ((kotlin.jvm.internal.Ref.BooleanRef) this.flag).element = false;
                SelectCountryLayout countryListView2 = ((TraderFilterLayout) this.layout).getCountryListView();
                if (countryListView2 != null) {
                    countryListView2.bind("2", "2", ((TraderFilterLayout) this.layout).getFilterCondition().targetAreaCode, (kotlin.jvm.functions.Function2) this.callback);
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
