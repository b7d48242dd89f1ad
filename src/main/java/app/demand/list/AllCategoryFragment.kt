/*
 * Shows demand categories as tabs over a ViewPager2 with one DemandCategoryFragment page per
 * category, led by an 'all' entry whose code is set to an empty string. loadCategories fetches the
 * menu only while the category list is empty; after that, each call posts the selected code over
 * EventBus instead. selectedIndex is shared by three paths: tab clicks, page swipes and the result
 * of the 'more' picker. Each path writes it before moving the other control, so the other
 * control's callback sees no change and does not act again.
 */
package app.demand.list

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseFragment
import app.chat.text.CommonUtils
import app.common.model.TokenHolder
import com.fennovia.android.R
import com.fennovia.android.bean.DemandMenuBean
import com.fennovia.android.bean.IndustryData
import com.fennovia.android.ui.goods_directory.DemandIndustryActivity
import com.google.android.material.tabs.TabLayout
import dream.base.ui.DreamApp
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

/**
 * 需求大厅-所有需求
 */
class AllCategoryFragment : BaseFragment() {
    var refreshLayout: SwipeRefreshLayout? = null
    private lateinit var tabLayout: TabLayout
    lateinit var viewPager2: ViewPager2
    private lateinit var categoryAdapter: CategoryPagerAdapter

    private lateinit var categoryLayout: View
    /**
     * Index into industryList shared by tabs, pager and picker.
     */
    var selectedIndex = 0

    private val allIndustry = IndustryData()
    /**
     * Backs both tabs and pager: entry i is tab i and page i. It may only change together with a
     * tab rebuild and notifyDataSetChanged.
     */
    private val industryList = ArrayList<IndustryData>()

    inner class CategoryPagerAdapter(parent: Fragment) : FragmentStateAdapter(parent) {
        override fun getItemCount(): Int = industryList.size

        // Each page gets the shared refresh layout and its category code as keyword; a null code
        // becomes an empty string.
        override fun createFragment(position: Int): Fragment {
            val categoryFragment = DemandCategoryFragment()
            categoryFragment.swipeRefresh = refreshLayout
            categoryFragment.keyword = industryList[position].code.orEmpty()
            return categoryFragment
        }
    }

    /**
     * A failed or empty load leaves the list empty, so the next call retries the fetch. Once the
     * list is filled, a call posts the code at selectedIndex, for example industryList[2].code
     * when the third tab is selected.
     */
    fun loadCategories() {
        if (industryList.isEmpty()) {
            val call = ApiConfig.demandApi.getDemandMenu()
            enqueueCall(call, object : ResultCallback<DemandMenuBean>() {
                override fun onSuccess(call: Call<DemandMenuBean>?, response: Response<DemandMenuBean>?, result: DemandMenuBean?) {
                    // Cleared first, so a second response cannot append the 'all' entry or the
                    // categories twice.
                    industryList.clear()
                    val datas = result?.datas
                    if (datas.isNullOrEmpty()) {
                        // With no categories the whole tab area is hidden and the pager has zero
                        // pages.
                        categoryLayout.visibility = View.GONE
                    } else {
                        categoryLayout.visibility = View.VISIBLE

                        // The 'all' entry is always at index 0, so server categories start at
                        // position 1.
                        industryList.add(allIndustry)
                        industryList.addAll(datas)

                        tabLayout.removeAllTabs()
                        industryList.forEach {
                            tabLayout.addTab(tabLayout.newTab().setText(it.defineName))
                        }
                        CommonUtils.addItemClickListener(tabLayout, CategoryTabSelectListener(this@AllCategoryFragment))

                        //默认选中第一个
                        CommonUtils.setSelectTextBold(tabLayout, 0, 1)
                        // Makes the pager create pages for the now-filled list.
                        categoryAdapter.notifyDataSetChanged()
                    }
                }

                override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                    // With no categories no page loads, so nothing else would stop the spinner.
                    if (industryList.isEmpty()) refreshLayout?.isRefreshing = false
                }
            })
        } else {
            // The refresh reaches the pages through EventBus rather than reloading the menu.
            EventBus.getDefault().post(TokenHolder(industryList[selectedIndex].code.orEmpty()))
        }
    }

    private fun syncTabWithPager() {
        tabLayout.selectTab(tabLayout.getTabAt(selectedIndex))
        // Moves the indicator and scroll offset as well, not just the selected state.
        tabLayout.setScrollPosition(selectedIndex, 0f, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the 'more' button's startActivityForResult. The chosen index
        // comes back under 'select' and defaults to 0.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            val position = data.getIntExtra("select", 0)
            if (selectedIndex != position) {
                // Writing selectedIndex before setCurrentItem makes onPageSelected skip its sync,
                // so the tab is synced here instead.
                selectedIndex = position
                viewPager2.setCurrentItem(position)
                syncTabWithPager()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_all_category, container, false)
        categoryLayout = rootView.findViewById(R.id.category_layout)
        tabLayout = rootView.findViewById(R.id.tab_layout)

        //更多点击事件
        rootView.findViewById<View>(R.id.more_category).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val intent = Intent(context, DemandIndustryActivity::class.java)
                // Sends the current index under the same 'select' key the picker returns.
                intent.putExtra("select", selectedIndex)
                this@AllCategoryFragment.startActivityForResult(intent, 1)
            }
        })

        viewPager2 = rootView.findViewById(R.id.view_pager)
        viewPager2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        categoryAdapter = CategoryPagerAdapter(this@AllCategoryFragment)
        viewPager2.adapter = categoryAdapter
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Positions already set by a tab click or picker result fail this check, so only
                // real swipes move the tab.
                if (selectedIndex != position) {
                    selectedIndex = position
                    syncTabWithPager()
                }
            }
        })

        // Set before loadCategories, so the entry is filled in when the first response adds it at
        // index 0.
        allIndustry.code = ""
        allIndustry.name = DreamApp.getLocalizedString(R.string.all)
        loadCategories()
        return rootView
    }
}
