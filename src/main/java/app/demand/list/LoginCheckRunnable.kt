/*
 * Runs for a DemandDetailActivity ReloadAction: it takes a photo when camera permission is held,
 * and otherwise shows a camera prompt whose callback requests the permission.
 */
package app.demand.list

import app.industry.select.AppUtils
import com.fennovia.android.ui.demand.DemandDetailActivity

class LoginCheckRunnable(val owner: DemandDetailActivity.ReloadAction) : Runnable {
    override fun run() {
        with(owner.activity) {
            if (hasCameraPermission()) {
                imagePicker.takePhoto()
            } else {
                AppUtils.requestCameraForComment(this) { requestCameraPermission() }
            }
        }
    }
}
