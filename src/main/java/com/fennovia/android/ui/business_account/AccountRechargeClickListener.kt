/*
 * Handles clicks on the recharge screen using a single listener class whose action is chosen by
 * the type integer. Each action takes its data from the owning AccountRechargeActivity at click
 * time, not at construction, so it always sees the current stringParam and companyInfo values.
 */
package com.fennovia.android.ui.business_account

import android.view.View
import com.fennovia.android.R
import dream.base.ui.DreamApp
import dream.base.ui.web.WebActivity
import app.chat.text.CommonUtils
import c.m.d.y7.PushHelper

/**
 * type picks the action: 0 opens billing records, 1 opens the recharge intro page, 2 copies the
 * company's payment details. Other values do nothing.
 */
class AccountRechargeClickListener(
    private val type: Int,
    private val owner: AccountRechargeActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // Forwards the same string the recharge screen received, so the records screen
                // works with the same parameter.
                PushHelper.startActivityWithString(owner,
                    BusinessRechargeRecordActivity::class.java, owner.stringParam)
            }

            1 -> {
                // Opens a fixed page in WebActivity. The remaining arguments are passed as
                // constants.
                WebActivity.start(
                    owner,
                    "https://mp.host.example/recharge-intro/",
                    "",
                    true
                )
            }

            2 -> {
                // With no company info loaded yet, the click returns before copying, so no toast
                // appears either.
                val infoBean = owner.companyInfo ?: return
                // The copied text is the localized title line followed by six newline-separated
                // lines. Each line is a localized label, six spaces, then a field value, in this
                // order: companyname, rateno, address, bankname, bankno, tel.
                PushHelper.copyToClipboard(
                    "${
                        DreamApp.getLocalizedString(
                            R.string.account_recharge_title
                        )
                    }\n${DreamApp.getLocalizedString(R.string.company_name)}      ${infoBean.companyname}\n${
                        DreamApp.getLocalizedString(
                            R.string.invoice22
                        )
                    }      ${infoBean.rateno}\n${DreamApp.getLocalizedString(R.string.address)}      ${infoBean.address}\n${
                        DreamApp.getLocalizedString(
                            R.string.bank1
                        )
                    }      ${infoBean.bankname}\n" +
                            "${
                                DreamApp.getLocalizedString(
                                    R.string.account
                                )
                            }      ${infoBean.bankno}\n${DreamApp.getLocalizedString(R.string.telephone)}      ${infoBean.tel}"
                )
                // Shown only after the copy call returns, and never on the early-return path.
                CommonUtils.showToast(R.string.copy_complete)
            }
        }
    }
}
