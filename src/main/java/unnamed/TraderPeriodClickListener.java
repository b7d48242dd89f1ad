/*
 * Applies one of five preset date ranges on the trader filter when its button is clicked. Each
 * type passes the matching pair of start texts, plain and slash form, to setDateRange, then hands
 * the matching button view to selectYearButton. Type 0 uses the threeMonth fields, 1 halfYear, 2
 * oneYear and year1View, 3 twoYear and year2View, and 4 threeYear and year3View.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.fennovia.android.ui.goods6.country_trader.TraderFilterLayout;

public final class TraderPeriodClickListener implements View.OnClickListener {
  /**
   * Must be 0 to 4. Each value ties one text pair to one button view, so adding a preset means a
   * new case with both.
   */
  public final int type;
  public final TraderFilterLayout layout;

  public TraderPeriodClickListener(int type, TraderFilterLayout layout) {
    this.type = type;
    this.layout = layout;
  }

  @Override
  public final void onClick(View it) {
    switch (this.type) {
      case 0:
        // setDateRange runs before the view check, so the range is already changed even if the
        // button view is missing and the branch then throws.
        this.layout.setDateRange(this.layout.threeMonthStartText,
            this.layout.threeMonthStartSlashText);
        TextView threeMonthView = this.layout.threeMonthView;
        // A null view field never reaches selectYearButton. Intrinsics.throwUninitializedPropertyAccessException receives the field name,
        // then a NullPointerException is thrown.
        if (threeMonthView == null) {
          kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("threeMonthView");
          throw null;
        }
        this.layout.selectYearButton(threeMonthView);
        return;
      case 1:
        // Types 1 to 4 follow the same order as type 0: set the range, check the button view, then
        // select the button.
        this.layout.setDateRange(this.layout.halfYearStartText, this.layout.halfYearStartSlashText);
        TextView halfYearView = this.layout.halfYearView;
        if (halfYearView == null) {
          kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("halfYearView");
          throw null;
        }
        this.layout.selectYearButton(halfYearView);
        return;
      case 2:
        this.layout.setDateRange(this.layout.oneYearStartText, this.layout.oneYearStartSlashText);
        TextView year1View = this.layout.year1View;
        if (year1View == null) {
          kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("year1View");
          throw null;
        }
        this.layout.selectYearButton(year1View);
        return;
      case 3:
        this.layout.setDateRange(this.layout.twoYearStartText, this.layout.twoYearStartSlashText);
        TextView year2View = this.layout.year2View;
        if (year2View == null) {
          kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("year2View");
          throw null;
        }
        this.layout.selectYearButton(year2View);
        return;
      case 4:
        this.layout.setDateRange(this.layout.threeYearStartText, this.layout.threeYearStartSlashText);
        TextView year3View = this.layout.year3View;
        if (year3View == null) {
          kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("year3View");
          throw null;
        }
        this.layout.selectYearButton(year3View);
        return;
      default:
        // Any type outside 0 to 4 throws a NullPointerException.
        throw null;
    }
  }
}
