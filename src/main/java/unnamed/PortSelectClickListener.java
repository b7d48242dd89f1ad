package unnamed;

import android.view.View;

import com.fennovia.android.ui.goods6.country_trader.SelectPortLayout;
import com.fennovia.android.ui.goods6.country_trader.TraderFilterLayout;

/**
 * Type 0 opens the port list with "1" and portFirst, type 1 with "2" and portSecond. flag.a is
 * true for the first and false for the second.
 */
public final class PortSelectClickListener implements View.OnClickListener {
    public final int type;
    public final Object layout;
    public final Object flag;
    public final Object callback;

    public PortSelectClickListener(int i, Object obj, Object obj2, Object obj3) {
        this.type = i;
        this.layout = obj;
        this.flag = obj2;
        this.callback = obj3;
    }

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            // The flag is written before the null check, so it changes even if no port list view
            // exists.
            case 0:
                ((kotlin.jvm.internal.Ref.BooleanRef) this.flag).element = true;
                SelectPortLayout portListView = ((TraderFilterLayout) this.layout).getPortListView();
                if (portListView != null) {
                    portListView.open("1", ((TraderFilterLayout) this.layout).getFilterCondition().startPortId, (kotlin.jvm.functions.Function2) this.callback);
                    return;
                }
                return;
            case 1:
                ((kotlin.jvm.internal.Ref.BooleanRef) this.flag).element = false;
                SelectPortLayout portListView2 = ((TraderFilterLayout) this.layout).getPortListView();
                if (portListView2 != null) {
                    portListView2.open("2", ((TraderFilterLayout) this.layout).getFilterCondition().endPortId, (kotlin.jvm.functions.Function2) this.callback);
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
