/*
 * Shows a paged list of people for the parameter passed to the activity, with an all/certified
 * switch, pull-to-refresh, load-more and a retry button. All four triggers go through
 * loadPeopleList. Its callback updates the count header, replaces or appends to peopleList, sets
 * the load-more footer state and the empty page, and PeopleAdapter renders peopleList. pageIndex
 * and filterType are shared between the triggers and the callback. Tapping a row opens that
 * person's home page.
 */
package com.fennovia.android.ui.goods6.follow_goods6

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.LoadingViewHolder
import app.ui.recycler.OnLoadMoreListener
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.bean.FollowGoodsPeopleBean
import com.fennovia.android.ui.user_home.UserHomeActivity
import com.fennovia.android.ui.widget.AvatarLayout
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.ui.DreamApp
import dream.base.widget.CustomizeSwitch
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Response

class FollowGoods6PeopleListActivity : BaseActivity() {

    companion object {
        /**
         * Both helpers simply return the activity's private views, and the response callbacks use
         * them.
         */
        private fun getLoadMoreRecyclerView(activity: FollowGoods6PeopleListActivity): LoadMoreRecyclerView {
            return activity.loadMoreRecyclerView
        }

        private fun getRefreshLayout(activity: FollowGoods6PeopleListActivity): SwipeRefreshLayout {
            return activity.refreshLayout
        }
    }

    /**
     * Holds the validated stringParam from onCreate and is sent with every page request.
     */
    private var paramString = ""

    private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    private lateinit var peopleAdapter: PeopleAdapter
    private val peopleList = ArrayList<FollowGoodsPeopleBean.People>()

    private lateinit var emptyDataPage: EmptyDataPage
    private lateinit var checkNetworkLayout: CheckNetworkLayout
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var customizeSwitch: CustomizeSwitch

    /**
     * Last page loaded. It is set only when the response for that page arrives, so a failed load
     * does not advance it.
     */
    private var pageIndex = 1

    // "0" lists everyone, "1" only certified people
    private var filterType = "0"

