/*
 * Turns a click on the order screen into an action chosen by a fixed index, casting the target to
 * ExcavateClientActivity in every case. Indexes 0 and 1 both submit, so the active and the prompt
 * view act the same. Index 4 starts the demand list with request code 0, which onActivityResult
 * checks for.
 */
package com.fennovia.android.ui.goods6

import android.content.Intent
import android.view.View
import com.fennovia.android.R
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import dream.base.ui.DreamApp
import dream.base.utils.RongCloudUtils

class ExcavateClientClickListener(val index: Int, val target: Any) : View.OnClickListener {

	override fun onClick(v: View?) {
		when (index) {
			0 -> (target as ExcavateClientActivity).submitOrder()
			1 -> (target as ExcavateClientActivity).submitOrder()
			2 -> RongCloudUtils.startCustomerChat(target as ExcavateClientActivity, DreamApp.getStr(R.string.online_customer))
			3 -> CompanyHomeActivity.start(target as ExcavateClientActivity, target.companyCode)
			4 -> {
				val intent = Intent(target as ExcavateClientActivity, ExcavateClientDemandListActivity::class.java)
				intent.putExtra("code", target.goods6Code)
				target.startActivityForResult(intent, 0)
			}
			5 -> (target as ExcavateClientActivity).startActivity(Intent(target, ExcavateClientSampleActivity::class.java))
			else -> throw NullPointerException()
		}
	}

}
