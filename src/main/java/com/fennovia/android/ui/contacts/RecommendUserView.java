/*
 * Shows the recommended contacts for the signed-in user's company in a vertical list. It adds a
 * popup filter and three overlay pages: one for no company, one for no results and one for no
 * filter matches. loadRecommendUsers checks the session, fetches recommendations by company code
 * and stores them in users. applyFilter then copies the matching entries into filteredUsers, which
 * the adapter reads below a result-count header at row 0. Picking a filter sets filterText and
 * reruns applyFilter over the last loaded list without a new request. The spinner belongs to a
 * SwipeRefreshLayout passed in through setRefreshLayout, which must be set before any load,
 * because every load path calls it.
 */
package com.fennovia.android.ui.contacts;

import android.content.Context;
import android.content.Intent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.RecommendPersonBean;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.personal.MyInfoActivity;
import com.fennovia.android.ui.goods.AllGoodsActivity;
import com.fennovia.android.ui.user_home.UserHomeActivity;
import com.fennovia.android.ui.query_circle.search.EmptyDataPage;
import com.facebook.drawee.view.SimpleDraweeView;

import dream.base.manager.AnalyticsManager;
import app.session.AccountManager;
import app.chat.text.CommonUtils;
import dream.base.util.StringUtils;
import dream.base.util.ToastUtils;
import dream.base.http.ApiClient;
import app.api.callback.ResultCallback;
import dream.base.ui.DreamApp;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RecommendUserView extends FrameLayout {
    private SwipeRefreshLayout refreshLayout;
    private RecommendUserAdapter recommendAdapter;
    /**
     * Last server result, replaced as a whole on each successful load and only read by
     * applyFilter.
     */
    private List<RecommendPersonBean.Data> users = new ArrayList<>();
    /**
     * The only list the adapter reads; applyFilter clears and refills it in place, so the adapter
     * always sees the same list object.
     */
    private List<RecommendPersonBean.Data> filteredUsers = new ArrayList<>();
    private LayoutInflater inflater;

    private EmptyDataPage notSelectCompanyPage;
    private EmptyDataPage emptyPage;
    private EmptyDataPage emptyFilterPage;

    private TextView filterTypeView;
    private RecommendFilterPopup filterPopup;
    /**
     * Null or empty means no filter, so every loaded user is shown.
     */
    private String filterText;
    /**
     * Resolved once in the constructor; a selected label equal to this makes applyFilter match on
     * the trader flag instead of the business type.
     */
    private String traderFilterLabel;

    public RecommendUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        traderFilterLabel = DreamApp.getResString(R.string.import_export_seller);
    }

    /**
     * Child views are looked up here because they exist only once the layout's children are
     * inflated. Every overlay page starts INVISIBLE and is shown later by load or filter results.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.filter).setOnClickListener(v -> {
            showFilterPopup();
            AnalyticsManager.getInstance().onEvent("recommend_user_filter");
        });
        filterTypeView = (TextView) findViewById(R.id.filter_type);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recommendAdapter = new RecommendUserAdapter();
        recyclerView.setAdapter(recommendAdapter);

        notSelectCompanyPage = (EmptyDataPage) findViewById(R.id.not_select_company);
        notSelectCompanyPage.setTitle(R.string.not_select_company);
        notSelectCompanyPage.setClickInfo(R.string.select_company, v -> {
            getContext().startActivity(new Intent(getContext(), MyInfoActivity.class));
        });
        notSelectCompanyPage.hideTopDivider();
        notSelectCompanyPage.setVisibility(INVISIBLE);
        // Clickable and focusable so the overlay takes touches instead of passing them to the list
        // beneath it.
        notSelectCompanyPage.setClickable(true);
        notSelectCompanyPage.setFocusable(true);

        emptyPage = (EmptyDataPage) findViewById(R.id.empty_page);
        emptyPage.setTitle("暂无推荐的人脉");
        emptyPage.setInfo(R.string.recommend_empty);
        emptyPage.setClickInfo(R.string.select_goods, v -> {
            getContext().startActivity(new Intent(getContext(), AllGoodsActivity.class));
        });
        emptyPage.hideTopDivider();
        emptyPage.setVisibility(INVISIBLE);
        emptyPage.setClickable(true);
        emptyPage.setFocusable(true);

        emptyFilterPage = (EmptyDataPage) findViewById(R.id.filter_user);
        emptyFilterPage.setInfo("暂无数据");
        emptyFilterPage.hideTopDivider();
        emptyFilterPage.setVisibility(INVISIBLE);
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * Guards run in order. With no session it may show a login toast; with an empty company code
     * it may toast and always shows the not-select-company page. Either case stops the spinner and
     * returns without a request. showMsgIfError decides only whether the toasts appear, not
     * whether the page changes.
     */
    public void loadRecommendUsers(boolean showMsgIfError) {
        UserData userData = AccountManager.instance.userData;
        if (userData == null) {
            if (showMsgIfError) {
                ToastUtils.show(R.string.login_please);
            }
            refreshLayout.setRefreshing(false);
            return;
        }
        String companyCode = userData.getCompanyCode();
        if (StringUtils.isEmpty(companyCode)) {
            // 未选择公司
            if (showMsgIfError) {
                ToastUtils.show(R.string.not_select_company);
            }
            notSelectCompanyPage.setVisibility(VISIBLE);
            refreshLayout.setRefreshing(false);
            return;
        }
        // Hidden again once a company code exists, so a user who has since picked a company sees
        // the list.
        notSelectCompanyPage.setVisibility(INVISIBLE);

        ApiClient.getService().getRecommendUsers(companyCode).enqueue(new ResultCallback<RecommendPersonBean>() {
            @Override
            public void onSuccess(Call<RecommendPersonBean> call, Response<RecommendPersonBean> response, RecommendPersonBean result) {
                // The filter runs first so filteredUsers and the count header match the new data.
                // emptyPage follows the unfiltered size, so with zero users both emptyPage and
                // emptyFilterPage become visible.
                users = result.getDatas();
                applyFilter();
                emptyPage.setVisibility(users.size() == 0 ? VISIBLE : INVISIBLE);
            }

            @Override
            public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                super.onFinish(success, error, networkIssue);
                // onFinish runs after success and failure alike, so the spinner stops either way.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void showFilterPopup() {
        // Created once on first use and reused; its callback is the only place filterText changes.
        if (filterPopup == null) {
            filterPopup = new RecommendFilterPopup(getContext(), findViewById(R.id.filter), filterText -> {
                this.filterText = filterText;
                if (StringUtils.isEmpty(filterText)) {
                    // An empty selection means all, so the label shows the all string instead of
                    // going blank.
                    filterTypeView.setText(R.string.all);
                } else {
                    filterTypeView.setText(filterText);
                }
                applyFilter();
            });
        }
        filterPopup.show();
    }

    /**
     * Rebuilds filteredUsers from users. For example, with filterText equal to the trader label, a
     * user whose istrader is "1" is kept whatever their remark says. With filterText "X", only
     * users whose remark business equals "X" exactly are kept, and users with no remark are
     * dropped. It then refreshes the adapter and toggles the no-match page.
     */
    private void applyFilter() {
        filteredUsers.clear();
        if (StringUtils.isEmpty(filterText)) {
            filteredUsers.addAll(users);
        } else {
            // The trader label matches by the trader flag, any other label by the remark's business type
            boolean filterTrader = traderFilterLabel.equals(filterText);
            for (RecommendPersonBean.Data user : users) {
                if (filterTrader) {
                    // Compared as the string "1"; any other value, null included, leaves the user
                    // out.
                    if ("1".equals(user.getIstrader())) {
                        filteredUsers.add(user);
                    }
                    // Skips the business check, so trader filtering never also matches on remark.
                    continue;
                }
                if (user.getRemark() != null && filterText.equals(user.getRemark().getBusiness())) {
                    filteredUsers.add(user);
                }
            }
        }
        recommendAdapter.notifyDataSetChanged();
        emptyFilterPage.setVisibility(filteredUsers.size() == 0 ? VISIBLE : INVISIBLE);
    }

    /**
     * Row 0 is always a header with the match count, and user rows shift down by one, so row p
     * shows filteredUsers[p - 1]. getItemCount returns size + 1, so even an empty result has the
     * header row.
     */
    private class RecommendUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 is the header, matching getItemViewType.
            if (viewType == 0) {
                return new EmptyHeaderViewHolder(inflater.inflate(R.layout.item_recommend_user_result, parent, false));
            }
            return new RecommendUserViewHolder(inflater.inflate(R.layout.item_recommend_user, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position == 0) {
                // The header layout's root is itself the TextView, so the item view is cast
                // directly.
                TextView resultCountView = (TextView) holder.itemView;
                resultCountView.setText(DreamApp.getResString(R.string.result_count, filteredUsers.size()));
                return;
            }
            RecommendUserViewHolder recommendUserViewHolder = (RecommendUserViewHolder) holder;
            RecommendPersonBean.Data userData = filteredUsers.get(position - 1);
            CommonUtils.setImage(userData.getPhoto(), recommendUserViewHolder.avatarView);
            recommendUserViewHolder.nameView.setText(userData.getName());
            // The job and its separator are hidden with INVISIBLE and keep their space, while
            // company and description below use GONE and collapse.
            if (StringUtils.isEmpty(userData.getJob())) {
                recommendUserViewHolder.nameLineView.setVisibility(INVISIBLE);
                recommendUserViewHolder.jobView.setVisibility(INVISIBLE);
            } else {
                recommendUserViewHolder.nameLineView.setVisibility(VISIBLE);
                recommendUserViewHolder.jobView.setVisibility(VISIBLE);
                recommendUserViewHolder.jobView.setText(userData.getJob());
            }

            String company = userData.getCompany();
            if (StringUtils.isEmpty(company)) {
                recommendUserViewHolder.companyView.setVisibility(GONE);
            } else {
                recommendUserViewHolder.companyView.setVisibility(VISIBLE);
                recommendUserViewHolder.companyView.setText(company);
            }
            RecommendPersonBean.Remark remark = userData.getRemark();
            // Falls back to a fixed label when there is no remark or business type. applyFilter
            // does not use this fallback, so such a user can match only the trader filter, and
            // only if flagged.
            if (remark != null && remark.getBusiness() != null) {
                recommendUserViewHolder.tradeTypeView.setText(remark.getBusiness());
            } else {
                // 默认显示: 进出口商
                recommendUserViewHolder.tradeTypeView.setText("进出口商");
            }
            // Starts empty so a missing remark or missing remark text hides the description line.
            String desc = "";
            if (remark != null && remark.getRemark() != null) {
                desc = remark.getRemark();
            }
            if (StringUtils.isEmpty(desc)) {
                recommendUserViewHolder.descView.setVisibility(GONE);
            } else {
                recommendUserViewHolder.descView.setVisibility(VISIBLE);
                recommendUserViewHolder.descView.setText(desc);
            }
        }

        @Override
        public int getItemCount() {
            return filteredUsers.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }
    }

    private class EmptyHeaderViewHolder extends RecyclerView.ViewHolder {
        public EmptyHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class RecommendUserViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView avatarView;
        private TextView nameView;
        private View nameLineView;
        private TextView jobView;
        private TextView companyView;
        private TextView tradeTypeView;
        private TextView descView;

        public RecommendUserViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.name);
            nameLineView = itemView.findViewById(R.id.name_line);
            jobView = (TextView) itemView.findViewById(R.id.job);
            companyView = (TextView) itemView.findViewById(R.id.company_name);
            tradeTypeView = (TextView) itemView.findViewById(R.id.trade_type);
            descView = (TextView) itemView.findViewById(R.id.desc);

            itemView.setOnClickListener(v -> {
                // Subtracts one for the header. A header tap or a detached holder gives a negative
                // index, which the range check rejects.
                int position = getAdapterPosition() - 1;
                if (position >= 0 && position < filteredUsers.size()) {
                    UserHomeActivity.start(getContext(), filteredUsers.get(position).getUserId(), 1);
                }
            });
        }
    }

}
