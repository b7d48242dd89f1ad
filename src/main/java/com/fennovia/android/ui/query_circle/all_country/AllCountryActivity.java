/*
 * Lists countries from the trade API with a letter index and a live search filter. In browse mode
 * a tap opens country details; in select mode the picked country is returned to the caller.
 * allCountries keeps the whole load, and filterCountries rebuilds filteredCountries from it and
 * the current keyword, hands that to LetterSorter and the letter index, then refreshes the
 * adapter. Adapter and view holders both read filteredCountries by position, so every change to it
 * must be followed by notifyDataSetChanged.
 */
package com.fennovia.android.ui.query_circle.all_country;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.AllCountryBean;
import com.fennovia.android.ui.query_circle.country_detail.CountryDetailActivity;

import dream.base.data.CollectionManager;
import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.base.BaseActivity;
import dream.base.util.StringUtils;
import dream.base.util.ToastUtils;
import dream.base.util.ViewUtils;
import dream.base.widget.sort_letter.LetterListView;
import dream.base.widget.sort_letter.LetterSorter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AllCountryActivity extends BaseActivity {

    /**
     * Both lists are only cleared and refilled, never reassigned, so the adapter always reads the
     * same list objects.
     */
    private List<AllCountryBean.Country> allCountries = new ArrayList<>();
    private List<AllCountryBean.Country> filteredCountries = new ArrayList<>();

    private boolean selectMode;
    private LayoutInflater inflater;
    private CountryAdapter adapter;
    private LetterListView letterList;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Trimmed search text; it stays null until the user first edits the field.
     */
    private String keyword;

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AllCountryActivity.class);
        intent.putExtra("select_country", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extra as the Activity variant, but the result is delivered to the fragment's
     * onActivityResult.
     */
    public static void startForResult(Context ctx, Fragment fragment, int requestCode) {
        Intent intent = new Intent(ctx, AllCountryActivity.class);
        intent.putExtra("select_country", true);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_country);
        selectMode = getIntent().getBooleanExtra("select_country", false);
        // In select mode the favourites button is made INVISIBLE, so it keeps its space in the
        // title bar.
        if (selectMode) {
            ((TextView) findViewById(R.id.top_title)).setText("选择国家或地区");
            findViewById(R.id.collection).setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.collection).setOnClickListener(v -> {
            // Favourites open only when CollectionManager holds at least one entry; otherwise a
            // toast is shown.
            boolean hasCollection = CollectionManager.getInstance().getCount() != 0;
            if (hasCollection)
                startActivity(new Intent(this, CollectionActivity.class));
            else
                ToastUtils.show(R.string.collect_country_empty);
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this::loadCountries);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new CountryAdapter();
        recyclerView.setAdapter(adapter);

        letterList = (LetterListView) findViewById(R.id.letter_list);
        letterList.setupWithRecyclerView(recyclerView);
        // While the letter index is being touched, pull-to-refresh is disabled, so dragging along
        // the letters does not start a reload.
        letterList.setTouchListener(touching -> refreshLayout.setEnabled(!touching));

        inflater = LayoutInflater.from(this);
        EditText searchInput = (EditText) findViewById(R.id.search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means leading and trailing spaces do not affect matching; every edit
                // refilters immediately.
                keyword = searchInput.getText().toString().trim();
                filterCountries();
            }
        });

        ViewUtils.bindClearButton(searchInput, findViewById(R.id.clear));
        loadCountries();
        // Calling loadCountries directly does not show the spinner, since the refresh listener
        // path is for the swipe gesture, so the indicator is turned on by hand for the first load.
        refreshLayout.setRefreshing(true);
    }

    private void loadCountries() {
        // Each load replaces allCountries with the countries of every group in the response, in
        // response order. It then reapplies the current keyword, so an active search survives a
        // refresh.
        enqueueCall(ApiConfig.tradeApi.getAllCountry(), new ResultCallback<AllCountryBean>() {
            @Override
            public void onSuccess(Call<AllCountryBean> call, Response<AllCountryBean> response, AllCountryBean result) {
                allCountries.clear();
                for (AllCountryBean.Data data : result.getDatas())
                    allCountries.addAll(data.getCountrys());
                filterCountries();
            }

            @Override
            public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                // The spinner is stopped regardless of the success flag.
                super.onFinish(success, error, networkIssue);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void filterCountries() {
        filteredCountries.clear();
        // An empty keyword shows every country. Otherwise a case-sensitive substring test on the
        // name applies; for example, "an" matches "Japan" but not "Andorra".
        if (StringUtils.isEmpty(keyword)) {
            filteredCountries.addAll(allCountries);
        } else {
            for (AllCountryBean.Country country : allCountries) {
                if (country.getContent().contains(keyword))
                    filteredCountries.add(country);
            }
        }

        // The adapter refresh comes after sorting, so rows are bound from the list as it stands
        // once LetterSorter has processed it.
        letterList.setLetterListData(LetterSorter.sort(filteredCountries));
        adapter.notifyDataSetChanged();
    }

    private class CountryAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return filteredCountries.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCountry((CountryViewHolder) holder, position);
        }

        CountryViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return new CountryViewHolder(inflater.inflate(R.layout.item_all_country, parent, false));
        }

        void bindCountry(CountryViewHolder holder, int position) {
            AllCountryBean.Country country = filteredCountries.get(position);
            // The letter header appears only on a country flagged as first of its letter, so each
            // group shows its letter once.
            if (country.isFirstAtLetter) {
                holder.letterText.setVisibility(View.VISIBLE);
                holder.letterText.setText(country.letter);
            } else {
                holder.letterText.setVisibility(View.GONE);
            }

            holder.nameText.setText(country.getContent());
        }
    }

    private class CountryViewHolder extends RecyclerView.ViewHolder {

        private TextView letterText;
        private TextView nameText;

        CountryViewHolder(View itemView) {
            super(itemView);
            letterText = (TextView) itemView.findViewById(R.id.letter);
            nameText = (TextView) itemView.findViewById(R.id.name);

            itemView.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                // getAdapterPosition can be -1 during a layout change, and the list may have
                // shrunk since binding, hence the bounds check.
                if (pos < 0 || pos >= filteredCountries.size())
                    return;
                AllCountryBean.Country country = filteredCountries.get(pos);
                // Select mode returns code and name with RESULT_OK and closes; browse mode opens
                // the detail screen with the name first and the code second.
                if (selectMode) {
                    Intent intent = new Intent().putExtra("country_code", country.getCode())
                            .putExtra("country_name", country.getContent());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    CountryDetailActivity.start(AllCountryActivity.this,
                            country.getContent(), country.getCode());
                }
            });
        }
    }
}
