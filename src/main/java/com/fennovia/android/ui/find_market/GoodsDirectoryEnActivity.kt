/*
 * Shows the goods categories as a flow of text tags and returns the tapped tag's index to the
 * caller as an Activity result. Tag indexes match category indexes directly, with no leading "all"
 * entry. The incoming "select" extra marks the tag to pre-select, and -1 selects none.
 */
package com.fennovia.android.ui.find_market

import app.industry.select.AppUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.fennovia.android.R
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout

import app.base.BaseActivity
import dream.base.widget.flow_layout.TxtFlowView

class GoodsDirectoryEnActivity : BaseActivity() {

    override fun isTopAreaEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_directory_en)

        val topAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topAreaLayout.setCloseActivity(this)
        topAreaLayout.setTitle(R.string.goods_directory)
        initTopArea(null, topAreaLayout, topAreaLayout)

        val goodsTypeLayout = findViewById<TxtFlowView>(R.id.goods_type)
        // Tag text color comes from a state list, so marking a tag selected below changes its
        // look.
        goodsTypeLayout.setItemColorStateList(resources.getColorStateList(R.color
                .xml_goods_type_txt))
        goodsTypeLayout.setItemTxtSize(12f)
        goodsTypeLayout.setItemBackground(R.drawable.xml_goods_type)

        goodsTypeLayout.setHorizontalInterval(12)
        goodsTypeLayout.setVerticalInterval(12)
        goodsTypeLayout.setItemPadding(12f, 8f, 12f, 9f)

        goodsTypeLayout.setListener { _, i, _ ->
            val intent = Intent()
            // The tapped index is returned unchanged as the category index.
            intent.putExtra("select", i)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        val goodsCategory = AppUtils.getAllGoodsCategory()
        // The category array is wrapped as a List for the flow view, in the same order, so tag i
        // is category i.
        goodsTypeLayout.setInfoList(goodsCategory.asList())

        // Here -1 is the default and means no category, so no tag is pre-selected.
        val selectIndex = intent.getIntExtra("select", -1)
        if (selectIndex >= 0) {
            // The child index is the category index, e.g. 2 selects the third tag.
            val selectView = goodsTypeLayout.getChildAt(selectIndex)
            selectView.isSelected = true
        }
    }

    companion object
}
