/*
 * Lists the countries saved in the collection manager and opens a full-screen web page for the
 * tapped country's code. The list is fetched in onCreate and fetched again whenever a
 * CollectionChangedEvent is posted on the EventBus, after which every row is rebound. The EventBus
 * registration lasts from onCreate to onDestroy.
 */
package com.fennovia.android.ui.all_country;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennovia.android.R;
import com.fennovia.android.bean.CountryCollectionData;
import app.common.model.CollectionChangedEvent;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;

import dream.base.manager.CollectionManager;
import app.base.BaseActivity;
import dream.base.ui.web.FullScreenWebActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectionActivity extends BaseActivity {

    private LayoutInflater inflater;
    private CollectionAdapter adapter;

    /**
     * Holds whatever list the collection manager returns; the adapter reads size and items
     * straight from this field, so replacing it and calling notifyDataSetChanged refreshes the
     * screen.
     */
    private List<CountryCollectionData.Data> collections;

    @Override
    protected boolean useLightStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_country);

        collections = CollectionManager.getInstance().getCollections();

        inflater = LayoutInflater.from(this);

        TopWhiteAreaLayout topArea = (TopWhiteAreaLayout) findViewById(R.id.top_area);
        topArea.setCloseActivity(this);
        topArea.setTitle(R.string.collection_area);

        adapter = new CollectionAdapter();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        initImmersiveViews(null, topArea, topArea);

        // Registration comes after the adapter is created, because handling an event calls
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
        // Unregistering stops events from reaching this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private class CollectionAdapter extends RecyclerView.Adapter<CollectionViewHolder> {

        @Override
        public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CollectionViewHolder(inflater.inflate(R.layout.item_collection_country, parent, false));
        }

        @Override
        public void onBindViewHolder(CollectionViewHolder holder, int position) {
            // Rows show only the saved name; the code is used only when the row is tapped.
            CountryCollectionData.Data data = collections.get(position);
            holder.nameView.setText(data.getName());
        }

        @Override
        public int getItemCount() {
            return collections.size();
        }

    }

    private class CollectionViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            int position = getAdapterPosition();
            // Rejects the -1 position given while a row is changing, and any index past the end of
            // a list that has shrunk.
            if (position >= 0 && position < collections.size()) {
                CountryCollectionData.Data data = collections.get(position);
                FullScreenWebActivity.Companion.start(CollectionActivity.this, data.getCode());
            }
        }

    }

}
