/*
 * Shows a sliding help panel that explains the three client tracking states. After inflation it
 * sets the title, and its back button hides the panel through the slide controller. It also fills
 * rows state1 to state3 with a title and a description.
 */
package com.fennovia.android.ui.company_vip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.fennovia.android.R

import app.industry.select.AppUtils
import dream.base.ui.DreamApp
import app.widget.controls.anim.ControllerProvider
import app.widget.controls.anim.SlideController

class TrackStateDescLayout @JvmOverloads constructor(
    context: android.content.Context?,
    attrs: android.util.AttributeSet?
): LinearLayout(context,attrs), ControllerProvider {

    override val controller = SlideController(this, 20)

    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<View>(R.id.back).setOnClickListener {
            controller.visibilityCondition?.invoke()
        }

        findViewById<TextView>(R.id.top_title).setText(R.string.track_client_desc)

        // The rows are paired by id. Each stateN gets the title and the matching track_descN text,
        // so adding a state means adding both.
        AppUtils.setViewTitleText(this, R.id.state1, R.string.tracking_requirements)
        AppUtils.setViewTitleText(this, R.id.state2, R.string.focus_tracking)
        AppUtils.setViewTitleText(this, R.id.state3, R.string.stop_tracking)

        AppUtils.setViewDescription(this,R.id.state1, DreamApp.getLocalizedString(R.string.track_desc1))
        AppUtils.setViewDescription(this,R.id.state2, DreamApp.getLocalizedString(R.string.track_desc2))
        AppUtils.setViewDescription(this,R.id.state3, DreamApp.getLocalizedString(R.string.track_desc3))
    }
}
