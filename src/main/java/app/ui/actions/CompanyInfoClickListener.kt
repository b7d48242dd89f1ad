/*
 * Click listener that hands one company info entry's name and value to the callback as title and
 * content.
 */
package app.ui.actions

import android.view.View
import com.fennovia.android.bean.CompanyData

/** 公司信息各点击回调 */
class CompanyInfoClickListener(private val callback: (title: String, content: String) -> Unit, private val info: CompanyData.Info) : View.OnClickListener {
    override fun onClick(view: View) {
        callback.invoke(info.name, info.value)
    }
}
