/*
 * Holds one row of an attachment list, finding its icon and name views and opening the clicked
 * file with the given context.
 */
package app.client.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.actions.MediaFileLauncher
import com.fennovia.android.R
import com.fennovia.android.bean.CommentDataBean.FileInfo
import app.chat.text.CommonUtils

class FileHolder : RecyclerView.ViewHolder {
    val files: List<FileInfo>
    val icon: ImageView
    val nameView: TextView
    val context: Context

    constructor(context: Context, view: View, files: List<FileInfo>) : super(view) {
        this.context = context
        this.files = files

        icon = view.findViewById(R.id.icon_file)
        nameView = view.findViewById(R.id.file_name)

        // The whole list goes to MediaFileLauncher along with the clicked item, and lambdas supply
        // each FileInfo's type, name and URL.
        CommonUtils.setClick(this, view, files) { _, data ->
            MediaFileLauncher.openMediaFile(context, data, files, { it.filetype }, { it.filename }, { it.fileurl })
        }
    }
}
