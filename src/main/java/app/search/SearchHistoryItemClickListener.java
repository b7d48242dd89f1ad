/*
 * Reports a tapped search history entry to the view's listener, looking up its text by the
 * holder's adapter position.
 */
package app.search;

import android.view.View;

import com.fennovia.android.ui.search.SearchHistoryView;

public final class SearchHistoryItemClickListener implements View.OnClickListener {
    public final SearchHistoryView.HistoryViewHolder holder;

    public SearchHistoryItemClickListener(SearchHistoryView.HistoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        int position = holder.getAdapterPosition();
        // The position can be -1, RecyclerView's NO_POSITION, while the list is changing, so
        // out-of-range positions are skipped.
        if (position >= 0 && position < holder.view.history.items.size()) {
            String content = holder.view.history.items.get(position);
            holder.view.listener.onHistoryClick(content);
        }
    }
}
