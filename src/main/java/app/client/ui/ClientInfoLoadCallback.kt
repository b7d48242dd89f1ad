/*
 * Fills the client detail screen from a successful client info response. It first stores the
 * returned record on the activity. It then sets the collect label, the follow-state text and
 * picker, the lock view and the feedback status. Only when company details are present does it
 * fill the company header, both names, the country, the import and export rows, the industry row
 * and the click that opens the company home. The comment count is set last whether or not company
 * details came back. A null result, or a null datas, returns before any view is touched.
 */
package app.client.ui

import android.view.View
import android.widget.TextView
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import app.industry.select.AppUtils
import app.utils.getFeedbackText
import app.utils.getTrackStateLabel
import app.utils.indexOfTrackState
import com.fennovia.android.R
import com.fennovia.android.bean.VipClientInfoBean
import com.fennovia.android.ui.company_vip.ClientInfoActivity
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import dream.base.widget.flow_layout.FlowLayout
import retrofit2.Call
import retrofit2.Response

internal class ClientInfoLoadCallback(val activity: ClientInfoActivity) : ResultCallback<HttpResult>() {

    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        // A null result casts to null here, but a non-null result of another type would throw
        // ClassCastException.
        val bean = result as VipClientInfoBean?
        val clientInfo = (bean?.datas ?: return)
        // Stored first so that later handlers, such as FollowStateCallback, update this same
        // record.
        activity.clientInfo = clientInfo

        // Only the exact string "1" counts as collected; null or any other value shows the collect
        // label.
        activity.rightTextView.setText(if (clientInfo.becollected == "1") R.string.collected else R.string.collect)

        activity.trackStateView.text = clientInfo.followstate.getTrackStateLabel()

        // The picker falls back to "0" when the follow state is missing, while the label above is
        // built from the raw value.
        activity.modifyTrackLayout.followState = clientInfo.followstate ?: "0"
        activity.modifyTrackLayout.selectedPosition = activity.modifyTrackLayout.followState.indexOfTrackState()
        activity.modifyTrackLayout.trackView.setSelectPosition(activity.modifyTrackLayout.selectedPosition)

        // The lock view is hidden only when isleader is exactly "1".
        if (clientInfo.isleader == "1") {
            activity.lockView.visibility = View.GONE
        } else {
            activity.lockView.visibility = View.VISIBLE
        }

        activity.findViewById<TextView>(R.id.feedback_status).text = clientInfo.companytype.getFeedbackText()
        activity.findViewById<View>(R.id.state_desc).visibility = View.VISIBLE

        val companyInfo = clientInfo.companyinfo
        if (companyInfo != null) {
            activity.companyId = companyInfo.outsideid

            CommonUtils.setImage(ApiConfig.resolveApiUrl(companyInfo.pic), activity.findViewById<SimpleDraweeView>(R.id.company_icon))

            var name = companyInfo.companyname
            if (name == null) name = ""
            val nameView1 = activity.findViewById<TextView>(R.id.company_name1)
            // A starmark of "1" renders the name through showVerifiedName; any other value sets
            // plain text.
            if (companyInfo.starmark == "1") {
                AppUtils.showVerifiedName(nameView1, name)
            } else {
                nameView1.text = name
            }

            val name2 = companyInfo.company_en
            val nameView2 = activity.findViewById<TextView>(R.id.company_name2)
            // A null or blank English name hides the second name line instead of showing it empty.
            if (name2.isNullOrBlank()) {
                nameView2.visibility = View.GONE
            } else {
                nameView2.visibility = View.VISIBLE
                nameView2.text = name2
            }

            val flowLayout = activity.findViewById<FlowLayout>(R.id.flow_layout)
            flowLayout.verticalInterval = 2
            flowLayout.horizontalInterval = 4

            CommonUtils.setImage(ApiConfig.resolveApiUrl(companyInfo.countryico), activity.findViewById<SimpleDraweeView>(R.id.icon_country))
            activity.findViewById<TextView>(R.id.country_name).text = companyInfo.country ?: ""

            val importSizeLayout = activity.findViewById<View>(R.id.import_size_layout)
            var score = companyInfo.impstar
            // A score of zero or less hides its row. A positive score, for example 3, is turned
            // into text by getImportExportLabel, and the boolean marks the import case (true)
            // against the export case (false).
            if (score > 0) {
                importSizeLayout.visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.import_size).text = AppUtils.getImportExportLabel(score, true)
            } else {
                importSizeLayout.visibility = View.GONE
            }

            val exportSizeLayout = activity.findViewById<View>(R.id.export_size_layout)
            score = companyInfo.expstar
            if (score > 0) {
                exportSizeLayout.visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.export_size).text = AppUtils.getImportExportLabel(score, false)
            } else {
                exportSizeLayout.visibility = View.GONE
            }

            val typeLayout = activity.findViewById<View>(R.id.type_layout)
            val type = companyInfo.industry
            if (type.isNullOrBlank()) {
                typeLayout.visibility = View.GONE
            } else {
                typeLayout.visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.type).text = type
            }

            // The listener captures this companyInfo, so each reload binds the click to the newest
            // record.
            activity.findViewById<View>(R.id.client_layout).setOnClickListener(CompanyHomeClickListener(activity, companyInfo))
        }

        // A missing totalcnt is shown as "0" in the how_much format.
        activity.findViewById<TextView>(R.id.comment_count).text = DreamApp.getFormattedString(R.string.how_much, clientInfo.totalcnt ?: "0")
    }
}
