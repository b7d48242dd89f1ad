/*
 * Shows the countries stored in CollectionManager and opens a country's detail on tap. The list is
 * fetched in onCreate and fetched again whenever a CollectionChangedEvent arrives through
 * EventBus, followed by a full adapter refresh. The activity registers at the end of onCreate and
 * unregisters in onDestroy, so events stop reaching it once it is destroyed.
 */
package com.fennovia.android.ui.query_circle.all_country;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.CountryCollectionData;
import app.common.model.CollectionChangedEvent;
import com.fennovia.android.ui.query_circle.country_detail.CountryDetailActivity;

import dream.base.data.CollectionManager;
import app.base.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectionActivity extends BaseActivity {

    /**
     * Whatever list getCollections returns; the adapter and the click handler read it directly, so
     * it must be set before the adapter is attached.
     */
    private List<CountryCollectionData.Data> collections;
    private LayoutInflater inflater;
    private CollectionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_country);

        collections = CollectionManager.getInstance().getCollections();
        inflater = LayoutInflater.from(this);

        findViewById(R.id.back).setOnClickListener(v -> finish());
        adapter = new CollectionAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Registration comes last, after the adapter exists, because the subscriber calls
        // adapter.notifyDataSetChanged.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onCollectionCountry(CollectionChangedEvent event) {
        collections = CollectionManager.getInstance().getCollections();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class CollectionAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return collections.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCollection((CollectionViewHolder) holder, position);
        }

        CollectionViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return new CollectionViewHolder(inflater.inflate(R.layout.item_collection_country, parent, false));
        }

        void bindCollection(CollectionViewHolder holder, int position) {
            CountryCollectionData.Data data = collections.get(position);
            holder.nameText.setText(data.getName());
        }
    }

    private class CollectionViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;

        CollectionViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
            itemView.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                // Guards against a -1 position and against a list that shrank since binding.
                if (pos < 0 || pos >= collections.size())
                    return;

                CountryCollectionData.Data data = collections.get(pos);
                // Passes the name then the code, the same argument order AllCountryActivity uses
                // for the detail screen.
                CountryDetailActivity.start(CollectionActivity.this, data.getName(), data.getCode());
            });
        }
    }
}
