/*
 * A LinearLayout panel that shows the same four development-state titles and descriptions and is
 * moved in and out by a SlideController. The host gets that controller through the
 * ControllerProvider property. After inflation, the layout fills in its title and entries and
 * wires the back button to the controller's visibilityCondition.
 */
package com.fennovia.android.ui.company_vip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import app.widget.controls.anim.ControllerProvider
import app.widget.controls.anim.SlideController

import app.industry.select.AppUtils

import com.fennovia.android.R

import dream.base.ui.DreamApp

class VipFeedbackStateDescLayout(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs), ControllerProvider {

    /**
     * One controller is created with the view, and the controller property below returns this same
     * instance every time.
     */
    val descController = SlideController(this, 10)

    override val controller: SlideController get() = descController

    /**
     * The child views exist only once inflation has finished, so every findViewById and text setup
     * happens here rather than in the constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<View>(R.id.back).setOnClickListener {
            // The back button only calls visibilityCondition; if no condition is set, the click
            // does nothing.
            descController.visibilityCondition?.invoke()
        }
        findViewById<TextView>(R.id.top_title).setText(R.string.vip_feedback_desc)

        AppUtils.setViewTitleText(this, R.id.state2, R.string.interested)
        AppUtils.setViewTitleText(this, R.id.state3, R.string.negotiations)
        AppUtils.setViewTitleText(this, R.id.state4, R.string.has_partner)
        AppUtils.setViewTitleText(this, R.id.state6, R.string.no_procurement_needs)

        AppUtils.setViewDescription(this, R.id.state2, DreamApp.getResString(R.string.develop_state2))
        AppUtils.setViewDescription(this, R.id.state3, DreamApp.getResString(R.string.develop_state3))
        AppUtils.setViewDescription(this, R.id.state4, DreamApp.getResString(R.string.develop_state4))
        AppUtils.setViewDescription(this, R.id.state6, DreamApp.getResString(R.string.develop_state6))
    }
}
