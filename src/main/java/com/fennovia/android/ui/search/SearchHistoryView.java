/*
 * Lists saved search keywords for one data type in a vertical RecyclerView and hides itself when
 * there are none. setDataType builds the SearchHistory and refreshes both the visibility and the
 * adapter. onFinishInflate wires up the list and the clear button. Each row holder attaches
 * item-click and remove listeners that point back to this view.
 */
package com.fennovia.android.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.search.SearchHistoryClearClickListener;
import app.search.SearchHistoryItemClickListener;
import app.search.SearchHistoryRemoveClickListener;

import com.fennovia.android.R;

import app.session.SearchHistory;

public class SearchHistoryView extends LinearLayout {

    public LayoutInflater inflater;
    public HistoryAdapter adapter;
    public SearchHistory history;
    public OnHistoryClickListener listener;

    public SearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Does nothing until a history exists. It then switches to INVISIBLE when there are no items
     * and to VISIBLE otherwise, setting the visibility only when it actually changes.
     */
    public final void updateVisibility() {
        if (history != null) {
            if (history.items.size() == 0) {
                if (getVisibility() == View.VISIBLE) {
                    setVisibility(View.INVISIBLE);
                }
            } else {
                if (getVisibility() != View.VISIBLE) {
                    setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // History is usually still null here, so this call changes nothing unless a data type was
        // set earlier.
        updateVisibility();

        RecyclerView list = (RecyclerView) findViewById(R.id.history_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        adapter = new HistoryAdapter();
        list.setAdapter(adapter);

        findViewById(R.id.clear).setOnClickListener(new SearchHistoryClearClickListener(this));
    }

    public void setDataType(String dataType) {
        // Replaces any earlier history. The adapter null check covers calls made before
        // onFinishInflate has created it.
        history = new SearchHistory(dataType);
        updateVisibility();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnClickSearchHistoryListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }

    public interface OnHistoryClickListener {
        void onHistoryClick(String keyword);
    }

    public class HistoryAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            // Returns zero until a data type is set, so the list stays empty rather than reading a
            // null history.
            return history == null ? 0 : history.items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_search_history, parent, false);
            return new HistoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HistoryViewHolder h = (HistoryViewHolder) holder;
            String word = history.items.get(position);
            h.wordView.setText(word);
        }

    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        public TextView wordView;
        public final SearchHistoryView view = SearchHistoryView.this;

        public HistoryViewHolder(View view) {
            super(view);
            wordView = (TextView) view.findViewById(R.id.word);
            // The item click is wired only if a listener was already set when this holder was
            // created. Holders created earlier never get one, so the listener must be set before
            // rows are bound.
            if (listener != null) {
                view.setOnClickListener(new SearchHistoryItemClickListener(this));
            }
            view.findViewById(R.id.remove).setOnClickListener(new SearchHistoryRemoveClickListener(this));
        }
    }

}
