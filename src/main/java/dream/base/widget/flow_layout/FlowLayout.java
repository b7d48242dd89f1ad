/*
 * Arranges children in rows from left to right and starts a new row when the next child would
 * cross the right padding edge. A child that begins a row is always placed there, even if it is
 * wider than the row. onMeasure measures each visible child, counts rows into lineNum and sets the
 * height to the lowest child bottom plus bottom padding. onLayout repeats the same wrapping using
 * the stored measured sizes, so it depends on a measure pass having run first. findBreakIndex runs
 * that wrapping on a detached list of views to tell how many fit in a given number of rows.
 */
package dream.base.widget.flow_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * Screen density, read once at construction; the interval setters multiply dp values by it.
     */
    public float density;
    /**
     * Gap in pixels between neighbouring items in a row; the setters take dp, while direct writes
     * are taken as pixels.
     */
    public int horizontalInterval;
    /**
     * Gap in pixels between rows, added above every row except the first.
     */
    public int verticalInterval;
    /**
     * Row count from the latest onMeasure; it is zero when no child is visible.
     */
    public int lineNum;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns the index of the first item that no longer fits into maxLineNum lines
     * (leaving room for extraView on the last line), or the item count if all fit.
     */
    public int findBreakIndex(int maxWidth, int maxLineNum, List<View> cachedViews,
                              View extraView) {
        final int itemsCount = cachedViews.size();

        if (itemsCount == 0) {
            return 0;
        }

        final int parentPaddingLeft = getPaddingLeft();
        final int parentPaddingRight = getPaddingRight();
        // Children are measured against the content width with AT_MOST, as onMeasure does, so they
        // wrap their text the same way; height is left unbounded.
        final int parentContentMaxWidth = maxWidth - parentPaddingLeft - parentPaddingRight;
        final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                parentContentMaxWidth, MeasureSpec.AT_MOST);
        final int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        // The room the extra view needs includes the gap before it, so it is its measured width
        // plus horizontalInterval.
        int extraViewWidth = 0;
        if (extraView != null) {
            extraView.measure(widthMeasureSpec, heightMeasureSpec);
            extraViewWidth = horizontalInterval + extraView.getMeasuredWidth();
        }

        int index = 0;
        final int rightEdge = maxWidth - parentPaddingRight;
        int contentRight = parentPaddingLeft;
        int currentLineNum = 1;

        // The label lets the inner do-while leave the whole scan once an item no longer fits on
        // the last allowed row.
        FOR_1:
        while (index < itemsCount) {
            View child = cachedViews.get(index);
            if (child.getVisibility() == View.GONE) {
                index++;
                continue;
            }
            child.measure(widthMeasureSpec, heightMeasureSpec);
            int childMeasuredWidth = child.getMeasuredWidth();
            boolean restart;
            // A wrap resets contentRight and repeats the loop once; the next pass always takes the
            // first branch, so the child starts the new row.
            do {
                restart = false;

                // A row's first item is taken whatever its width, and on the last row no room is
                // reserved for the extra view.
                if (contentRight == parentPaddingLeft) {
                    contentRight += childMeasuredWidth;
                } else {
                    if (currentLineNum < maxLineNum) {
                        if (contentRight + horizontalInterval + childMeasuredWidth <= rightEdge) {
                            contentRight += horizontalInterval + childMeasuredWidth;
                        } else {
                            contentRight = parentPaddingLeft;
                            currentLineNum++;
                            restart = true;
                        }
                    } else {
                        // On the last allowed row the final item needs only its own width, while
                        // any other item must also leave room for the extra view. Example:
                        // maxWidth 300, no padding, interval 10, one row, extra view 40 wide
                        // (extraViewWidth 50), items 100 wide. Item 0 reaches 100. Item 1 checks
                        // 100+10+100+50=260 and reaches 210. Item 2 is last and checks
                        // 210+10+100=320, which fails, so 2 is returned.
                        if (index == itemsCount - 1) {
                            if (contentRight + horizontalInterval + childMeasuredWidth <=
                                    rightEdge) {
                                contentRight += horizontalInterval + childMeasuredWidth;
                            } else {
                                break FOR_1;
                            }
                        } else {
                            if (contentRight + horizontalInterval + childMeasuredWidth +
                                    extraViewWidth <= rightEdge) {
                                contentRight += horizontalInterval + childMeasuredWidth;
                            } else {
                                break FOR_1;
                            }
                        }
                    }
                }
            } while (restart);

            index++;
        }

        // Reaching the end returns itemsCount, meaning every item fits; GONE items count as
        // fitting.
        return index;
    }

    public int getLineNum() {
        return lineNum;
    }

    /**
     * Positions children with the sizes stored by the preceding measure pass and with this
     * layout's measured width, not the l, t, r, b bounds.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int parentPaddingLeft = getPaddingLeft();
        final int parentPaddingRight = getPaddingRight();
        final int parentPaddingTop = getPaddingTop();
        final int rightEdge = getMeasuredWidth() - parentPaddingRight;

        int contentRight = parentPaddingLeft;
        int lineTop = parentPaddingTop;
        int contentBottom = parentPaddingTop;
        boolean isFirstLineItem = true;
        boolean isFirstLine = true;
        int childrenCount = getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            boolean restart;
            do {
                restart = false;

                int interval = isFirstLineItem ? 0 : horizontalInterval;
                // The test matches onMeasure, so rows break at the same children; a row's first
                // item gets no leading gap.
                if (contentRight == parentPaddingLeft ||
                        contentRight + interval + width <= rightEdge) {
                    int verticalInterval = isFirstLine ? 0 : FlowLayout.this.verticalInterval;
                    int left = contentRight + interval;
                    int top = lineTop + verticalInterval;
                    int right = left + width;
                    int bottom = top + height;
                    child.layout(left, top, right, bottom);
                    contentRight += interval + width;
                    if (contentBottom < bottom) {
                        contentBottom = bottom;
                    }
                    isFirstLineItem = false;
                } else {
                    // A new row starts at the lowest bottom of the previous row, and the vertical
                    // gap is added when the child is placed.
                    lineTop = contentBottom;
                    contentRight = parentPaddingLeft;
                    isFirstLineItem = true;
                    isFirstLine = false;
                    restart = true;
                }
            } while (restart);
        }
    }

    /**
     * Uses the full size of the width spec as its width and passes the height spec to each child
     * unchanged.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int parentPaddingLeft = getPaddingLeft();
        final int parentPaddingRight = getPaddingRight();
        final int parentPaddingTop = getPaddingTop();
        final int parentPaddingBottom = getPaddingBottom();

        final int parentMaxWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int childWidthSpec = MeasureSpec.makeMeasureSpec(
                parentMaxWidth - parentPaddingLeft - parentPaddingRight, MeasureSpec.AT_MOST);
        final int rightEdge = parentMaxWidth - parentPaddingRight;

        int contentRight = parentPaddingLeft;
        int contentBottom = parentPaddingTop;
        int contentMaxBottom = parentPaddingTop;
        boolean isFirstLine = true;
        boolean isFirstLineItem = true;
        // The first placed child sets lineNum to 1, and each wrap adds one.
        lineNum = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, heightMeasureSpec);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            boolean restart;
            do {
                restart = false;
                int interval = isFirstLineItem ? 0 : horizontalInterval;
                if (contentRight == parentPaddingLeft ||
                        contentRight + interval + width <= rightEdge) {
                    contentRight += interval + width;
                    // Rows after the first add verticalInterval above their children. Example:
                    // rows whose tallest children are 40 and 30, with gap 8 and no padding, give a
                    // height of 40+8+30 = 78.
                    int thisHeight = isFirstLine ? height : verticalInterval + height;
                    int bottom = contentBottom + thisHeight;
                    if (contentMaxBottom < bottom) {
                        contentMaxBottom = bottom;
                    }
                    isFirstLineItem = false;
                    if (lineNum == 0) {
                        lineNum = 1;
                    }
                } else {
                    lineNum++;
                    contentRight = parentPaddingLeft;
                    contentBottom = contentMaxBottom;
                    isFirstLineItem = true;
                    isFirstLine = false;
                    restart = true;
                }
            } while (restart);
        }

        setMeasuredDimension(parentMaxWidth, contentMaxBottom + parentPaddingBottom);
    }

    public void setHorizontalInterval(int horizontalInterval) {
        // Converts dp to pixels, rounding to nearest: 8 dp at density 1.5 becomes (int)(12 + 0.5)
        // = 12.
        this.horizontalInterval = (int) (horizontalInterval * density + 0.5f);
    }

    /**
     * Selects only the child at position and clears the rest; a position outside the child range
     * clears all of them.
     */
    public void setSelectPosition(int position) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (i == position) {
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
        }
    }

    /**
     * Same dp-to-pixel rounding as setHorizontalInterval.
     */
    public void setVerticalInterval(int verticalInterval) {
        this.verticalInterval = (int) (verticalInterval * density + 0.5f);
    }
}
