/*
 * Draws a vertical column of index letters, centred in the view's height, and links it to a
 * RecyclerView of sorted items. A touch anywhere in the letter band picks the letter under the
 * finger, highlights it and scrolls the list so that the letter's first item sits at the top.
 * Scrolling the list in turn highlights the letter of the first visible item. The two directions
 * share pendingScroll and pendingPosition: a touch sets them when the target row is off screen
 * below, and the next onScrolled callback aligns that row to the top. setupWithRecyclerView
 * installs both links, and setLetterListData supplies the letters, their start positions and the
 * items.
 */
package dream.base.widget.sort_letter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.chat.text.DimenUtils;
import app.ui.sort.LetterIndexer;
import app.ui.sort.SortableItem;

public class LetterListView extends View
{
    public interface LetterSelectListener
    {
        void onLetterChanged(String letter, int index);
        void onTouchUp();
    }

    /**
     * letters are drawn in list order; letterIndexes maps a letter's first char to the adapter
     * position of its first item; letterItems must be indexed by adapter position.
     */
    public List<String> letters;
    public SparseIntArray letterIndexes;
    public List<? extends SortableItem> letterItems;

    public interface TouchListener
    {
        // 监听手指按下和抬起事件
        void onTouch(boolean pressed);
    }

    public Paint paint = new Paint();

    public int noSelectColor = 0xFF999999;
    public int selectColor = 0xFF333333;
    public int itemHeight = DimenUtils.dpToPx(16.0F);
    /**
     * Vertical padding that centres the letter block; it is recomputed whenever the size or the
     * data changes.
     */
    public int topOffset;
    public float baseline;
    public String selectedLetter;
    public LetterSelectListener listener;
    public TouchListener touchListener;

