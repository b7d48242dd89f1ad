/*
 * Selects page 0 of the ViewPager; SecondTabClickListener selects page 1.
 */
package app.conversation;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class FirstTabClickListener implements View.OnClickListener {
    public final ViewPager pager;

    @Override
    public final void onClick(View view) {
        this.pager.setCurrentItem(0);
    }

    public FirstTabClickListener(ViewPager pager) {
        this.pager = pager;
    }
}
