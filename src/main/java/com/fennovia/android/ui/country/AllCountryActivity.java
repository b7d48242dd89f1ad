/*
 * Lists countries from a trade API call in an alphabetical RecyclerView with a side letter index
 * and a live search box, in one of two modes. Select mode is set by the select_country extra that
 * start always passes; it hides the collection controls and can offer an all-countries row. Browse
 * mode instead shows a button that opens the collection screen and per-row collection toggles. The
 * full list lives in countries and the shown list in filteredCountries. filterCountries rebuilds
 * the shown list from searchKeyword and then refreshes the letter index and the adapter, so a
 * change to countries is not displayed until filterCountries runs.
 */
package com.fennovia.android.ui.country;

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

import app.country.CollectionToggleListener;
import app.country.CountryItemClickListener;
import app.country.CountryListCallback;
import app.country.CountryRefreshListener;
import app.country.LetterTouchListener;
import app.country.OpenCollectionListener;
import app.country.SelectAllListener;

import c.m.d.y7.PushHelper;

import com.fennovia.android.R;
import com.fennovia.android.bean.AllCountryBean;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import dream.base.widget.sort_letter.LetterListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.api.ApiConfig;
import app.base.BaseActivity;
import app.chat.text.CommonUtils;
import app.session.CountryCache;
import app.ui.helper.UiHelper;
import app.ui.recycler.FooterAdapter;
import app.ui.sort.LetterIndexer;

public class AllCountryActivity extends BaseActivity {

    public static final int NO_FLAG = 0;

    /**
     * Launches for a result in select mode. has_all_country is not set here, so this path never
     * shows the all-countries row.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AllCountryActivity.class);
        intent.putExtra("select_country", true);
        activity.startActivityForResult(intent, requestCode);
    }

    public SwipeRefreshLayout refreshLayout;

    public FooterAdapter countryAdapter;

    public LayoutInflater inflater;

    /**
     * The full list; the adapter never reads it directly, only through filteredCountries.
     */
    public List<AllCountryBean.Country> countries = new ArrayList<>();
    public List<AllCountryBean.Country> filteredCountries = new ArrayList<>();

    public LetterListView letterListView;

    public boolean selectMode;

    public boolean hasAllCountryOption;

    /**
     * Trimmed text of the search box, updated on every edit and null before the first edit.
     */
    public String searchKeyword;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_all_country);

        TopWhiteAreaLayout topArea = findViewById(R.id.top_area);
        topArea.setActivityBack(this);

        selectMode = this.getIntent().getBooleanExtra("select_country", false);
        if (selectMode) {
            topArea.setTitle(R.string.country_area_select);

            topArea.getRightTxtView().setVisibility(View.INVISIBLE);

            // Read only in select mode; in browse mode hasAllCountryOption stays false.
            hasAllCountryOption = this.getIntent().getBooleanExtra("has_all_country", false);
            if (hasAllCountryOption) {
                View rootView = findViewById(R.id.select_all_country);
                rootView.setVisibility(View.VISIBLE);
                rootView.setOnClickListener(new SelectAllListener(this));
            }
        } else {
            topArea.setTitle(R.string.all_country);

            topArea.getRightTxtView().setText(R.string.collection_area);
            // With a single argument, setTextSize uses sp units.
            topArea.getRightTxtView().setTextSize(12);
            topArea.getRightTxtView().setOnClickListener(new OpenCollectionListener(this));
        }

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new CountryRefreshListener(this));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // FooterAdapter wraps CountryAdapter, so countryAdapter holds the wrapper, and
        // filterCountries notifies the wrapper rather than the inner adapter.
        recyclerView.setAdapter(countryAdapter = new FooterAdapter<>(getLayoutInflater(), new CountryAdapter()));

        letterListView = findViewById(R.id.letter_list);
        letterListView.setupWithRecyclerView(recyclerView);
        letterListView.setTouchListener(new LetterTouchListener(this));

        // Assigned after the adapter is attached. This works because the RecyclerView creates view
        // holders only during layout, after onCreate returns.
        inflater = LayoutInflater.from(this);

        EditText searchInput = findViewById(R.id.search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                searchKeyword = UiHelper.getTrimmedText(searchInput);

                // Every keystroke rebuilds the filtered list and the letter index from scratch.
                filterCountries(AllCountryActivity.this);
            }
        });

        PushHelper.bindClearButton(searchInput, findViewById(R.id.clear));

        applyTopPadding(refreshLayout, topArea, topArea);

        enqueueCall(ApiConfig.tradeApi.getAllCountry(), new CountryListCallback(this));

        // Shows the refresh spinner once the initial country request is queued.
        refreshLayout.setRefreshing(true);
    }

    @Override
    public boolean useLightStatusBar() {
        return true;
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {

        public TextView letterView;
        public SimpleDraweeView iconView;
        public TextView nameView;
        public ImageView collectionView;
        public final AllCountryActivity activity = AllCountryActivity.this;

        public CountryViewHolder(View itemView) {
            super(itemView);

            letterView = itemView.findViewById(R.id.letter);
            iconView = itemView.findViewById(R.id.icon_country);
            nameView = itemView.findViewById(R.id.name);
            collectionView = itemView.findViewById(R.id.collection);

            // selectMode is fixed in onCreate before any holder exists, so every holder in one
            // activity treats the toggle the same way.
            if (selectMode)
                collectionView.setVisibility(View.GONE);

            itemView.setOnClickListener(new CountryItemClickListener(this));

            collectionView.setOnClickListener(new CollectionToggleListener(this));
        }

    }

    public class CountryAdapter extends RecyclerView.Adapter {

        @Override public int getItemCount() {
            return filteredCountries.size();
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CountryViewHolder(inflater.inflate(R.layout.item_all_country, parent, false));
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
            CountryViewHolder holder = (CountryViewHolder) holder0;
            AllCountryBean.Country country = filteredCountries.get(position);

            // The letter header appears only on rows whose country is flagged isFirstAtLetter, a
            // flag the adapter reads but never sets.
            if (country.isFirstAtLetter) {
                holder.letterView.setVisibility(View.VISIBLE);

                holder.letterView.setText(country.letter);
            } else {
                holder.letterView.setVisibility(View.GONE);
            }

            CommonUtils.setImage(ApiConfig.resolveApiUrl(country.getIco()), holder.iconView);

            holder.nameView.setText(country.getContent());

            // The star reflects whether CountryCache holds this country's code at bind time.
            holder.collectionView.setImageResource(CountryCache.instance.containsCountryCode(country.getCode()) ? R.drawable.icon_collection : R.drawable.icon_collection_not);
        }

    }

    // Rebuilds the filtered list from the search keyword, then refreshes the letter index and the list.
    public static void filterCountries(AllCountryActivity self) {
        // Clearing first means repeated calls never duplicate entries.
        self.filteredCountries.clear();

        if (CommonUtils.isBlank(self.searchKeyword)) {
            self.filteredCountries.addAll(self.countries);
        } else {
            // Matching is a case-insensitive substring test with Locale.ROOT, so results do not
            // change with the device language: the keyword ger keeps Germany and Algeria.
            String keyword = self.searchKeyword.toLowerCase(Locale.ROOT);
            for (AllCountryBean.Country country: self.countries) {
                if (country.getContent().toLowerCase(Locale.ROOT).contains(keyword)) {
                    self.filteredCountries.add(country);
                }
            }
        }

        // The index is rebuilt from the filtered list, so the side letters match only the rows
        // currently shown.
        self.letterListView.setLetterListData(LetterIndexer.buildIndex(self.filteredCountries));

        self.countryAdapter.notifyDataSetChanged();
    }


}
