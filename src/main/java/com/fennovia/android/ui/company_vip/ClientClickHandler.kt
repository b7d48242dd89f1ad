/*
 * Routes back and select-all clicks to the SelectClientCountryLayout given as target, which is
 * then hidden through its controller.
 */
package com.fennovia.android.ui.company_vip

import android.view.View

// mode 0: back, mode 1: select all countries
class ClientClickHandler(private val mode:Int,private val target: Any): View.OnClickListener {

    override fun onClick(v: View) {
        // Any mode besides 0 or 1 is ignored, so the click does nothing.
        when(mode){
            0->{
                val v = target as SelectClientCountryLayout
                v.controller.visibilityCondition?.invoke()
            }
            1 ->{
                val v = target as SelectClientCountryLayout
                v.selectCountryNext?.invoke("","")
                v.controller.visibilityCondition?.invoke()
            }
        }
    }
}
