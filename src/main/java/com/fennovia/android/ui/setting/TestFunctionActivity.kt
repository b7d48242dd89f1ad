/*
 * A debug screen where each button runs one test action. onCreate gives every button its own
 * instance of a single listener class, and the index stored in that instance picks the branch in
 * onClick. Two branches start other test activities. One turns the typed URI into a VIEW intent
 * and shows its intent-scheme string in a dialog. One only logs such a string for a fixed URI, and
 * one sends the typed coin amount to the credit API. The listener reaches the activity through its
 * stored target, so inputUri must be set in onCreate before any click on index 1.
 */
package com.fennovia.android.ui.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.base.BaseActivity
import app.api.ApiConfig
import app.dialog2.NoticeDialog
import app.chat.text.CommonUtils
import com.fennovia.android.R
import app.setting.OperateSuccessCallback
import dream.base.glide.TestGlideActivity
import dream.base.widget.flow_layout.TestFlowLayoutActivity

/**
 * 此界面用来放测试功能的入口
 */
class TestFunctionActivity : BaseActivity() {

    companion object {
        @JvmField
        val TAG: String = TestFunctionActivity::class.java.simpleName
    }

    /**
     * Assigned in onCreate and read only by the listener's index 1 branch to get the text to
     * parse.
     */
    var inputUri: EditText? = null

    override fun useLightStatusBar() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_function)

        setupTopArea("测试的功能")

        inputUri = findViewById(R.id.input_uri)

        // The indexes 0 to 4 are the only values onClick matches, so a listener built with any
        // other index does nothing on click.
        findViewById<View>(R.id.test_glide).setOnClickListener(TestFunctionClickListener(0, this))
        findViewById<View>(R.id.uri_intent).setOnClickListener(TestFunctionClickListener(1, this))
        findViewById<View>(R.id.test_flow_layout).setOnClickListener(TestFunctionClickListener(2, this))
        findViewById<View>(R.id.test_func).setOnClickListener(TestFunctionClickListener(3, this))
        findViewById<View>(R.id.recharge).setOnClickListener(TestFunctionClickListener(4, this))

    }

    /**
     * target is typed Any and cast back to TestFunctionActivity in each branch that needs it;
     * branch 3 never touches it.
     */
    class TestFunctionClickListener(private val index: Int, private val target: Any) : View.OnClickListener {
        override fun onClick(view: View) {
            when (index) {
                0 -> {
                    val activity = target as TestFunctionActivity
                    activity.startActivity(Intent(activity, TestGlideActivity::class.java))
                }
                1 -> {
                    val activity = target as TestFunctionActivity
                    val uri = activity.inputUri!!.text.toString()
                    // Blank input ends the click here: no intent is built, nothing is logged and
                    // no dialog appears.
                    if (!CommonUtils.isBlank(uri)) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        // URI_INTENT_SCHEME packs the action, the data URI and the combined launch
                        // flags into one intent: string, so the logged value records all three
                        // flags added above.
                        val intentUri = intent.toUri(Intent.URI_INTENT_SCHEME)
                        CommonUtils.logDebug(TAG, "intentUri = $intentUri")

                        // The same string is set as the dialog's confirm text, so it can be read
                        // on the device as well as in the log.
                        NoticeDialog(activity).apply {
                            confirmInfoView.text = intentUri
                        }.show()


                    }
                }
                2 -> {
                    val activity = target as TestFunctionActivity
                    activity.startActivity(Intent(activity, TestFlowLayoutActivity::class.java))
                }
                3 -> {
                    // 只打印会话列表 intent 的 uri，不跳转
                    Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.fennovia.android/conversationlist")).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        val intentUri = toUri(Intent.URI_INTENT_SCHEME)
                        CommonUtils.logDebug(TAG, "intentUri = $intentUri")
                    }
                }
                4 -> {
                    val activity = target as TestFunctionActivity
                    // The coin text is read at click time and passed to addCredit as the raw
                    // string; enqueueCall receives the call with OperateSuccessCallback as its
                    // callback.
                    val coins = activity.findViewById<TextView>(R.id.input_coins).text.toString()
                    activity.enqueueCall(ApiConfig.companyApi.addCredit(coins), OperateSuccessCallback())
                }
            }
        }
    }

}
