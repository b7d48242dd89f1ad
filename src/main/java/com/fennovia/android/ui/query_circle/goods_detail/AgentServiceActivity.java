/*
 * Builds a two-tab screen: one page is a scrollable fixed-ratio image, and the other is a vertical
 * list of representatives, paged by a ViewPager that a TabLayout follows. The list data lives in
 * the activity's services list. ServiceAdapter fills it once in its constructor, and both the
 * adapter and each row's click listener read it by position. Tapping a row opens UserHomeActivity
 * with that entry's phone value and 0.
 */
package com.fennovia.android.ui.query_circle.goods_detail;

import com.fennovia.android.ui.user_home.UserHomeActivity;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovia.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

import app.base.BaseActivity;
import app.chat.text.CommonUtils;
import dream.base.widget.FixRatioImageView;
import dream.base.widget.adapter.ListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AgentServiceActivity extends BaseActivity {
    private LayoutInflater inflater;
    /**
     * Shared by the adapter and the view holders. It is filled only by the ServiceAdapter
     * constructor, so each new adapter appends three more entries.
     */
    private List<ServiceInfo> services = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_agent_service);
        // Kept for onCreateViewHolder. It is set before the adapter is attached, so it is ready
        // before any row is inflated.
        inflater = LayoutInflater.from(this);
        findViewById(R.id.back).setOnClickListener(v -> finish());

        FixRatioImageView serviceView = new FixRatioImageView(this, null);
        serviceView.setImageResource(R.drawable.img_service_agent_info);
        // The image is wrapped in a NestedScrollView so that an image taller than the page can
        // scroll inside the first tab.
        NestedScrollView serviceInfoView = new NestedScrollView(this);
        serviceInfoView.addView(serviceView);

        RecyclerView serviceRecyclerView = new RecyclerView(this);
        serviceRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        serviceRecyclerView.setAdapter(new ServiceAdapter());

        ViewPager viewPager = findViewById(R.id.view_pager);
        // The order of the view array must match the titles array: index 0 is the service
        // introduction page and index 1 is the representative list.
        ListPagerAdapter pagerAdapter = new ListPagerAdapter<>(new View[]{serviceInfoView, serviceRecyclerView});
        pagerAdapter.setTitles(new String[]{"服务介绍", "业务代表"});
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // setupWithViewPager takes its tab labels from the adapter's titles, so setTitles must run
        // before this call.
        tabLayout.setupWithViewPager(viewPager);
    }

    private class ServiceAdapter extends RecyclerView.Adapter<ServiceViewHolder> {

        public ServiceAdapter() {
            ServiceInfo serviceInfo = new ServiceInfo();
            serviceInfo.iconUrl = "res:///2131230979";
            serviceInfo.name = "李文华";
            serviceInfo.description = "本人专业致力于进出口贸易经验的积累、国际市场开拓的研究和行业发展规律的探索，" +
                    "并将成果体现于持续不断的客户服务改善和项目拓展中，通过数贸通大数据平台帮助中国企业和国际买家增加贸易机会。";
            serviceInfo.phone = "8613800000001";
            services.add(serviceInfo);

            serviceInfo = new ServiceInfo();
            serviceInfo.iconUrl = "res:///2131230980";
            serviceInfo.name = "赵雅婷";
            serviceInfo.description = "我专注于大宗商品行业多年，可以帮助您梳理全球供需关系，结合大数据精准找到" +
                    "您需要的客户，帮您打开新的销售渠道。";
            serviceInfo.phone = "8613800000002";
            services.add(serviceInfo);

            serviceInfo = new ServiceInfo();
            serviceInfo.iconUrl = "res:///2131230981";
            serviceInfo.name = "周志强";
            serviceInfo.description = "我从事大宗商品进出口贸易15年，熟悉进出口贸易流程，了解企业的业务痛点，" +
                    "我利用数贸通大数据分析工具可以很快帮您找到目标客户，请随时联系我！";
            serviceInfo.phone = "8613800000003";
            services.add(serviceInfo);
        }

        @Override
        public ServiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflating with the parent and false keeps the parent's layout params without
            // attaching the row, because RecyclerView attaches it itself.
            return new ServiceViewHolder(inflater.inflate(R.layout.item_agent_service, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ServiceViewHolder serviceViewHolder, int i) {
            // Position i indexes services directly, and getItemCount keeps i inside the list.
            ServiceInfo info = services.get(i);
            CommonUtils.setImage(info.iconUrl, serviceViewHolder.icon);
            serviceViewHolder.nameView.setText(info.name);
            serviceViewHolder.descView.setText(info.description);
        }

        @Override
        public int getItemCount() {
            return services.size();
        }
    }

    private class ServiceViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView icon;
        private TextView nameView;
        private TextView descView;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.service_user_icon);
            nameView = itemView.findViewById(R.id.user_name);
            descView = itemView.findViewById(R.id.user_desc);

            itemView.setOnClickListener(v -> {
                // getAdapterPosition can return -1 while a layout update is pending. The range
                // check makes a tap in that moment do nothing instead of throwing.
                int position = getAdapterPosition();
                if (position >= 0 && position < services.size()) {
                    ServiceInfo serviceInfo = services.get(position);
                    UserHomeActivity.start(AgentServiceActivity.this, serviceInfo.phone, 0);
                }
            });
        }
    }

    /**
     * A plain data holder whose private fields the outer class reads and writes directly.
     */
    private class ServiceInfo {
        private String iconUrl;
        private String name;
        private String description;
        private String phone;
    }

}
