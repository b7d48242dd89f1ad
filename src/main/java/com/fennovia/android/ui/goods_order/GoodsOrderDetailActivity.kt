/*
 * Shows the details of one goods order, fetched by order number, and redraws every section each
 * time a fetch succeeds. onCreate wires the views and listeners, starts the first load and shows
 * the refresh spinner. A pull-to-refresh or an EventBus OrderTypeRequest with enabled set runs
 * loadOrderDetail again. The success callback stores the order's state, type, HS code, country and
 * pay price on the activity, then branches on orderState ("0" to "2") and orderType ("0" to "3")
 * to pick which sections and action buttons are visible. Registration with EventBus in onCreate is
 * matched by unregistration in onDestroy.
 */
package com.fennovia.android.ui.goods_order

import app.industry.select.AppUtils
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.model.OrderTypeRequest
import app.order.CancelOrderClickListener
import app.order.CompanyHomeClickListener
import app.order.DeleteOrderClickListener
import app.order.OrderTypeClickListener
import app.order.PayClickListener
import app.gold.pay.GoldPayDialog
import app.chat.text.CommonUtils
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.GetOrderInfoBean
import com.fennovia.android.bean.OrderNoParam
import com.facebook.drawee.view.SimpleDraweeView
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.chat.text.DimenUtils
import app.ui.helper.UiHelper
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import dream.base.utils.RongCloudUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response

/**
 * The public fields hold values from the latest successful load. Before the first success they are
 * empty strings and 0.
 */
class GoodsOrderDetailActivity : BaseActivity() {

  /**
   * Read once from stringParam in onCreate and sent as OrderNoParam on every load.
   */
  var orderNo = ""
  /**
   * Chooses which goods section and data overview appear. It becomes "0" when the response has no
   * datainfo.ordertype.
   */
  var orderType = ""
  var hsCode = ""
  var countryCode = ""
  var countryName = ""
  /**
   * Copied from datas.pay_price. It appears in the pending subtitle as a coin count and as the
   * plain number in real_payment.
   */
  var payPrice = 0
  /**
   * Set from orderinfo.orderstate, defaulting to "0". An unknown value still shows the
   * pending-payment label but leaves every action button hidden.
   */
  private var orderState = ""

  lateinit var refreshLayout: SwipeRefreshLayout
  /**
   * These four action views are looked up once in onCreate. Each successful load hides all of
   * them, then shows only those that match orderState.
   */
  private lateinit var cancelOrderView: View
  private lateinit var payOrderView: View
  private lateinit var viewDataView: View
  private lateinit var deleteOrderView: View

  /**
   * Assigned in onCreate before the first load. onResume and the companion's getPayHelper read it,
   * so neither may run before onCreate.
   */
  lateinit var payHelper: GoldPayDialog

  override fun useLightStatusBar() = true


  /**
   * setContentView must come before any findViewById. EventBus is registered first so that order
   * events can trigger reloads for as long as the page lives.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    EventBus.getDefault().register(this)
    // orderNo must be set before loadOrderDetail builds its request.
    orderNo = stringParam
    setContentView(R.layout.activity_goods_order_detail)

    // Pulling down reloads the order. The spinner is cleared in the callback's onFinish.
    refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refresh_layout).apply {
      setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
          loadOrderDetail()
        }
      })
    }

    // topArea is kept because the scroll listener below fades its alpha.
    val topArea = findViewById<View>(R.id.top_area).apply {
      applyTopPadding(refreshLayout, this, this)
    }
    findViewById<View>(R.id.back_layout).apply {
      applyTopPadding(null, this, this)
    }
    // Code 0 tells ActionClickListener to finish this activity.
    findViewById<View>(R.id.back).apply {
      setOnClickListener(ActionClickListener(0, this@GoodsOrderDetailActivity))
    }
    // With these values the top area is transparent up to 16dp of scroll, fades in between 16dp
    // and 30dp, and is fully opaque beyond 30dp.
    val threshold = DimenUtils.size30Dp
    val initialAlpha = DimenUtils.size16Dp
    findViewById<NestedScrollView>(R.id.scroll_view).apply {
      setOnScrollChangeListener(ScrollAlphaListener(threshold, topArea, initialAlpha))
    }
    findViewById<View>(R.id.container).apply {
      // The top padding leaves room for the status bar plus 48dp, so the content starts below the
      // overlaid top area.
      setPadding(
          DimenUtils.size10Dp,
          DreamApp.getStatusBarHeight() + DimenUtils.dpToPx(48f),
          DimenUtils.size10Dp,
          DimenUtils.size16Dp
      )
    }
    // Code 1 opens the customer chat through ActionClickListener.
    findViewById<View>(R.id.contact_customer).apply {
      setOnClickListener(ActionClickListener(1, this@GoodsOrderDetailActivity))
    }
    cancelOrderView = findViewById<View>(R.id.cancel_order)
    payOrderView = findViewById<View>(R.id.pay_order)
    viewDataView = findViewById<View>(R.id.view_data)
    deleteOrderView = findViewById<View>(R.id.delete_order)

    // Created once here. Its balances are refreshed in onResume only while its dialog is showing.
    payHelper = GoldPayDialog(this)
    loadOrderDetail()

    // The spinner is switched on here and stays visible until the request's onFinish clears it.
    refreshLayout.isRefreshing = true
  }

  override fun onDestroy() {
    super.onDestroy()
    // This matches the register call in onCreate, so the destroyed activity gets no more order
    // events.
    EventBus.getDefault().unregister(this)
  }

  /**
   * Events whose enabled flag is false are ignored. Otherwise the page shows the spinner and
   * fetches the order again.
   */
  @Subscribe
  fun onOrderPayStateExchange(request: OrderTypeRequest) {
    if (request.enabled) {
      refreshLayout.isRefreshing = true
      loadOrderDetail()
    }
  }

