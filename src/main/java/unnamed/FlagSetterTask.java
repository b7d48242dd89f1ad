/*
 * A no-argument callback that records a choice in a shared boolean holder and then opens the date
 * picker through DatePickerHelper.showDate with an empty string. Kind 1 sets the flag to true and
 * kind 0 sets it to false, in both cases before showDate, so anything reading that holder once a
 * date is picked sees which choice opened the picker.
 */
package unnamed;

import app.goods.trade.filter.DatePickerHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Lambda;

public final class FlagSetterTask extends Lambda<Unit> implements Function0<Unit> {
    /**
     * Only 0 and 1 are handled; any other value makes invoke throw a NullPointerException.
     */
    public final int kind;
    public final Object flagHolder;
    public final Object listener;

    public FlagSetterTask(int kind, Object flagHolder, Object listener) {
        // Arity 0, matching Function0.
        super(0);
        this.kind = kind;
        this.flagHolder = flagHolder;
        this.listener = listener;
    }

    @Override
    public final Unit invoke() {
        if(kind != 0) {
            if(kind != 1) {
                throw null;
            }

            ((BooleanRef)flagHolder).element = true;
            ((DatePickerHelper)listener).showDate("");
            return Unit.INSTANCE;
        }

        BooleanRef refer = (BooleanRef)flagHolder;
        refer.element = false;
        ((DatePickerHelper)listener).showDate("");
        return Unit.INSTANCE;
    }
}
