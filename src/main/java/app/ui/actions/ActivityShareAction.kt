package app.ui.actions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * A tap on a phone number: the dialer opens with it. A blank number does nothing.
 */
class ActivityShareAction(private val activity: Activity, private val phone: String?) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (phone.isNullOrBlank()) {
            return
        }
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()))
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }
}
