/*
 * Shows the categories as a flow of text tags headed by an "all industries" tag, and returns the
 * tapped tag as a category index in an Activity result. The list handed to the flow view has the
 * all entry prepended. Because of that, the click handler subtracts one from the tapped index, and
 * the incoming "select" extra is shifted up by one to find the tag to pre-select. In both
 * directions, -1 means all industries.
 */
package com.fennovia.android.ui.find_market

import app.industry.select.AppUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.fennovia.android.R
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout

import app.base.BaseActivity
import dream.base.ui.DreamApp
import dream.base.widget.flow_layout.TxtFlowView

class GoodsDirectoryEn2Activity : BaseActivity() {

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
        // Tag text color comes from a state list, so the isSelected flag set below changes how a
        // tag looks.
        goodsTypeLayout.setItemColorStateList(resources.getColorStateList(R.color
                .xml_goods_type_txt))
        goodsTypeLayout.setItemTxtSize(12f)
        goodsTypeLayout.setItemBackground(R.drawable.xml_goods_type)

        goodsTypeLayout.setHorizontalInterval(12)
        goodsTypeLayout.setVerticalInterval(12)
        goodsTypeLayout.setItemPadding(12f, 8f, 12f, 9f)

        // Item 0 is "all industries", so the category index is shifted by one.
        goodsTypeLayout.setListener { _, i, _ ->
            val intent = Intent()
            intent.putExtra("select", i - 1)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // The all entry goes first so that the flow view's index 0 is all industries and index n
        // is category n-1.
        val goodsCategory = ArrayList<String>()
        goodsCategory.add(DreamApp.getStr(R.string.all_industry))
        AppUtils.getAllGoodsCategory().let { goodsCategory.addAll(it) }
        goodsTypeLayout.setInfoList(goodsCategory)

        // Shifted to a child index: -1 (no choice or all) becomes 0 and selects the all tag, and 2
        // becomes 3. The check fails only if the caller passes less than -1.
        val selectIndex = intent.getIntExtra("select", -1) + 1
        if (selectIndex >= 0) {
            // Children are looked up by the same index as the list passed to setInfoList.
            val selectView = goodsTypeLayout.getChildAt(selectIndex)
            selectView.isSelected = true
        }
    }

    companion object
}
