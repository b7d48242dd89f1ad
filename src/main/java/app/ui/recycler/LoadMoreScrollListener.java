/*
 * Scroll listener that tracks the last visible adapter position and, once the last item is on
 * screen, starts a load-more round on the attached LoadMoreRecyclerView. A round starts only if
 * the view has an adapter, is not already loading and its state is LOADING or LOAD_ERROR. It then
 * sets the footer to LOADING, marks the view as loading and calls its OnLoadMoreListener.
 */
package app.ui.recycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import dream.base.widget.recycler_view.LoadMoreRecyclerView;

import app.chat.text.CommonUtils;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Kept between scroll events; layout managers of other types leave the previous value in
     * place.
     */
    public int lastVisiblePosition;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // visible item
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            lastVisiblePosition = manager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;

            int[] last_visible_item_positions = manager.findLastVisibleItemPositions(null);
            // Staggered layouts report one last position per span, and the largest is the furthest
            // item shown; e.g. spans ending at 7 and 9 give 9.
            int maxIndex = 0;
            for (int i = 0; i < manager.getSpanCount(); i++) {
                maxIndex = Math.max(last_visible_item_positions[i], maxIndex);
            }
            lastVisiblePosition = maxIndex;
        }

        int count = layoutManager.getChildCount();
        int item_count = layoutManager.getItemCount();
        // The last adapter position is the footer: 10 data rows plus the footer make 11 items, so
        // this fires once position 10 is visible. childCount > 0 skips empty layouts.
        if (count > 0 && lastVisiblePosition >= item_count - 1) {
            // 自动加载更多
            LoadMoreScrollHelper helper = (LoadMoreScrollHelper) this;
            LoadMoreRecyclerView loadMoreView = helper.recyclerView;
            if (loadMoreView.ensureAdapter()) {
                if (!loadMoreView.loading) {
                    int state = loadMoreView.state;
                    // 仅在空闲或出错状态下触发加载
                    if (state == LoadingViewHolder.LOADING || state == LoadingViewHolder.LOAD_ERROR) {
                        CommonUtils.logDebug(LoadMoreRecyclerView.TAG, "checkIsLoadMore");
                        LoadMoreRecyclerView.updateState(loadMoreView, LoadingViewHolder.LOADING);
                        // Setting loading before the callback stops later scroll events from
                        // starting another round while the flag stays true.
                        loadMoreView.loading = true;
                        OnLoadMoreListener listener = loadMoreView.loadMoreListener;
                        if (listener != null) {
                            listener.onLoadMore();
                        }
                    }
                }
            }
        }
    }
}
