/*
 * Shows every goods category in a three-column grid and returns the index of the tapped category
 * to the caller. The index comes in and goes out under the extra key "select". The incoming index
 * only marks a cell as selected, while a tap sends the holder's adapter position back with
 * RESULT_OK and closes the screen. The adapter and the holder read AppUtils.getAllGoodsCategory on
 * each call, so item count, labels and click bounds all follow that list.
 */
package com.fennovia.android.ui.goods_directory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.fennovia.android.R
import app.industry.select.AppUtils

class GoodsDirectoryActivity : BaseActivity() {

    private var inflater: LayoutInflater? = null
    /**
     * -1 means no category is preselected. No adapter position equals it, so no cell gets
     * selected.
     */
    private var selectedIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_directory)

        // This must be set before the adapter is attached, because onCreateViewHolder dereferences
        // it with !!.
        inflater = LayoutInflater.from(this)

        selectedIndex = intent.getIntExtra("select", -1)

        initTopAreaById(R.string.goods_directory)

        val mRecyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        val layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = GoodsTypeAdapter()
    }

    override fun useLightStatusBar() = true

    private inner class GoodsTypeAdapter : RecyclerView.Adapter<ItemHolder>() {
        override fun getItemCount() = AppUtils.getAllGoodsCategory().size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            return ItemHolder(inflater!!.inflate(
                    R.layout.item_goods_type2, parent, false))
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            // Text is set only when the inflated root is a TextView. Otherwise the cell keeps
            // whatever its layout shows.
            if (holder.itemView is TextView) {
                (holder.itemView as TextView).text = AppUtils.getAllGoodsCategory()[position]
            }
            // This is assigned on every bind, not only when true, so a recycled view that showed
            // the selected cell gets cleared.
            holder.itemView.isSelected = position == selectedIndex
        }
    }

    private inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // adapterPosition is -1 (NO_POSITION) while an item is being removed or
                    // rebound. The range check drops such taps and any position beyond the current
                    // list size.
                    val actualPosition = adapterPosition
                    if (actualPosition >= 0 && actualPosition < AppUtils.getAllGoodsCategory().size) {
                        val intent = Intent()
                        intent.putExtra("select", actualPosition)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            })
        }
    }
}
