package app.ui.actions

import android.app.Activity
import android.view.View
import app.chat.text.CommonUtils
import c.m.d.y7.PushHelper
import com.fennovia.android.R

/**
 * A tap on an address: the text is copied, and a toast says so. A blank text does nothing.
 */
class ActivityMessageAction(private val activity: Activity, private val text: String?) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (text.isNullOrBlank()) {
            return
        }
        PushHelper.copyToClipboard(text)
        CommonUtils.showToast(R.string.copy_complete)
    }
}
