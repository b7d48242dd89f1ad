/*
 * Runnable that takes a photo through the activity's photoHelper if camera permission is held.
 * Otherwise it shows a tip whose callback requests that permission.
 */
package app.client.ui

import com.fennovia.android.ui.company_vip.PhotoPermissionRequest
import app.industry.select.AppUtils

class TeamLoadRunnable(private val taskRef: PhotoPermissionRequest) : Runnable {
    override fun run() {
        taskRef.activity.let {
            if (it.hasCameraPermission()) {
                it.photoHelper.takePhoto()
            } else {
                AppUtils.showCameraPermissionTip(it) {
                    it.requestCameraPermission()
                }
            }
        }
    }
}
