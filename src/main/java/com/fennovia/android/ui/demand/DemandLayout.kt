/*
 * Binds one demand record to a card view. onFinishInflate finds the child views and wires their
 * click listeners, and assigning data fills them in. The data setter stores the record first. It
 * then sets the poster's avatar, name, job and company, the time, the remark, the code chips, up
 * to nine image slots, the delete button and the comment count. The flag fields change how the
 * setter lays things out, so they must be set before data. Click handlers read data at tap time,
 * so they follow the latest bound record.
 */
package com.fennovia.android.ui.demand

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.api.ApiConfig
import app.session.AccountManager
import app.chat.text.CommonUtils
import app.chat.text.DimenUtils
import c.m.d.y7.PushHelper
import app.industry.select.AppUtils
import com.fennovia.android.R
import com.fennovia.android.bean.DemandData
import com.fennovia.android.ui.common.ImagesActivity
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import com.fennovia.android.ui.goods6.Goods6HomeActivity
import com.fennovia.android.ui.user_home.UserHomeActivity
import com.fennovia.android.ui.widget.AvatarLayout
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.ui.DreamApp
import dream.base.utils.RongCloudUtils
import dream.base.widget.flow_layout.TxtFlowView

class DemandLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Handles taps on the avatar, name, job and company views. id is the view id the handler was
     * registered with, not the id of the tapped view, so one class serves all four.
     */
    class DemandLayoutClickHandler(private val id: Int, private val layout: DemandLayout) :
        View.OnClickListener {
        override fun onClick(v: View) {
            when (id) {
                R.id.create_demand_person_name, R.id.create_demand_person_job, R.id.avatar_layout -> {
                    // Reads the record at tap time. If nothing is bound yet, or userid is null,
                    // the tap does nothing.
                    val userId = layout.data?.userid
                    if (userId != null) {
                        UserHomeActivity.start(layout.context, userId, 1)
                    }
                }
                R.id.create_demand_person_company -> {
                    val companyCode = layout.data?.userinfo?.companycode
                    // A blank or missing company code makes the tap a no-op.
                    if (!companyCode.isNullOrBlank()) {
                        PushHelper.startActivityWithString(
                            layout.context,
                            CompanyHomeActivity::class.java,
                            companyCode
                        )
                    }
                }
            }
        }
    }

    /**
     * Both sizes are computed once, at construction, from the screen width. contentWidth is the
     * width the code row is measured against. imageSize splits the width minus 32dp into three
     * equal squares; for example, a 1080px screen at 3x density gives (1080 - 96) / 3 = 328px.
     */
    val contentWidth = DimenUtils.getScreenWidth() - DimenUtils.dpToPx(24F)
    val imageSize = (DimenUtils.getScreenWidth() - DimenUtils.dpToPx(32F)) / 3

    var singleLineCode: Boolean = false //代码只显示一行 超过显示更多
    var maxThreeLineRemark: Boolean = false //备注内容最大显示三行
    var enableClickGoodsCode: Boolean = true //可以点击代码
    var checkIsShowDeleteView: Boolean = false //需要检测是否显示删除view
    var avatarLayout: AvatarLayout? = null //头像
    var nameView: TextView? = null //姓名
    var jobView: TextView? = null //职位
    var companyView: TextView? = null //公司名称
    var moreOperateView: View? = null //更多操作
    var goodsCodesView: TxtFlowView? = null //gcode 列表
    var contentView: TextView? = null //文本内容
    val imageViews: ArrayList<SimpleDraweeView> = ArrayList() //图片列表
    var timeView: TextView? = null //时间
    var deleteView: View? = null //删除按钮
    var lineView: View? = null //分割线
    lateinit var commentLayout: LinearLayout //评论
    var currentDate: String = "" //当天日期, 列表传入
    var hideChat: Boolean = false //隐藏聊天入口
    var msgView: View? = null //聊天入口
    lateinit var commentCountView: TextView //评论数量

    var data: DemandData? = null
        set(value) {
            // Stored first, because the click handlers and image listeners read this field. A null
            // value is stored but leaves every view showing the previous record, since the apply
            // block is skipped.
            field = value
            value?.apply {
                userinfo?.apply {
                    //头像
                    avatarLayout?.setAvatar(
                        ApiConfig.resolveApiUrl(photo),
                        realemployee == "1"
                    )

                    //姓名
                    nameView?.text = name

                    // Passes the poster's id, name and resolved photo URL to RongCloudUtils each
                    // time a record is bound.
                    RongCloudUtils.refreshUserInfo(
                        value.userid,
                        name,
                        ApiConfig.resolveApiUrl(photo)
                    )

                    //职位
                    if (job.isNullOrBlank()) {
                        jobView?.visibility = GONE
                    } else {
                        jobView?.visibility = VISIBLE
                        jobView?.text = job
                    }

                    //公司
                    if (CommonUtils.isBlank(company)) {
                        companyView?.visibility = GONE
                    } else {
                        companyView?.visibility = VISIBLE
                        companyView?.text = company
                    }
                }

                //发布时间
                timeView?.text = "$datestr $timestr"

                // Newlines become spaces so the three allowed lines fill with wrapped text instead
                // of stopping at early line breaks. Longer text ends with an ellipsis.
                if (maxThreeLineRemark) {
                    contentView?.maxLines = 3
                    contentView?.ellipsize = TextUtils.TruncateAt.END
                    contentView?.text = remark?.replace("\n", " ")?.trim() ?: ""
                } else {
                    //文本内容
                    contentView?.text = remark
                }

                //代码列表
                val hslist = hslist
                // A null or empty code list hides the whole row.
                if (hslist.isNullOrEmpty()) {
                    goodsCodesView?.visibility = GONE
                } else {
                    goodsCodesView?.visibility = VISIBLE
                    val codes = hslist.map { code ->
                        "#HS ${AppUtils.formatCode4(code)}#"
                    }
                    if (singleLineCode) {
                        // layoutTexts is asked how many codes fit on one line of contentWidth,
                        // with the more label passed along. The fallback of 5 is used only when
                        // goodsCodesView is missing, and then nothing is shown anyway.
                        val maxLineCount = goodsCodesView?.layoutTexts(
                            contentWidth,
                            1,
                            codes,
                            DreamApp.getLocalizedString(R.string.more)
                        ) ?: 5

                        // Example: with 5 codes and a count of 3, the row shows the first 3 codes
                        // plus the more label at position 3. Binding with 3 makes taps on that
                        // label do nothing.
                        if (maxLineCount < codes.size) {
                            bindGoodsCodeClick(hslist, maxLineCount)
                            val showCodes =
                                codes.subList(
                                    0,
                                    maxLineCount
                                ) + DreamApp.getLocalizedString(R.string.more)
                            goodsCodesView?.setInfoList(showCodes)
                        } else {
                            // Here all codes fit, so maxLineCount is at least codes.size and every
                            // chip is clickable.
                            bindGoodsCodeClick(hslist, maxLineCount)
                            goodsCodesView?.setInfoList(codes)
                        }
                    } else {
                        // Without the one-line limit, all codes are shown and every position maps
                        // to a code.
                        bindGoodsCodeClick(hslist, hslist.size)
                        goodsCodesView?.setInfoList(codes)
                    }
                }

                //图片列表
                val imageUrls = piclist ?: emptyList<String>()
                if (imageUrls.isEmpty()) {
                    // Slots are cleared as well as hidden, so a rebound card does not keep the
                    // previous record's pictures.
                    for (imageView in imageViews) {
                        imageView.setImageURI(null as String?)
                        imageView.visibility = GONE
                    }
                } else {
                    // With up to three images, unused slots in the first row stay INVISIBLE to
                    // keep the row's spacing, and later rows are GONE. For example, 2 URLs show
                    // slots 0 and 1, leave slot 2 blank and remove slots 3 to 8.
                    if (imageUrls.size <= 3) {
                        for (i in imageViews.indices) {
                            val imageView = imageViews[i]
                            if (i < imageUrls.size) {
                                imageView.visibility = VISIBLE
                                CommonUtils.setResizedImage(
                                    ApiConfig.resolveApiUrl(
                                        imageUrls[i]
                                    ), imageView, 106, 106
                                )
                            } else if (i in 0..2) {
                                imageView.setImageURI(null as String?)
                                imageView.visibility = INVISIBLE
                            } else {
                                imageView.setImageURI(null as String?)
                                imageView.visibility = GONE
                            }
                        }
                    } else if (imageUrls.size <= 6) {
                        // Four to six images fill two rows the same way. For example, 4 URLs show
                        // slots 0 to 3, leave slots 4 and 5 blank and remove slots 6 to 8.
                        for (i in imageViews.indices) {
                            val imageView = imageViews[i]
                            if (i < imageUrls.size) {
                                imageView.visibility = VISIBLE
                                CommonUtils.setResizedImage(
                                    ApiConfig.resolveApiUrl(
                                        imageUrls[i]
                                    ), imageView, 106, 106
                                )
                            } else if (i in 0..5) {
                                imageView.setImageURI(null as String?)
                                imageView.visibility = INVISIBLE
                            } else {
                                imageView.setImageURI(null as String?)
                                imageView.visibility = GONE
                            }
                        }
                    } else {
                        // With seven or more images, all three rows stay and the empty slots are
                        // blank. URLs past the ninth have no slot here.
                        for (i in imageViews.indices) {
                            val imageView = imageViews[i]
                            if (i < imageUrls.size) {
                                imageView.visibility = VISIBLE
                                CommonUtils.setResizedImage(
                                    ApiConfig.resolveApiUrl(
                                        imageUrls[i]
                                    ), imageView, 106, 106
                                )
                            } else {
                                imageView.setImageURI(null as String?)
                                imageView.visibility = INVISIBLE
                            }
                        }
                    }
                }

                // The delete button is changed only when checking is enabled; otherwise it keeps
                // its current visibility. It shows only when a user is logged in and their id
                // equals the poster's userid. Any null id hides it.
                if (checkIsShowDeleteView) {
                    val nowUserId = AccountManager.instance.userData?.userId
                    if (nowUserId != null) {
                        val userId = value.userid
                        if (userId != null) {
                            if (nowUserId == userId) {
                                deleteView?.visibility = VISIBLE
                            } else {
                                deleteView?.visibility = GONE
                            }
                        } else {
                            deleteView?.visibility = GONE
                        }
                    } else {
                        deleteView?.visibility = GONE
                    }
                }

                // A missing count, or "0" after trimming, hides the label. Any other text is shown
                // as it is.
                val cnt = reviewcnt?.trim()
                if (cnt == null || cnt == "0") {
                    commentCountView.visibility = GONE
                } else {
                    commentCountView.visibility = VISIBLE
                    commentCountView.text = cnt
                }
            }
        }

    /**
     * Installs the chip listener only when enableClickGoodsCode is set. Positions at or beyond
     * maxLineCount, such as a trailing more label, are ignored. codes is the raw list, so
     * codes[position] yields the unformatted code rather than the chip text.
     */
    fun bindGoodsCodeClick(codes: List<String>, maxLineCount: Int) {
        if (enableClickGoodsCode) {
            goodsCodesView?.setListener(object : TxtFlowView.ItemClickListener {
                override fun onItemClick(textView: TextView?, position: Int, content: String?) {
                    if (position < maxLineCount) {
                        PushHelper.startActivityWithString(
                            context,
                            Goods6HomeActivity::class.java,
                            codes[position]
                        )
                    }
                }

            })
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // commentLayout and commentCountView are lateinit and are set here. So a non-null data
        // must not be assigned before inflation finishes, or the setter throws when it reaches
        // commentCountView.
        avatarLayout = findViewById(R.id.avatar_layout)
        nameView = findViewById(R.id.create_demand_person_name)
        jobView = findViewById(R.id.create_demand_person_job)
        val countryIconView =
            findViewById<SimpleDraweeView>(R.id.create_demand_person_country_icon)
        companyView = findViewById(R.id.create_demand_person_company)
        moreOperateView = findViewById(R.id.demand_more_operate)
        goodsCodesView = findViewById(R.id.create_demand_goods_codes)
        contentView = findViewById(R.id.create_demand_content)
        // Added in img1 to img9 order, so slot i shows and opens piclist index i.
        imageViews.add(findViewById(R.id.create_demand_img1))
        imageViews.add(findViewById(R.id.create_demand_img2))
        imageViews.add(findViewById(R.id.create_demand_img3))
        imageViews.add(findViewById(R.id.create_demand_img4))
        imageViews.add(findViewById(R.id.create_demand_img5))
        imageViews.add(findViewById(R.id.create_demand_img6))
        imageViews.add(findViewById(R.id.create_demand_img7))
        imageViews.add(findViewById(R.id.create_demand_img8))
        imageViews.add(findViewById(R.id.create_demand_img9))
        timeView = findViewById(R.id.create_demand_time)
        deleteView = findViewById(R.id.delete_demand)
        lineView = findViewById(R.id.demand_line)
        commentLayout = findViewById(R.id.comment_layout)
        commentCountView = findViewById(R.id.comment_count)

        //头像
        avatarLayout?.setOnClickListener(DemandLayoutClickHandler(R.id.avatar_layout, this))
        //姓名
        nameView?.setOnClickListener(
            DemandLayoutClickHandler(
                R.id.create_demand_person_name,
                this
            )
        )
        //职位
        jobView?.setOnClickListener(
            DemandLayoutClickHandler(
                R.id.create_demand_person_job,
                this
            )
        )
        //公司
        companyView?.setOnClickListener(
            DemandLayoutClickHandler(
                R.id.create_demand_person_company,
                this
            )
        )

        goodsCodesView?.setItemTxtColor(DreamApp.getColor(R.color.color_366087))
        goodsCodesView?.setItemTxtSize(13F)
        goodsCodesView?.setItemBackground(R.drawable.drawable_transparent)
        goodsCodesView?.setHorizontalInterval(4)
        goodsCodesView?.setVerticalInterval(4)
        goodsCodesView?.setItemPadding(2F, 4F, 2F, 2F)


        //图片
        for (index in imageViews.indices) {
            val imageView = imageViews[index]
            val layoutParams = imageView.layoutParams
            // Each slot is resized to the imageSize square only when it already has layout params.
            if (layoutParams != null) {
                layoutParams.width = imageSize
                layoutParams.height = imageSize
            }
            // The index is captured per slot, and URLs are resolved at tap time from the current
            // data. The viewer therefore opens the full list at the tapped picture. Taps on a slot
            // past the list's end do nothing.
            imageView.setOnClickListener {
                val imageUrls = data?.piclist?.map { url ->
                    ApiConfig.resolveApiUrl(url)
                }
                if (imageUrls != null && index < imageUrls.size) {
                    ImagesActivity.start(context, ArrayList(imageUrls), index)
                }
            }
        }
    }
}
