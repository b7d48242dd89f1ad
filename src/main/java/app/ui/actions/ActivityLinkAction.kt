package app.ui.actions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * A tap on an e-mail address: the mail app opens to write to it. A blank address does nothing.
 */
class ActivityLinkAction(private val activity: Activity, private val email: String?) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (email.isNullOrBlank()) {
            return
        }
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email.trim()))
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }
}
