/*
 * Deletes one search history entry when its remove button is clicked, finding its text by the
 * holder's adapter position, then updates visibility and redraws the list.
 */
package app.search;

import android.view.View;

import com.fennovia.android.ui.search.SearchHistoryView;

public final class SearchHistoryRemoveClickListener implements View.OnClickListener {
    public final SearchHistoryView.HistoryViewHolder holder;

    public SearchHistoryRemoveClickListener(SearchHistoryView.HistoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        int position = holder.getAdapterPosition();
        // The bounds check skips stale or unset positions, such as -1 during a layout change,
        // before indexing into the items.
        if (position >= 0 && position < holder.view.history.items.size()) {
            String content = holder.view.history.items.get(position);
            holder.view.history.removeItem(content, true);
            holder.view.updateVisibility();
            holder.view.adapter.notifyDataSetChanged();
        }
    }
}
