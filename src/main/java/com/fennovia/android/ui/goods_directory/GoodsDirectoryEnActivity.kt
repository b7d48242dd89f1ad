/*
 * Offers the same category choice as a flowing layout of text chips. The chips are styled first,
 * then filled with the category list. A tap returns the chip's position under "select" with
 * RESULT_OK and closes the screen.
 */
package com.fennovia.android.ui.goods_directory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.base.BaseActivity
import app.chat.text.CommonUtils
import com.fennovia.android.R
import dream.base.widget.flow_layout.TxtFlowView
import app.industry.select.AppUtils

class GoodsDirectoryEnActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_directory_en)

        initTopAreaById(R.string.goods_directory)


        val flowView = findViewById<TxtFlowView>(R.id.goods_type)
        flowView.setItemColorStateList(
                this.resources.getColorStateList(R.color.xml_goods_type_txt))
        flowView.setItemTxtSize(12f)
        flowView.setItemBackground(R.drawable.xml_goods_type)
        flowView.setHorizontalInterval(12)
        flowView.setVerticalInterval(12)
        flowView.setItemPadding(12f, 8f, 12f, 9f)
        // The position reported by the flow view is returned as is. It lines up with the category
        // list because that list is the only content given to the view.
        flowView.setListener(object : TxtFlowView.ItemClickListener {
            override fun onItemClick(tv: TextView?, position: Int, txt: String?) {
                val intent = Intent()
                intent.putExtra("select", position)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })

        // The preselection below looks children up by index, so it runs only after the list has
        // been handed to the view.
        flowView.setInfoList(AppUtils.getAllGoodsCategory())

        val index = intent.getIntExtra("select", -1)
        // A missing or negative extra leaves every chip unselected. For example, a caller passing
        // 2 selects the third chip.
        if (index >= 0) {
            val child = flowView.getChildAt(index)
            child.isSelected = true
        }
    }

    override fun useLightStatusBar() = true
}
