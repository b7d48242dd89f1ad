/*
 * Shows up to three order cards in a pager with a dot indicator. onFinishInflate looks up the
 * lateinit pager and indicator and sets their height and dots, so it must run before setOrderData.
 * For each entry, setOrderData fills in company, country and goods details, the contact type label
 * and the price. It gives each card two click listeners: code 0 for the card and code 1 for its
 * accept button. Each call replaces the adapter with a new one.
 */
package com.fennovia.android.ui.first_page

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.fennovia.android.R
import com.fennovia.android.bean.MainPageBean
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.ui.DreamApp
import dream.base.widget.IndicatorView
import dream.base.widget.view_pager.HorizontalCheckViewPager2
import unnamed.OrderItemClickListener
import app.chat.text.CommonUtils
import app.api.ApiConfig
import dream.base.widget.adapter.ListPagerAdapter

class OrderTypeView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val inflater = LayoutInflater.from(context)
    /**
     * Public, unlike the other fields, so code outside this view can reach the pager once it is
     * inflated.
     */
    lateinit var viewPager: HorizontalCheckViewPager2
    private lateinit var indicatorView: IndicatorView

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewPager = findViewById(R.id.view_pager)
        viewPager.setPageHeight(296)
        indicatorView = findViewById(R.id.indicator_view)
        indicatorView.setDotDrawables(R.drawable.shape_corner100_e1e1e1, R.drawable.shape_corner100_blue, 5)
        indicatorView.setDotSize(9, 2)
    }

    fun setOrderData(list: List<MainPageBean.OrderInfo>?) {
        if (list.isNullOrEmpty()) {
            this.visibility = View.GONE
            return
        }

        this.visibility = View.VISIBLE

        // Only the first three orders are shown.
        val size = if (list.size > 3) 3 else list.size
        val viewList = ArrayList<View>()
        for (i in 0 until size) {
            val info = list[i]

            val layout = inflater.inflate(R.layout.type_order_item, null)

            val companyIconView = layout.findViewById<SimpleDraweeView>(R.id.company_icon)
            val companyNameMainView = layout.findViewById<TextView>(R.id.company_name_main)
            val companyNameSubView = layout.findViewById<TextView>(R.id.company_name_sub)
            val countryIconView = layout.findViewById<SimpleDraweeView>(R.id.country_icon)
            val countryNameView = layout.findViewById<TextView>(R.id.country_name)
            val goodsNameView = layout.findViewById<TextView>(R.id.goods6_name)
            val typeView = layout.findViewById<TextView>(R.id.type)
            val goldView = layout.findViewById<TextView>(R.id.gold)

            // When companyinfo is null, the company and country views keep whatever the inflated
            // layout holds.
            info.companyinfo?.let {
                CommonUtils.setImage(ApiConfig.resolveApiUrl(it.pic), companyIconView)
                companyNameMainView.text = it.companyname
                // The English name row is hidden when that name is null, empty or whitespace, so
                // no empty line is shown.
                if (it.company_en.isNullOrBlank()) {
                    companyNameSubView.visibility = View.GONE
                } else {
                    companyNameSubView.visibility = View.VISIBLE
                    companyNameSubView.text = it.company_en
                }
                CommonUtils.setImage(ApiConfig.resolveApiUrl(it.countryico), countryIconView)
                countryNameView.text = it.country
            }

            info.hsinfo?.let {
                // A null goods description becomes empty text. When hsinfo itself is null, this
                // view is not touched.
                goodsNameView.text = it.code_desc ?: ""
            }

            // contacttype "1" shows the buy label, "2" the sell label and "3" the other label. Any
            // other value, including null, leaves the type empty.
            val typeStr = when (info.contacttype) {
                "1" -> DreamApp.getResString(R.string.buy_from_him)
                "2" -> DreamApp.getResString(R.string.sell_to_him)
                "3" -> DreamApp.getResString(R.string.other)
                else -> ""
            }
            typeView.text = typeStr

            goldView.text = info.price ?: ""

            // The first argument tells the shared listener which element was tapped: 0 for the
            // card, 1 for the accept button. Both get the same order.
            layout.setOnClickListener(OrderItemClickListener(0, this, info))
            layout.findViewById<View>(R.id.accept).setOnClickListener(OrderItemClickListener(1, this, info))

            viewList.add(layout)
        }
        viewPager.setAdapter(ListPagerAdapter(viewList))
        indicatorView.bindViewPager(viewPager)
        indicatorView.setVisibility(if (size > 1) View.VISIBLE else View.INVISIBLE)
    }
}
