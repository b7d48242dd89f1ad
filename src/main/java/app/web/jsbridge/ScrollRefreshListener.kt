/*
 * On every scroll change, computes whether swipe refresh should be on: refreshEnabled must be true
 * and scrollY 0. It writes isEnabled only when that differs from the current state.
 */
package app.web.jsbridge

import android.view.View

internal class ScrollRefreshListener(private val fragment: BaseWebFragment) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val enabled = fragment.refreshEnabled && 0 == scrollY
        if (null == fragment.swipeRefresh || fragment.swipeRefresh!!.isEnabled != enabled)
            fragment.swipeRefresh?.isEnabled = enabled
    }
}
