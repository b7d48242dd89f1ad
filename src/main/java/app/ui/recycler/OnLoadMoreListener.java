/*
 * Callback that LoadMoreScrollListener calls when a load-more round starts.
 */
package app.ui.recycler;

public interface OnLoadMoreListener {
    void onLoadMore();
}
