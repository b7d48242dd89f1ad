/*
 * Builds the message screen as a two-page pager, with messages on the first page and notifications
 * on the second. Tab headers switch pages, and an indicator follows the scroll. Badge views are
 * handed to the shared RedDotManager when the view is created. onDestroyView clears them again and
 * unregisters from EventBus, mirroring onCreateView. Two one-time guides are chained through
 * stored flags: the group-chat guide is raised by event first. The new-message popup is shown
 * either directly, or once a CloseCreateGroupChatGuideEvent arrives.
 */
package app.conversation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.base.BaseFragment
import app.chat.text.DimenUtils
import app.common.model.CloseCreateGroupChatGuideEvent
import app.common.model.CheckEvent
import app.industry.select.AppUtils
import c.m.d.y7.PushHelper
import app.session.RedDotManager
import dream.base.widget.adapter.ListPagerAdapter
import com.fennovia.android.R
import com.fennovia.android.ui.message.AddHeadConversationListFragment
import dream.base.ui.DreamApp
import dream.base.utils.RongCloudUtils
import io.rong.imkit.fragment.UriFragment
import io.rong.imlib.model.Conversation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class MessageFragment : BaseFragment() {

	companion object {
		const val PAGE_MSG = 0
	}

	/**
	 * This is set once the new-message guide is shown, and a non-null value stops
	 * showCreateNewMsgGuide from showing it again for this fragment.
	 */
	private var guidePopup: PopupWindow? = null
	private var createChatView: View? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.fragment_message, container, false)

		val topArea = view.findViewById<View>(R.id.top_area)
		applyTopPadding(null, topArea, topArea)

		val topMsg = view.findViewById<TextView>(R.id.top_msg)
		val topNotify = view.findViewById<TextView>(R.id.top_notify)
		val topIndicator = view.findViewById<View>(R.id.top_indicator)
		val topMsgCount = view.findViewById<View>(R.id.top_msg_count)
		val topNotifyCount = view.findViewById<View>(R.id.top_notify_count)
		// RedDotManager is a shared object, so each view given to it here must be set back to null
		// in onDestroyView.
		val redDotManager = RedDotManager
		redDotManager.appView = topMsgCount
		redDotManager.tagSumView = topNotifyCount

		// Both pages are inflated without a parent; ListPagerAdapter holds them in this order, so
		// index 0 is the message page.
		val view5 = inflater.inflate(R.layout.fragment_message_msg, null)
		val view6 = inflater.inflate(R.layout.fragment_message_notify, null)

		val pages = arrayListOf<View>()
		pages.add(view5)
		pages.add(view6)
		val pager = view.findViewById<ViewPager>(R.id.view_pager)
		pager.adapter = ListPagerAdapter(pages)
		val width2 = resources.getDimensionPixelSize(R.dimen.width2)
		pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
				// On page 0 the indicator moves width2 × offset, so halfway to page 1 with width2
				// of 100 px it sits at 50 px; from page 1 on it stays at width2.
				if (position == 0) {
					topIndicator.translationX = width2 * positionOffset
				} else {
					topIndicator.translationX = width2.toFloat()
				}
			}

			override fun onPageSelected(position: Int) {
				// The two label colors swap, so the selected tab always gets the second value.
				if (position == 0) {
					topNotify.setTextColor(-13421773)
					topMsg.setTextColor(-16743169)
				} else {
					topNotify.setTextColor(-16743169)
					topMsg.setTextColor(-13421773)
				}
				// Every page change triggers a red-dot refresh.
				RedDotManager.refresh(hostContext, null)
			}

			override fun onPageScrollStateChanged(state: Int) {}
		})

		view.findViewById<View>(R.id.top_msg_layout).setOnClickListener(FirstTabClickListener(pager))
		view.findViewById<View>(R.id.top_notify_layout).setOnClickListener(SecondTabClickListener(pager))

		// If no conversation list fragment is found, its URI is left unset.
		val fragment: UriFragment? = childFragmentManager.findFragmentById(R.id.conversation_list) as AddHeadConversationListFragment?
		if (fragment != null) {
			// Only SYSTEM is set to true; the private, group, public service and app public
			// service types are set to false.
			val uri = Uri.parse("rong://" + DreamApp.instance.applicationInfo.packageName)
					.buildUpon()
					.appendPath("conversationlist")
					.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
					.appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
					.appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
					.appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
					.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
					.build()
			fragment.setUri(uri)
		}

		// Kept as the anchor for the new-message guide popup, so it must be set before
		// showCreateNewMsgGuide can show anything.
		createChatView = view5.findViewById<View>(R.id.create_chat)
		createChatView!!.setOnClickListener(SelectFriendClickListener(this))
		view6.findViewById<View>(R.id.system_msg_layout).setOnClickListener(SystemMsgClickListener(this))
		redDotManager.systemView = view6.findViewById<View>(R.id.system_msg_count)
		view6.findViewById<View>(R.id.vip_goods_msg_layout).setOnClickListener(VipGoodsClickListener(this))
		redDotManager.plantView = view6.findViewById<View>(R.id.vip_goods_msg_dot)
		view6.findViewById<View>(R.id.demand_comment_msg).setOnClickListener(DemandMsgClickListener(this))
		redDotManager.demandView = view6.findViewById<View>(R.id.demand_msg_count)
		view6.findViewById<View>(R.id.goods_info_msg).setOnClickListener(GoodsDataClickListener(this))
		redDotManager.hsUpdateView = view6.findViewById<View>(R.id.goods_info_msg_count)

		// Both flags default to true, so on first use only the group-chat guide is requested. The
		// new-message guide is shown directly only after the group-chat flag becomes false.
		if (PushHelper.getBoolean2("create_group_chat_guide", true)) {
			EventBus.getDefault().post(CheckEvent())
		} else if (PushHelper.getBoolean2("create_new_msg_guide", true)) {
			showCreateNewMsgGuide()
		}

		// This registration pairs with the unregister in onDestroyView, so each created view
		// registers exactly once.
		EventBus.getDefault().register(this)

		return view
	}

	override fun onDestroyView() {
		super.onDestroyView()
		val redDotManager = RedDotManager
		redDotManager.tagSumView = null
		redDotManager.appView = null
		redDotManager.systemView = null
		redDotManager.plantView = null
		redDotManager.demandView = null
		redDotManager.hsUpdateView = null
		EventBus.getDefault().unregister(this)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode == Activity.RESULT_OK) {
			// A RESULT_OK with request code 1 must carry data, since data is dereferenced without
			// a null check. Its user id and name open a private chat.
			if (requestCode == 1) {
				val userId = data!!.getStringExtra("user_id")
				val userName = data.getStringExtra("user_name")
				RongCloudUtils.startPrivateChat2(hostContext, userId, userName)
			}
		}
	}

	override fun onHiddenChanged(hidden: Boolean) {
		super.onHiddenChanged(hidden)
		// Hiding dismisses a visible guide but keeps guidePopup set, so the guide does not return
		// when the fragment is shown again.
		if (hidden) {
			val popup = this.guidePopup
			if (popup != null) {
				if (popup.isShowing) {
					popup.dismiss()
				}
			}
		}
	}

	@Subscribe
	fun onCloseCreateGroupChatGuideEvent(event: CloseCreateGroupChatGuideEvent) {
		showCreateNewMsgGuide()
	}

	fun showCreateNewMsgGuide() {
		// Three conditions must all hold: no popup yet, an anchor view, and the stored flag still
		// true.
		if (this.guidePopup == null) {
			val v = this.createChatView
			if (v != null) {
				if (PushHelper.getBoolean2("create_new_msg_guide", true)) {
					val view = View.inflate(v.context, R.layout.guide_popup_create_new_msg, null) as TextView
					view.setText(R.string.create_new_msg)
					val popup = AppUtils.showPopupTip(view)
					// The popup sits above and left of the anchor: 98 dp left for non-Chinese
					// locales, 46 dp otherwise, and 90 dp up.
					popup.showAsDropDown(v, DimenUtils.dpToPx(if (DreamApp.isNonChinese()) -98F else -46F), DimenUtils.dpToPx(-90F))
					// The flag is saved as false right after showing, so later checks skip this
					// guide.
					PushHelper.saveBoolean("create_new_msg_guide", false)
					this.guidePopup = popup
				}
			}
		}
	}
}
