/*
 * Shows a comment's attached files as a list, picking a smaller row layout and smaller icons when
 * smallIcons is set. Entries whose filetype is "1" are treated as images and get a fixed "view
 * image" label, while every other entry shows its own filename. Each FileHolder is given the same
 * files list the adapter counts and binds from.
 */
package app.client.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fennovia.android.R
import com.fennovia.android.bean.CommentDataBean

class CommentFileAdapter(private val context: Context) : RecyclerView.Adapter<FileHolder>() {

    private val inflater = LayoutInflater.from(context)
    val files = mutableListOf<CommentDataBean.FileInfo>()

    /**
     * Read in two places: the row layout is fixed when a holder is created, but the icon choice is
     * read again on every bind.
     */
    var smallIcons = false

    override fun getItemCount(): Int = files.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileHolder {
        // The holder receives the adapter's own files list, not a copy, so later edits to files
        // are visible to it.
        return FileHolder(context, inflater.inflate(if (smallIcons) {
            R.layout.item_vip_client_comment_file_small
        } else {
            R.layout.item_vip_client_comment_file
        }, parent, false), files)
    }

    override fun onBindViewHolder(holder: FileHolder, position: Int) {
        val file = files[position]
        // Any other filetype, including null, takes the file branch and shows the filename.
        if (file.filetype == "1") { // 图片
            holder.icon.setImageResource(if (smallIcons) {
                R.drawable.icon_pic2
            } else {
                R.drawable.icon_pic1
            })
            holder.nameView.setText(R.string.view_image)
        } else {
            holder.icon.setImageResource(if (smallIcons) {
                R.drawable.icon_file2
            } else {
                R.drawable.icon_file1
            })
            holder.nameView.text = file.filename
        }
    }
}
