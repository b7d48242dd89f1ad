/*
 * Shows a fixed, numbered list of order process steps. Two parallel lists of string resources feed
 * a vertical RecyclerView, whose adapter pairs the title and description at the same position.
 * onCreate must set inflater before the list is laid out, since onCreateViewHolder inflates rows
 * with it.
 */
package com.fennovia.android.ui.company_vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fennovia.android.R
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout

import dream.base.ui.DreamApp

import app.base.BaseActivity

/**
 * Both string lists are read from resources when the activity object is built, and step i + 1
 * shows titles[i] above descriptions[i], so the two lists must stay in the same order.
 */
class OrderFlowDescActivity : BaseActivity() {
    // 流程标题
    private val titles = listOf(
        DreamApp.getResString(R.string.pending),
        DreamApp.getResString(R.string.to_be_confirmed),
        DreamApp.getResString(R.string.to_be_released),
        DreamApp.getResString(R.string.wait_select_order),
        DreamApp.getResString(R.string.in_execution),
        DreamApp.getResString(R.string.pending_payment),
        DreamApp.getResString(R.string.complete2)
    )

    // 流程描述
    private val descriptions = listOf(
        DreamApp.getResString(R.string.order_status1_desc),
        DreamApp.getResString(R.string.order_status2_desc),
        DreamApp.getResString(R.string.order_status3_desc),
        DreamApp.getResString(R.string.order_status4_desc),
        DreamApp.getResString(R.string.order_status5_desc),
        DreamApp.getResString(R.string.order_status6_desc),
        DreamApp.getResString(R.string.order_status7_desc)
    )


    /**
     * Assigned in onCreate from the activity's layoutInflater; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var inflater: LayoutInflater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_flow_desc)
        inflater = layoutInflater
        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setCloseActivity(this)
        topArea.setTitle(R.string.flow_description)
        val bottomLayout = topArea
        // No refresh view exists here, so null goes first, and the top area also serves as the
        // bottom layout.
        initTopArea(null, topArea, bottomLayout)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = StepAdapter()
        // Turns off nested scrolling, so this list does not pass scroll events up to a scrolling
        // parent.
        recyclerView.isNestedScrollingEnabled = false
    }


    override fun useLightStatusBar(): Boolean {
        return true
    }

    /**
     * viewHolder
     */
    class StepViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val numberView = itemView.findViewById<TextView>(R.id.number)
        val titleView = itemView.findViewById<TextView>(R.id.title)
        val descView = itemView.findViewById<TextView>(R.id.desc)
    }

    /**
     * 适配器
     */
    inner class StepAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // 流程数量
        override fun getItemCount() = titles.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = inflater.inflate(R.layout.item_order_flow_desc, parent, false)
            return StepViewHolder(itemView)
        }

        /**
         * descriptions needs at least as many entries as titles, since the item count comes from
         * titles alone; both hold seven now.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only builds StepViewHolder; position 0 is
            // numbered "1、" and position 6 is numbered "7、".
            val viewHolder = holder as StepViewHolder
            // 流程序号
            viewHolder.numberView.text = "${position + 1}、"
            // 流程标题
            viewHolder.titleView.text = titles[position]
            // 流程描述
            viewHolder.descView.text = descriptions[position]
        }
    }
}
