package unnamed;

import android.view.View;

import app.goods.trade.filter.DatePickerHelper;

import com.fennovia.android.ui.goods6.country_trader.TraderFilterLayout;

/**
 * Type 0 edits the start date and type 1 the end date. layout is a TraderFilterLayout and picker
 * is a DatePickerHelper.
 */
public final class TraderToggleClickListener implements View.OnClickListener {
    public final int type;
    public final Object layout;
    public final Object flag;
    public final Object picker;

    public TraderToggleClickListener(int i, Object obj, Object obj2, Object obj3) {
        this.type = i;
        this.layout = obj;
        this.flag = obj2;
        this.picker = obj3;
    }

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            // flag.a is set before showDate, so it already reads true for start and false for end
            // when the picker opens.
            case 0:
                ((kotlin.jvm.internal.Ref.BooleanRef) this.flag).element = true;
                ((DatePickerHelper) this.picker).showDate(((TraderFilterLayout) this.layout).getFilterCondition().startDateText);
                return;
            case 1:
                ((kotlin.jvm.internal.Ref.BooleanRef) this.flag).element = false;
                ((DatePickerHelper) this.picker).showDate(((TraderFilterLayout) this.layout).getFilterCondition().endDateSlashText);
                return;
            default:
                throw null;
        }
    }
}
