/*
 * Shows the stored search words for one history key as a list, with a clear-all button, a remove
 * button per word and a callback when a word is tapped. The store exists only after setDataType,
 * so until then updateVisibility does nothing and the list has no rows. Each change to the store
 * is followed by updateVisibility and a full list refresh. The view is set INVISIBLE when the host
 * forces it hidden or no words remain.
 */
package com.fennovia.android.ui.query_circle.search;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovia.android.R;

import app.session.SearchHistory;

public class SearchHistoryView extends LinearLayout {

    private LayoutInflater inflater;

    /**
     * Set by the host; while true the view stays hidden even when words exist.
     */
    private boolean forceHidden;
    private SearchHistory historyStore;

    private HistoryAdapter adapter;

    private OnHistoryClickListener listener;

    public SearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Returns without effect until setDataType has created the store, so visibility is then
        // decided there.
        updateVisibility();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.history_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new HistoryAdapter();
        recyclerView.setAdapter(adapter);

        // Clearing does nothing until a store exists.
        findViewById(R.id.clear).setOnClickListener(v -> {
            if (historyStore != null) {
                historyStore.clear();
                updateVisibility();
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setForceHidden(boolean forceHidden) {
        this.forceHidden = forceHidden;
        updateVisibility();
    }

    private void updateVisibility() {
        if (historyStore == null) {
            return;
        }
        if (forceHidden || historyStore.getWords().size() == 0) {
            // INVISIBLE keeps the view's space in the layout; visibility is only changed when it
            // differs from the current state.
            if (getVisibility() == View.VISIBLE) {
                setVisibility(View.INVISIBLE);
            }
        } else {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOnClickSearchHistoryListener(OnHistoryClickListener l) {
        listener = l;
    }

    public void setDataType(String key) {
        // Replaces the store, so the list switches to words saved under the new key; the adapter
        // may not exist yet if this runs before onFinishInflate.
        historyStore = new SearchHistory(key);
        updateVisibility();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignored until setDataType has created a store.
     */
    public void addWord(String word) {
        if (historyStore != null) {
            historyStore.add(word);
            updateVisibility();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HistoryViewHolder(inflater.inflate(R.layout.item_search_history, parent, false));
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            // Reads straight from the store's word list, so the list must be refreshed after every
            // store change.
            holder.wordView.setText(historyStore.getWords().get(position));
        }

        @Override
        public int getItemCount() {
            return historyStore == null ? 0 : historyStore.getWords().size();
        }
    }

    private class HistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView wordView;

        private HistoryViewHolder(View itemView) {
            super(itemView);

            wordView = (TextView) itemView.findViewById(R.id.word);
            // The tap handler is attached only if a listener was set when this row was created, so
            // rows made earlier never forward taps; set the listener before rows are laid out.
            if (listener != null) {
                itemView.setOnClickListener(v -> {
                    int pos = getAdapterPosition();
                    if (pos < 0 || pos >= historyStore.getWords().size()) {
                        return;
                    }
                    String word = historyStore.getWords().get(pos);
                    listener.onWordClick(word);
                });
            }
            // Removal looks up the word at the row's current position, deletes it from the store
            // and refreshes the whole list.
            itemView.findViewById(R.id.remove).setOnClickListener(v -> {
                int pos = getAdapterPosition();
                if (pos < 0 || pos >= historyStore.getWords().size()) {
                    return;
                }
                String word = historyStore.getWords().get(pos);
                historyStore.remove(word);
                updateVisibility();
                adapter.notifyDataSetChanged();
            });
        }
    }

    public interface OnHistoryClickListener {
        void onWordClick(String word);
    }
}
