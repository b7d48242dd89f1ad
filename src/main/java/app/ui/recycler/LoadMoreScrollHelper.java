/*
 * Ties the scroll-triggered load-more check to a LoadMoreRecyclerView, whose flag, state and
 * listener that check uses.
 */
package app.ui.recycler;

import dream.base.widget.recycler_view.LoadMoreRecyclerView;

public class LoadMoreScrollHelper extends LoadMoreScrollListener {
    public final LoadMoreRecyclerView recyclerView;

    public LoadMoreScrollHelper(LoadMoreRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
