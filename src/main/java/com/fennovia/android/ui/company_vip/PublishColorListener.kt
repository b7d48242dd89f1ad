package com.fennovia.android.ui.company_vip

import android.widget.TextView
import dream.base.utils.ThemeColors

/**
 * Sets the publish button's text colour from the current text: the disabled colour when empty, the
 * enabled colour otherwise.
 */
internal class PublishColorListener(
    private val view: TextView,
) : (String) -> Unit {

    override fun invoke(text: String) {
        if (text.isEmpty()) {
            view.setTextColor(ThemeColors.DISABLED_TEXT)
        } else {
            view.setTextColor(ThemeColors.ENABLED_TEXT)
        }
    }

}
