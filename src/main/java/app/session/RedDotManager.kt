package app.session

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import app.api.ApiConfig
import app.api.callback.ResultCallback
import c.m.d.y7.PushHelper
import com.fennovia.android.bean.MsgUnreadCountBean
import com.google.gson.reflect.TypeToken
import dream.base.ui.DreamApp
import retrofit2.Call
import retrofit2.Response

/**
 * The unread counts behind the red dots: chat messages (counted by IM), and the notice tags the
 * server keeps per user (friend requests, system, sea plan, demand and goods-update notices).
 * Screens hand in the views that show a count and clear them when their layout goes away.
 */
object RedDotManager {

    /** The time of the last refresh from the server, 0 until the main screen asks for one. */
    @JvmField
    var lastRefresh = 0L

    /** Main tab badge: chat messages plus all notices. */
    var totalView: View? = null

    /** New friend requests on the conversation list header. */
    var newFriendView: View? = null

    /** Chat messages on the message screen. */
    var appView: View? = null

    /** All notices on the message screen. */
    var tagSumView: View? = null
    var systemView: View? = null
    var plantView: View? = null
    var demandView: View? = null
    var hsUpdateView: View? = null

    /** The last notice tags from the server; null when signed out or not loaded yet. */
    var tags: MsgUnreadCountBean.Data? = null

    /**
     * Reloads the notice tags from the server, shows them, and then runs callback, whether or not
     * the request succeeded. A signed-out user has no tags: the dots are cleared at once.
     */
    fun refresh(context: Context?, callback: Runnable?) {
        lastRefresh = System.currentTimeMillis()
        if (!AccountManager.instance.isLoggedIn()) {
            tags = null
            refreshCounts()
            callback?.run()
            return
        }
        ApiConfig.userApi2.getAllTag().enqueue(object : ResultCallback<MsgUnreadCountBean>() {
            init {
                showErrorToast = false
            }

            override fun onSuccess(call: Call<MsgUnreadCountBean>, response: Response<MsgUnreadCountBean>,
                                   result: MsgUnreadCountBean?) {
                tags = result?.datas
                if (context is Activity && context.isFinishing) return
                refreshCounts()
            }

            override fun onFinish(success: Boolean, t: Throwable?, networkIssue: Boolean) {
                callback?.run()
            }
        })
    }

    /**
     * Shows the counts already known (the IM count and the last tags) on every view handed in.
     */
    fun refreshCounts() {
        val data = tags
        val chatCount = PushHelper.getChatUnreadCount()
        val friendCount = data?.newfriendtag?.trim()?.toIntOrNull() ?: 0
        val systemCount = data?.systag ?: 0
        val planCount = data?.plantag ?: 0
        val demandCount = data?.demandtag ?: 0
        val hsUpdateCount = data?.hsupdatetag ?: 0
        val tagSum = systemCount + planCount + demandCount + hsUpdateCount
        showCount(appView, chatCount)
        showCount(tagSumView, tagSum)
        showCount(systemView, systemCount)
        showCount(plantView, planCount)
        showCount(demandView, demandCount)
        showCount(hsUpdateView, hsUpdateCount)
        showCount(newFriendView, friendCount)
        showCount(totalView, chatCount + tagSum + friendCount)
    }

    private fun showCount(view: View?, count: Int) {
        if (view == null) return
        if (count > 0) {
            view.visibility = View.VISIBLE
            if (view is TextView) view.text = if (count > 99) "99+" else count.toString()
        } else {
            view.visibility = View.INVISIBLE
        }
    }

    /**
     * Companies newly listed under one import/export area, kept until their tab has been seen.
     */
    class RedDotInfo {
        val importList: MutableList<String> = ArrayList()
        val exportList: MutableList<String> = ArrayList()
    }

    private const val INFO_KEY = "red_dot_info"

    private val infos: MutableMap<String, RedDotInfo> by lazy {
        val json = PushHelper.getString2(AccountManager.instance.getCacheKey() + INFO_KEY, "")
        val type = object : TypeToken<HashMap<String, RedDotInfo>>() {}.type
        val saved: HashMap<String, RedDotInfo>? =
            if (json.isBlank()) null else DreamApp.gson.fromJson(json, type)
        saved ?: HashMap()
    }

    @JvmStatic
    fun getInstance(): RedDotManager = this

    /** The markers of one area, or null when it has none. */
    fun getInfo(key: String?): RedDotInfo? = infos[key ?: ""]

    fun remove(key: String?) {
        infos.remove(key ?: "")
    }

    /** Writes the area markers for the signed-in user. */
    fun save() {
        PushHelper.saveString(AccountManager.instance.getCacheKey() + INFO_KEY, DreamApp.gson.toJson(infos))
    }
}
