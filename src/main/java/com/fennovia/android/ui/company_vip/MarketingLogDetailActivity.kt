/*
 * Shows the details of one marketing log entry, passed in as JSON through the screen parameters.
 * The boolean parameter picks one of two layouts, a telephone-call log or an email log. Each
 * branch first labels every row with setTitleText, then fills it with setValue using the same row
 * id. Attachments become tappable rows through addFileViews, and each row opens the file with
 * MediaFileLauncher. The top bar title is set last, the same for both branches.
 */
package com.fennovia.android.ui.company_vip

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseActivity
import app.industry.select.AppUtils
import app.translate.TranslateToggle
import app.ui.actions.MediaFileLauncher
import app.util.MarketingUtils
import com.fennovia.android.R
import com.fennovia.android.bean.MarketingLogsBean
import dream.base.ui.DreamApp

class MarketingLogDetailActivity : BaseActivity() {
    override fun useLightStatusBar(): Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = params
        // stringParam1 must hold the JSON of a MarketingLogsBean.Data. Every row below is read
        // from this one object.
        val item = DreamApp.gson.fromJson(params.stringParam1, MarketingLogsBean.Data::class.java)
        // true selects the call log layout and false the email log layout. Both layouts use the
        // ids person_name, file_layout and file_list, so the shared code works with either one.
        if (params.boolParam) {
            setContentView(R.layout.activity_marketing_tel_log_detail)
            AppUtils.setTitleText(this, R.id.task_no, R.string.task_no)
            AppUtils.setTitleText(this, R.id.tel_no, R.string.tel_no)
            AppUtils.setTitleText(this, R.id.feedback_state, R.string.feedback_status)
            AppUtils.setTitleText(this, R.id.person_name, R.string.person_name)
            AppUtils.setTitleText(this, R.id.person_job, R.string.person_job)
            AppUtils.setTitleText(this, R.id.person_email, R.string.person_email)
            AppUtils.setTitleText(this, R.id.whatsapp, R.string.whatsapp)
            AppUtils.setTitleText(this, R.id.remark, R.string.remark)
            AppUtils.setTitleText(this, R.id.sales, R.string.salesman)
            AppUtils.setTitleText(this, R.id.date, R.string.date)
            AppUtils.setValue(this, R.id.task_no, item.taskno, null)
            AppUtils.setValue(this, R.id.tel_no, item.actitive_tel, null)
            // The call feedback code is turned into fixed English text here, for example "3"
            // becomes "No Answered". Any other code, null included, shows an empty string.
            AppUtils.setValue(
                this, R.id.feedback_state, when (item.feed_state) {
                    "1" -> "Interested"
                    "2" -> "Not at Moment"
                    "3" -> "No Answered"
                    "4" -> "Reject/Not Interest"
                    "5" -> "Wrong Number"
                    "6" -> "Call Back/Transfer"
                    "7" -> "VoiceMail"
                    "8" -> "Already Have partner"
                    else -> ""
                }, null
            )
            AppUtils.setValue(this, R.id.person_name, item.person_name, null)
            AppUtils.setValue(this, R.id.person_job, item.job_pos, null)
            AppUtils.setValue(this, R.id.person_email, item.email, null)
            AppUtils.setValue(this, R.id.whatsapp, item.whatsapp, null)
            AppUtils.setValue(this, R.id.remark, item.called_remark, null)
            AppUtils.setValue(this, R.id.sales, item.op_person, null)
            AppUtils.setValue(this, R.id.date, item.call_date, null)
            // In the call layout, file_layout holds only the attachments. It is shown when there
            // is at least one file and hidden otherwise.
            val fileLayout = findViewById<View>(R.id.file_layout)
            val files = item.attachment
            if (!files.isNullOrEmpty()) {
                fileLayout.visibility = View.VISIBLE
                addFileViews(files)
            } else {
                fileLayout.visibility = View.GONE
            }
        } else {
            setContentView(R.layout.activity_marketing_email_log_detail)
            AppUtils.setTitleText(this, R.id.email_no, R.string.email_no)
            AppUtils.setTitleText(this, R.id.email_theme, R.string.email_theme)
            AppUtils.setTitleText(this, R.id.email_address, R.string.email_addr)
            AppUtils.setTitleText(this, R.id.person_name, R.string.person_name)
            AppUtils.setTitleText(this, R.id.email_reply_date, R.string.email_reply_date)
            AppUtils.setTitleText(this, R.id.email_feedback_state, R.string.email_feedback_state)
            AppUtils.setTitleText(this, R.id.send_time, R.string.sent_time)
            AppUtils.setTitleText(this, R.id.send_state, R.string.send_state)
            AppUtils.setTitleText(this, R.id.email_return_time, R.string.email_return_time)
            AppUtils.setTitleText(this, R.id.email_return_reason, R.string.email_return_reason)
            AppUtils.setValue(this, R.id.email_no, item.taskno, null)
            AppUtils.setValue(this, R.id.email_theme, item.subject, null)
            AppUtils.setValue(this, R.id.email_address, item.email, null)
            AppUtils.setValue(this, R.id.person_name, item.person_name, null)
            AppUtils.setValue(this, R.id.email_reply_date, item.reply_date, null)
            // Unlike the call branch, the email feedback text comes from
            // MarketingUtils.getFeedStateDesc rather than an inline table.
            AppUtils.setValue(this, R.id.email_feedback_state, MarketingUtils.getFeedStateDesc(item.feed_state), null)
            AppUtils.setValue(this, R.id.send_time, item.send_time, null)
            AppUtils.setValue(this, R.id.send_state, item.send_state, null)
            AppUtils.setValue(this, R.id.email_return_time, item.bounced_time, null)
            AppUtils.setValue(this, R.id.email_return_reason, item.bounce_reason, null)

            // In the email layout, file_layout also holds the remark. It is hidden only when there
            // are no attachments and the remark is null or blank (see the check below).
            val fileLayout = findViewById<View>(R.id.file_layout)
            val files = item.attachment
            if (!files.isNullOrEmpty()) addFileViews(files)
            val remark = item.remark
            // A blank remark leaves remark_view untouched. Otherwise TranslateToggle is bound to
            // the translate1 and back_source1 views so the reader can switch the text.
            if (!remark.isNullOrBlank()) {
                val tv = findViewById<TextView>(R.id.remark_view)
                tv.text = remark
                TranslateToggle(tv, remark, findViewById(R.id.translate1), findViewById(R.id.back_source1))
            }
            if (files.isNullOrEmpty() && remark.isNullOrBlank()) {
                fileLayout.visibility = View.GONE
            }
        }
        // This runs after either setContentView, so both layouts get the same title.
        initTopAreaById(R.string.feedback_description)
    }

    /**
     * Inflates one item_file TextView per attachment, in list order, and appends it to file_list.
     * The old rows are not cleared, so a second call would show every file twice.
     */
    fun addFileViews(files: List<MarketingLogsBean.FileData>) {
        val fileList = findViewById<LinearLayout>(R.id.file_list)
        files.forEach { f ->
            val tv = layoutInflater.inflate(R.layout.item_file, fileList, false) as TextView
            tv.text = f.name
            tv.setOnClickListener {
                // The tapped file is passed together with the whole list. The three lambdas tell
                // MediaFileLauncher how to read the type, name and URL of any FileData.
                MediaFileLauncher.openMediaFile(this, f, files, { it.filetype }, { it.name }, { it.url })
            }
            fileList.addView(tv)
        }
    }
}
