/*
 * Click handler that removes the group chat guide from its container and posts
 * CloseCreateGroupChatGuideEvent. The container must be a ContentFrameLayout, or the cast throws.
 */
package app.guide

import android.view.View
import androidx.appcompat.widget.ContentFrameLayout
import app.common.model.CloseCreateGroupChatGuideEvent
import com.fennovia.android.ui.guide.CreateGroupChatGuide
import org.greenrobot.eventbus.EventBus

internal class CreateGroupChatGuideCloser(private val container: View, private val guide: CreateGroupChatGuide) : View.OnClickListener {

    override fun onClick(view: View) {
        (container as ContentFrameLayout).removeView(guide)
        EventBus.getDefault().post(CloseCreateGroupChatGuideEvent())
    }
}
