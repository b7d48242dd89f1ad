/*
 * Top bar container that looks up its child views by id once in onFinishInflate and keeps them in
 * nullable fields. When the layout lacks an id, that field stays null and calls through it do
 * nothing. Most controls come as a white and a black variant, and setRightTxtInfo writes to both
 * so either one can be shown. The back view's click either runs back-press handling or finishes
 * the activity. The company name layout starts fully transparent.
 */
package com.fennovia.android.ui.widget.top_area

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.fennovia.android.R
import com.fennovia.android.ui.widget.company.CompanyNameLayout

class TopGradientAreaLayout : FrameLayout {
    var bgView: View? = null
    var setPaddingTopView: View? = null
    var backView: View? = null
    // 返回按钮的黑色样式视图
    var backBlackView: ImageView? = null
    // 返回按钮的白色样式视图
    var backWhiteView: ImageView? = null
    // 标题
    var titleView: TextView? = null
    var companyNameLayout: CompanyNameLayout? = null
    // 右边文字按钮
    var rightTxtLayout: View? = null
    // 右边文字的白色样式
    var rightTxtWhiteView: TextView? = null
    // 右边文字的黑色样式
    var rightTxtBlackView: TextView? = null
    // 右边图片按钮
    var rightImageLayout: View? = null
    // 右边图片的白色样式
    var rightImageWhiteView: ImageView? = null
    // 右边图片的黑色样式
    var rightImageBlackView: ImageView? = null
    // 第二个右边图片按钮
    var rightImage2Layout: View? = null
    // 第二个右边图片的白色样式
    var rightImage2WhiteView: ImageView? = null
    // 第二个右边图片的黑色样式
    var rightImage2BlackView: ImageView? = null
    // 分割线
    var lineView: View? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        bgView = findViewById(R.id.top_bg)
        setPaddingTopView = findViewById(R.id.top_content)
        backView = findViewById(R.id.back)
        backWhiteView = findViewById(R.id.back_white)
        backBlackView = findViewById(R.id.back_black)
        titleView = findViewById(R.id.top_title)

        companyNameLayout = findViewById(R.id.top_company_name)
        // Alpha 0 hides the name while it still takes up layout space; it stays hidden until its
        // alpha is raised.
        companyNameLayout?.alpha = 0f

        rightTxtLayout = findViewById(R.id.right_txt_layout)
        rightTxtWhiteView = findViewById(R.id.right_txt_white)
        rightTxtBlackView = findViewById(R.id.right_txt_black)

        rightImageLayout = findViewById(R.id.right_image_layout)
        rightImageWhiteView = findViewById(R.id.right_image_white)
        rightImageBlackView = findViewById(R.id.right_image_black)

        rightImage2Layout = findViewById(R.id.right_image2_layout)
        rightImage2WhiteView = findViewById(R.id.right_image2_white)
        rightImage2BlackView = findViewById(R.id.right_image2_black)

        lineView = findViewById(R.id.top_line)
    }

    fun setActivityBack(activity: Activity) {
        // Each call replaces the back view's listener, so whichever of this and setCloseActivity
        // runs last decides the behavior.
        backView?.setOnClickListener(BackClickListener(activity))
    }

    fun setCloseActivity(activity: Activity) {
        backView?.setOnClickListener(CloseClickListener(activity))
    }

    fun setRightTxtInfo(info: String) {
        rightTxtWhiteView?.text = info
        rightTxtBlackView?.text = info
        return
    }

    fun setRightTxtInfo(info: Int) {
        // The Int is a string resource id, not a number to show.
        rightTxtWhiteView?.setText(info)
        rightTxtBlackView?.setText(info)
        return
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
