/*
 * Shows the sender's avatar, name and time for one message, and makes the avatar and name open
 * that user's home screen. Views are looked up in onFinishInflate, so bindData must come after
 * inflation. Listeners are reset on every bind, so a reused view never keeps the click target of
 * an earlier message.
 */
package com.fennovia.android.ui.company_vip.msg_item_view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyVipGoods6MessageBean
import com.fennovia.android.ui.user_home.UserHomeActivity
import com.facebook.drawee.view.SimpleDraweeView
import app.api.ApiConfig
import app.chat.text.DimenUtils
import app.chat.text.CommonUtils

class MsgItemUserView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    lateinit var avatarView: SimpleDraweeView
    lateinit var msgUserNameView: TextView
    lateinit var msgTimeView: TextView
    /**
     * 34dp converted to pixels once per view; it is passed as both the width and the height of the
     * requested avatar image.
     */
    private val avatarSize = DimenUtils.dpToPx(34f)

    override fun onFinishInflate() {
        super.onFinishInflate()
        avatarView = findViewById(R.id.avatar)
        msgUserNameView = findViewById(R.id.msg_user_name)
        msgTimeView = findViewById(R.id.msg_time)
    }

    fun bindData(data: CompanyVipGoods6MessageBean.Data) {
        val avatarUrl = ApiConfig.resolveApiUrl(data.userinfo?.photo)
        CommonUtils.setResizedImage(avatarUrl, avatarView, avatarSize, avatarSize)
        msgUserNameView.text = data.userinfo?.name ?: ""
        msgTimeView.text = data.time ?: ""
        // Without a user id the click listeners are cleared here.
        avatarView.setOnClickListener(null)
        msgUserNameView.setOnClickListener(null)
        // Listeners are attached only when userinfo and its userid are both present. Otherwise the
        // views stay unclickable after the reset above.
        data.userinfo?.userid?.let { userId ->
            val clickListener = OnClickListener {
                // usertype is read from data at click time, not at bind time. The value "1" shows
                // a toast instead of opening a home screen.
                if (data.userinfo?.usertype == "1") {
                    // 超级业务员
                    CommonUtils.showToastText("超级业务员的主页正在开发中...")
                } else {
                    UserHomeActivity.start(context, userId, 0)
                }
            }
            avatarView.setOnClickListener(clickListener)
            msgUserNameView.setOnClickListener(clickListener)
        }
    }
}
