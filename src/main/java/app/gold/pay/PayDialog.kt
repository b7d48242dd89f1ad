/*
 * A bottom dialog that pays a price in coins from either a personal or a business account. show
 * writes the price and calls loadBalances. loadBalances fetches the personal balance and, when the
 * user has a company code, the business balance; each response stores its value and calls
 * refreshViews. refreshViews uses the balances, the price and the selected account to decide which
 * account is marked and whether the pay or the recharge button shows. The pay button hands the
 * selection to onPay, and the recharge button opens the recharge screen for the selected account.
 */
package app.gold.pay

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.session.AccountManager
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.AccountCoinsBean
import com.fennovia.android.bean.CompanyCodeParam
import com.fennovia.android.bean.GoldHoldInfo
import com.fennovia.android.ui.business_account.AccountRechargeActivity
import com.fennovia.android.ui.gold.GoldRechargeActivity
import dream.base.ui.DreamApp
import retrofit2.Call
import retrofit2.Response

class PayDialog(context: Context, onPay: (Boolean) -> Unit, cancelAction: () -> Unit) : Dialog(context, R.style.DreamDialogStyle) {

    /**
     * Coins to pay. Set it before show, which copies it into the price text; the balance checks in
     * refreshViews compare against it.
     */
    var price = 0
    private var personalBalance = 0
    private var businessBalance = 0
    /**
     * True only after the company fund response carries datas. While it is false the business row
     * is hidden, and the personal balance alone decides between pay and recharge.
     */
    private var businessAccountValid = false
    /**
     * The account that pays. The pay button passes it to onPay, and the recharge button uses it to
     * pick a recharge screen.
     */
    private var businessSelected = false
    private val businessAccountLayout: View
    private val businessNoSelectIcon: View
    private val businessSelectIcon: View
    private val personalNoSelectIcon: View
    private val personalSelectIcon: View
    private val payGoldLayout: View
    private val rechargeGoldLayout: View