    override fun needsLogin(): Boolean {
        return true
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This local shadows the field. On a blank value the activity shows an error toast and
        // finishes before setContentView, so no view is touched and no request is made.
        val paramString = stringParam
        if (CommonUtils.isBlank(paramString)) {
            CommonUtils.showToastText("参数错误")
            finish()
            return
        }
        this.paramString = paramString

        setContentView(R.layout.activity_follow_goods6_people_list)
        refreshLayout = initTopAreaById(R.string.my_friends_circle)
        // Pull-to-refresh always reloads from page 1 under the current filter.
        refreshLayout.setOnRefreshListener { loadPeopleList(1) }

        loadMoreRecyclerView = findViewById(R.id.recycler_view)
        loadMoreRecyclerView.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        peopleAdapter = PeopleAdapter(this)
        loadMoreRecyclerView.adapter = peopleAdapter
        loadMoreRecyclerView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Because pageIndex only advances when data arrives, a failed load is retried with
                // the same page. For example, with pageIndex 2, a failed request for page 3 leaves
                // pageIndex at 2, so the next load-more asks for page 3 again.
                loadPeopleList(pageIndex + 1)
            }
        })

        customizeSwitch = findViewById(R.id.switch_)
        customizeSwitch.setBackgroundResource(R.drawable.shape_corner100_eee)
        customizeSwitch.setSelectTextColor(-0xf63960)
        customizeSwitch.leftInfoView.setText(R.string.all2)
        customizeSwitch.rightInfoView.setText(R.string.certified)
        customizeSwitch.setSwitchListener {
            // Switch position 0 maps to "0", and any other position maps to "1".
            filterType = if (it == 0) {
                "0"
            } else {
                "1"
            }

            // filterType is already updated at this point, so responses still in flight for the
            // old filter are dropped in onSuccess.
            getRefreshLayout(this).isRefreshing = true
            loadPeopleList(1)
        }

        emptyDataPage = findViewById(R.id.empty_page)
        emptyDataPage.setTitle(R.string.empty_data)
        emptyDataPage.hideTopDivider()

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        // The retry button reloads page 1 and shows the refresh spinner while it does.
        checkNetworkLayout.btn.setOnClickListener {
            getRefreshLayout(this).isRefreshing = true
            loadPeopleList(1)
        }

        // pageIndex is still 1 here, so the first request is page 1 with filter "0".
        loadPeopleList(pageIndex)

        refreshLayout.isRefreshing = true
    }

    /**
     * Page 1 replaces peopleList and any later page appends to it. Requests are not cancelled, so
     * responses apply in the order they arrive, except those for a filter no longer selected.
     */
    private fun loadPeopleList(page: Int) {
        // Captures the filter at request time so onSuccess can detect that the switch has moved
        // since.
        val requestFilter = filterType
        // Pages hold 20 people each
        enqueueCall(
            ApiConfig.tradeApi.getHsCodePeople(paramString, page, 20, filterType),
            object : ResultCallback<FollowGoodsPeopleBean>() {
                override fun onFinish(
                    success: Boolean,
                    error: Throwable?,
                    showNetworkLayout: Boolean
                ) {
                    // Runs for every response, even one later dropped as stale, so the spinner may
                    // clear while a request for the new filter is still pending.
                    getRefreshLayout(this@FollowGoods6PeopleListActivity).isRefreshing = false
                    if (!success) {
                        getLoadMoreRecyclerView(this@FollowGoods6PeopleListActivity).setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                    }

                    // INVISIBLE rather than GONE, so the network layout keeps its space in the
                    // layout.
                    checkNetworkLayout.visibility = if (showNetworkLayout) View.VISIBLE else View.INVISIBLE
                }

                override fun onSuccess(
                    call: Call<FollowGoodsPeopleBean>,
                    response: Response<FollowGoodsPeopleBean>,
                    result: FollowGoodsPeopleBean?
                ) {
                    // For example, switching to certified while an "all" page is loading gives
                    // requestFilter "0" against filterType "1", so that response is ignored.
                    if (requestFilter != filterType) {
                        return
                    }
                    // A null result still updates the header, showing 0, before the return below.
                    val count = result?.totalcnt ?: 0
                    // The count's digits inside the formatted text are highlighted.
                    val formatted = DreamApp.getFormattedString(R.string.follow_goods_person, count)
                    findViewById<TextView>(R.id.count).text =
                        CommonUtils.highlightKeyword(formatted, count.toString(), R.color.color_29ab97, true)

                    if (result == null) {
                        return
                    }

                    // A null datas leaves peopleList, pageIndex and the footer state unchanged.
                    val list = result.datas
                    if (list != null) {
                        pageIndex = page
                        if (page == 1) {
                            peopleList.clear()
                        }

                        peopleList.addAll(list)

                        emptyDataPage.visibility = View.INVISIBLE

                        // peopleList can only be empty here when it was empty before and this page
                        // brought no items, which in practice means an empty page 1.
                        if (peopleList.isEmpty()) {
                            getLoadMoreRecyclerView(this@FollowGoods6PeopleListActivity).setLoadFinish(
                                2
                            )
                            emptyDataPage.visibility = View.VISIBLE
                        } else {
                            // A full page means more may follow
                            if (list.size == 20) {
                                getLoadMoreRecyclerView(this@FollowGoods6PeopleListActivity).setLoadFinish(
                                    0
                                )
                            } else {
                                getLoadMoreRecyclerView(this@FollowGoods6PeopleListActivity).setLoadFinish(
                                    5
                                )
                            }
                        }

                        // The whole list is redrawn, even when a page was only appended.
                        peopleAdapter.notifyDataSetChanged()
                    }
                }
            })
    }

    private inner class PeopleAdapter(context: Context) : LoadMoreAdapter(context) {

        override fun getDataCount(): Int {
            return peopleList.size
        }

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            // Any holder that is not a PeopleViewHolder is left unbound.
            val viewHolder = holder as? PeopleViewHolder ?: return
            val people = peopleList[position]

            // The photo path is resolved to a full URL, and the flag is true only when
            // realemployee is exactly "1".
            viewHolder.avatarLayout.setAvatar(
                ApiConfig.resolveApiUrl(people.photo),
                people.realemployee == "1"
            )

            viewHolder.nameView.text = people.name

            val job = people.job
            // Each optional view is set to both VISIBLE and GONE because holders are recycled.
            // Skipping a branch would keep the previous row's visibility.
            if (job.isNullOrBlank()) {
                viewHolder.jobView.visibility = View.GONE
            } else {
                viewHolder.jobView.visibility = View.VISIBLE
                viewHolder.jobView.text = job
            }

            val companyName = people.companyname

            if (companyName.isNullOrBlank()) {
                viewHolder.companyView.visibility = View.GONE
            } else {
                viewHolder.companyView.visibility = View.VISIBLE
                viewHolder.companyNameView.text = companyName

                // The flag is only updated when a company is shown. Otherwise it keeps its old
                // state but sits inside the hidden companyView.
                val icon = people.countryico
                if (icon.isNullOrBlank()) {
                    viewHolder.countryFlagView.visibility = View.GONE
                } else {
                    viewHolder.countryFlagView.visibility = View.VISIBLE
                    CommonUtils.setImage(ApiConfig.resolveApiUrl(icon), viewHolder.countryFlagView)
                }
            }

            // The trader tag appears only when itype is exactly "3".
            viewHolder.traderTagView.visibility =
                if (people.itype == "3") View.VISIBLE else View.GONE

            val remark = people.remark
            // A missing remark hides both the follow tag and the quoted reason.
            if (remark == null) {
                viewHolder.followTagView.visibility = View.GONE
                viewHolder.reasonView.visibility = View.GONE
            } else {
                val tag = remark.business
                if (tag.isNullOrBlank()) {
                    viewHolder.followTagView.visibility = View.GONE
                } else {
                    viewHolder.followTagView.visibility = View.VISIBLE
                    viewHolder.followTagView.text = tag
                }

                val reason = remark.remark
                if (reason.isNullOrBlank()) {
                    viewHolder.reasonView.visibility = View.GONE
                } else {
                    viewHolder.reasonView.visibility = View.VISIBLE
                    // The reason is wrapped in curly quotation marks for display.
                    viewHolder.reasonView.text = "“$reason”"
                }
            }

        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Inflated against the parent with attachToRoot false, so the RecyclerView attaches
            // the row itself.
            return PeopleViewHolder(inflater.inflate(R.layout.item_follow_goods6_people, parent, false))
        }

    }

    private inner class PeopleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val avatarLayout: AvatarLayout = view.findViewById(R.id.avatar_layout)
        val nameView: TextView = view.findViewById(R.id.name)
        val jobView: TextView = view.findViewById(R.id.job)
        val companyView: View = view.findViewById(R.id.company)
        val countryFlagView: SimpleDraweeView = view.findViewById(R.id.country)
        val companyNameView: TextView = view.findViewById(R.id.company_name)
        val traderTagView: View = view.findViewById(R.id.tag_trader)
        val followTagView: TextView = view.findViewById(R.id.tag_follow)
        val reasonView: TextView = view.findViewById(R.id.reason)

        init {
            // Opens the clicked person's home page
            CommonUtils.setClick(this, view, peopleList) { _, people ->
                UserHomeActivity.start(
                    this@FollowGoods6PeopleListActivity,
                    people.usrid,
                    0
                )
            }
        }

    }

}
