/*
 * Footer view holder for load-more lists that maps a state constant to the visibility of its
 * container, progress indicator and text, and to the text shown.
 */
package app.ui.recycler;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennovia.android.R;

public class LoadingViewHolder extends RecyclerView.ViewHolder {
    /**
     * States accepted by setState; values outside 0-6 leave the views unchanged.
     */
    public static final int LOADING = 0, LOAD_SUCCESS = 1, LOAD_EMPTY = 2, LOAD_ERROR = 3, GONE = 4
            , EMPTY = 5, NORMAL = 6;

    public ViewGroup loadingContainer;
    public View loadingProgress;
    public TextView loadingText;
    /**
     * Looked up here but never changed by setState.
     */
    public View bottomArrow;

    public LoadingViewHolder(View itemView) {
        super(itemView);
        loadingContainer = itemView.findViewById(R.id.loading_view);
        // The progress view is found by an id from the io.rong.imkit resources, not the app's own.
        loadingProgress = itemView.findViewById(io.rong.imkit.R.id.loading);
        loadingText = itemView.findViewById(R.id.loading_more_txt);
        bottomArrow = itemView.findViewById(R.id.bottom_arrow);
    }

    public void setState(int state) {
        // Every state except GONE makes the container visible with a transparent background, so a
        // holder can move from GONE back to any of them.
        switch (state) {
            case EMPTY:
                loadingContainer.setVisibility(View.VISIBLE);
                loadingContainer.setBackgroundColor(Color.TRANSPARENT);
                loadingProgress.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
                break;
            // NORMAL shows the text without setting it, so it keeps whatever string an earlier
            // state left.
            case NORMAL:
                loadingContainer.setVisibility(View.VISIBLE);
                loadingContainer.setBackgroundColor(Color.TRANSPARENT);
                loadingProgress.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
                break;
            // Only LOADING shows the progress indicator.
            case LOADING:
                loadingContainer.setVisibility(View.VISIBLE);
                loadingContainer.setBackgroundColor(Color.TRANSPARENT);
                loadingProgress.setVisibility(View.VISIBLE);

                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText(R.string.loading);

                break;
            case LOAD_SUCCESS:
                loadingContainer.setVisibility(View.VISIBLE);
                loadingContainer.setBackgroundColor(Color.TRANSPARENT);
                loadingProgress.setVisibility(View.GONE);

                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText(R.string.not_more);
                break;
            case LOAD_EMPTY:
                loadingContainer.setVisibility(View.VISIBLE);
                loadingContainer.setBackgroundColor(Color.TRANSPARENT);
                loadingProgress.setVisibility(View.GONE);

                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText(R.string.empty_data1);
                break;
            case LOAD_ERROR:
                loadingContainer.setVisibility(View.VISIBLE);
                loadingContainer.setBackgroundColor(Color.TRANSPARENT);
                loadingProgress.setVisibility(View.GONE);

                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText(R.string.network_error);
                break;
            // GONE hides only the container; child views keep their settings for the next visible
            // state.
            case GONE:
                loadingContainer.setVisibility(View.GONE);
                break;
            default: {
                break;
            }
        }
    }
}
