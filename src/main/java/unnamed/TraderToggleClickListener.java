package unnamed;

import android.view.View;

import app.goods.trade.filter.DatePickerHelper;

import com.fennovia.android.ui.goods6.country_trader.TraderFilterLayout;

/**
 * Type 0 edits the start date and type 1 the end date.
 */
public final class TraderToggleClickListener implements View.OnClickListener {
    public final int type;
    public final TraderFilterLayout layout;
    public final kotlin.jvm.internal.Ref.BooleanRef flag;
    public final DatePickerHelper picker;

    public TraderToggleClickListener(int type, TraderFilterLayout layout, kotlin.jvm.internal.Ref.BooleanRef flag, DatePickerHelper picker) {
        this.type = type;
        this.layout = layout;
        this.flag = flag;
        this.picker = picker;
    }

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            // flag.element is set before showDate, so it already reads true for start and false for end
            // when the picker opens.
            case 0:
                this.flag.element = true;
                this.picker.showDate(this.layout.getFilterCondition().startDateText);
                return;
            case 1:
                this.flag.element = false;
                this.picker.showDate(this.layout.getFilterCondition().endDateSlashText);
                return;
            default:
                throw null;
        }
    }
}
