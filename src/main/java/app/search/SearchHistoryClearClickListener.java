/*
 * Empties a SearchHistoryView's whole search history, then updates the view's visibility and has
 * the adapter redraw; a null history makes the click a no-op.
 */
package app.search;

import android.view.View;

import com.fennovia.android.ui.search.SearchHistoryView;

public final class SearchHistoryClearClickListener implements View.OnClickListener {
    public final SearchHistoryView view;

    public SearchHistoryClearClickListener(SearchHistoryView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (view.history != null) {
            view.history.clear();
            view.updateVisibility();
            view.adapter.notifyDataSetChanged();
        }
    }
}
