/*
 * Selects page 1 of the ViewPager; FirstTabClickListener selects page 0.
 */
package app.conversation;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class SecondTabClickListener implements View.OnClickListener {
    public final ViewPager pager;

    @Override
    public final void onClick(View view) {
        this.pager.setCurrentItem(1);
    }

    public SecondTabClickListener(ViewPager pager) {
        this.pager = pager;
    }
}
