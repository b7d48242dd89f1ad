/*
 * Shows a three-column grid of goods categories headed by an "all industries" cell, and hands the
 * tapped choice back to the caller as an Activity result before closing. The caller passes the
 * current category index in the "select" extra, where -1 means the all entry. The adapter adds one
 * to that index to find the cell to highlight, and the holder's click handler subtracts one from
 * the tapped position before putting it in the result. Both the adapter and the click handler read
 * the category list from AppUtils each time they need it.
 */
package com.fennovia.android.ui.find_market

import app.industry.select.AppUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fennovia.android.R
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout

import app.base.BaseActivity

class GoodsDirectory2Activity : BaseActivity() {

    override fun isTopAreaEnabled(): Boolean {
        return true
    }

    private var inflater: LayoutInflater? = null
    /**
     * Category index from the caller; -1, which is also the default when the extra is missing,
     * stands for the all entry at position 0.
     */
    private var selectedIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_directory)

        inflater = LayoutInflater.from(this)
        selectedIndex = intent.getIntExtra("select", -1)

        val topAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topAreaLayout.setCloseActivity(this)
        topAreaLayout.setTitle(R.string.goods_directory)
        initTopArea(null, topAreaLayout, topAreaLayout)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        recyclerView.adapter = GoodsTypeAdapter()
    }

    // Position 0 is the "all industries" entry, so categories are shifted by one.
    inner class GoodsTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The inflater is set in onCreate before the adapter is attached, so it is non-null
            // here.
            return GoodsTypeHolder(inflater!!.inflate(R.layout.item_goods_type2, parent, false))
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = viewHolder as GoodsTypeHolder

            // Text is set only when the row layout's root is a TextView; otherwise only the
            // selection state below changes.
            if (holder.itemView is TextView) {
                if (position == 0) {
                    (holder.itemView as TextView).setText(R.string.all_industry)
                } else {
                    (holder.itemView as TextView).text = AppUtils.getAllGoodsCategory()[position - 1]
                }
            }

            // Selection is shifted by one for the all entry, e.g. selectedIndex 2 highlights
            // position 3 and -1 highlights position 0.
            holder.itemView.isSelected = position == (selectedIndex + 1)
        }

        override fun getItemCount(): Int {
            // One extra row for the all entry, so five categories give six cells.
            return AppUtils.getAllGoodsCategory().size + 1
        }
    }

    inner class GoodsTypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                val selectPosition = adapterPosition
                // The position is -1 when the holder is not bound. Valid positions run from 0 to
                // size inclusive because of the all entry, hence the <= test.
                if (selectPosition >= 0 && selectPosition <= AppUtils.getAllGoodsCategory().size) {
                    val intent = Intent()
                    // Position 0 returns -1 for all industries, and position 3 returns 2, the
                    // third category.
                    intent.putExtra("select", selectPosition - 1)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    companion object
}
