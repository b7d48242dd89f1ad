/*
 * Lists the countries held in CountryCache by name, with an empty-state page when there are none.
 * The list is read from the cache in onCreate and read again whenever a CountryRequest event
 * arrives on EventBus, after which the empty page and the adapter are refreshed. Registration in
 * onCreate and unregistration in onDestroy bound the period in which those events are received.
 */
package com.fennovia.android.ui.country;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.country.CollectionItemClickListener;
import app.common.model.CountryRequest;

import com.fennovia.android.R;
import com.fennovia.android.bean.CountryCollectionData;
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.base.BaseActivity;
import app.session.CountryCache;

public class CollectionActivity extends BaseActivity {

    /**
     * A reference taken from CountryCache and replaced on each event rather than updated in place;
     * the adapter always reads the current field.
     */
    public List<CountryCollectionData.Data> countries;

    public LayoutInflater inflater;
    public CollectionAdapter adapter;
    public EmptyDataPage2 emptyPage;

    @Override
    public boolean useLightStatusBar() {
        return true;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_collection_country);

        countries = CountryCache.instance.getCountries();
        inflater = LayoutInflater.from(this);

        initTopAreaById(R.string.collection_area1);

        adapter = new CollectionAdapter();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        emptyPage = findViewById(R.id.empty_page2);
        emptyPage.getInfoView().setText(R.string.collect_country_empty);
        emptyPage.setBottomSize(1);
        // INVISIBLE rather than GONE keeps the empty page's space in the layout when the list has
        // items.
        emptyPage.setVisibility(countries.isEmpty() ? View.VISIBLE : View.INVISIBLE);

        // Registered last, after adapter and emptyPage exist, so an event handled straight away
        // finds both set.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    public class CollectionViewHolder extends RecyclerView.ViewHolder {

        public final CollectionActivity activity = CollectionActivity.this;
        public TextView nameView;

        public CollectionViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.name);

            // Row clicks go to a listener that holds this holder, and through it the activity
            // field.
            itemView.setOnClickListener(new CollectionItemClickListener(this));
        }

    }

    public class CollectionAdapter extends RecyclerView.Adapter {

        @Override public int getItemCount() {
            return countries.size();
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CollectionViewHolder(inflater.inflate(R.layout.item_collection_country, parent, false));
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CollectionViewHolder viewHolder = (CollectionViewHolder) holder;

            viewHolder.nameView.setText(countries.get(position).getName());
        }

    }

    @Subscribe
    public void onCollectionCountry(CountryRequest countryRequest) {

        countries = CountryCache.instance.getCountries();

        emptyPage.setVisibility(countries.isEmpty() ? View.VISIBLE : View.INVISIBLE);

        adapter.notifyDataSetChanged();
    }

}
