/*
 * Opens the photo picker for a comment when storage permission is granted; otherwise it shows the
 * storage prompt, and that prompt's callback requests the permission.
 */
package app.client.ui

import app.industry.select.AppUtils
import com.fennovia.android.ui.company_vip.ClientInfoActivity

internal class ClientInfoRetryRunnable(private val holder: ClientInfoActivity) : Runnable {
    override fun run() {
        val activity = holder
        if (activity.hasStoragePermission()) {
            activity.photoHelper2.pickPhoto()
        } else {
            AppUtils.requestStorageForComment(holder) {
                activity.requestStoragePermission()
            }
        }
    }
}
