package app.common.util

import androidx.viewpager.widget.ViewPager

/**
 * A page-change listener that only hears which page got selected.
 */
class SimplePageChangeListener(private val onSelected: (Int) -> Unit) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        onSelected(position)
    }
}
