package app.ui.recycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import dream.base.widget.recycler_view.LoadMoreRecyclerView;

import app.chat.text.CommonUtils;

/**
 * Starts a load once the last row, the footer, becomes visible.
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public int lastVisiblePosition;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // visible item
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            // For any other layout manager type, the value from the previous scroll is kept.
            lastVisiblePosition = manager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;

            int last_visible_item_position;
            int[] last_visible_item_positions = new int[manager.a_4];
            for (int i = 0; i < manager.a_4; i++) {
                StaggeredGridLayoutManager.f span = manager.b_3[i];
                if (manager.h) {
                    last_visible_item_position = span.g(0, span.a.size(), false, true, false);
                } else {
                    last_visible_item_position = span.g(span.a.size() - 1, -1, false, true, false);
                }
                last_visible_item_positions[i] = last_visible_item_position;
            }
            // The largest last-visible position across all spans is taken as the list's last
            // visible row.
            int maxIndex = 0;
            for (int i = 0; i < manager.a_4; i++) {
                maxIndex = Math.max(last_visible_item_positions[i], maxIndex);
            }
            lastVisiblePosition = maxIndex;
        }

        int count = layoutManager.getChildCount();
        int item_count = layoutManager.getItemCount();
        // With 21 rows this fires once position 20 is visible. count > 0 skips an empty layout.
        if (count > 0 && lastVisiblePosition >= item_count - 1) {
            // 自动加载更多
            LoadMoreScrollHelper helper = (LoadMoreScrollHelper) this;
            LoadMoreRecyclerView loadMoreView = helper.recyclerView;
            if (loadMoreView.ensureAdapter()) {
                // The flag is set before the listener runs. Further scroll events during the load
                // then stop here instead of firing again.
                if (!loadMoreView.isLoadingMore) {
                    int state = loadMoreView.loadingState;
                    // 仅在空闲或出错状态下触发加载
                    if (state == 0 || state == 3) {
                        CommonUtils.log(LoadMoreRecyclerView.TAG, "checkIsLoadMore");
                        // The state is updated before the listener is called, so the listener sees
                        // the new state.
                        LoadMoreRecyclerView.updateLoadingState(loadMoreView, 0);
                        loadMoreView.isLoadingMore = true;
                        OnLoadMoreListener listener = loadMoreView.loadMoreListener;
                        if (listener != null) {
                            listener.onLoadMore();
                        }
                        loadMoreView.onLoadMoreStarted();
                    }
                }
            }
        }
    }
}
