/*
 * A CoordinatorLayout behavior that fades in a top background and title as the app bar scrolls
 * away. Both are transparent up to 144 dp of scroll, opaque from 216 dp, and fade linearly in
 * between. The two views are found on the child during layoutDependsOn and cached, and
 * onDependentViewChanged updates their alpha on every app bar move.
 */
package com.fennovia.android.ui.query_circle.company_detail.behavior;

import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.fennovia.android.R;

public class BlueBgBehavior extends CoordinatorLayout.Behavior<View> {
    private View bgTopView;
    private View topTitleView;
    private float startOffset;
    private float endOffset;

    public BlueBgBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The dp thresholds are converted to pixels. At density 2 they become 288 px and 432 px.
        startOffset = 144 * density;
        endOffset = 216 * density;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            // Child views are looked up only once and cached. layoutDependsOn returns true only for an
            // AppBarLayout.
            if (bgTopView == null) bgTopView = child.findViewById(R.id.bg_top);
            if (topTitleView == null) topTitleView = child.findViewById(R.id.top_title);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            // An app bar scrolled upward has a negative top, so negating it gives the scrolled
            // distance in pixels.
            float top = -dependency.getTop();
            if (bgTopView != null) {
                if (top <= startOffset) {
                    // setAlpha is called only when the value actually changes, so repeated
                    // callbacks at the ends of the range do not reset it.
                    if (bgTopView.getAlpha() != 0) {
                        bgTopView.setAlpha(0);
                    }
                    if (topTitleView.getAlpha() != 0) {
                        topTitleView.setAlpha(0);
                    }
                } else if (top >= endOffset) {
                    if (bgTopView.getAlpha() != 1) {
                        bgTopView.setAlpha(1);
                    }
                    if (topTitleView.getAlpha() != 1) {
                        topTitleView.setAlpha(1);
                    }
                } else {
                    // The alpha is interpolated linearly. At density 2, a scroll of 360 px gives
                    // (360 − 288) / (432 − 288) = 0.5.
                    bgTopView.setAlpha((top - startOffset) / (endOffset - startOffset));
                    topTitleView.setAlpha((top - startOffset) / (endOffset - startOffset));
                }
            }
        }
        return true;
    }


}
