/*
 * Opens the trader filter's shared port list for either startPortId (type 0, with "1") or
 * endPortId (type 1, with "2"), passing callback to receive the pick. Before looking for the list
 * it writes the creator's BooleanRef, so that shared flag says which end was opened.
 */
package unnamed;

import android.view.View;

import app.goods.trade.filter.PortPickedHandler;

import com.fennovia.android.ui.goods6.country_trader.SelectPortLayout;
import com.fennovia.android.ui.goods6.country_trader.TraderFilterLayout;

/**
 * Type 0 opens the port list with "1" and startPortId, type 1 with "2" and endPortId. flag.element is
 * true for the first and false for the second.
 */
public final class PortSelectClickListener implements View.OnClickListener {
    public final int type;
    public final TraderFilterLayout layout;
    /**
     * The BooleanRef is shared with the creator, so the value written in onClick is visible to
     * every holder of the same instance.
     */
    public final kotlin.jvm.internal.Ref.BooleanRef flag;
    public final PortPickedHandler callback;

    public PortSelectClickListener(int type, TraderFilterLayout layout, kotlin.jvm.internal.Ref.BooleanRef flag, PortPickedHandler callback) {
        this.type = type;
        this.layout = layout;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            case 0:
                // The flag is written before the list view is fetched, so a null list view still
                // changes the flag but opens nothing.
                this.flag.element = true;
                SelectPortLayout portListView = this.layout.getPortListView();
                if (portListView != null) {
                    portListView.open("1", this.layout.getFilterCondition().startPortId, this.callback);
                    return;
                }
                return;
            case 1:
                this.flag.element = false;
                SelectPortLayout portListView2 = this.layout.getPortListView();
                if (portListView2 != null) {
                    portListView2.open("2", this.layout.getFilterCondition().endPortId, this.callback);
                    return;
                }
                return;
            default:
                // Any type other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }
}
