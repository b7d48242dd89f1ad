/*
 * Shows the activity's ImageSaver picker dialog, passing two runnables that each wrap this
 * request.
 */
package com.fennovia.android.ui.company_vip

import app.client.ui.TeamActionRunnable
import app.client.ui.TeamLoadRunnable

class PhotoPermissionRequest(val activity: ProjectTeamActivity) : () -> Unit {
    override fun invoke() {
        activity.photoHelper.showPickerDialog(TeamLoadRunnable(this), TeamActionRunnable(this))
    }
}
