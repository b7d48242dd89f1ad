/*
 * Shows a port picker that slides over the screen, lists ports from the goods API page by page,
 * and reports the user's choice through a callback. open() must run after onFinishInflate() has
 * bound the views; it sets the port type and current selection, then clears and reloads the list
 * only when dataType + tradeType + portType differs from lastSelectKey. Pull-to-refresh, the
 * search box, the retry button and load-more all reset or advance pageIndex and call
 * requestPorts(). Tapping "all" or a port updates selectedId, restyles the rows, invokes the
 * callback and then closes through the controller.
 */
package com.fennovia.android.ui.goods6.country_trader

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.R
import com.fennovia.android.bean.GetPortParam
import com.fennovia.android.bean.PortBean
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout

import app.api.ApiConfig
import app.chat.text.CommonUtils
import app.chat.text.MainHandlerHolder
import app.ui.recycler.LoadMoreAdapter
import app.widget.controls.anim.ControllerProvider
import app.widget.controls.anim.SlideController
import app.goods.trade.filter.PortListCallback

import dream.base.ui.DreamApp
import dream.base.widget.recycler_view.LoadMoreRecyclerView

/**
 * 选择港口的页面
 */
class SelectPortLayout(context: Context, attrs: AttributeSet?) :
    SwipeRefreshLayout(context, attrs), ControllerProvider {
    // 数据来源
    var dataSourceCode = ""

    // 品类编码
    var goodsCode = ""

    // 商品类型
    var dataType = "1"

    // 贸易方式
    var tradeType = "1"

    // 港口类型
    private var portType = "1"

    // 交易港搜索词
    private var keyword = ""

    // 交易港列表数据
    val ports = arrayListOf<PortBean.Data>()

    // 当前选定的港口 id
    private var selectedId = ""

    // 上一次加载的列表对应的 dataType + tradeType + portType
    var lastSelectKey = ""

    // 港口选择回调
    private var selectCallback: ((id: String, name: String) -> Unit)? = null

    /**
     * Owns showing and hiding; visibilityCondition is invoked to close the page from the back
     * button and after a selection.
     */
    override val controller = SlideController(this, 1)
    lateinit var loadMoreAdapter: LoadMoreAdapter
    var pageIndex = 1
    lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    lateinit var emptyDataPage: EmptyDataPage
    lateinit var checkNetworkLayout: CheckNetworkLayout
    private lateinit var inputView: EditText
    /**
     * Set when open() clears a non-blank keyword, so the first search callback that follows is
     * ignored instead of sending its own request alongside the delayed reload.
     */
    private var skipNextSearch = false

    /**
     * Uses inputView, emptyDataPage and the list views, so calling it before onFinishInflate()
     * throws UninitializedPropertyAccessException.
     */
    fun open(portType: String, selectId: String, selectNext: (String, String) -> Unit) {
        this.portType = portType
        // Compared before selectedId is overwritten, so it is true only when the caller passes a
        // different selection.
        val doRequest = selectedId != selectId
        selectedId = selectId
        selectCallback = selectNext
        updateSelectAllStyle()
        inputView.setHint(if (portType == "1") R.string.search_port_of_trade1 else R.string.search_port_of_trade2)
        emptyDataPage.setTitle(if (portType == "1") R.string.search_port_of_trade1_empty else R.string.search_port_of_trade2_empty)
        emptyDataPage.setInfo(if (portType == "1") R.string.search_port_of_trade1_empty_info else R.string.search_port_of_trade2_empty_info)
        controller.show()
        // For example dataType "1", tradeType "1" and portType "2" give "112"; a key equal to
        // lastSelectKey keeps the loaded list.
        val newKey = dataType + tradeType + portType
        if (lastSelectKey != newKey) {
            if (keyword.isNotBlank()) {
                skipNextSearch = true
                keyword = ""
                inputView.setText("")
            }
            // The old rows, footer and both placeholder pages are cleared at once, so stale ports
            // never show under the new type.
            ports.clear()
            loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.EMPTY)
            loadMoreAdapter.notifyDataSetChanged()
            emptyDataPage.visibility = View.INVISIBLE
            checkNetworkLayout.visibility = View.INVISIBLE
            // The reload starts 240 ms later with the refresh spinner on and pageIndex back at 1.
            MainHandlerHolder.mainHandler.postDelayed({
                this.isRefreshing = true
                pageIndex = 1
                requestPorts()
            }, 240L)
        } else if (doRequest) {
            loadMoreAdapter.notifyDataSetChanged()
        }
    }

    /**
     * An empty selectedId means "all" is chosen, so only the "all" row gets the highlight color
     * and icon.
     */
    private fun updateSelectAllStyle() {
        if (selectedId == "") {
            iconSelectAllView.visibility = View.VISIBLE
            txtSelectAllView.setTextColor(mainColor)
        } else {
            iconSelectAllView.visibility = View.INVISIBLE
            txtSelectAllView.setTextColor(mainTextColor)
        }
    }

    private fun requestPorts() {
        // The current page and filters are copied before the call and passed to PortListCallback,
        // so it receives this request's values even if the fields change before the response
        // arrives.
        val _pageIndex = pageIndex
        val dataType = dataType
        val tradeType = tradeType
        val portType = portType
        ApiConfig.goodsApi.getPort(
            GetPortParam(
                dataSourceCode,
                goodsCode,
                dataType,
                tradeType,
                portType,
                keyword,
                _pageIndex,
                20
            )
        )
            .enqueue(PortListCallback(this, _pageIndex, dataType, tradeType, portType))
    }

    private lateinit var txtSelectAllView: TextView
    private lateinit var iconSelectAllView: ImageView

    /**
     * Binds the views and sets every listener that drives requestPorts(); the lateinit fields are
     * valid only after this runs.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // 下拉刷新
        setOnRefreshListener {
            pageIndex = 1
            requestPorts()
        }

        // 顶部返回键和搜索框
        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setBackgroundColor(Color.TRANSPARENT)
        topArea.setPadding(0, 0, 0, 0)
        topArea.backView.setOnClickListener {
            controller.visibilityCondition?.invoke()
        }
        inputView = topArea.inputKeyView
        // The first lambda reads the trimmed text as the new keyword unless skipNextSearch is set,
        // in which case it only clears the flag; the second reloads page 1 with the keyword
        // already held.
        topArea.bindInput(R.string.search_port_of_trade1, {
            if (skipNextSearch) {
                skipNextSearch = false
            } else {
                keyword = inputView.text.toString().trim()
                isRefreshing = true
                pageIndex = 1
                requestPorts()
            }
        }, {
            isRefreshing = true
            pageIndex = 1
            requestPorts()
        })

        // 全部按钮
        txtSelectAllView = findViewById(R.id.txt_select_all)
        iconSelectAllView = findViewById(R.id.icon_select_all)
        val selectAllView = findViewById<View>(R.id.select_all)
        selectAllView.setOnClickListener {
            // The callback gets an empty id and the localized "all" text, the same empty id that
            // updateSelectAllStyle() treats as "all".
            selectCallback?.invoke("", DreamApp.getStr(R.string.all))
            selectedId = ""
            updateSelectAllStyle()
            loadMoreAdapter.notifyDataSetChanged()
            // Closing is posted 200 ms later, so the restyled rows are drawn before
            // visibilityCondition runs.
            MainHandlerHolder.mainHandler.postDelayed({
                controller.visibilityCondition?.invoke()
            }, 200L)
        }

        // 列表
        loadMoreRecyclerView = findViewById(R.id.recycler_view)
        loadMoreRecyclerView.layoutManager = LinearLayoutManager(context)
        loadMoreAdapter = PortAdapter(context)
        loadMoreRecyclerView.adapter = loadMoreAdapter
        loadMoreRecyclerView.setOnLoadMoreListener {
            // Each load-more asks for the next page with the current keyword and filters.
            pageIndex++
            requestPorts()
        }

        // 列表空白
        emptyDataPage = findViewById(R.id.empty_page)
        emptyDataPage.hideTopDivider()
        emptyDataPage.setTitle(R.string.search_port_of_trade1_empty)
        emptyDataPage.setInfo(R.string.search_port_of_trade1_empty_info)
        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        checkNetworkLayout.btn.setOnClickListener {
            pageIndex = 1
            isRefreshing = true
            requestPorts()
        }
    }

    private inner class PortAdapter(context: Context) : LoadMoreAdapter(context) {
        /**
         * Counts only ports; any loading or end rows belong to LoadMoreAdapter.
         */
        override fun getDataCount() = ports.size

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int) =
            PortHolder(inflater.inflate(R.layout.item_select_port, parent, false))

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val bean = ports[position]
            if (holder is PortHolder) {
                holder.portNameView.text = bean.name
                holder.countryNameView.text = bean.countryname
                // A row is highlighted only when its id equals selectedId; a row with a null id
                // never matches.
                if (bean.id == selectedId) {
                    holder.selectedIcon.visibility = View.VISIBLE
                    holder.portNameView.setTextColor(mainColor)
                    holder.countryNameView.setTextColor(mainColor)
                } else {
                    holder.selectedIcon.visibility = View.INVISIBLE
                    holder.portNameView.setTextColor(mainTextColor)
                    holder.countryNameView.setTextColor(mainTextColor)
                }
            }
        }
    }

    private inner class PortHolder(view: View) : RecyclerView.ViewHolder(view) {
        val portNameView: TextView = view.findViewById(R.id.port_name)
        val countryNameView: TextView = view.findViewById(R.id.country_name)
        val selectedIcon: ImageView = view.findViewById(R.id.selected)

        init {
            // Ports whose id is null ignore taps; otherwise the callback gets the id and the name,
            // or "" when the name is null.
            CommonUtils.setClick(this, view, ports) { _, bean ->
                bean.id?.let { newId ->
                    selectCallback?.invoke(newId, bean.name ?: "")
                    selectedId = newId
                    updateSelectAllStyle()
                    // Every row is rebound because the previously selected row must lose its
                    // highlight as well.
                    loadMoreAdapter.notifyDataSetChanged()
                    MainHandlerHolder.mainHandler.postDelayed({
                        controller.visibilityCondition?.invoke()
                    }, 200L)
                }
            }
        }
    }

    /**
     * ARGB color ints passed straight to setTextColor: the first marks the selected row, the
     * second is the normal text color.
     */
    private companion object {
        // 选中项文字色
        const val mainColor = -16743169

        // 普通文字色
        const val mainTextColor = -13421773
    }

}
