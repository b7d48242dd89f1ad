/*
 * Lets the user pick one service type from a three-column grid and type a reason, with the confirm
 * action in the top bar. onCreate enqueues getServiceList with a DemandLoadCallback given this
 * activity, and each grid cell and the confirm button get listeners holding the holder or the
 * activity. selectedServiceId decides which cell is drawn as selected when rows bind, and the
 * fields these helpers may need are public.
 */
package com.fennovia.android.ui.goods6.follow_goods6;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiConfig;
import app.base.BaseActivity;
import app.main.android.ui.goods.follow.ConfirmClickListener;
import app.main.android.ui.goods.follow.DemandItemClick;
import app.main.android.ui.goods.follow.DemandLoadCallback;
import app.ui.dialog.ProgressDialogHelper;

import com.fennovia.android.R;
import com.fennovia.android.bean.DemandTypeBean;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;

import java.util.ArrayList;
import java.util.List;

public class FollowGoods6Activity extends BaseActivity {

    /**
     * selectedServiceId is compared with each item's service id at bind time, so changing it
     * restyles rows only once they are rebound.
     */
    public String queryParam, selectedServiceId;
    public List<DemandTypeBean.Data> demandTypes = new ArrayList<>();
    public LayoutInflater inflater;
    public TextView reasonInput;
    public ProgressDialogHelper loader;
    public TextView confirmButton;
    public DemandTypeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_goods6);
        queryParam = getStringParam();

        inflater = LayoutInflater.from(this);

        TopWhiteAreaLayout topArea = (TopWhiteAreaLayout) findViewById(R.id.top_area);
        topArea.setActivityBack(this);
        topArea.setTitle(R.string.follow_goods6_reason);
        confirmButton = topArea.getRightTxtView();
        confirmButton.setText(R.string.sure);
        // The confirm text starts in a translucent color.
        confirmButton.setTextColor(0x66333333);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter = new DemandTypeAdapter());

        reasonInput = findViewById(R.id.input_reason);
        reasonInput.requestFocus();
        loader = new ProgressDialogHelper(this);
        applyTopPadding(null, topArea, topArea);
        enqueueCall(ApiConfig.tradeApi.getServiceList(), new DemandLoadCallback(this));
    }

    public class DemandTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView demand;
        public DemandTypeViewHolder(View itemView) {
            super(itemView);
            demand = (TextView) itemView.findViewById(R.id.demand);
            // Only the demand text view is clickable, not the whole row, and its listener is given
            // the holder.
            demand.setOnClickListener(new DemandItemClick(this));
        }
    }

    public class DemandTypeAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return demandTypes.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        	// The cast holds because onCreateViewHolder only creates DemandTypeViewHolder.
        	DemandTypeViewHolder holder1 = (DemandTypeViewHolder) holder;
        	DemandTypeBean.Data data = demandTypes.get(position);
        	// TextUtils.equals treats two nulls as equal, so while selectedServiceId is null an
        	// item whose service id is also null binds as selected.
        	if (TextUtils.equals(data.getServiceid(), selectedServiceId)) {
        		// Selected cells get the blue drawable and white text; the else branch restores
        		// the f5 drawable and grey text, which recycled holders need because they keep
        		// whatever styling they had before.
        		holder1.demand.setBackgroundResource(R.drawable.shape_corner2_blue0084ff);
        		holder1.demand.setTextColor(0xFFFFFFFF);
        	} else {
        		holder1.demand.setBackgroundResource(R.drawable.shape_corner2_f5);
        		holder1.demand.setTextColor(0xFF999999);
        	}
        	holder1.demand.setText(data.getName());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DemandTypeViewHolder(inflater.inflate(R.layout.item_demand_type, parent, false));
        }
    }

    @Override
    public boolean useLightStatusBar() {
        return true;
    }
}
