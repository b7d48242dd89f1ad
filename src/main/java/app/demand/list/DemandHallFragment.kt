/*
 * Hosts the demand hall: two tabs switching between AllCategoryFragment and FollowDemandFragment
 * in R.id.container, one shared pull-to-refresh layout, search and create buttons, and a one-time
 * guide popup. Both children are created once with the hall and receive the same
 * SwipeRefreshLayout. showFragment adds each child on first use and afterwards only hides and
 * shows it, so child state survives switching. A pull refresh goes to whichever child is current.
 */
package app.demand.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import app.chat.text.CommonUtils
import app.chat.text.DimenUtils
import app.industry.select.AppUtils
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.google.android.material.tabs.TabLayout
import dream.base.ui.DreamApp

/**
 * 需求Fragment->需求大厅
 */
class DemandHallFragment : BaseFragment() {
    /**
     * Kept for the hall's lifetime, so showFragment's isAdded check decides between adding and
     * showing.
     */
    private val allCategoryFragment = AllCategoryFragment()
    private val followFragment = FollowDemandFragment()
    /**
     * The visible child; the refresh listener compares it to pick what to reload.
     */
    private var currentFragment: Fragment? = null

    private var guidePopup: PopupWindow? = null

    /**
     * Example: all, then follow, then all gives add(all); hide(all)+add(follow);
     * hide(follow)+show(all). Re-selecting the current child does nothing.
     */
    fun showFragment(f: Fragment) {
        if (f == currentFragment) return
        val fm = childFragmentManager
        val oldFragment = currentFragment
        val transaction = fm.beginTransaction()
        if (oldFragment == null) {
            transaction.add(R.id.container, f)
        } else {
            if (f.isAdded) {
                transaction.hide(oldFragment)
                transaction.show(f)
            } else {
                transaction.hide(oldFragment)
                transaction.add(R.id.container, f)
            }
        }
        transaction.commit()
        currentFragment = f
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_demand_hall, container, false)

        val refreshLayout = rootView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)

        val topArea = rootView.findViewById<View>(R.id.top_area)
        applyTopPadding(refreshLayout, topArea, topArea)

        //搜索
        rootView.findViewById<View>(R.id.search).setOnClickListener(DemandHallClickListener(0, this))

        val tabLayout = rootView.findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.addTab(tabLayout.newTab().setText(R.string.all_demand))
        tabLayout.addTab(tabLayout.newTab().setText(R.string.my_follow2))

        // Position 0 shows all categories; any other position shows the follow list.
        CommonUtils.addItemClickListener(tabLayout) { _, position: Int ->
            showFragment(if (position == 0) allCategoryFragment else followFragment)
        }

        val createView = rootView.findViewById<View>(R.id.create)
        //创建需求
        createView.setOnClickListener(DemandHallClickListener(1, this))

        //显示提示信息
        if (PushHelper.getBoolean2("publish_demand_guide", true)) {
            val contentView = View.inflate(createView.context, R.layout.guide_popup_publish_demand, null) as TextView
            contentView.setText(R.string.publish_import_export_demand)
            val popup = AppUtils.showPopupTip(contentView)
            val offsetX = if (DreamApp.isNonChinese()) -166f else -76f
            // Posting defers showAsDropDown until createView is attached. The horizontal offset is
            // -166dp when isNonChinese is true and -76dp otherwise.
            createView.post {
                popup.showAsDropDown(createView, DimenUtils.dpToPx(offsetX), -DimenUtils.size8Dp)
                PushHelper.saveBoolean("publish_demand_guide", false)
            }
            guidePopup = popup
        }

        // Both children share this one layout, so a load in either child can start or stop the
        // same spinner.
        allCategoryFragment.refreshLayout = refreshLayout
        followFragment.swipeRefresh = refreshLayout
        showFragment(allCategoryFragment)

        //下拉刷新
        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (currentFragment == allCategoryFragment) {
                    allCategoryFragment.loadCategories()
                } else if (currentFragment == followFragment) {
                    followFragment.loadPage(true)
                }
            }
        })
        // Starts the spinner for the first load, which AllCategoryFragment begins from its own
        // onCreateView.
        refreshLayout.isRefreshing = true
        return rootView
    }

    override fun onDestroyView() {
        // Dismissed so the popup does not outlive the view it is anchored to.
        guidePopup?.dismiss()
        guidePopup = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding the hall closes a visible guide, and it is not shown again because the flag was
        // already saved.
        guidePopup?.run {
            if (hidden && isShowing) {
                dismiss()
            }
        }
    }
}
