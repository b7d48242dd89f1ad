/*
 * Shows a fixed grid of two service entries, each with an icon and a title, and each entry opens
 * its own screen when tapped. The adapter's constructor fills the shared services list. Each
 * cell's height is computed once in onCreate from the screen width. Clicks are dispatched on the
 * adapter position, so the entry order must match the dispatch order.
 */
package com.fennovia.android.ui.query_circle.goods_detail;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovia.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

import app.chat.text.DimenUtils;
import app.chat.text.CommonUtils;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HotServiceActivity extends BaseActivity {
    private LayoutInflater inflater;
    private List<ServiceItem> services = new ArrayList<>();
    private int itemHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_service);

        findViewById(R.id.back).setOnClickListener((v) -> {
            finish();
        });

        inflater = LayoutInflater.from(this);
        // Half the screen width less 28 dp. For example, a 1080 px wide screen at density 3 gives
        // 28 dp as 84 px, so each cell is (1080 - 84) / 2 = 498 px tall.
        itemHeight = (DimenUtils.getScreenWidth() - DimenUtils.dpToPx(28)) / 2;

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Two columns, so the two entries share one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new ServiceAdapter());
    }

    /**
     * The constructor appends both entries to services, so the list is filled when onCreate
     * creates the adapter. Position 0 and position 1 here must match the screens chosen in the
     * click handler of ServiceViewHolder.
     */
    private class ServiceAdapter extends RecyclerView.Adapter<ServiceViewHolder> {
        public ServiceAdapter() {
            ServiceItem item1 = new ServiceItem();
            item1.iconUrl = "res:///2131231002";
            item1.title = "进出口贸易代理合作";
            services.add(item1);

            ServiceItem item2 = new ServiceItem();
            item2.iconUrl = "res:///2131231003";
            item2.title = "海外市场开拓服务";
            services.add(item2);
        }

        @Override
        public int getItemCount() {
            return services.size();
        }

        @Override
        public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_hot_service, parent, false);
            // The height is set on the layout params inflated against the parent. When there are
            // none, the row keeps the height from its layout.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                lp.height = itemHeight;
            }

            return new ServiceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ServiceViewHolder holder, int position) {
            ServiceItem item = services.get(position);
            // Loads the icon from the entry's resource URI into the Drawee view.
            CommonUtils.setImage(item.iconUrl, holder.icon);
            holder.nameView.setText(item.title);
        }
    }

    private class ServiceViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        TextView nameView;

        public ServiceViewHolder(View view) {
            super(view);
            icon = (SimpleDraweeView) view.findViewById(R.id.icon_service);
            nameView = (TextView) view.findViewById(R.id.service_name);
            // Position 0 opens the trade service screen and position 1 the agent service screen.
            // Any other position, including -1 while the row has no position, does nothing.
            view.setOnClickListener((v) -> {
                int position = getAdapterPosition();
                if (position == 0) {
                    startActivity(new Intent(HotServiceActivity.this, TradeServiceActivity.class));
                } else if (position == 1) {
                    startActivity(new Intent(HotServiceActivity.this, AgentServiceActivity.class));
                }
            });
        }
    }

    private class ServiceItem {
       private String iconUrl;
       private String title;
    }
}
