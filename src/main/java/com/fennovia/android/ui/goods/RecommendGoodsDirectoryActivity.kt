/*
 * Shows the menu categories in a three-column grid with the current one marked, and returns the
 * tapped position to the caller. The data comes through the companion fields, which must be set
 * before the activity starts. A tap sets RESULT_OK with the position under the "select" extra and
 * finishes the screen.
 */
package com.fennovia.android.ui.goods

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.bean.AdMenuBean

class RecommendGoodsDirectoryActivity : BaseActivity() {
    var inflater: LayoutInflater? = null
    lateinit var list: List<AdMenuBean.Data>
    /**
     * -1 matches no position, so no cell is marked when the caller gave no index.
     */
    var selectedPosition = -1

    companion object {
        // set by the caller before this activity is started
        var selectedList: List<AdMenuBean.Data>? = null
        var selectedIndex = -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommend_goods_directory)
        inflater = LayoutInflater.from(this)
        // A null list gives an empty grid.
        list = selectedList ?: emptyList()
        selectedPosition = selectedIndex
        initTopAreaById(R.string.goods_directory)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        recyclerView.adapter = DirectoryAdapter()
    }

    inner class DirectoryAdapter : RecyclerView.Adapter<DirectoryViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DirectoryViewHolder {
            return DirectoryViewHolder(
                inflater!!.inflate(
                    R.layout.item_recommend_goods_directory,
                    parent,
                    false
                )
            )
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: DirectoryViewHolder, position: Int) {
            val itemView = holder.itemView
            // The name is set only when the root of the item layout is a TextView.
            if (itemView is TextView) {
                itemView.text = list[position].name
            }
            // Set on every bind so that a recycled cell loses an old selection mark.
            holder.itemView.isSelected = position == selectedPosition
        }

    }

    inner class DirectoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Pressing back skips this and leaves the default cancelled result, which the caller
            // ignores.
            CommonUtils.setClick(this, itemView, list) { position, _ ->
                val intent = Intent()
                intent.putExtra("select", position)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun useLightStatusBar() = true
}
