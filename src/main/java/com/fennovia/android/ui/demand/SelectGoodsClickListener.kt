/*
 * One click handler serves three buttons of the goods selection screen, and the action code given
 * at construction picks the behaviour. Code 0 returns the selected codes as the "data" result and
 * closes the screen. Code 1 opens goods search. Code 2 shows the spinner and reloads.
 */
package com.fennovia.android.ui.demand

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.fennovia.android.ui.search.SearchGoodsActivity

class SelectGoodsClickListener(private val action: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        // target must be a SelectGoodsCodeActivity for actions 0 and 2 and any Context for 1, or
        // the cast throws.
        when (action) {
            0 -> { // 保存并返回
                target as SelectGoodsCodeActivity
                target.run {
                    val intent = Intent()
                    intent.putExtra("data", buildSelectedJson())
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
            1 -> { // 去选择货品
                target as Context
                target.startActivity(Intent(target, SearchGoodsActivity::class.java))
            }
            2 -> { // 重试
                target as SelectGoodsCodeActivity
                target.run {
                    refreshLayout?.isRefreshing = true
                    loadGoods()
                }
            }
            else -> throw NullPointerException()
        }
    }
}
