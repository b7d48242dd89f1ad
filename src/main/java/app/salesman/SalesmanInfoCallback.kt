/*
 * Fills the salesman home screen from one info response. Profile fields come from saleinfo,
 * followed by the client, goods and demand sections, each shown only when its list has items.
 * Every section's visibility is set explicitly, so a reload with less data hides parts shown
 * earlier. onFinish stops the pull-to-refresh indicator.
 */
package app.salesman

import android.view.View
import android.widget.TextView
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import app.chat.text.DecimalFormatHolder
import app.translate.TranslateToggle
import com.fennovia.android.R
import com.fennovia.android.bean.SalesmanInfoBean
import com.fennovia.android.ui.salesman.SalesmanHomeActivity
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import retrofit2.Call
import retrofit2.Response

class SalesmanInfoCallback(private val activity: SalesmanHomeActivity) : ResultCallback<HttpResult>() {
    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        val homeActivity = activity
        val stateBean = result as SalesmanInfoBean?
        stateBean?.datas?.let { datas ->
            datas.saleinfo?.let { saleinfo ->
                val salesmanAvatar = homeActivity.findViewById<SimpleDraweeView>(R.id.salesman_avatar)
                saleinfo.pic.let {
                    // A null or blank picture path leaves the avatar untouched instead of loading
                    // it.
                    if (!it.isNullOrBlank())
                        CommonUtils.setImage(ApiConfig.resolveApiUrl(it), salesmanAvatar)
                }

                homeActivity.findViewById<TextView>(R.id.salesman_name)
                    .text = saleinfo.username

                val nameEnView = homeActivity.findViewById<TextView>(R.id.salesman_name_en)
                val nameEn = saleinfo.username_en
                // A null or blank English name collapses its view entirely, so no empty line is
                // left.
                if (nameEn.isNullOrBlank()) {
                    nameEnView.visibility = View.GONE
                } else {
                    nameEnView.visibility = View.VISIBLE
                    nameEnView.text = saleinfo.username_en
                }
                homeActivity.findViewById<TextView>(R.id.salesman_job)
                    .text = saleinfo.job
                homeActivity.findViewById<TextView>(R.id.salesman_score)
                    .text = DreamApp.formatString(R.string.score, DecimalFormatHolder.format(saleinfo.score))
                homeActivity.findViewById<TextView>(R.id.salesman_country)
                    .text = saleinfo.country

                // The flag is the ico of the first country_list entry whose name_chn equals the
                // salesman's country. With no list, no match or a null ico, an empty path goes to
                // resolveApiUrl.
                CommonUtils.setImage(ApiConfig.resolveApiUrl(saleinfo.country_list?.firstOrNull { it.name_chn == saleinfo.country }?.ico ?: ""),
                    homeActivity.findViewById<SimpleDraweeView>(R.id.country_icon))

                val tagList = saleinfo.tag
                if (tagList.isNullOrEmpty()) {
                    homeActivity.salesmanTagView.visibility = View.GONE
                } else {
                    homeActivity.salesmanTagView.visibility = View.VISIBLE
                    homeActivity.salesmanTagView.setInfoList(tagList)
                }
                val salesmanUserId = saleinfo.appuserid
                val salesmanName = saleinfo.username

                // Trimming first means a remark made only of spaces counts as blank and hides the
                // text view.
                val s = saleinfo.remark?.trim()
                if (s.isNullOrBlank()) {
                    homeActivity.moreTextView.visibility = View.GONE
                } else {
                    homeActivity.moreTextView.visibility = View.VISIBLE
                    homeActivity.moreTextView.text = s
                    // TranslateToggle receives the trimmed remark along with the translate,
                    // back-to-source and layout views.
                    TranslateToggle(homeActivity.moreTextView, s, homeActivity.findViewById(R.id.translate),
                        homeActivity.findViewById(R.id.back_source), homeActivity.findViewById(R.id.translate_layout))
                }

                // The list is cleared first, so the area view lists only this response's
                // countries.
                homeActivity.countryList.clear()
                homeActivity.countryList.addAll(saleinfo.country_list.orEmpty())
                homeActivity.areaView.refreshViews()
            }
            val companyList = datas.companylst
            if (companyList.isNullOrEmpty()) {
                homeActivity.clientTitleView.visibility = View.GONE
                homeActivity.clientLayout.visibility = View.GONE
            } else {
                homeActivity.clientTitleView.visibility = View.VISIBLE
                homeActivity.clientLayout.visibility = View.VISIBLE
                // Only the first company is bound, even when the response returns several.
                homeActivity.clientLayout.bindCompanyInfo(companyList[0])
            }
            val goodsList = datas.hscodelst
            val lineView = homeActivity.findViewById<View>(R.id.goods_title_line)
            val titleView = homeActivity.findViewById<View>(R.id.goods_title)
            if (goodsList.isNullOrEmpty()) {
                lineView.visibility = View.GONE
                titleView.visibility = View.GONE
                homeActivity.goodsView.visibility = View.GONE
            } else {
                lineView.visibility = View.VISIBLE
                titleView.visibility = View.VISIBLE
                homeActivity.goodsView.visibility = View.VISIBLE
                // The activity's goods list is refilled in place and the adapter is notified, so
                // both show the same items.
                homeActivity.goodsList.clear()
                homeActivity.goodsList.addAll(goodsList)
                homeActivity.goodsAdapter.notifyDataSetChanged()
                val allGoodsButton = homeActivity.findViewById<View>(R.id.all_goods6)
                // The all-goods button appears only when exactly three goods come back; any other
                // count hides it.
                if (goodsList.size == 3) {
                    allGoodsButton.visibility = View.VISIBLE
                } else {
                    allGoodsButton.visibility = View.GONE
                }
            }
            val demandList = datas.demandlst
            if (demandList.isNullOrEmpty()) {
                homeActivity.demandTitleLineView.visibility = View.GONE
                homeActivity.demandTitleView.visibility = View.GONE
                homeActivity.companyDemandLayout.visibility = View.GONE
            } else {
                homeActivity.demandTitleLineView.visibility = View.VISIBLE
                homeActivity.demandTitleView.visibility = View.VISIBLE
                homeActivity.companyDemandLayout.visibility = View.VISIBLE
                // Only the first demand is bound, and the click listener opens that same first
                // demand.
                homeActivity.companyDemandLayout.bind(demandList[0])
                homeActivity.companyDemandLayout.setOnClickListener(DemandClickListener(homeActivity, demandList))
            }
        }
    }

    override fun onFinish(success: Boolean, error: Throwable?, isNetworkError: Boolean) {
        // Stops the refresh indicator whatever the success flag is.
        activity.refreshLayout.isRefreshing = false
    }
}
