/*
 * Builds a screen from its layout with a swipe-to-refresh container and a white top area. The
 * activity is passed to the top area's close setter, and both views go to the base class's
 * setupTopArea.
 */
package com.fennovia.android.ui.company_vip

import android.os.Bundle
import android.view.LayoutInflater
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fennovia.android.R
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import app.base.BaseActivity

class CompanyVipGoods6ConfirmListActivity : BaseActivity() {
    
    override fun isTopAreaEnabled() = true
    
    /**
     * As a nested object, this is one shared instance with no access to the enclosing activity. It
     * therefore cannot reach refreshLayout or any other per-screen state.
     */
    private object RefreshListener: SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
        
        }
    }
    
    private lateinit var inflater: LayoutInflater
    private lateinit var refreshLayout: SwipeRefreshLayout
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_vip_goods6_confirm_list)
        inflater = LayoutInflater.from(this)
        
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener(RefreshListener)
        
        val topArea: TopWhiteAreaLayout = findViewById(R.id.top_area)
        topArea.setCloseActivity(this)
        setupTopArea(refreshLayout, topArea, topArea)
    }
    
}
