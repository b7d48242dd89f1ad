/*
 * Lets the user choose who may view their content and sends that choice to the server. The stored
 * privatetype string becomes selectedRange, where 1 and 2 pick their own labels and any other
 * number shows the all3 label. Tapping the privacy row opens a SingleChoiceDialog that lists the
 * three labels in index order and preselects selectedRange. Its callback updates the field and the
 * label, then enqueues updatePrivacyType with the index as a string.
 */
package com.fennovia.android.ui.personal.setting

import app.common.core.view.personal.setting.PrivacyUpdateCallback
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.fennovia.android.R
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import dream.base.ui.DreamApp
import app.session.AccountManager
import base.core.dialog.SingleChoiceDialog
import base.core.http.HttpUtils
import app.base.BaseActivity

class PrivacyActivity : BaseActivity() {

    private var selectedRange = 0
    private lateinit var rangeView: TextView

    override fun isBackEnabled() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setTitle(R.string.privacy)
        topArea.setCloseActivity(this)
        setupTopArea(null, topArea, topArea)
        rangeView = findViewById(R.id.range)
        // A missing user or privatetype counts as "0". For example, "2" gives selectedRange 2 and
        // the only_me label.
        selectedRange = (AccountManager.instance.userData?.privatetype ?: "0").toInt()
        rangeView.text = when (selectedRange) {
            1 -> DreamApp.getStr(R.string.only_friend)
            2 -> DreamApp.getStr(R.string.only_me)
            else -> DreamApp.getStr(R.string.all3)
        }
        findViewById<View>(R.id.privacy).setOnClickListener {
            // The list order must match the numeric codes used above, because the index picked in
            // the dialog is sent as the type.
            val range = listOf(
                DreamApp.getStr(R.string.all3),
                DreamApp.getStr(R.string.only_friend),
                DreamApp.getStr(R.string.only_me)
            )
            val callback: (Int, String) -> Unit = { type, name ->
                selectedRange = type
                rangeView.text = name
                val strType = type.toString()
                enqueueCall(HttpUtils.api.updatePrivacyType(strType), PrivacyUpdateCallback(strType))
            }
            SingleChoiceDialog(this, DreamApp.getStr(R.string.enable_view_range), range, selectedRange, callback).show()
        }
    }
}
