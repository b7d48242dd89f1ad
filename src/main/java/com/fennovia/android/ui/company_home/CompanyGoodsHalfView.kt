/*
 * A half-width card that shows one company goods item: its image, a trade-size label, its HS code
 * and its description. Tapping the card opens CompanyGoods6AnalyzeActivity for the company and
 * code. The child views are looked up in onFinishInflate, so bind may only be called on an
 * instance inflated from XML.
 */
package com.fennovia.android.ui.company_home

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.industry.select.AppUtils
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyGoodsItem
import com.fennovia.android.ui.goods6.CompanyGoods6AnalyzeActivity
import com.facebook.drawee.view.SimpleDraweeView
import app.api.ApiConfig
import app.chat.text.CommonUtils

class CompanyGoodsHalfView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private lateinit var goodsImageView: SimpleDraweeView
    private lateinit var goodsCodeView: TextView
    private lateinit var goodsNameView: TextView
    private lateinit var tradeSizeView: TextView

    fun bind(data: CompanyGoodsItem, left: Boolean, companyCode: String) {
        val imageUrl = ApiConfig.resolveApiUrl(data.image)
        CommonUtils.setImage(imageUrl, goodsImageView)

        // left picks one of two gradient backgrounds, so the two cards of a pair look different.
        tradeSizeView.setBackgroundResource(if (left)
            R.drawable.shape_gradient_f34a4a_fe7878_corner else R.drawable.shape_gradient_49c080_1cd0ac_corner)
        tradeSizeView.text = AppUtils.getSizeLabel(data.star)

        // A null hscode becomes "", so the label reads "HS " plus the formatted empty code, and
        // the click passes "" as the code.
        val code = data.hscode ?: ""
        val hsCode = "HS " + AppUtils.formatCode4(code)
        // Only the exact string "1" adds the recommend icon; any other value, null included, gives
        // plain text.
        if (data.bestchoose == "1") {
            AppUtils.setTextWithIcon(goodsCodeView, hsCode, R.drawable.icon_recommend_company)
        } else {
            goodsCodeView.text = hsCode
        }

        goodsNameView.text = data.code_desc

        // Replaced on every bind, so a reused view opens the item it was last bound to.
        setOnClickListener { CompanyGoods6AnalyzeActivity.start(context, companyCode, code, false) }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        goodsImageView = findViewById(R.id.goods_img)
        goodsCodeView = findViewById(R.id.goods_code)
        goodsNameView = findViewById(R.id.goods_name)
        tradeSizeView = findViewById(R.id.trade_size)
    }
}