    /**
     * Set by a touch that targets a row below the visible range and cleared by the next onScrolled
     * call.
     */
    public boolean pendingScroll;
    public int pendingPosition;

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(DimenUtils.dpToPx(12.0F));
        paint.setAntiAlias(true);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // top is negative and bottom positive, so this is the offset from the baseline to the
        // middle of the glyph box; subtracting it in onDraw centres each letter in its row.
        baseline = (fontMetrics.top + fontMetrics.bottom) / 2;
    }

    public final void updateTopOffset() {
        int height = getHeight();
        // Before layout the height is 0, so the previous offset is kept until onSizeChanged runs.
        if (height > 0) {
            List<String> letter = letters;
            if (letter != null) {
                int size = letter.size();
                int total = itemHeight * size;
                if (total < height){
                    // Example: 10 letters of 48 px give a 480 px block; in a 600 px view the
                    // offset is (600 - 480) / 2 = 60. A taller block gets 0 and is drawn from the
                    // top.
                    topOffset = (height - total) >> 1;
                } else {
                    topOffset = 0;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters == null){
            return super.dispatchTouchEvent(event);
        }
        if (touchListener != null) {
            int action = event.getAction();
            // UP and CANCEL report false, so the touch listener can react when the finger is
            // lifted.
            boolean pressed = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
            touchListener.onTouch(pressed);
        }
        int height = getHeight();
        int y = (int) event.getY();
        // Only the band between the offsets is active. Touches outside it select nothing but are
        // still consumed by the final return.
        if (y > topOffset && y < height - topOffset) {
            // With offset 60 and rows of 48 px, y = 170 gives (170 - 60) / 48 = 2, the third
            // letter. At zero offset the bottom rows can compute past the end, so the index is
            // clamped to the last letter.
            int index = (y - topOffset) / itemHeight;
            if (index >= letters.size()){
                index = letters.size() - 1;
            }
            String letter = letters.get(index);
            // Scrolling and redrawing happen only when the letter changes, so moving the finger
            // within one row does nothing.
            if (!TextUtils.equals(letter, selectedLetter)) {
                selectedLetter = letter;
                invalidate();
                if (letterIndexes != null && listener != null) {
                    char key = letter.charAt(0);
                    // SparseIntArray returns 0 for a missing key, so a letter without an entry
                    // scrolls to the first position.
                    int position = letterIndexes.get(key);
                    // The listener must be the app.ui.sort.LetterSelectListener installed by
                    // setupWithRecyclerView, since its layout manager and RecyclerView are read
                    // directly.
                    app.ui.sort.LetterSelectListener handler = (app.ui.sort.LetterSelectListener) listener;
                    LetterListView view = handler.letterListView;
                    LinearLayoutManager layoutManager = handler.lm;
                    RecyclerView recyclerView = handler.rv;
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    // A target at or above the first visible row is brought to the top by
                    // scrollToPosition alone.
                    if (position <= firstPosition) {
                        recyclerView.scrollToPosition(position);
                    } else if (position <= lastPosition) {
                        // A visible target is scrolled up by its child's top; the child index is
                        // the position minus the first visible position, for example 7 - 4 = child
                        // 3.
                        recyclerView.scrollBy(0, recyclerView.getChildAt(position - firstPosition).getTop());
                    } else {
                        // 目标不在可见范围内，滚动完成后再对齐到顶部
                        view.pendingScroll = true;
                        view.pendingPosition = position;
                        recyclerView.scrollToPosition(position);
                    }
                }
            }
            // Stops parents from intercepting the drag, so moving along the letters keeps reaching
            // this view.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters != null) {
            int width = getWidth();
            int index = 0;
            for (String letter: letters){
                int color;
                if (TextUtils.equals(letter, selectedLetter)) {
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                    color = selectColor;
                } else {
                    paint.setTypeface(Typeface.DEFAULT);
                    color = noSelectColor;
                }
                paint.setColor(color);
                // Each letter is centred horizontally by its measured width. Each row's baseline
                // sits half a row below the row's top, corrected by baseline.
                float x = width / 2 - paint.measureText(letter) / 2;
                float y = topOffset + itemHeight * (0.5f + index) - baseline;
                canvas.drawText(letter, x, y, paint);
                index++;
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTopOffset();
    }

    /**
     * Recomputes the offset because the number of letters changes the block height.
     */
    public void setLetterListData(LetterIndexer indexer) {
        letters = indexer.letters;
        letterIndexes = indexer.letterPositions;
        letterItems = indexer.items;
        updateTopOffset();
        invalidate();
    }

    public void setListener(LetterSelectListener listener) {
        this.listener = listener;
    }

    public void setNoSelectColor(int noSelectColor) {
        this.noSelectColor = noSelectColor;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public void setSelectLetter(SortableItem item) {
        // The scroll listener calls this on every scroll step, but a redraw happens only when the
        // letter differs.
        String letter = item.letter;
        if (!TextUtils.equals(selectedLetter, letter)) {
            selectedLetter = letter;
            invalidate();
        }
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setupWithRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With any other layout manager, no scroll link or letter listener is installed, and
        // touches only highlight letters.
        if (layoutManager instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // findFirstVisibleItemPosition gives -1 when nothing is laid out, which would
                    // break both the child lookup and the item lookup.
                    if (firstPosition < 0){
                        return;
                    }
                    // A pending alignment is consumed by exactly one callback. While it runs, the
                    // highlight is not updated from the first visible item.
                    if (pendingScroll) {
                        pendingScroll = false;
                        if (firstPosition != pendingPosition) {
                            int childIndex = pendingPosition - firstPosition;
                            // The target may still be outside the attached children if the jump
                            // landed elsewhere; then no alignment is done.
                            if (childIndex >= 0 && childIndex < recyclerView.getChildCount()) {
                                View child = recyclerView.getChildAt(childIndex);
                                recyclerView.scrollBy(0, child.getTop());
                            }
                        }
                    } else if (letterItems != null && firstPosition < letterItems.size()) {
                        SortableItem item = letterItems.get(firstPosition);
                        setSelectLetter(item);
                    }
                }
            });
            setListener(new app.ui.sort.LetterSelectListener(this, linearLayoutManager, recyclerView));
        }
    }
}
