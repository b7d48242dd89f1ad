/*
 * Opens the camera for a comment photo when camera permission is already granted; otherwise it
 * shows the app's camera prompt, and that prompt's callback requests the permission.
 */
package app.client.ui

import app.industry.select.AppUtils
import com.fennovia.android.ui.company_vip.ClientInfoActivity

internal class ClientInfoCheckRunnable(private val holder: ClientInfoActivity) : Runnable {
    override fun run() {
        val activity = holder
        if (activity.hasCameraPermission()) {
            holder.photoHelper2.takePhoto()
        } else {
            AppUtils.requestCameraForComment(holder) {
                activity.requestCameraPermission()
            }
        }
    }
}
