/*
 * Hosts a ViewPager of two VipCommentMsgFragment pages under a header with three tab labels, a
 * sliding indicator and three dot views. onCreate and each fragment's refreshCallback request
 * outPlanTag and pass the result to a VipGoodsCountCallback built with this activity. The public
 * lateinit dot fields are assigned before any of these requests is queued. Tapping a label sets
 * the pager page, and page changes move the indicator and recolor the labels.
 */
package com.fennovia.android.ui.notify

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import app.api.ApiConfig
import app.base.BaseActivity
import dream.base.widget.adapter.FragmentTabAdapter
import app.chat.text.ActivityStack
import app.chat.text.CommonUtils

import app.notify.VipCommentMsgFragment
import app.notify.VipGoodsCountCallback

import com.fennovia.android.R
import com.fennovia.android.ui.main.MainActivity


class VipGoodsMsgActivity : BaseActivity() {
    /**
     * Reading any dot before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var toMeCommentDot: View
    lateinit var commentDot: View
    lateinit var recommendClientDot: View

    override fun onBackPressed() {
        if (ActivityStack.instance.activities.size == 1) {// 只有一个页面
            startActivity(Intent(this, MainActivity::class.java))
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_goods_msg)

        /**
         * 标题栏
         */
        initTopAreaById(R.string.vip_goods_notify)

        val toMeCommentView = findViewById<View>(R.id.to_me_comment) as TextView
        val commentView = findViewById<View>(R.id.comment) as TextView
        val recommendClientView = findViewById<View>(R.id.recommend_client) as TextView
        val categoryIndicator = findViewById<View>(R.id.category_indicator)
        toMeCommentDot = findViewById(R.id.to_me_comment_dot)
        commentDot = findViewById(R.id.comment_dot)
        recommendClientDot = findViewById(R.id.recommend_client_dot)

        val commentFragment = VipCommentMsgFragment()
        // Only this fragment sets category 1, while commentToMeFragment keeps its default. The
        // list order below makes commentToMeFragment page 0 and commentFragment page 1.
        commentFragment.category = 1
        commentFragment.refreshCallback =
                Runnable {
                    val dataApi = ApiConfig.userApi2
                    enqueueCall(dataApi!!.outPlanTag, VipGoodsCountCallback(this))
                }
        val commentToMeFragment = VipCommentMsgFragment()
        commentToMeFragment.refreshCallback =
                Runnable {
                    val dataApi = ApiConfig.userApi2
                    enqueueCall(dataApi!!.outPlanTag, VipGoodsCountCallback(this))
                }

        val adapter = FragmentTabAdapter(supportFragmentManager, CommonUtils.asList(arrayOf(commentToMeFragment, commentFragment)))
        val viewPager = findViewById<View>(R.id.view_pager) as ViewPager
        viewPager.adapter = adapter

        // The indicator moves width9 pixels per page. Halfway from page 0 to page 1, position 0
        // plus offset 0.5 shifts it by 0.5 × width9.
        val translationX = resources.getDimensionPixelSize(R.dimen.width9)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                categoryIndicator.translationX = translationX * (position + positionOffset)
            }

            override fun onPageSelected(position: Int) {
                // The selected page's label gets the first color and the others get the second.
                toMeCommentView.setTextColor(if (position == 0) -0x307be7 else -0xcccccd)
                commentView.setTextColor(if (position == 1) -0x307be7 else -0xcccccd)
                recommendClientView.setTextColor(if (position == 2) -0x307be7 else -0xcccccd)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        findViewById<View>(R.id.to_me_comment_layout).setOnClickListener { viewPager.currentItem = 0 }
        findViewById<View>(R.id.comment_layout).setOnClickListener { viewPager.currentItem = 1 }
        findViewById<View>(R.id.recommend_client_layout).setOnClickListener { viewPager.currentItem = 2 }

        val dataApi = ApiConfig.userApi2
        // Loads the counts once when the screen opens, and the fragments' refresh callbacks repeat
        // the same request later.
        enqueueCall(dataApi!!.outPlanTag, VipGoodsCountCallback(this))
    }

    override fun useLightStatusBar() = true
}
