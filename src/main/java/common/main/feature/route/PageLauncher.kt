package common.main.feature.route

import android.content.Context
import app.industry.select.AppUtils
import dream.base.ui.web.WebActivity

/**
 * Opens pages that several screens lead to.
 */
object PageLauncher {

    /**
     * Opens the China customs tariff page of one goods code, the web page the China tariff list
     * opens for its rows too; the title is the dotted code and the goods description.
     */
    @JvmStatic
    fun openTaxPage(context: Context, goodsCode: String?, goodsName: String?) {
        WebActivity.start(context, "http://mp.tariff.example:8020/h5.html?id=" + goodsCode.orEmpty(),
                "HS " + AppUtils.formatCode4(goodsCode) + " " + goodsName.orEmpty())
    }
}
