/*
 * Handles clicks on the two header buttons of RecommendGoodsActivity, choosing the action by the
 * type given at construction.
 */
package com.fennovia.android.ui.goods

import android.content.Intent
import android.view.View

/**
 * Type 0 closes the screen and type 1 opens the directory, and any other type throws.
 */
class NavClickListener(private val type: Int, private val target: RecommendGoodsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> target.finish()
            1 -> with(target) {
                // The directory screen reads the menu and the current index from its companion
                // fields. Its result comes back under request code 0, which onActivityResult
                // checks.
                RecommendGoodsDirectoryActivity.selectedList = menuList
                RecommendGoodsDirectoryActivity.selectedIndex = selectedIndex
                startActivityForResult(
                    Intent(target, RecommendGoodsDirectoryActivity::class.java),
                    0
                )
            }
            else -> throw  NullPointerException()
        }
    }
}
