/*
 * Lists the user's orders in four swipeable tabs, each an OrderListFragment bound to one order
 * state, and adds a filter by order type. The filter consists of two panels: filterView1 fades in
 * and out by alpha, and filterView2 slides 300dp in from the right. TabClickListener handles
 * showing, hiding and choosing a type. Choosing a type only records it through selectOrderType,
 * and the confirm button then hides the panels, pushes that value as keyword into all four
 * fragments, reloads them and retitles the screen. Every lateinit view must be found in onCreate
 * before any listener can fire.
 */
package com.fennovia.android.ui.goods_order

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import dream.base.widget.adapter.FragmentTabAdapter
import app.chat.text.CommonUtils
import app.chat.text.DimenUtils
import com.fennovia.android.R
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.google.android.material.tabs.TabLayout
import dream.base.ui.DreamApp
import app.order.OrderListFragment

class GoodsOrderListActivity : BaseActivity() {

    /**
     * Holds the chosen order-type code, where "" means all types, which matches allOrderTypeView
     * being selected at start. The code is applied only when the confirm button is pressed.
     */
    private var orderType: String = ""

    /**
     * The five type options act as a single-choice group, and selectOrderType clears all five
     * before selecting one.
     */
    lateinit var allOrderTypeView: View
    lateinit var chinaOrderTypeView: View
    lateinit var globalOrderTypeView: View
    lateinit var countryBillOfLadingTypeView: View
    lateinit var companyBillOfLadingTypeView: View

    /**
     * The visibility of filterView1 decides whether back closes the filter or leaves the screen.
     * filterView2 is the panel that slides horizontally.
     */
    lateinit var filterView1: View
    lateinit var filterView2: View

    companion object {

        private val defaultFlag = 0

        /**
         * This sits in the companion so TabClickListener can call it with the activity. A
         * companion object can write the private orderType of its own class.
         */
        fun selectOrderType(activity: GoodsOrderListActivity, view: View, type: String) {
            activity.allOrderTypeView.isSelected = false
            activity.chinaOrderTypeView.isSelected = false
            activity.globalOrderTypeView.isSelected = false
            activity.countryBillOfLadingTypeView.isSelected = false
            activity.companyBillOfLadingTypeView.isSelected = false
            view.isSelected = true
            activity.orderType = type
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_order_list)

        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setActivityBack(this)
        topArea.setTitle(R.string.my_order)
        topArea.getRightTxtView().setText(R.string.filter)
        topArea.getRightImageView().setImageResource(R.drawable.icon_filter)
        // Action 0 shows both filter panels.
        topArea.getTopRightAreaLayout().setOnClickListener(TabClickListener(0, this))

        applyTopPadding(null, topArea, topArea)

        // The order states "", "0", "1" and "2" pair by position with the titles below: all,
        // pending payment, paid and cancelled.
        val fragment1 = OrderListFragment()
        fragment1.orderState = ""
        val fragment2 = OrderListFragment()
        fragment2.orderState = "0"
        val fragment3 = OrderListFragment()
        fragment3.orderState = "1"
        val fragment4 = OrderListFragment()
        fragment4.orderState = "2"
        val adapter = FragmentTabAdapter(supportFragmentManager,
                CommonUtils.asList(arrayOf(fragment1, fragment2, fragment3, fragment4)))
        adapter.titles = CommonUtils.asList(arrayOf(DreamApp.getLocalizedString(R.string.all)
                , DreamApp.getLocalizedString(R.string.pending_payment)
                , DreamApp.getLocalizedString(R.string.pay_success)
                , DreamApp.getLocalizedString(R.string.cancel_order)))
        // The titles are assigned after the adapter is built, so the adapter is refreshed before
        // the tab layout reads page titles from it.
        adapter.notifyDataSetChanged()

        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = adapter

        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.setupWithViewPager(viewPager)
        CommonUtils.setSelectTextBold(tabLayout, 0, 1)

        // Page 0 is already the ViewPager default, so only other values move it. ViewPager clamps
        // values outside 0..3 to the nearest page.
        val startIndex = intent.getIntExtra("int_param", 0)
        if (startIndex != 0) {
            viewPager.currentItem = startIndex
        }

        val filterLayout = findViewById<View>(R.id.filter_layout)
        filterLayout.setPadding(0, DreamApp.getStatusBarHeight(), 0, 0)

        filterView1 = findViewById(R.id.filter_layout1)
        // Tapping filterView1 (action 1) closes the filter. filterView2 gets no click listener.
        filterView1.setOnClickListener(TabClickListener(1, this))
        filterView2 = findViewById(R.id.filter_layout2)

        allOrderTypeView = findViewById(R.id.all_order_type)
        // All types is the initial choice, consistent with orderType starting as "".
        allOrderTypeView.isSelected = true
        allOrderTypeView.setOnClickListener(TabClickListener(2, this))
        chinaOrderTypeView = findViewById(R.id.china_order_type)
        chinaOrderTypeView.setOnClickListener(TabClickListener(3, this))
        globalOrderTypeView = findViewById(R.id.global_order_type)
        globalOrderTypeView.setOnClickListener(TabClickListener(4, this))
        countryBillOfLadingTypeView = findViewById(R.id.country_bill_of_lading_type)
        countryBillOfLadingTypeView.setOnClickListener(TabClickListener(5, this))
        companyBillOfLadingTypeView = findViewById(R.id.company_bill_of_lading_type)
        companyBillOfLadingTypeView.setOnClickListener(TabClickListener(6, this))

        findViewById<View>(R.id.sure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideFilterPanels()
                // Every fragment gets the same keyword and reloads, so all four tabs stay filtered
                // alike.
                fragment1.keyword = orderType
                fragment1.loadOrders(true)
                fragment2.keyword = orderType
                fragment2.loadOrders(true)
                fragment3.keyword = orderType
                fragment3.loadOrders(true)
                fragment4.keyword = orderType
                fragment4.loadOrders(true)
                // The codes here come from TabClickListener actions 2 to 6. For example, tapping
                // the global option stores "1", and confirming then titles the screen
                // global_trade_data.
                when (orderType) {
                    "" -> topArea.setTitle(R.string.my_order)
                    "0" -> topArea.setTitle(R.string.chinese_trade_data)
                    "1" -> topArea.setTitle(R.string.global_trade_data)
                    "2" -> topArea.setTitle(R.string.analysis_of_trade_data)
                    "3" -> topArea.setTitle(R.string.company_bill_of_lading_trade_data)
                }
            }
        })
    }

    /**
     * Both animations last 250 ms. Each panel is set INVISIBLE only when its own animation ends,
     * so it stays visible and touchable while fading or sliding out.
     */
    fun hideFilterPanels() {
        ObjectAnimator.ofFloat(filterView1, "alpha", 1f, 0f).apply {
            duration = 250
            start()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    filterView1.visibility = View.INVISIBLE
                }
            })
        }
        // This slides the panel 300dp to the right, the reverse of the show animation in
        // TabClickListener.
        ObjectAnimator.ofFloat(filterView2, "translationX", 0f, DimenUtils.dpToPxFloat(300f)).apply {
            duration = 250
            start()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    filterView2.visibility = View.INVISIBLE
                }
            })
        }
    }

    override fun useLightStatusBar() = true

    /**
     * While the filter is open, back closes it instead of leaving the screen. filterView1 becomes
     * INVISIBLE only after its 250 ms fade, so a second back within that time starts the hide
     * again.
     */
    override fun onBackPressed() {
        if (filterView1.visibility == View.VISIBLE) {
            hideFilterPanels()
        } else {
            super.onBackPressed()
        }
    }
}
