/*
 * Runnable that picks a photo through the activity's photoHelper if storage permission is held.
 * Otherwise it shows a tip whose callback requests that permission.
 */
package app.client.ui

import com.fennovia.android.ui.company_vip.PhotoPermissionRequest
import app.industry.select.AppUtils

class TeamActionRunnable(private val taskRef: PhotoPermissionRequest) : Runnable {
    override fun run() {
        taskRef.activity.let {
            if (it.hasStoragePermission()) {
                it.photoHelper.pickPhoto()
            } else {
                AppUtils.showStoragePermissionTip(it) {
                    it.requestStoragePermission()
                }
            }
        }
    }
}
