/*
 * Shows up to three pages of salesman cards on the first page, three cards per page, in a
 * swipeable pager with a dot indicator, and opens the full salesman list from the "more" view.
 * Once layout inflation finishes, onFinishInflate looks up the pager and indicator and wires the
 * "more" click. setSalesmanData can only be called after that. Each call builds a fresh set of
 * pages from the given list and binds each card through bindSalesmanItem, whose click opens that
 * salesman's home page.
 */
package com.fennovia.android.ui.first_page

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.fennovia.android.R
import com.fennovia.android.bean.MainPageBean
import com.fennovia.android.ui.salesman.GlobalSalesmanActivity
import com.fennovia.android.ui.salesman.SalesmanHomeActivity
import com.facebook.drawee.view.SimpleDraweeView

import dream.base.widget.IndicatorView
import dream.base.widget.view_pager.HorizontalCheckViewPager2

import app.chat.text.CommonUtils
import app.api.ApiConfig
import c.m.d.y7.PushHelper
import dream.base.widget.adapter.ListPagerAdapter

/**
 * 首页 的 业务员 布局
 */
class SalesmanTypeView
/**
 * 构造函数带属性,这很重要，否则在布局文件中引用会报错
 */
constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    // Created once from this view's context and reused to inflate every page in setSalesmanData.
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    
    // Assigned only in onFinishInflate, so calling setSalesmanData before inflation completes
    // throws UninitializedPropertyAccessException.
    lateinit var viewPager: HorizontalCheckViewPager2
    lateinit var indicatorView: IndicatorView
    
    // Child views exist only after inflation finishes, which is why the lookups happen here and
    // not in the constructor.
    override fun onFinishInflate() {
        super.onFinishInflate()
        
        exploreMore()
        viewPager()
    }
    
    private fun viewPager() {
        viewPager = findViewById(R.id.view_pager)
        viewPager.pageHeight = 160
        
        indicatorView = findViewById(R.id.indicator_view)
        indicatorView.setDotDrawables(R.drawable.shape_corner100_e1e1e1,
                R.drawable.shape_corner100_blue, 5)
        indicatorView.setDotSize(9, 2)
    }
    
    private fun exploreMore() {
        findViewById<View>(R.id.more).setOnClickListener {
            context.startActivity(Intent(context, GlobalSalesmanActivity::class.java))
        }
    }
    
    
    // A null or empty list collapses the whole section with GONE and leaves the previous pager
    // pages in place.
    fun setSalesmanData(list: MutableList<MainPageBean.SalesmanInfo>?) {
        if (list.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        
        val size = list.size
        // The page count rounds up and is capped at three, so at most nine entries are shown. For
        // example, 7 entries give 2 pages plus 1 for the remainder, so 3 pages, and 12 entries
        // give 4 pages, cut to 3.
        var pageAmount = size / 3
        if (size % 3 != 0) pageAmount++
        if (pageAmount > 3) {
            pageAmount = 3
        }
        
        val viewList = ArrayList<View>()
        for (index in 0 until pageAmount) {
            val startIndex = index * 3
            var endIndex = startIndex + 3
            // Clamps the last page to the list end. With 7 entries, the third page starts at 6 and
            // ends at 7 rather than 9.
            endIndex = if (endIndex > size) size else endIndex
            
            // Inflated with no parent because the page is later handed to the pager adapter.
            val view = inflater.inflate(R.layout.type_salesman_item, null)
            
            /**
             * 左边的布局
             */
            val firstItemInfo = list[startIndex]
            val leftView = view.findViewById<View>(R.id.left)
            bindSalesmanItem(leftView, firstItemInfo)
            
            /**
             * 中间的布局
             */
            val centerView = view.findViewById<View>(R.id.center)
            val line1View = view.findViewById<View>(R.id.line1)
            // A slot is filled only if its index is below endIndex. INVISIBLE keeps the slot's
            // space so the left card does not shift. With start 6 and end 7, the centre card and
            // its divider are hidden.
            if (startIndex + 1 >= endIndex) {
                centerView.visibility = View.INVISIBLE
                line1View.visibility = View.INVISIBLE
            } else {
                centerView.visibility = View.VISIBLE
                line1View.visibility = View.VISIBLE
                
                val secondItemInfo = list[startIndex + 1]
                bindSalesmanItem(centerView, secondItemInfo)
            }
            
            /**
             * 右边的布局
             */
            val rightView = view.findViewById<View>(R.id.right)
            val line2View = view.findViewById<View>(R.id.line2)
            // The same check for the third slot. It also hides the second divider, so a page with
            // two cards shows only one line.
            if (startIndex + 2 >= endIndex) {
                rightView.visibility = View.INVISIBLE
                line2View.visibility = View.INVISIBLE
            } else {
                rightView.visibility = View.VISIBLE
                line2View.visibility = View.VISIBLE
                
                val thirdItemInfo = list[startIndex + 2]
                bindSalesmanItem(rightView, thirdItemInfo)
            }
            
            viewList.add(view)
        }
        
        // A new adapter is set on every call, which replaces all earlier pages, and the indicator
        // is rebound to match.
        viewPager.adapter = ListPagerAdapter(viewList)
        indicatorView.bindViewPager(viewPager)
        // A single page hides the dots but keeps their height.
        indicatorView.visibility = if (pageAmount > 1) View.VISIBLE else View.INVISIBLE
    }
    
    
    // Fills one card slot. The avatar falls back to the default drawable, and a missing
    // countryinfo gives an empty country name.
    private fun bindSalesmanItem(view: View, info: MainPageBean.SalesmanInfo) {
        val avatar = view.findViewById<SimpleDraweeView>(R.id.avatar)
        val name = view.findViewById<TextView>(R.id.name)
        val job = view.findViewById<TextView>(R.id.job)
        val countryIcon = view.findViewById<SimpleDraweeView>(R.id.country_icon)
        val countryName = view.findViewById<TextView>(R.id.country_name)
        
        CommonUtils.setImageOrResource(avatar, ApiConfig.resolveImageUrl(info.pic),
                R.drawable.icon_avatar_def_50)
        
        name.text = info.username
        job.text = info.job
        
        CommonUtils.setImage(ApiConfig.resolveImageUrl(info.countryinfo?.ico),
                countryIcon)
        countryName.text = info.countryinfo?.name_chn ?: ""
        
        view.setOnClickListener {
            // A null userid makes the click do nothing.
            info.userid?.let {
                PushHelper.startActivityWithString(context, SalesmanHomeActivity::class.java, it)
            }
        }
    }
}
