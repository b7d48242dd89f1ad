/*
 * Shows a bottom-anchored comment dialog where the user writes text, attaches up to three photos
 * and, when goods6Code is not blank, mentions people. Mentions live in the text as "@code&&": a
 * TextWatcher rescans the text after each edit, rebuilds mentionSpans from codes already
 * registered through addMention, colours the "@code" part and hides the "&&" behind a blank image.
 * The same spans drive whole-mention deletion, caret snapping on touch, and the deduplicated
 * mention list passed to the send callback. showLastNode and updateReplyPerson switch the header
 * between the replied-to comment with its attachments and the "@" reply button.
 */
package app.client.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.actions.MediaFileLauncher
import com.fennovia.android.R
import com.fennovia.android.bean.CommentDataBean
import com.fennovia.android.bean.CommentDataBean.FileInfo
import com.fennovia.android.ui.company_vip.ProjectTeamListActivity
import com.fennovia.android.ui.personal.UserCertificationActivity
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import app.session.AccountManager
import app.chat.text.CommonUtils
import app.chat.text.DimenUtils
import app.chat.text.MainHandlerHolder
import app.chat.text.ImageSaver.SaveResult
import shared.comment.util.CommentUtils
import kotlin.math.min

@SuppressLint("ClickableViewAccessibility")
class CommentDialog(
    activity: Activity,
    selectPic: () -> Unit,
    next: (String, List<Mention>, List<SaveResult>) -> Unit,
    goods6Code: String = "",
    clientCode: String = "") : Dialog(activity, R.style.DreamDialogStyle_CustomizeAnimal) {
    /**
     * Only read by the send listener, which refuses to send while it is true; nothing in this
     * class sets it.
     */
    var sending = false
    /**
     * Set when goods6Code is blank; it stops updateReplyPerson from showing the reply button
     * again.
     */
    var replyDisabled = false
    private val fileAdapter = FileListAdapter()
    private val photoAdapter = PhotoListAdapter()
    private val inflater: LayoutInflater
    val input: EditText
    val replyPerson: TextView

    init {
        setContentView(R.layout.dialog_comment)

        inflater = layoutInflater

        // Attachments of the comment being replied to, filled by showLastNode.
        val lastNodeFileList = findViewById<RecyclerView>(R.id.last_node_file_list)
        lastNodeFileList.layoutManager = LinearLayoutManager(activity)
        lastNodeFileList.adapter = fileAdapter
        // Nested scrolling is off so the list does not scroll on its own inside the dialog.
        lastNodeFileList.isNestedScrollingEnabled = false

        input = findViewById(R.id.input_comment)
        // Mention handling (the watcher and the caret snapping) is only installed when goods6Code
        // is not blank.
        if (!goods6Code.isBlank()) {
            input.addTextChangedListener(object : TextWatcher {
                // Range that afterTextChanged should delete once the current edit finishes, set by
                // beforeTextChanged when a deletion starts inside a mention; -1 means nothing is
                // pending.
                var pendingStart = -1
                var pendingEnd = -1

                override fun afterTextChanged(editable: Editable?) {
                    if (editable == null) {
                        return
                    }
                    val start = pendingStart
                    val end = pendingEnd
                    // Reset the pending range before deleting, because editable.delete runs this
                    // watcher again; the nested call then falls through to the rescan branch and
                    // rebuilds the spans for the shortened text.
                    if (start in 0..end) {
                        pendingStart = -1
                        pendingEnd = -1
                        editable.delete(start, end)
                    } else {
                        val string = editable.toString()
                        // Skips the rescan when the text string has not changed since the last
                        // pass.
                        if (string != lastText) {
                            lastText = string
                            for (span in spans) {
                                editable.removeSpan(span)
                            }
                            spans.clear()
                            mentionSpans.clear()
                            // Mentions are written in the text as "@code&&"
                            val count = string.length
                            val maxIndex = count - 1
                            if (maxIndex >= 0) {
                                // These locals mark the current "@" and the first "&" of a
                                // candidate mention; they are separate from the watcher's pending
                                // deletion fields.
                                var pendingStart = -1
                                var pendingEnd = -1
                                var index = 0
                                while (true) {
                                    // Trace of "hi @ab&&": "@" at 3 sets the start, "&" at 6 sets
                                    // the first marker, and "&" at 7 follows it directly, so the
                                    // code is "ab" and a span from 3 to 8 is recorded.
                                    when (string[index]) {
                                        '@' -> {
                                            pendingStart = index
                                            pendingEnd = -1
                                        }
                                        '&' -> {
                                            if (pendingStart >= 0) {
                                                if (pendingEnd == -1) {
                                                    pendingEnd = index
                                                } else {
                                                    // Only a second "&" directly after the first ends a
                                                    // mention; in both cases the candidate is reset.
                                                    // Codes that were never registered with addMention
                                                    // get no span.
                                                    if (pendingEnd == index - 1) {
                                                        val code = string.substring(pendingStart + 1, pendingEnd)
                                                        val mention = findMention(code)
                                                        if (mention != null) {
                                                            mentionSpans.add(MentionSpan(mention, pendingStart, index + 1))
                                                        }
                                                    }
                                                    pendingStart = -1
                                                    pendingEnd = -1
                                                }
                                            }
                                        }
                                    }
                                    if (index == maxIndex) {
                                        break
                                    }
                                    index++
                                }
                            }
                            // For the span from 3 to 8, the colour covers "@ab" (3 to 6) and the
                            // blank image covers "&&" (6 to 8), so the markers are not visible.
                            for (span in mentionSpans) {
                                var colorSpan = ForegroundColorSpan(0xff0084ff.toInt())
                                editable.setSpan(colorSpan, span.start, span.end - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                spans.add(colorSpan)
                                var imageSpan = ImageSpan(context, R.drawable.icon_blank)
                                editable.setSpan(imageSpan, span.end - 2, span.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                spans.add(imageSpan)
                            }
                        }
                    }
                }

                override fun beforeTextChanged(string: CharSequence?, start: Int, count: Int, after: Int) {
                    if (string == null) {
                        return
                    }
                    // Only deletions of one or two characters (count 1 or 2, nothing inserted)
                    // that start inside a mention get widened to remove the whole mention.
                    if (count in 1..2 && after == 0) {
                        for (span in mentionSpans) {
                            if (start >= span.start && start < span.end) {
                                pendingStart = min(start, span.start)
                                // The end is moved back by count because the text is already count
                                // characters shorter when afterTextChanged runs. Example: span 3
                                // to 8 and a backspace at 7 give pending 3 to 7, which removes
                                // what is left of "@ab&".
                                pendingEnd = span.end - count
                                break
                            }
                        }
                    }
                }

                override fun onTextChanged(string: CharSequence?, start: Int, before: Int, count: Int) {
                    if (string == null) {
                        return
                    }
                    // Typing a single "@" opens ProjectTeamListActivity, passing the same
                    // arguments as the reply button.
                    if (before == 0 && count == 1 && string[start] == '@') {
                        ProjectTeamListActivity.start(activity, goods6Code, clientCode, 110)
                    }
                }
            })
            // The 500 ms delay lets the EditText move the caret first. If the caret then sits
            // strictly inside a mention, the whole mention is selected: for span 3 to 8, caret 4
            // to 7 selects 3 to 8, while caret 3 or 8 is left as it is.
            input.setOnTouchListener { _, event ->
                if (event != null && event.action == MotionEvent.ACTION_UP || event != null && event.action == MotionEvent.ACTION_OUTSIDE) {
                    MainHandlerHolder.mainHandler.postDelayed({
                        val selectionStart = input.selectionStart
                        val selectionEnd = input.selectionEnd
                        val length = input.length()
                        if (selectionStart in 0..length && selectionEnd in 0..length) {
                            if (selectionStart == selectionEnd) {
                                for (span in mentionSpans) {
                                    val start = span.start
                                    val end = span.end
                                    if (selectionStart >= start + 1 && selectionStart <= end - 1) {
                                        input.setSelection(start, end)
                                        break
                                    }
                                }
                            }
                        }
                    }, 500)
                }
                // Returning false lets the EditText handle the touch itself.
                false
            }
        }
        replyPerson = findViewById(R.id.reply_person)
        // Without goods6Code the reply button is invisible but still takes up its layout space.
        if (goods6Code.isBlank()) {
            replyPerson.visibility = View.INVISIBLE
            replyDisabled = true
        } else {
            replyPerson.setOnClickListener(ProjectTeamClickListener(activity, goods6Code, clientCode))
        }

        val picList = findViewById<RecyclerView>(R.id.pic_list)
        picList.layoutManager = GridLayoutManager(activity, 3)
        picList.adapter = photoAdapter

        // One listener class serves both buttons; the first argument picks the branch and the type
        // the callback is cast to.
        findViewById<View>(R.id.select_pic).setOnClickListener(CommentSendClickListener(0, this, selectPic))
        findViewById<View>(R.id.send).setOnClickListener(CommentSendClickListener(1, this, next))
        // Makes the dialog full width, as tall as its content, and anchored to the bottom of the
        // screen.
        val window = this.window
        if (window != null) {
            val attributes = window.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes.gravity = Gravity.BOTTOM
            window.attributes = attributes
        }
    }

    inner class FileListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val files = ArrayList<FileInfo>()

        override fun getItemCount() = files.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder as DialogFileHolder

            val file = files[position]
            // Filetype "1" is shown as a generic image row with fixed text; every other type shows
            // its file name.
            if (file.filetype == "1") {
                view.icon.setImageResource(R.drawable.icon_pic_gray2)
                view.nameView.setText(R.string.view_image)
            } else {
                view.icon.setImageResource(R.drawable.icon_file_gray)
                view.nameView.text = file.filename
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val root = inflater.inflate(R.layout.item_vip_client_comment_file_in_dlg, parent, false)
            // The holder gets the adapter's own list, so clicks see later changes made by
            // showLastNode.
            return DialogFileHolder(root, files)
        }
    }

    inner class DialogFileHolder : RecyclerView.ViewHolder {
        val files: List<FileInfo>
        val icon: ImageView
        val nameView: TextView

        constructor(view: View, files: List<FileInfo>) : super(view) {
            this.files = files

            icon = view.findViewById(R.id.icon_file)
            nameView = view.findViewById(R.id.file_name)

            // The handler receives the clicked item and opens it through MediaFileLauncher, using
            // lambdas that read each FileInfo's type, name and URL.
            CommonUtils.setClick(this, view, files) { _, data ->
                MediaFileLauncher.openMediaFile(context, data, files, { it.filetype }, { it.filename }, { it.fileurl })
            }
        }
    }

    class CommentSendClickListener(private val kind: Int, private val dialog: CommentDialog, private val callback: Any) : View.OnClickListener {
        override fun onClick(view: View) {
            when (kind) {
                0 -> {
                    // Selecting more photos is only offered while fewer than three are attached.
                    if (dialog.photos.size < 3) {
                        (callback as () -> Unit)()
                    } else {
                        CommonUtils.showToast(R.string.upload_up_to_three_pictures)
                    }
                }
                1 -> {
                    // Sending requires a logged-in user for whom isRealEmployee() is true;
                    // otherwise a toast is shown and the certification screen opens, even though
                    // the dialog has text.
                    val user = AccountManager.instance.userData
                    if (user == null || !user.isRealEmployee()) {
                        CommonUtils.showToast(R.string.need_self_certificate)
                        val context = dialog.context
                        context.startActivity(Intent(context, UserCertificationActivity::class.java))
                        return
                    }
                    if (dialog.sending) {
                        CommonUtils.showToast(R.string.sending_comment)
                    } else {
                        // The content is trimmed, so text made only of whitespace counts as empty.
                        val content = dialog.input.text.toString().trim()
                        if (content.isBlank()) {
                            CommonUtils.showToast(R.string.comment_cannot_be_empty)
                        } else {
                            // Mentions are deduplicated by code and kept in the order of their
                            // first appearance, so the same person mentioned twice is reported
                            // once. The dialog's own photos list goes to the callback.
                            val mentions = ArrayList<Mention>()
                            for (mentionSpan in dialog.mentionSpans) {
                                var found = false
                                for (mention in mentions) {
                                    if (mention.code == mentionSpan.mention.code) {
                                        found = true
                                        break
                                    }
                                }
                                if (!found) {
                                    mentions.add(mentionSpan.mention)
                                }
                            }
                            (callback as (String, List<Mention>, List<SaveResult>) -> Unit)(content, mentions, dialog.photos)
                        }
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Backs the photo grid; it is changed only by addPhoto, clear and each photo's delete button.
     */
    private val photos = ArrayList<SaveResult>()

    fun addPhoto(result: SaveResult) {
        photos.add(result)
        photoAdapter.notifyDataSetChanged()
    }

    /**
     * Setting empty text runs the watcher, which removes all spans and mentionSpans.
     */
    fun clear() {
        input.setText("")
        photos.clear()
        photoAdapter.notifyDataSetChanged()
    }

    inner class PhotoListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = photos.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder as PhotoHolder

            // The image is decoded at a reduced size derived from the cell size. Passing the old
            // controller lets a recycled view reuse it when loading the new image.
            val next = photos[position]
            val uri = next.uri
            val photo = view.photo
            val size = view.size
            if (photo != null) {
                if (uri == null) {
                    photo.setImageURI(uri as android.net.Uri?)
                } else {
                    val request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(ResizeOptions(DimenUtils.dpToPx(size.toFloat()), DimenUtils.dpToPx(size.toFloat())))
                        .build()
                    val controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(photo.controller)
                        .setImageRequest(request)
                        .build()
                    photo.controller = controller
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val root = inflater.inflate(R.layout.item_photo, parent, false)
            return PhotoHolder(root)
        }
    }

    inner class PhotoHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photo = view.findViewById<SimpleDraweeView>(R.id.photo)
        /**
         * Square cell side in pixels: screen width minus 44dp, divided across three columns, minus
         * 12dp. Example: width 1080 at density 3 gives (1080 - 132) / 3 - 36 = 280.
         */
        val size = ((DimenUtils.getScreenWidth() - DimenUtils.dpToPx(44f)) / 3 - DimenUtils.dpToPx(12f))

        init {
            val layoutParams = photo.layoutParams
            if (layoutParams != null) {
                layoutParams.width = size
                layoutParams.height = size
            }

            val delete = view.findViewById<View>(R.id.delete)
            // Removes the clicked photo from the shared list and redraws the grid.
            CommonUtils.setClick(this, delete, photos) { _, data ->
                photos.remove(data)
                photoAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * These fields are initialized after the init block, so nothing in init may trigger the text
     * watcher that reads them.
     */
    private var lastText = ""

    /**
     * Registry of every name and code added through addMention; the watcher only turns codes found
     * here into spans.
     */
    private val mentions = ArrayList<Mention>()
    /**
     * Positions of recognised mentions in the current text, rebuilt on every rescan.
     */
    private val mentionSpans = ArrayList<MentionSpan>()
    /**
     * Span objects set on the text, kept so the next rescan can remove them.
     */
    private val spans = ArrayList<Any>()

    /**
     * Linear search by code; returns null when the code was never registered.
     */
    private fun findMention(code: String): Mention? {
        for (mention in mentions) {
            if (mention.code == code) {
                return mention
            }
        }
        return null
    }

    /**
     * Hides the replied-to comment and, unless replies are disabled, shows the reply button
     * labelled "@".
     */
    fun updateReplyPerson() {
        findViewById<View>(R.id.last_node).visibility = View.GONE
        if (!replyDisabled) {
            replyPerson.visibility = View.VISIBLE
            replyPerson.text = "@"
        }
    }

    private fun insertMention(text: String, index: Int, code: String) {
        // When the character before the caret is already "@" (typed just before the team list
        // opened), no second "@" is added. Example: "hi @" at index 4 with code "ab" becomes "hi
        // @ab&&" with the caret at 8.
        val append = if (index != 0 && text[index - 1] == '@') "" else "@"
        val mention = "$append$code&&"
        input.text.insert(index, mention)
        input.setSelection(index + mention.length)
    }

    fun addMention(code: String, name: String) {
        if (findMention(code) == null) {
            mentions.add(Mention(name, code))
        }
        val selectionStart = input.selectionStart
        val selectionEnd = input.selectionEnd
        val length = input.length()
        val text = input.text.toString()
        // A selection outside the text appends the mention at the end instead.
        if (selectionStart < 0 || length < selectionStart || selectionEnd < 0 || length < selectionEnd) {
            insertMention(text, text.length, code)
        } else if (selectionStart == selectionEnd) {
            insertMention(text, selectionStart, code)
        } else {
            // When a range is selected it is replaced, and the "@" is always written.
            val mention = "@$code&&"
            input.text.replace(selectionStart, selectionEnd, mention)
            input.setSelection(selectionStart + mention.length)
        }
    }

    /**
     * Shows "name:  content" for the comment being replied to and replaces the attachment list; a
     * null attachment list leaves it empty. The reply button is hidden while this node is shown.
     */
    fun showLastNode(data: CommentDataBean.Data) {
        findViewById<View>(R.id.last_node).visibility = View.VISIBLE
        findViewById<TextView>(R.id.last_node_info).text = buildString {
            append(data.userinfo?.name ?: "")
            append(":  ")
            append(CommentUtils.formatText(data.content ?: ""))
        }
        fileAdapter.files.clear()
        val fileInfos = data.attachment
        if (fileInfos != null) {
            fileAdapter.files.addAll(fileInfos)
        }
        fileAdapter.notifyDataSetChanged()
        replyPerson.visibility = View.INVISIBLE
    }

    override fun show() {
        super.show()
        // The keyboard is requested 200 ms after the dialog is shown.
        MainHandlerHolder.mainHandler.postDelayed({
            CommonUtils.showSoftInput(input)
        }, 200)
    }

    class Mention(val name: String, val code: String)

    /**
     * Start and end are character offsets; end is exclusive and includes the two trailing "&".
     */
    class MentionSpan(val mention: Mention, val start: Int, val end: Int)

    /**
     * Opens ProjectTeamListActivity with the same arguments that typing "@" uses.
     */
    class ProjectTeamClickListener(private val activity: Activity, private val goods6Code: String, private val clientCode: String) : View.OnClickListener {
        override fun onClick(view: View) {
            ProjectTeamListActivity.start(activity, goods6Code, clientCode, 110)
        }
    }
}
