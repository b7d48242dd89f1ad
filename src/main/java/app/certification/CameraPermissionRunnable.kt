/*
 * Takes a photo through the activity's photo helper when camera permission is held; otherwise
 * gives the certification camera prompt a lambda that requests the permission.
 */
package app.certification

import app.industry.select.AppUtils
import com.fennovia.android.ui.personal.UserCertificationActivity

class CameraPermissionRunnable(private val activity: UserCertificationActivity) : Runnable {

    override fun run() {
        val userActivity = activity
        if (userActivity.hasCameraPermission()) {
            userActivity.photoHelper.takePhoto()
        } else {
            AppUtils.requestCameraForCertification(userActivity, { userActivity.requestCameraPermission() })
        }
    }
}
