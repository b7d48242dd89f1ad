package common.main.feature.route

import android.content.Context
import android.content.Intent
import com.fennovia.android.ui.query_circle.goods_detail.GoodsTariffDataActivity

/**
 * Opens pages that several screens lead to.
 */
object PageLauncher {

    /**
     * Opens the tariff and customs-condition data of one goods code. The code and its description
     * travel in the "goods_code" and "goods_name" extras that GoodsTariffDataActivity reads.
     */
    @JvmStatic
    fun openTaxPage(context: Context, goodsCode: String?, goodsName: String?) {
        context.startActivity(Intent(context, GoodsTariffDataActivity::class.java)
                .putExtra("goods_code", goodsCode)
                .putExtra("goods_name", goodsName))
    }
}
