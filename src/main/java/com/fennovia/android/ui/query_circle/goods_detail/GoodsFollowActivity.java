/*
 * Lets the user follow a quote code by picking one service type from a three-column grid and
 * typing a reason, then submitting both. onCreate loads the service types once. Tapping a cell
 * stores its id in selectedServiceId and rebinds the grid, so only cells with that id are
 * highlighted. Every text change and every selection recolors the send button, which stays dim
 * until there is both a non-blank reason and a selection. submit checks the same two conditions
 * before sending. A successful follow closes the screen and posts a FollowChangedEvent on the
 * default EventBus.
 */
package com.fennovia.android.ui.query_circle.goods_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.DemandTypeBean;
import app.common.model.FollowChangedEvent;

import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import dream.base.http.base2.HttpResult;
import app.base.BaseActivity;
import dream.base.util.StringUtils;
import dream.base.util.ToastUtils;
import dream.base.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class GoodsFollowActivity extends BaseActivity {

    private String quoteCode;
    private LayoutInflater inflater;

    private DemandAdapter demandAdapter;
    private TextView reasonInput;
    /**
     * Service types in grid order; adapter positions index straight into this list.
     */
    private List<DemandTypeBean.Data> demandTypes = new ArrayList<>();
    /**
     * Null until a cell is tapped, which keeps the send button dim and makes submit stop at its
     * first check.
     */
    private String selectedServiceId;

    private TextView sendButton;
    private LoadingDialog loadingDialog;

    public static void start(Context context, String quoteCode) {
        Intent intent = new Intent(context, GoodsFollowActivity.class);
        intent.putExtra("quote_code", quoteCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_follow);

        quoteCode = getIntent().getStringExtra("quote_code");
        inflater = LayoutInflater.from(this);

        findViewById(R.id.back).setOnClickListener(v -> finish());
        sendButton = (TextView) findViewById(R.id.send);
        sendButton.setOnClickListener(v -> submit());

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Three cells per row, laid out top to bottom.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        demandAdapter = new DemandAdapter();
        recyclerView.setAdapter(demandAdapter);

        reasonInput = (TextView) findViewById(R.id.input_reason);
        // Only afterTextChanged does work: it re-evaluates the send button after each edit.
        reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });
        reasonInput.requestFocus();
        loadingDialog = new LoadingDialog(this);

        loadDemandTypes();
    }

    private void loadDemandTypes() {
        Call<DemandTypeBean> call = ApiConfig.tradeApi.getServiceList();
        enqueueCall(call, new ResultCallback<DemandTypeBean>() {
            @Override
            public void onSuccess(Call<DemandTypeBean> call, Response<DemandTypeBean> response, DemandTypeBean obj) {
                // Appends without clearing, which matches the single call from onCreate on an
                // empty list.
                demandTypes.addAll(obj.getDatas());
                demandAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The text is opaque white when the trimmed reason is non-empty and a service is chosen, and
     * white at 0x66 alpha (about 40%) otherwise. A reason of only spaces trims to empty, so the
     * button stays dim.
     */
    private void updateSendButton() {
        sendButton.setTextColor(
                reasonInput.getText().toString().trim().length() > 0 && !StringUtils.isEmpty(selectedServiceId)
                        ? 0xFFFFFFFF : 0x66FFFFFF);
    }

    /**
     * The checks repeat the button conditions because dimming only changes the color and the
     * button can still be clicked. The service check runs first, so with neither value set only
     * the service hint appears.
     */
    private void submit() {
        if (StringUtils.isEmpty(selectedServiceId)) {
            ToastUtils.show(R.string.select_demand_hint);
            return;
        }
        String reason = reasonInput.getText().toString().trim();
        if (StringUtils.isEmpty(reason)) {
            ToastUtils.show(R.string.input_reason_hint);
            return;
        }

        loadingDialog.showLoading(R.string.requesting, true, false);
        Call<HttpResult> call = ApiConfig.tradeApi.followQuote(quoteCode, selectedServiceId, reason);
        enqueueCall(call, new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(Call<HttpResult> call, Response<HttpResult> response, HttpResult obj) {
                finish();
                // Posted after finish is called, so subscribers learn that the follow state
                // changed.
                EventBus.getDefault().post(new FollowChangedEvent());
            }

            @Override
            public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                super.onFinish(success, error, networkIssue);
                // Hidden in onFinish rather than onSuccess, so a failed request also dismisses the
                // dialog.
                loadingDialog.hideLoading();
            }
        });
    }

    private class DemandAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return demandTypes.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((DemandHolder) holder, position);
        }

        public DemandHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_demand_type, parent, false);
            return new DemandHolder(itemView);
        }

        public void bindHolder(DemandHolder holder, int position) {
            DemandTypeBean.Data data = demandTypes.get(position);
            // Both styles are set explicitly because holders are reused; a cell gets the blue
            // style only when its id equals selectedServiceId.
            if (TextUtils.equals(data.getServiceid(), selectedServiceId)) {
                holder.demandText.setBackgroundResource(R.drawable.shape_corner2_blue);
                holder.demandText.setTextColor(0xFFFFFFFF);
            } else {
                holder.demandText.setBackgroundResource(R.drawable.shape_corner2_f1);
                holder.demandText.setTextColor(0xFF999999);
            }
            holder.demandText.setText(data.getName());
        }
    }

    private class DemandHolder extends RecyclerView.ViewHolder {

        private TextView demandText;

        DemandHolder(View itemView) {
            super(itemView);
            demandText = (TextView) itemView.findViewById(R.id.demand);

            demandText.setOnClickListener(v -> {
                int adapterPosition = getAdapterPosition();
                // The range check ignores a stale or negative position such as NO_POSITION.
                if (adapterPosition >= 0 && adapterPosition < demandTypes.size()) {
                    DemandTypeBean.Data data = demandTypes.get(adapterPosition);
                    selectedServiceId = data.getServiceid();
                    // Rebinding the whole grid clears the previous highlight, then the send button
                    // is recolored for the new selection.
                    demandAdapter.notifyDataSetChanged();
                    updateSendButton();
                }
            });
        }
    }
}
