/*
 * A row of five star views in which setCount shows the first count stars and removes the rest from
 * the row.
 */
package com.fennovia.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.fennovia.android.R

/**
 * 五角星
 */
class Star5Layout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Filled in star1 to star5 order, so list index i is star i+1.
     */
    private val stars = mutableListOf<View>()

    override fun onFinishInflate() {
        super.onFinishInflate()
        stars.add(findViewById(R.id.star1))
        stars.add(findViewById(R.id.star2))
        stars.add(findViewById(R.id.star3))
        stars.add(findViewById(R.id.star4))
        stars.add(findViewById(R.id.star5))
    }

    /**
     * For count 3, indexes 0 to 2 become VISIBLE and 3 to 4 GONE; a count of 0 or less hides all
     * stars, and 5 or more shows all.
     */
    fun setCount(count: Int) {
        for ((index, starView) in stars.withIndex()) {
            starView.visibility = if (index < count)
                View.VISIBLE
            else View.GONE
        }
    }

}
