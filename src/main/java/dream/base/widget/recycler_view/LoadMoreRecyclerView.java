/*
 * Keeps a load-more state on a RecyclerView and pushes each change into a LoadMoreAdapter and into
 * that adapter's loading footer holder. A LoadMoreScrollHelper attached in the constructor watches
 * scrolling, and the public loading flag and listener are left for outside code. setLoadFinish
 * clears the loading flag and applies the result state once ensureAdapter has found a
 * LoadMoreAdapter, so the adapter must be set before results are reported.
 */
package dream.base.widget.recycler_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.LoadMoreAdapter;
import app.ui.recycler.LoadMoreScrollHelper;
import app.ui.recycler.LoadingViewHolder;
import app.ui.recycler.OnLoadMoreListener;

public class LoadMoreRecyclerView extends RecyclerView
{
    public static final String TAG = LoadMoreRecyclerView.class.getSimpleName();

    /**
     * 当前状态
     */
    public int state = 4;

    /**
     * 是否正在加载
     */
    public boolean loading;
    public OnLoadMoreListener loadMoreListener;
    public LoadMoreAdapter loadMoreAdapter;

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);

        // 增加默认的滚动监听器
        addOnScrollListener(new LoadMoreScrollHelper(this));
    }

    public static void updateState(LoadMoreRecyclerView loadMoreRecyclerView, int state) {
        // Calls setState directly without ensureAdapter, so loadMoreAdapter must already be
        // resolved or the adapter access throws a NullPointerException.
        loadMoreRecyclerView.setState(state);
    }

    private void setState(int state) {
        // One state value is written in three places: this field, the adapter's loadingStyle and
        // the bound footer holder.
        this.state = state;
        LoadMoreAdapter adapter = loadMoreAdapter;
        adapter.loadingStyle = state;
        LoadingViewHolder holder = adapter.loadingHolder;
        // The holder is null until the adapter has created the loading footer; the adapter's
        // loadingStyle then carries the state when it is created.
        if (holder != null) {
            holder.setState(state);
        }
    }

    /**
     * 检测是否已经设置了Adapter
     *
     * @return 是否已设置
     */
    public final boolean ensureAdapter() {
        // Resolves the adapter once and caches it; an adapter of another type leaves the field
        // null and the method returns false. A later setAdapter call is not picked up once the
        // field is set.
        if (loadMoreAdapter == null) {
            RecyclerView.Adapter adapter = getAdapter();
            if (adapter != null && adapter instanceof LoadMoreAdapter) {
                loadMoreAdapter = (LoadMoreAdapter) adapter;
            }
        }
        return loadMoreAdapter != null;
    }


    /**
     * 主动停止加载
     *
     * @param resultState 加载结果的状态
     */
    public void setLoadFinish(int resultState) {
        loading = false;
        // Without a LoadMoreAdapter, loading is still cleared but the state is left unchanged.
        if (ensureAdapter()) {
            setState(resultState);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
