/*
 * Builds the industry tabs of the sea plan page from an industry menu response. On the first
 * successful load it replaces the fragment's industry list. It then adds an "all" tab followed by
 * one tab per industry, wires tab clicks to the view pager and refreshes the pager adapter. An
 * empty list shows the empty view instead. onFinish stops pull-to-refresh and shows the failure
 * view only for network issues.
 */
package app.client.ui

import android.view.View
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.bean.IndustryMenuBean
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

internal class IndustryMenuCallback(val activity: SeaPlanFragment) : ResultCallback<HttpResult>() {
    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        val bean = result as IndustryMenuBean?
        val activity = activity
        // industryLoaded makes every later success a no-op, so a refresh after the first load
        // leaves the existing tabs unchanged.
        if (!activity.industryLoaded) {
            activity.industryLoaded = true
            activity.industries.clear()
            val datas = bean?.datas
            if (datas != null) {
                activity.industries.addAll(datas)
            }
            if (!activity.industries.isEmpty()) {
                activity.menuLayout.visibility = View.VISIBLE
                activity.goodsEmptyView.visibility = View.INVISIBLE

                // Position 0 is the "all" tab, so industry i sits at tab i+1, and the click
                // handler passes the tab position straight to the pager.
                activity.tabLayout.removeAllTabs()
                var tab = activity.tabLayout.newTab()
                tab.setText(R.string.all)
                activity.tabLayout.addTab(tab)

                for (bean in activity.industries) {
                    tab = activity.tabLayout.newTab()
                    tab.setText(bean.defineName)
                    activity.tabLayout.addTab(tab)
                }

                CommonUtils.addItemClickListener(activity.tabLayout) { _, position ->
                    if (activity.selectedTab != position) {
                        activity.selectedTab = position

                        activity.viewPager2.currentItem = position
                    }
                }

                activity.pagerAdapter.notifyDataSetChanged()

            } else {
                activity.goodsEmptyView.visibility = View.VISIBLE
            }
        }
    }

    override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
        val activity = activity
        activity.swipeRefresh?.isRefreshing = false
        activity.requestIndustryFail.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
    }
}
