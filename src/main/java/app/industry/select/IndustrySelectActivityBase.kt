/*
 * A base screen showing industries in a three-column grid that returns the tapped position to its
 * caller. onCreate wires the refresh layout, grid, empty page and network-retry button, and then
 * starts the first load. Subclasses supply loadData. showNetworkState and showIndustries update
 * the spinner, the network layout, the list and the empty page. The selection arrives and leaves
 * under the "select" extra.
 */
package app.industry.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fennovia.android.R
import com.fennovia.android.bean.IndustryData
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import dream.base.ui.DreamApp
import app.base.BaseActivity
import app.chat.text.CommonUtils

abstract class IndustrySelectActivityBase: BaseActivity() {
    /**
     * This index counts allItem as position 0 whenever the list is non-empty; the default 0
     * highlights that first cell.
     */
    protected var selectedIndex = 0

    private lateinit var inflater: LayoutInflater
    protected lateinit var refreshLayout: SwipeRefreshLayout
    protected lateinit var emptyDataPage2: EmptyDataPage2
    protected lateinit var checkNetworkLayout: CheckNetworkLayout

    private val adapter = IndustryAdapter()
    protected val industries = ArrayList<IndustryData>()
    val allItem = IndustryData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedIndex = intent.getIntExtra("select", 0)
        inflater = LayoutInflater.from(this)
        setContentView(R.layout.activity_goods_industry)
        // setTopWhiteArea returns the SwipeRefreshLayout that is kept for pull-to-refresh and for
        // the spinner calls below.
        refreshLayout = setTopWhiteArea(R.string.goods_directory).apply {
            setOnRefreshListener {
                loadData()
            }  // 加载数据
        }
        findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager = GridLayoutManager(this@IndustrySelectActivityBase, 3, RecyclerView.VERTICAL, false)
            adapter = this@IndustrySelectActivityBase.adapter
        }
        findViewById<EmptyDataPage2>(R.id.empty_page2).run {
            emptyDataPage2 = this
            infoView.setText(R.string.industry_directory_empty)
            setBottomSize(1)
        }
        findViewById<CheckNetworkLayout>(R.id.check_network).run {
            checkNetworkLayout = this
            btn.setOnClickListener {
                // Setting isRefreshing by hand makes a retry tap show the same spinner as a pull,
                // which showNetworkState later clears.
                refreshLayout.isRefreshing = true
                loadData()
            }
        }

        // allItem is the shared "all" entry put in front of every non-empty list; its code is
        // empty and its name is localized.
        allItem.code = ""
        allItem.name = DreamApp.getLocalizedString(R.string.all)

        refreshLayout.isRefreshing = true
        loadData()
    }

    // 加载数据, 由子类实现
    protected abstract fun loadData()

    fun showNetworkState(networkIssue: Boolean) {
        refreshLayout.isRefreshing = false
        checkNetworkLayout.visibility =
            if (networkIssue) View.VISIBLE else View.INVISIBLE
    }

    fun showIndustries(list: List<IndustryData>?) {
        industries.run {
            clear()
            // A null or empty list leaves industries empty, so there is no "all" cell and the
            // empty page shows; 5 server items give 6 cells, with "all" at 0.
            if (list != null && list.isNotEmpty()) {
                add(allItem)
                addAll(list)
            }
            adapter.notifyDataSetChanged()
            emptyDataPage2.visibility =
                if (isEmpty()) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    private inner class IndustryAdapter: RecyclerView.Adapter<IndustryViewHolder>() {
        override fun getItemCount(): Int = industries.size

        override fun onBindViewHolder(holder: IndustryViewHolder, position: Int) {
            holder.itemView.apply {
                if (this is TextView) {
                    text = industries[position].defineName
                }
                // Highlighting compares the adapter position with selectedIndex, so both count the
                // "all" cell.
                isSelected = position == selectedIndex
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndustryViewHolder {
            val itemView: View = inflater.inflate(R.layout.item_goods_industry, parent, false)
            return IndustryViewHolder(itemView)
        }
    }

    private inner class IndustryViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        init {
            // 点击后把选中的位置返回给调用方
            CommonUtils.setClick(this, itemView, industries) { index, _ ->
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("select", index)
                })
                finish()
            }
        }
    }
}
