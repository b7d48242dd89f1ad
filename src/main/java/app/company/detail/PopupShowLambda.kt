/*
 * Shows the popup below the helper's company name view, at the given x offset minus 164dp and 20dp
 * above the anchor's bottom.
 */
package app.company.detail

import android.widget.PopupWindow
import app.chat.text.DimenUtils
import com.fennovia.android.ui.company_home.CompanyHomeActivity

class PopupShowLambda(
    private val helper: CompanyHomeActivity.CompanyInfoHelper,
    private val popupWindow: PopupWindow,
) : (Int, Int) -> Unit {

    override fun invoke(xOff: Int, yOff: Int) {
        val offset = DimenUtils.dpToPx(164f)
        val px = DimenUtils.dpToPx(20f)
        popupWindow.showAsDropDown(helper.companyNameView, xOff - offset, -px)
    }
}
