/*
 * Shows the goods categories in a three-column grid and returns the tapped category's index to the
 * caller as an Activity result. Here there is no "all" entry, so adapter positions equal category
 * indexes. The incoming "select" extra marks the highlighted cell, and -1 highlights nothing. The
 * adapter and the click handler both read the list from AppUtils.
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

class GoodsDirectoryActivity : BaseActivity() {

    override fun isTopAreaEnabled(): Boolean {
        return true
    }

    private var inflater: LayoutInflater? = null
    /**
     * Index of the highlighted category. The default of -1 matches no position, so nothing is
     * highlighted.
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

    inner class GoodsTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Rows are inflated with the inflater set in onCreate, before the adapter exists.
            return GoodsTypeHolder(inflater!!.inflate(R.layout.item_goods_type2, parent, false))
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = viewHolder as GoodsTypeHolder

            // The category text is applied only when the row root is a TextView.
            if (holder.itemView is TextView) {
                (holder.itemView as TextView).text = AppUtils.getAllGoodsCategory()[position]
            }

            // Position and category index are the same, e.g. selectedIndex 2 highlights the third
            // cell.
            holder.itemView.isSelected = position == selectedIndex
        }

        override fun getItemCount(): Int {
            // One cell per category, with no extra entry.
            return AppUtils.getAllGoodsCategory().size
        }
    }

    inner class GoodsTypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                val selectPosition = adapterPosition
                // This rejects -1 (holder not bound) and any position at or past the list size.
                // The strict < matters because there is no extra leading cell.
                if (selectPosition >= 0 && selectPosition < AppUtils.getAllGoodsCategory().size) {
                    val intent = Intent()
                    intent.putExtra("select", selectPosition)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    companion object
}
