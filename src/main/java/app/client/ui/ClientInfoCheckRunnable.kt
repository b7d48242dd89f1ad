package app.client.ui

import app.industry.select.AppUtils
import com.fennovia.android.ui.company_vip.ClientInfoActivity

internal class ClientInfoCheckRunnable(private val holder: ClientInfoActivity.PhotoSourceListener) : Runnable {
    override fun run() {
        val activity = holder.outer
        // Takes the photo at once if granted. Otherwise AppUtils prompts first and its callback
        // asks for the permission.
        if (activity.hasCameraPermission()) {
            holder.outer.photoHelper.takePhoto()
        } else {
            AppUtils.requestCameraForComment(holder.outer) {
                activity.requestCameraPermission()
            }
        }
    }
}