    init {
        setContentView(R.layout.dialog_pay)
        findViewById<View>(R.id.close_dlg).setOnClickListener {
            // Closing asks for confirmation first; the lambda dismisses this dialog and runs
            // cancelAction. Back presses and outside touches cannot dismiss the tip dialog, so the
            // user must pick one of its buttons.
            val tipDlg = PushHelper.showConfirmDialog(context, DreamApp.getStr(R.string.cancel_payment), DreamApp.getStr(R.string.cancel2), DreamApp.getStr(R.string.continue_pay)) {
                dismiss()
                cancelAction.invoke()
            }
            tipDlg.findViewById<TextView>(R.id.cancel).setTextColor(0xff333333.toInt())
            tipDlg.findViewById<TextView>(R.id.sure).setTextColor(0xff333333.toInt())
            tipDlg.setCancelable(false)
            tipDlg.setCanceledOnTouchOutside(false)
        }
        businessAccountLayout = findViewById(R.id.business_account_layout)
        businessNoSelectIcon = findViewById(R.id.icon_business_account_no_select)
        businessSelectIcon = findViewById(R.id.icon_business_account_select)
        personalNoSelectIcon = findViewById(R.id.icon_personal_account_no_select)
        personalSelectIcon = findViewById(R.id.icon_personal_account_select)
        payGoldLayout = findViewById(R.id.pay_gold)
        rechargeGoldLayout = findViewById(R.id.recharge_gold)
        // Step 0 selects the business account and step 1 the personal account; both redraw the
        // views at once.
        businessAccountLayout.setOnClickListener(PayAccountClickListener(0, this))
        findViewById<View>(R.id.personal_account_layout).setOnClickListener(PayAccountClickListener(1, this))
        // The callback slot holds onPay for step 0 and the context for step 1, and each step casts
        // it back to that type.
        payGoldLayout.setOnClickListener(PayActionClickListener(0, this, onPay))
        rechargeGoldLayout.setOnClickListener(PayActionClickListener(1, this, context))
        // Places the dialog at the bottom of the screen, full width and as tall as its content.
        val lp = window?.attributes
        if (lp != null) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.BOTTOM
            window?.attributes = lp
        }
        // Back presses and outside touches do not close this dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun loadBalances() {
        ApiConfig.companyApi.getFundInfo().enqueue(object : ResultCallback<GoldHoldInfo>() {

            override fun onSuccess(call: Call<GoldHoldInfo>, response: Response<GoldHoldInfo>, result: GoldHoldInfo?) {
                // A missing result counts as 0 coins, so for any positive price the recharge
                // button shows.
                personalBalance = result?.datas?.balance ?: 0
                findViewById<TextView>(R.id.personal_coin).text = DreamApp.getFormattedString(R.string.gold_count, personalBalance)
                refreshViews(this@PayDialog)
            }
        })
        // Without a company code, no business request is sent and the business fields keep their
        // current values, which are false on the first show.
        val companyCode = AccountManager.instance.userData?.companyCode
        if (companyCode != null) {
            // The two requests may answer in either order. Each one calls refreshViews, so the
            // views are correct once both have answered.
            ApiConfig.companyApi.getCompanyFund(CompanyCodeParam(companyCode)).enqueue(object : ResultCallback<AccountCoinsBean>() {

                override fun onSuccess(call: Call<AccountCoinsBean>, response: Response<AccountCoinsBean>, result: AccountCoinsBean?) {
                    val childResult = result?.datas
                    if (childResult != null) {
                        businessAccountValid = true
                        // Every successful business response selects the business account again,
                        // replacing a personal choice the user made before it arrived.
                        businessSelected = true
                        businessBalance = childResult.balance
                        findViewById<TextView>(R.id.business_coin).text = DreamApp.getFormattedString(R.string.gold_count, businessBalance)
                    } else {
                        businessAccountValid = false
                        businessSelected = false
                    }
                    refreshViews(this@PayDialog)
                }
            })
        }
    }

    override fun show() {
        super.show()
        findViewById<TextView>(R.id.price).text = price.toString()
        // Balances are fetched on every show, so reopening the dialog refreshes them.
        loadBalances()
    }

    private class PayAccountClickListener(private val step: Int, private val dialog: Any) : View.OnClickListener {

        override fun onClick(view: View) {
            when (step) {
                0 -> {
                    (dialog as PayDialog).businessSelected = true
                    refreshViews(dialog)
                }
                1 -> {
                    (dialog as PayDialog).businessSelected = false
                    refreshViews(dialog)
                }
            }
        }
    }

    private class PayActionClickListener(private val step: Int, private val dialog: Any, private val callback: Any) : View.OnClickListener {

        override fun onClick(view: View) {
            when (step) {
                // Pays with the current selection, where true means the business account.
                0 -> (callback as (Boolean) -> Unit).invoke((dialog as PayDialog).businessSelected)
                // If the business account is selected but the user has no company code, the click
                // does nothing.
                1 -> if ((dialog as PayDialog).businessSelected) {
                    val companyCode = AccountManager.instance.userData?.companyCode
                    if (companyCode != null) {
                        PushHelper.startActivityWithString(callback as Context, AccountRechargeActivity::class.java, companyCode)
                    }
                } else {
                    val context = callback as Context
                    context.startActivity(Intent(context, GoldRechargeActivity::class.java))
                }
            }
        }
    }

    companion object {

        // Shows the selected account and whether its balance covers the price
        private fun refreshViews(dialog: PayDialog) {
            // Without a business account, both personal icons are hidden because there is no
            // choice to mark.
            if (dialog.businessAccountValid) {
                dialog.businessAccountLayout.visibility = View.VISIBLE
                if (dialog.businessSelected) {
                    dialog.businessSelectIcon.visibility = View.VISIBLE
                    dialog.businessNoSelectIcon.visibility = View.GONE
                    dialog.personalNoSelectIcon.visibility = View.VISIBLE
                    dialog.personalSelectIcon.visibility = View.GONE
                    // A balance equal to the price is enough: with a price of 100, a balance of
                    // 100 shows pay and a balance of 99 shows recharge.
                    if (dialog.businessBalance >= dialog.price) {
                        dialog.payGoldLayout.visibility = View.VISIBLE
                        dialog.rechargeGoldLayout.visibility = View.GONE
                    } else {
                        dialog.payGoldLayout.visibility = View.GONE
                        dialog.rechargeGoldLayout.visibility = View.VISIBLE
                    }
                } else {
                    dialog.businessSelectIcon.visibility = View.GONE
                    dialog.businessNoSelectIcon.visibility = View.VISIBLE
                    dialog.personalNoSelectIcon.visibility = View.GONE
                    dialog.personalSelectIcon.visibility = View.VISIBLE
                    if (dialog.personalBalance >= dialog.price) {
                        dialog.payGoldLayout.visibility = View.VISIBLE
                        dialog.rechargeGoldLayout.visibility = View.GONE
                    } else {
                        dialog.payGoldLayout.visibility = View.GONE
                        dialog.rechargeGoldLayout.visibility = View.VISIBLE
                    }
                }
            } else {
                dialog.businessAccountLayout.visibility = View.GONE
                dialog.personalNoSelectIcon.visibility = View.GONE
                dialog.personalSelectIcon.visibility = View.GONE
                if (dialog.personalBalance >= dialog.price) {
                    dialog.payGoldLayout.visibility = View.VISIBLE
                    dialog.rechargeGoldLayout.visibility = View.GONE
                } else {
                    dialog.payGoldLayout.visibility = View.GONE
                    dialog.rechargeGoldLayout.visibility = View.VISIBLE
                }
            }
        }
    }
}
