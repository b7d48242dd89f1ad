/*
 * Debug screen whose six buttons share one listener class that picks its action from an integer
 * code. onCreate must run first, because it fills inputUri, which the URI button's action reads
 * with a non-null assertion. Three codes start other test activities. One turns the typed URI into
 * an intent URI string and shows it in a dialog. One only logs a fixed intent URI. One sends the
 * typed coin amount through a recharge API call on the activity.
 */
package com.fennovia.android.ui.personal.setting

import app.core.net.api.user.callback.RechargeCallback
import shared.lib.util.view.ViewUtils
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.fennovia.android.R
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import dream.base.glide.TestGlideActivity
import dream.base.translate.TestFreeTranslateActivity
import dream.base.widget.flow_layout.TestFlowLayoutActivity
import common.base.dialog.TextDialog
import common.base.http.HttpUtils
import app.base.BaseActivity

class TestFunctionActivity : BaseActivity() {
    /** 要测试的 URI 输入框 */
    var inputUri: EditText? = null
    override fun isBackEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_function)
        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setCloseActivity(this)
        topArea.setTitle("测试的功能")
        setupTopArea(null, topArea, topArea)
        inputUri = findViewById(R.id.input_uri)
        // Each code from 0 to 5 must match a branch in ButtonClickListener.onClick, and each
        // listener keeps a reference back to this activity.
        findViewById<View>(R.id.test_glide).setOnClickListener(ButtonClickListener(0, this))
        findViewById<View>(R.id.uri_intent).setOnClickListener(ButtonClickListener(1, this))
        findViewById<View>(R.id.test_flow_layout).setOnClickListener(ButtonClickListener(2, this))
        findViewById<View>(R.id.test_free_translate).setOnClickListener(ButtonClickListener(3, this))
        findViewById<View>(R.id.test_func).setOnClickListener(ButtonClickListener(4, this))
        findViewById<View>(R.id.recharge).setOnClickListener(ButtonClickListener(5, this))
    }

    /** 按钮点击监听器 */
    class ButtonClickListener(
        val action: Int,
        val activity: TestFunctionActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Branches on the code fixed at construction, not on which view was clicked, so the
            // view argument is never read.
            when (action) {
                0 -> activity.startActivity(Intent(activity, TestGlideActivity::class.java))
                1 -> {
                    val uriStr = activity.inputUri!!.text.toString()
                    // Blank input ends the click quietly, with no dialog and no log line.
                    if (!ViewUtils.isEmpty(uriStr)) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriStr))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        // URI_INTENT_SCHEME serializes the whole intent, including the action,
                        // data and the three flags added above, into one "intent:" style string
                        // that can be copied from the dialog.
                        val intentUri = intent.toUri(Intent.URI_INTENT_SCHEME)
                        ViewUtils.log(TAG, "intentUri = $intentUri")
                        val dialog = TextDialog(activity)
                        dialog.textView.text = intentUri
                        dialog.show()
                    }
                }
                2 -> activity.startActivity(Intent(activity, TestFlowLayoutActivity::class.java))
                3 -> activity.startActivity(Intent(activity, TestFreeTranslateActivity::class.java))
                4 -> {
                    // Only builds and logs the intent URI, the intent is not started
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + "demo.example" + "/" + "conversationlist"))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    val intentUri = intent.toUri(Intent.URI_INTENT_SCHEME)
                    ViewUtils.log(TAG, "intentUri = $intentUri")
                }
                5 -> {
                    val coinsView = activity.findViewById<TextView>(R.id.input_coins)
                    // The text goes to the API exactly as typed, and the reply is handled by
                    // RechargeCallback once enqueueCall runs the request.
                    val coinsStr = coinsView.text.toString()
                    activity.enqueueCall(HttpUtils.api.recharge(
                        coinsStr), RechargeCallback())
                }
                else -> throw NullPointerException()
            }
        }
    }

    companion object {
        /**
         * Holds the simple class name, "TestFunctionActivity", and tags both log calls in onClick.
         */
        val TAG: String = TestFunctionActivity::class.java.simpleName
    }
}
