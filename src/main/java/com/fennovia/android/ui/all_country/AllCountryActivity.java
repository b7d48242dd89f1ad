/*
 * Shows a searchable, letter-indexed list of countries loaded from the trade API, in one of two
 * modes. When launched through start(), it acts as a picker and returns the tapped country's code
 * and name as a result. Otherwise a tap opens a web page for the country code, and each row has a
 * favourite toggle backed by the collection manager. Server data stays in allCountries, and each
 * load or edit of the search box rebuilds filteredCountries from it; both the adapter and the side
 * letter bar read that list.
 */
package com.fennovia.android.ui.all_country;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennovia.android.R;
import com.fennovia.android.bean.AllCountryBean;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;

import dream.base.manager.CollectionManager;
import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.base.BaseActivity;
import dream.base.ui.web.FullScreenWebActivity;
import dream.base.util.StringUtils;
import dream.base.utils.ToastUtils;
import dream.base.utils.ViewUtils;
import dream.base.widget.recycler_view.RefreshableAdapter;
import dream.base.widget.sort_letter.LetterListView;
import dream.base.widget.sort_letter.SortLetterUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AllCountryActivity extends BaseActivity {

    /**
     * The second argument becomes the request code for startActivityForResult; on RESULT_OK the
     * caller receives country_code and country_name extras.
     */
    public static void start(Activity activity, int resultCode) {
        Intent intent = new Intent(activity, AllCountryActivity.class);
        intent.putExtra("select_country", true);
        activity.startActivityForResult(intent, resultCode);
    }

    /**
     * True only when the launching intent carries select_country; it is set once in onCreate and
     * read by each view holder as it is built.
     */
    private boolean selectMode;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Server data, cleared and refilled on each successful load and never bound to rows directly.
     */
    private List<AllCountryBean.Country> allCountries = new ArrayList<>();
    /**
     * Backing list for the adapter and input to the letter bar; each element also comes from
     * allCountries.
     */
    private List<AllCountryBean.Country> filteredCountries = new ArrayList<>();
    private RefreshableAdapter countryAdapter;

    private LetterListView letterListView;
    private LayoutInflater inflater;
    /**
     * Trimmed search text, null until the first edit.
     */
    private String searchKeyword;

    @Override
    protected boolean useLightStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_country);

        TopWhiteAreaLayout topArea = (TopWhiteAreaLayout) findViewById(R.id.top_area);
        topArea.setCloseActivity(this);

        // 是否是选择国家模式
        selectMode = getIntent().getBooleanExtra("select_country", false);
        if (selectMode) {
            topArea.setTitle(R.string.select_country_or_area);
            topArea.getRightTxtView().setVisibility(View.INVISIBLE);
        } else {
            topArea.setTitle(R.string.all_country);
            topArea.getRightTxtView().setText(R.string.collection_area);
            topArea.getRightTxtView().setTextSize(12);
            topArea.getRightTxtView().setOnClickListener(this::onCollectionClick);
        }

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(() -> loadCountries());

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        countryAdapter = new RefreshableAdapter<>(getLayoutInflater(), new CountryAdapter());
        recyclerView.setAdapter(countryAdapter);

        letterListView = (LetterListView) findViewById(R.id.letter_list);
        letterListView.setupWithRecyclerView(recyclerView);
        // While a finger is on the letter bar, pull-to-refresh is switched off so dragging along
        // the bar does not start a reload.
        letterListView.setTouchListener(this::setRefreshEnabled);

        inflater = LayoutInflater.from(this);

        final EditText searchInput = (EditText) findViewById(R.id.search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the input field, trims the text and filters on every change, so each
                // keystroke rebuilds the visible list.
                searchKeyword = searchInput.getText().toString().trim();
                filterCountries();
            }
        });

        ViewUtils.bindClearButton(searchInput, findViewById(R.id.clear));

        initImmersiveViews(refreshLayout, topArea, topArea);
        loadCountries();
        // Setting refreshing by hand only shows the spinner and does not trigger the refresh
        // listener; onFinish hides it again.
        refreshLayout.setRefreshing(true);
    }

    private void onCollectionClick(View view) {
        // With no favourites, shows a toast instead of opening an empty favourites screen.
        if (CollectionManager.getInstance().getCollectionCount() == 0) {
            //如果收藏国家地区为空
            ToastUtils.showToast(R.string.collect_area_empty);
            return;
        }
        startActivity(new Intent(this, CollectionActivity.class));
    }

    private void setRefreshEnabled(boolean letterTouching) {
        refreshLayout.setEnabled(!letterTouching);
    }

    private void loadCountries() {
        enqueueCall(ApiConfig.tradeApi.getAllCountry(), new ResultCallback<AllCountryBean>() {
            @Override
            public void onSuccess(Call<AllCountryBean> call, Response<AllCountryBean> response, AllCountryBean result) {
                // Clearing first keeps repeated refreshes from duplicating entries; the server
                // returns grouped countries, and the loop flattens the groups into one list.
                allCountries.clear();
                for (AllCountryBean.Data data : result.getDatas()) {
                    allCountries.addAll(data.getCountrys());
                }

                // Reapplies the current search text to the new data, so a refresh keeps the user's
                // filter.
                filterCountries();
            }

            @Override
            public void onFinish(boolean success, Throwable t, boolean networkIssue) {
                super.onFinish(success, t, networkIssue);
                // Hides the spinner whatever the outcome; a failed load leaves both lists as they
                // were.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void filterCountries() {
        filteredCountries.clear();
        if (StringUtils.isEmpty(searchKeyword)) {
            filteredCountries.addAll(allCountries);
        } else {
            for (AllCountryBean.Country country : allCountries) {
                // Case-sensitive substring match on the display name: the keyword "an" matches
                // "Japan", but "Jap" does not match "japan".
                if (country.getContent().contains(searchKeyword)) {
                    filteredCountries.add(country);
                }
            }
        }
        // The letter bar and the adapter are both updated from the same filtered list, so the
        // index lines up with the visible rows.
        letterListView.setLetterListData(SortLetterUtils.sortByLetter(filteredCountries));
        countryAdapter.notifyDataSetChanged();
    }

    private class CountryAdapter extends RecyclerView.Adapter<CountryViewHolder> {

        @Override
        public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CountryViewHolder(inflater.inflate(R.layout.item_all_country, parent, false));
        }

        @Override
        public void onBindViewHolder(CountryViewHolder holder, int position) {
            AllCountryBean.Country country = filteredCountries.get(position);
            // Only a country marked as the first of its letter group shows the letter header.
            if (country.isFirstAtLetter) {
                holder.letterView.setVisibility(View.VISIBLE);
                holder.letterView.setText(country.letter);
            } else {
                holder.letterView.setVisibility(View.GONE);
            }
            holder.nameView.setText(country.getContent());

            // 收藏
            boolean isCollected = CollectionManager.getInstance().isCollected(country.getCode());
            holder.collectionView.setImageResource(isCollected ? R.drawable.icon_collection : R.drawable.icon_collection_not);
        }

        @Override
        public int getItemCount() {
            return filteredCountries.size();
        }

    }

    private class CountryViewHolder extends RecyclerView.ViewHolder {

        private TextView letterView;
        private TextView nameView;
        private ImageView collectionView;

        public CountryViewHolder(View itemView) {
            super(itemView);
            letterView = (TextView) itemView.findViewById(R.id.letter);
            nameView = (TextView) itemView.findViewById(R.id.name);
            collectionView = (ImageView) itemView.findViewById(R.id.collection);
            // In picker mode the favourite icon is hidden, leaving only the row tap.
            if (selectMode) {
                collectionView.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(this::onItemClick);
            collectionView.setOnClickListener(this::onItemCollectionClick);
        }

        private void onItemClick(View view) {
            int position = getAdapterPosition();
            // getAdapterPosition gives -1 while a row is being removed or rebound, and the upper
            // bound covers a list that shrank through filtering.
            if (position >= 0 && position < filteredCountries.size()) {
                AllCountryBean.Country country = filteredCountries.get(position);
                if (selectMode) {
                    Intent intent = new Intent();
                    intent.putExtra("country_code", country.getCode());
                    intent.putExtra("country_name", country.getContent());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // Outside picker mode, the country code is passed to the full-screen web page.
                    FullScreenWebActivity.Companion.start(AllCountryActivity.this, country.getCode());
                }
            }
        }

        private void onItemCollectionClick(View view) {
            int position = getAdapterPosition();
            if (position >= 0 && position < filteredCountries.size()) {
                AllCountryBean.Country country = filteredCountries.get(position);
                // Toggles favourite membership by code; adding stores both the name and the code.
                if (CollectionManager.getInstance().isCollected(country.getCode())) {
                    CollectionManager.getInstance().removeCollection(country.getCode());
                    ToastUtils.showToast(R.string.cancel_success);
                } else {
                    CollectionManager.getInstance().addCollection(country.getContent(), country.getCode());
                    ToastUtils.showToast(R.string.collection_success);
                }
            }
            // Rebinds every row even when the position was rejected, so all icons match the
            // manager's current state.
            countryAdapter.notifyDataSetChanged();
        }

    }

}
