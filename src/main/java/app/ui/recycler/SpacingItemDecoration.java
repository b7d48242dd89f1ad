/*
 * Adds a fixed bottom gap below every item in a RecyclerView.
 */
package app.ui.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.text.DimenUtils;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    /**
     * Takes dp and stores pixels, so spacing holds the converted value, not the argument.
     */
    public SpacingItemDecoration(int spacing) {
        this.spacing = DimenUtils.dpToPx(spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, spacing);
    }
}
