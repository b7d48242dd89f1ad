/*
 * Edits a company's billing information. onCreate fetches the existing data with
 * getBillInfo(CompanyCodeParam(stringParam)) through BillingInfoCallback. Text watchers on the
 * first two fields call updateSaveButton, which dims the save button while either field is blank.
 * Saving checks those two required fields, then sends all six trimmed values together with
 * stringParam through addBillInfo and SaveBillingCallback. About 200 ms after creation, the first
 * field takes focus and the soft keyboard opens.
 */
package com.fennovia.android.ui.business_account

import android.os.Bundle
import android.view.View
import android.widget.EditText
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.BillingInformationParam
import com.fennovia.android.bean.CompanyCodeParam
import app.api.ApiConfig
import app.base.BaseActivity
import app.business.account.callback.BillingInfoCallback
import app.business.account.callback.SaveBillingCallback
import app.chat.text.CommonUtils
import app.chat.text.MainHandlerHolder
import app.chat.text.TextChangeWatcher

/**
 * 开票信息
 *
 */
class BillingInformationActivity : BaseActivity() {

    /**
     * Taken from the launching screen in onCreate, then used as the company code for both the load
     * request and the save request.
     */
    private var stringParam = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_billing_information)

        stringParam = getStringParam()

        initTopAreaById(
            R.string.billing_information
        )

        // Only invoice1 and invoice2 get watchers, because they are the two fields the save click
        // requires.
        with(findViewById<EditText>(R.id.invoice1)) {
            addTextChangedListener(
                TextChangeWatcher(
                    this,
                    BillingInformationInputListener(
                        0, this@BillingInformationActivity
                    )
                )
            )
        }

        with(findViewById<EditText>(R.id.invoice2)) {
            addTextChangedListener(
                TextChangeWatcher(
                    this,
                    BillingInformationInputListener(
                        1, this@BillingInformationActivity
                    )
                )
            )
        }

        findViewById<View>(R.id.save).setOnClickListener {
            val header1 = findViewById<EditText>(
                R.id.invoice1
            ).text.toString().trim()

            // Values are trimmed first, so input of only spaces counts as empty. invoice1 is
            // checked before invoice2, so when both are empty only the invoice21 toast is shown.
            if (header1.isEmpty()) {
                CommonUtils.showToast(R.string.invoice21)
                return@setOnClickListener
            }

            val header2 = findViewById<EditText>(
                R.id.invoice2
            ).text.toString().trim()
            if (header2.isEmpty()) {
                CommonUtils.showToast(R.string.invoice23)
                return@setOnClickListener
            }

            // Fields invoice3 to invoice6 are optional. An empty one is sent as an empty string.
            val header3 = findViewById<EditText>(
                R.id.invoice3
            ).text.toString().trim()
            val header4 = findViewById<EditText>(
                R.id.invoice4
            ).text.toString().trim()
            val header5 = findViewById<EditText>(
                R.id.invoice5
            ).text.toString().trim()
            val header6 = findViewById<EditText>(
                R.id.invoice6
            ).text.toString().trim()

            // Argument order matches the field order: stringParam, then invoice1 through invoice6.
            val param = BillingInformationParam(
                stringParam,
                header1,
                header2,
                header3,
                header4,
                header5,
                header6
            )

            val call = ApiConfig.companyApi.addBillInfo(param)
            enqueueCall(call, SaveBillingCallback(this))
        }

        // This initial load runs once per onCreate, independently of any save.
        val call = ApiConfig.companyApi.getBillInfo(
            CompanyCodeParam(stringParam)
        )

        enqueueCall(call, BillingInfoCallback(this))

        // Runs 200 ms later on the main handler. It focuses invoice1, places the cursor after any
        // text already present, and shows the keyboard.
        MainHandlerHolder.mainHandler.postDelayed({
            with(findViewById<EditText>(R.id.invoice1)) {
                requestFocus()
                PushHelper.moveCursorToEnd(this)
                CommonUtils.showSoftInput(this)
            }
        }, 200)
    }

    override fun useLightStatusBar() = true

    companion object {
        const val REQUEST_INDEX = 0

        /**
         * 更新保存按钮状态
         */
        fun updateSaveButton(activity: BillingInformationActivity) {
            // Sets the save button's alpha to 0.3 when either required field is blank after
            // trimming, and to 1 otherwise. For example, invoice1 "Acme" with invoice2 "  " gives
            // 0.3. Only the alpha changes: the button stays clickable, and the save handler
            // repeats the same checks.
            val input1 = activity.findViewById<EditText>(
                R.id.invoice1
            ).text.toString()

            val isInput1Empty = input1.trim().isEmpty()

            val input2 = activity.findViewById<EditText>(
                R.id.invoice2
            ).text.toString()

            val isInput2Empty = input2.trim().isEmpty()

            activity.findViewById<View>(R.id.save)
                .alpha = if (isInput1Empty || isInput2Empty) {
                0.3f
            } else {
                1f
            }
        }
    }
}