  /**
   * Requests the order info for orderNo. onFinish clears the spinner whether the call succeeded or
   * not. onSuccess redraws only when the result casts to a non-null GetOrderInfoBean with non-null
   * datas; otherwise the previous contents stay on screen.
   */
  fun loadOrderDetail() {
    val orderNoParam = OrderNoParam(orderNo)
    val call = ApiConfig.orderApi.getOrderInfo(orderNoParam)
    enqueueCall(call, object : ResultCallback<HttpResult>() {
      override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {

        refreshLayout.isRefreshing = false
      }

      override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult?) {
        // A nullable cast, so a null result stays null and nothing is redrawn.
        val resultData = result as GetOrderInfoBean?
        if (resultData != null) {
          val datas = resultData.datas
          if (datas != null) {
            // orderState and orderType must be set before the branches below, which all read them.
            orderState = datas.orderinfo?.orderstate ?: "0"
            orderType = datas.datainfo?.ordertype ?: "0"
            val handInfo = datas.handinfo
            val handState = handInfo?.handstate
            findViewById<TextView>(R.id.order_state).apply {
              setText(when (orderState) {
                "0" -> R.string.pending_payment
                "1" -> R.string.pay_success
                "2" -> R.string.cancel_order
                else -> R.string.pending_payment
              })
            }
            payPrice = datas.pay_price
            // For an unknown orderState, or a paid data order whose handState is outside "0" to
            // "2", this view keeps its earlier text, color and visibility.
            findViewById<TextView>(R.id.sub_title).apply {
              when (orderState) {
                "0" -> {
                  setVisibility(View.VISIBLE)
                  setTextColor(-0xcccccd)
                  setText(DreamApp.getFormattedString(R.string.pay_coins_count, payPrice))
                }
                "1" -> {
                  // Order type "0" shows no processing step, so the subtitle is hidden. The
                  // trade_data_process block is hidden for the same type.
                  if (orderType == "0") {
                    setVisibility(View.GONE)
                  } else {
                    setVisibility(View.VISIBLE)
                    when (handState) {
                      "0" -> {
                        setTextColor(-0x7000)
                        setText(R.string.data_pending)
                      }
                      "1" -> {
                        setTextColor(-0x7000)
                        setText(R.string.data_processing)
                      }
                      "2" -> {
                        setTextColor(-0xcccccd)
                        setText(R.string.data_processing_completed)
                      }
                    }
                  }
                }
                "2" -> {
                  setVisibility(View.GONE)
                }
              }
            }
            val orderTitleView = findViewById<TextView>(R.id.order_title)
            orderTitleView.text = datas.datainfo?.ordertitle ?: ""
            val goodsInfoLayout = findViewById<View>(R.id.goods_info_layout)
            val countryAndGoods = findViewById<View>(R.id.country_and_goods)
            val companyAndGoods = findViewById<View>(R.id.company_and_goods)
            // All three goods layouts are hidden first, so switching type on a reload leaves no
            // stale section. A type outside "0" to "3" shows none of them.
            goodsInfoLayout.visibility = View.GONE
            countryAndGoods.visibility = View.GONE
            companyAndGoods.visibility = View.GONE
            // Stored on the activity and reused in the "HS …" labels for types "0" to "2".
            hsCode = datas.datainfo?.hscode ?: ""
            when (orderType) {
              "0", "1" -> {
                goodsInfoLayout.visibility = View.VISIBLE
                findViewById<SimpleDraweeView>(R.id.goods6_image).apply {
                  CommonUtils.setImage(ApiConfig.resolveApiUrl(datas.datainfo?.hsinfo?.imgurl), this)
                }
                findViewById<TextView>(R.id.goods6_name).apply {
                  text = AppUtils.pickDescription(datas.datainfo?.hsinfo?.code_desc, datas.datainfo?.hsinfo?.code_desc_en)
                }
                findViewById<TextView>(R.id.goods6_code).apply {
                  text = "HS ${AppUtils.formatCode4(hsCode)}"
                }
              }
              "2" -> {
                // Type "2" shows a country together with the goods. countryCode and countryName
                // are kept on the activity only for this type.
                countryAndGoods.visibility = View.VISIBLE
                countryCode = datas.datainfo?.countrycode ?: ""
                findViewById<SimpleDraweeView>(R.id.icon_country).apply {
                  CommonUtils.setImage(ApiConfig.resolveApiUrl(datas.datainfo?.countryinfo?.ico), this)
                }
                countryName = datas.datainfo?.countryinfo?.name_chn ?: ""
                findViewById<TextView>(R.id.country_name).apply {
                  text = countryName
                }
                findViewById<TextView>(R.id.goods_code).apply {
                  text = "HS ${AppUtils.formatCode4(hsCode)}"
                }
                findViewById<TextView>(R.id.goods_name).apply {
                  text = AppUtils.pickDescription(datas.datainfo?.hsinfo?.code_desc, datas.datainfo?.hsinfo?.code_desc_en)
                }
              }
              "3" -> {
                // Type "3" shows a company with its country and goods. Tapping company_layout
                // hands the whole datas object to CompanyHomeClickListener.
                companyAndGoods.visibility = View.VISIBLE
                findViewById<SimpleDraweeView>(R.id.company_icon).apply {
                  CommonUtils.setImage(ApiConfig.resolveApiUrl(datas.datainfo?.companyinfo?.photo), this)
                }
                AppUtils.setTextPairSmart(findViewById<TextView>(R.id.company_name), findViewById<TextView>(R.id.company_name_en),
                    datas.datainfo?.companyinfo?.companyname, datas.datainfo?.companyinfo?.companyname_en)
                findViewById<SimpleDraweeView>(R.id.icon_country2).apply {
                  CommonUtils.setImage(ApiConfig.resolveApiUrl(datas.datainfo?.companyinfo?.countryinfo?.ico), this)
                }
                findViewById<TextView>(R.id.country_name2).apply {
                  text = datas.datainfo?.companyinfo?.countryinfo?.name_chn ?: ""
                }
                findViewById<TextView>(R.id.goods_code2).apply {
                  text = "HS ${AppUtils.formatCode4(datas.datainfo?.hscode)}"
                }
                findViewById<TextView>(R.id.goods_name2).apply {
                  text = AppUtils.pickDescription(datas.datainfo?.hsinfo?.code_desc, datas.datainfo?.hsinfo?.code_desc_en)
                }
                findViewById<View>(R.id.company_layout).apply {
                  setOnClickListener(CompanyHomeClickListener(this@GoodsOrderDetailActivity, datas))
                }
              }
              else -> {

              }
            }
            findViewById<TextView>(R.id.order_number).apply {
              text = datas.orderinfo?.orderno ?: ""
            }
            // This matches the header label except in state "1", which uses buy_success here and
            // pay_success in the header.
            findViewById<TextView>(R.id.order_state1).apply {
              setText(when (orderState) {
                "0" -> {
                  R.string.pending_payment
                }
                "1" -> {
                  R.string.buy_success
                }
                "2" -> {
                  R.string.cancel_order
                }
                else -> {
                  R.string.pending_payment
                }
              })
            }
            findViewById<TextView>(R.id.select_order_time).apply {
              text = datas.orderinfo?.ordertime ?: ""
            }
            val paymentTime = datas.orderinfo?.paytime
            val paymentTimeLayout = findViewById<View>(R.id.payment_time_layout)
            val paymentTimeTextView = findViewById<TextView>(R.id.payment_time)
            // A null or blank pay time hides the whole payment-time row.
            if (paymentTime == null || paymentTime.isBlank()) {
              paymentTimeLayout.visibility = View.GONE
            } else {
              paymentTimeLayout.visibility = View.VISIBLE
              paymentTimeTextView.text = paymentTime
            }

            val paymentMethodLayout = findViewById<View>(R.id.payment_method_layout)
            // The payment method row appears only for paid orders. A blank or missing
            // paycompanycode is labelled as a personal account; any other value is labelled as a
            // business account.
            paymentMethodLayout.visibility = if (orderState == "1") View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.payment_method).apply {
              val paycompanycode = datas.paycompanycode
              setText(if (paycompanycode == null || paycompanycode.isBlank()) {
                R.string.personal_account
              } else {
                R.string.business_account
              })
            }

            // Hidden for type "0". Other types show the handState text, or "-" when the state is
            // unknown or the handling time is missing.
            findViewById<View>(R.id.trade_data_process).apply {
              if (orderType == "0") {
                visibility = View.GONE
              } else {
                visibility = View.VISIBLE
                this@GoodsOrderDetailActivity.findViewById<TextView>(R.id.process_status).apply {
                  text = when (handState) {
                    "0" -> DreamApp.getLocalizedString(R.string.pending)
                    "1" -> DreamApp.getLocalizedString(R.string.processing)
                    "2" -> DreamApp.getLocalizedString(R.string.processing_completed)
                    else -> "-"
                  }
                }
                val handtime = handInfo?.handtime
                this@GoodsOrderDetailActivity.findViewById<TextView>(R.id.complete_time).apply {
                  text = if (handtime == null || handtime.isBlank()) {
                    "-"
                  } else {
                    handtime
                  }
                }
              }
            }

            // Both overviews are hidden first. Type "0" shows the year and month cycle, type "2"
            // shows counts and the lading cycle, and types "1" and "3" show neither.
            val chinaData = findViewById<View>(R.id.china_trade_data_overview)
            val companyData = findViewById<View>(R.id.company_trade_data_overview)
            chinaData.visibility = View.GONE
            companyData.visibility = View.GONE
            when (orderType) {
              "0" -> {
                chinaData.visibility = View.VISIBLE
                findViewById<TextView>(R.id.annual_data_cycle).apply {
                  text = datas.data_desc?.year ?: "-"
                  this@GoodsOrderDetailActivity.findViewById<TextView>(R.id.monthly_data_cycle).apply {
                    text = datas.data_desc?.month ?: "-"
                  }
                }
              }
              "2" -> {
                companyData.visibility = View.VISIBLE
                val order_count = datas.data_desc?.order_count
                // A null count shows "-" rather than a formatted zero.
                if (order_count != null) {
                  findViewById<TextView>(R.id.bill_of_lading_data_volume).apply {
                    text = DreamApp.getFormattedString(R.string.count1, order_count)
                  }
                } else {
                  findViewById<TextView>(R.id.bill_of_lading_data_volume).apply {
                    text = "-"
                  }
                }
                val company_count = datas.data_desc?.company_count
                if (company_count != null) {
                  findViewById<TextView>(R.id.company_count).apply {
                    text = DreamApp.getFormattedString(R.string.count3, company_count)
                  }
                } else {
                  findViewById<TextView>(R.id.company_count).apply {
                    text = "-"
                  }
                }

                findViewById<TextView>(R.id.bill_of_lading_cycle).apply {
                  text = datas.data_desc?.order_rtime ?: "-"
                }
              }
              else -> {

              }
            }
            // Total and discount are formatted with gold_count2. The discount row appears only
            // when favourable_price is above 0, so a value of 0 hides it.
            findViewById<TextView>(R.id.total_merchandise).apply {
              text = DreamApp.getFormattedString(R.string.gold_count2, datas.order_price)
            }
            val favourable_price = datas.favourable_price
            val productOffersLayout = findViewById<View>(R.id.product_offers_layout)
            if (favourable_price > 0) {
              productOffersLayout.visibility = View.VISIBLE
              findViewById<TextView>(R.id.product_offers).apply {
                text = DreamApp.getFormattedString(R.string.gold_count2, favourable_price)
              }
            } else {
              productOffersLayout.visibility = View.GONE
            }
            findViewById<TextView>(R.id.real_payment).apply {
              // Unlike the amounts above, the paid amount is shown as the plain number, without
              // the gold_count2 format.
              text = payPrice.toString()
            }
            val refundLayout = findViewById<View>(R.id.refund_info_layout)
            val refundInfo = datas.refundinfo
            // The refund block appears only when the response carries refundinfo. A missing remark
            // or time shows "-".
            if (refundInfo != null) {
              refundLayout.visibility = View.VISIBLE
              findViewById<TextView>(R.id.refund_amount).apply {
                text = DreamApp.getFormattedString(R.string.gold_count2, refundInfo.amount)
              }
              findViewById<TextView>(R.id.refund_reason).apply {
                text = refundInfo.remark ?: "-"
                this@GoodsOrderDetailActivity.findViewById<TextView>(R.id.refund_time).apply {
                  text = refundInfo.time ?: "-"
                }
              }
            } else {
              refundLayout.visibility = View.GONE
            }
            // The buttons are reset and then shown by state. For example, state "0" shows cancel
            // and pay, "1" shows view data, and "2" shows delete.
            cancelOrderView.visibility = View.GONE
            payOrderView.visibility = View.GONE
            viewDataView.visibility = View.GONE
            deleteOrderView.visibility = View.GONE
            when (orderState) {
              "0" -> {
                cancelOrderView.visibility = View.VISIBLE
                payOrderView.visibility = View.VISIBLE
              }
              "1" -> {
                viewDataView.visibility = View.VISIBLE
              }
              "2" -> {
                deleteOrderView.visibility = View.VISIBLE
              }
            }

            // Listeners are replaced on every successful load, so OrderTypeClickListener always
            // holds the latest handState and datas.
            payOrderView.setOnClickListener(PayClickListener(this@GoodsOrderDetailActivity))
            cancelOrderView.setOnClickListener(CancelOrderClickListener(this@GoodsOrderDetailActivity))
            viewDataView.setOnClickListener(OrderTypeClickListener(this@GoodsOrderDetailActivity, handState, datas))
            deleteOrderView.setOnClickListener(DeleteOrderClickListener(this@GoodsOrderDetailActivity))
          }
        }
      }
    })

  }

  /**
   * initialAlpha is used as the scroll offset where the fade begins, and threshold as the offset
   * where it ends. The code assumes threshold is greater than initialAlpha.
   */
  class ScrollAlphaListener(private val threshold: Int, private val topArea: View, private val initialAlpha: Int) :
      NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
      if (scrollY > threshold) {
        topArea.alpha = 1f
      } else if (scrollY > initialAlpha) {
        // With the onCreate values (16dp and 30dp), scrollY of 23dp gives (23 − 16) / 14 = 0.5.
        // The dp units cancel, so the ratio is the same in pixels.
        topArea.alpha = ((scrollY - initialAlpha) / (threshold - initialAlpha).toFloat())
      } else {
        // At or below initialAlpha, the top area is fully transparent.
        topArea.alpha = 0f
      }
    }
  }

  /**
   * The codes are set in onCreate: the back button passes 0 and contact_customer passes 1.
   */
  class ActionClickListener(private val action: Int, private val activity: GoodsOrderDetailActivity) : View.OnClickListener {
    override fun onClick(v: View) {
      // 0 closes the page, 1 opens the customer service chat
      when (action) {
        0 -> {
          activity.finish()
        }
        1 -> {
          RongCloudUtils.startCustomerChat(activity, DreamApp.getLocalizedString(R.string.customer))
        }
        else -> {
          throw NullPointerException()
        }
      }
    }
  }

  /**
   * If the pay dialog is still open when the page returns to the foreground, its balances are
   * loaded again.
   */
  override fun onResume() {
    super.onResume()
    if (payHelper.isDialogShowing) {
      payHelper.loadBalances()
    }
  }

  /** The tip that the bought data is still being prepared (see the companion's form). */
  fun showDataWaitDialog(is3Day: Boolean) = showDataWaitDialog(this, is3Day)

  companion object {
    @JvmStatic
    fun getPayHelper(activity: GoodsOrderDetailActivity) = activity.payHelper

    @JvmStatic
    fun showDataWaitDialog(activity: GoodsOrderDetailActivity, is3Day: Boolean) {

      // is3Day chooses between the two wait-message string resources.
      val messsage = DreamApp.getLocalizedString(if (is3Day) R.string.process_data_wait_3_day else R.string.process_data_wait_3_day1)
      // The tip dialog shows the message with the localized i_know text as its button.
      PushHelper.showTipDialog(activity, messsage, null, DreamApp.getLocalizedString(R.string.i_know), null, 0)
    }
  }

}
