/*
 * Base RecyclerView adapter that adds one loading footer row after the subclass's data rows.
 * Subclasses supply the data count, the data holders and their binding. The adapter routes the
 * last position to a LoadingViewHolder whose first state comes from loadingStyle.
 */
package app.ui.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennovia.android.R;

public abstract class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_LOADING_VIEW = 1000;
    public LoadingViewHolder loadingHolder;
    /**
     * Applied to the footer only when its holder is created; changing it later does not update an
     * existing holder.
     */
    public int loadingStyle = LoadingViewHolder.GONE;
    public LayoutInflater inflater;

    public LoadMoreAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // 多1个，作为 LoadMoreView
        return getDataCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getDataCount()) {
            return TYPE_LOADING_VIEW;
        } else {
            // Every data row reports type 0, so createDataViewHolder always receives viewType 0.
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is not rebound here; its look changes only through setState on loadingHolder.
        if (position < getDataCount()) {
            bindDataViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_LOADING_VIEW: {
                View inflate = inflater.inflate(R.layout.layout_loading_more, parent, false);
                // loadingHolder keeps the most recently created footer holder;
                // onLoadingHolderCreated runs after its state is set.
                holder = loadingHolder = new LoadingViewHolder(inflate);
                loadingHolder.setState(loadingStyle);
                onLoadingHolderCreated();
                break;
            }
            default: {
                holder = createDataViewHolder(parent, viewType);
                break;
            }
        }

        return holder;
    }

    public void onLoadingHolderCreated() {}

    public abstract int getDataCount();

    public abstract void bindDataViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType);
}
