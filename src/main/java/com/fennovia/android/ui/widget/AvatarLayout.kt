/*
 * A frame that shows an avatar image and, for certified users, a badge icon; setAvatar fills both
 * each time it is called.
 */
package com.fennovia.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 头像
 */
class AvatarLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Each child is looked up on every call and skipped when absent, so layouts that lack the
     * badge or the avatar still work. The badge size comes from the view's tag: only the String
     * "42" picks the small icon, while any other tag, including an Integer or null, gets the
     * normal one.
     */
    fun setAvatar(avatarUrl: String?, certified: Boolean) {
        val avatarView = findViewById<SimpleDraweeView>(R.id.avatar)
        if (avatarView != null) {
            CommonUtils.setImageOrResource(avatarView, avatarUrl, R.drawable.icon_avatar_def_110)
        }

        val certificationView = findViewById<ImageView>(R.id.certification)
        if (certificationView != null) {
            val bigIcon = when (certificationView.tag) {
                "42" -> R.drawable.icon_certification_user_small
                else -> R.drawable.icon_certification_user
            }

            if (certified) {
                certificationView.visibility = View.VISIBLE
                certificationView.setImageResource(bigIcon)

            } else {
                // INVISIBLE rather than GONE keeps the badge's space in layout, so toggling
                // certification does not change how the frame is measured.
                certificationView.visibility = View.INVISIBLE
            }
        }
    }
}
