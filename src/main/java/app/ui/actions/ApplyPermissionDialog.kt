/*
 * Modal dialog that shows a permission title and description, a toggle to stop asking again, and
 * cancel and confirm buttons. Both buttons dismiss the dialog first and then report (confirmed,
 * remember choice) to the callback. Back presses and outside touches are disabled, so the buttons
 * are the only way to close it and the callback always gets an answer.
 */
package app.ui.actions

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.chat.text.DimenUtils
import com.fennovia.android.R

/** 权限申请提示框 */
class ApplyPermissionDialog(
    context: Context,
    title_res_id: Int,
    content_res_id: Int,
    private val callback: (sure: Boolean, remember_choice: Boolean) -> Unit
) : Dialog(context, R.style.DreamDialogStyle) {

    /**
     * Starts unchecked and flips on each tap of the tips row. Its current value is passed as
     * remember_choice.
     */
    private var rememberChoice = false
    
    
    init {
        setContentView(R.layout.dialog_apply_permission)
        val tv_title = findViewById<TextView>(R.id.permission_name)
        tv_title.setText(title_res_id)
        val tv_content = findViewById<TextView>(R.id.permission_desc)
        tv_content.setText(content_res_id)
        val iv_disable_tips = findViewById<ImageView>(R.id.icon_disable_apply)
        val rl_disable_tips = findViewById<View>(R.id.disable_apply_layout)
        rl_disable_tips.setOnClickListener {
            rememberChoice = !rememberChoice
            // Swaps the checkbox icon to match the new state.
            val res_id = if (rememberChoice) R.drawable.icon_square_select else R.drawable.icon_square_no_select
            iv_disable_tips.setImageResource(res_id)
        }
        val cancel = findViewById<View>(R.id.cancel)
        cancel.setOnClickListener {
            dismiss()
            callback.invoke(false, rememberChoice)
        }
        val sure = findViewById<View>(R.id.sure)
        sure.setOnClickListener {
            dismiss()
            callback.invoke(true, rememberChoice)
        }
        window?.let {
            val attributes = it.attributes
            // Width is 78% of the screen. For example, a 1080 px screen gives 842 px after
            // truncating 842.4.
            attributes.width = (DimenUtils.getScreenWidth() * 0.78f).toInt()
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = attributes
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
