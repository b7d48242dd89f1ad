/*
 * Provides a slide-in filter panel for project tasks, with a row of status chips, a country
 * picker, a reset button and a confirm button. Tapping a chip turns the chip's localized label
 * into a status code kept in type. All three buttons share one nested listener class that branches
 * on a fixed index. The owner is expected to set selectCountryLayout and clickSureNext and to read
 * type, countryCode and countryName when confirm is tapped.
 */
package com.fennovia.android.ui.company_vip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.client.ui.TaskSearchFocusRunnable
import app.industry.select.AppUtils
import app.ui.actions.FontSizeConfig
import app.chat.text.MainHandlerHolder
import app.widget.controls.anim.ControllerProvider
import app.widget.controls.anim.SlideController
import com.fennovia.android.R
import dream.base.ui.DreamApp
import dream.base.widget.flow_layout.TxtFlowView

class ProjectTaskFilterLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs),
    ControllerProvider {

    /**
     * Index into typeNames of the chosen chip; 0 is the "all" chip.
     */
    private var selectedPosition: Int = 0
    private lateinit var typeView: TxtFlowView
    /**
     * The chip order differs from the code order: execution_completed comes before paused, yet
     * their codes are 30 and 25. That works only because type is mapped from the label text, not
     * from the position.
     */
    private val typeNames = listOf<String>(DreamApp.getLocalizedString(R.string.all),
        DreamApp.getLocalizedString(R.string.data_preparation),
        DreamApp.getLocalizedString(R.string.wait_select_order),
        DreamApp.getLocalizedString(R.string.in_execution),
        DreamApp.getLocalizedString(R.string.execution_completed),
        DreamApp.getLocalizedString(R.string.paused)
        )

    override val controller = SlideController(this, 0)

    override fun onFinishInflate() {
        super.onFinishInflate()
        typeView = findViewById(R.id.task_type)
        AppUtils.setupFlowView(typeView, FontSizeConfig())
        typeView.listener = object : TxtFlowView.ItemClickListener {
            override fun onItemClick(view: TextView, position: Int, info: String) {
                // The highlight is applied even when the same chip is tapped again. The early
                // return only skips recomputing type.
                typeView.setSelectPosition(position)
                if (position == selectedPosition) return
                selectedPosition = position
                // For example, tapping the in_execution label sets type to "20". The "all" chip
                // falls through to else and gives "".
                type = when (info) {
                    DreamApp.getLocalizedString(R.string.data_preparation) -> "0"
                    DreamApp.getLocalizedString(R.string.wait_select_order) -> "10"
                    DreamApp.getLocalizedString(R.string.in_execution) -> "20"
                    DreamApp.getLocalizedString(R.string.paused) -> "25"
                    DreamApp.getLocalizedString(R.string.execution_completed) -> "30"
                    else -> ""
                }
            }
        }

        typeView.setInfoList(typeNames)

        countryView = findViewById(R.id.country)
        // Index 0 opens the country picker, 1 resets the filters and any other value confirms.
        countryView.setOnClickListener(ProjectTaskFilterClickListener(0, this))
        findViewById<View>(R.id.reset).setOnClickListener(ProjectTaskFilterClickListener(1, this))
        findViewById<View>(R.id.sure).setOnClickListener(ProjectTaskFilterClickListener(2, this))
    }

    lateinit var countryView: TextView

    /**
     * While this is null, tapping the country row does nothing.
     */
    var selectCountryLayout: SelectTaskCountryLayout? = null

    var clickSureNext: (() -> Unit)? = null

    /**
     * An empty string matches both the "all" chip and the state after reset.
     */
    var type: String = ""
    var countryCode: String = ""
    var countryName = ""

    private class ProjectTaskFilterClickListener(private val index: Int, private val layout: ProjectTaskFilterLayout) :
        View.OnClickListener {
        override fun onClick(p1: View?) {
            when (index) {
                0 -> {
                    layout.selectCountryLayout?.apply { 
                        // autoLoad makes only the first opening fetch the countries and show the
                        // refresh indicator. Later openings reuse what was loaded.
                        if (autoLoad) {
                            autoLoad = false
                            loadCountries()
                            setRefreshing(true)
                        }
                        controller.show()
                        // TaskSearchFocusRunnable is posted 500 ms after show() so it runs once
                        // the panel has started sliding in.
                        MainHandlerHolder.mainHandler.postDelayed(TaskSearchFocusRunnable(this), 500L)
                    }
                }
                1 -> {
                    layout.apply { 
                        // Reset puts the chip back to "all", clears the country fields and the
                        // label, and deselects countryView. It does not call clickSureNext, so the
                        // owner sees the cleared values only on confirm.
                        selectedPosition = 0
                        typeView.setSelectPosition(0)
                        this.type = ""
                        this.countryName = ""
                        this.countryCode = ""
                        countryView.setText(R.string.all)
                        countryView.isSelected = false
                    }
                }
                else -> {
                    layout.clickSureNext?.invoke()
                    // The confirm callback runs first, then the controller's visibilityCondition,
                    // if one is set.
                    layout.controller.visibilityCondition?.invoke()
                }
            }
        }
    }

}
