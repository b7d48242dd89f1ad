/*
 * Runs for a DemandDetailActivity ReloadAction: it opens the album picker when storage permission
 * is held, and otherwise shows a storage prompt whose callback requests the permission.
 */
package app.demand.list

import app.industry.select.AppUtils
import com.fennovia.android.ui.demand.DemandDetailActivity

class CollectCheckRunnable(val owner: DemandDetailActivity.ReloadAction) : Runnable {
    override fun run() {
        with(owner.activity) {
            if (hasStoragePermission()) {
                imagePicker.pickFromAlbum()
            } else {
                AppUtils.requestStorageForComment(this) { requestStoragePermission() }
            }
        }
    }
}
