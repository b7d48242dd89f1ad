/*
 * A LinearLayout that lets the user pick one of three follow states from a flow view of text
 * labels, and can open a separate description panel. After inflation it wires the description
 * button to that panel's controller and fills the flow view with three labels. A tap on a
 * different label stores the position and its matching followState string, then reruns this
 * layout's controller visibility condition. It then schedules selectStateNext 300 ms later.
 * trackStateDescLayout and selectStateNext are set from outside; while they are null, the button
 * and the delayed step do nothing.
 */
package com.fennovia.android.ui.company_vip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.actions.FontSizeConfig
import app.industry.select.AppUtils
import com.fennovia.android.R
import app.chat.text.MainHandlerHolder
import app.widget.controls.anim.ControllerProvider
import app.widget.controls.anim.SlideController
import dream.base.ui.DreamApp
import dream.base.widget.flow_layout.TxtFlowView

/**
 * @description: 修改追踪状态
 */
class ClientTrackModifyLayout(context: Context?, attrs: AttributeSet?) :
        LinearLayout(context, attrs), ControllerProvider {

    /**
     * Starts at 0, the index of the first label, so a first tap on that label counts as no change
     * and is ignored.
     */
    var selectedPosition = 0
    var followState = ""

    lateinit var trackView: TxtFlowView

    var trackStateDescLayout: TrackStateDescLayout? = null
    var selectStateNext: (() -> Unit)? = null

    override val controller = SlideController(this, 0)


    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<View>(R.id.tracking_requirements).setOnClickListener {
            trackStateDescLayout?.controller?.show()
        }

        trackView = findViewById(R.id.tracking_type)
        AppUtils.setupFlowView(trackView, FontSizeConfig())
        trackView.setListener(object : TxtFlowView.ItemClickListener {
            override fun onItemClick(view: TextView, position: Int, text: String) {
                if (position != selectedPosition) {
                    selectedPosition = position
                    trackView.setSelectPosition(position)
                    // The index maps to "0", "1" or "2", and any other index falls back to "0";
                    // for example, tapping the third label (index 2) sets "2".
                    followState = when(position) {
                        1 -> "1"
                        2 -> "2"
                        else -> "0"
                    }
                    controller.visibilityCondition?.invoke()
                    // selectStateNext is read only when the posted block runs, so a callback set
                    // or cleared within those 300 ms is the one that applies.
                    MainHandlerHolder.mainHandler.postDelayed({ selectStateNext?.invoke() }, 300)
                }
            }
        })
        trackView.setInfoList(arrayListOf(
                DreamApp.getStr(R.string.empty),
                DreamApp.getStr(R.string.focus_tracking),
                DreamApp.getStr(R.string.stop_tracking)))
    }
}
