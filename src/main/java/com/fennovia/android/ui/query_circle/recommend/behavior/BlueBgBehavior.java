/*
 * Fades two views inside an AppBarLayout as the bar scrolls, driven by CoordinatorLayout.
 * layoutDependsOn takes the app bar as the dependency and caches its bg_blue and view_flow
 * children. onDependentViewChanged then maps the bar's scroll offset to their alpha. The blue
 * background fades in between a start and an end offset, while the flow view fades out from offset
 * zero to the same end offset.
 */
package com.fennovia.android.ui.query_circle.recommend.behavior;

import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.fennovia.android.R;

/**
 * 湖蓝色背景以及渐变Behavior
 */

public class BlueBgBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Looked up once, from the first AppBarLayout passed to layoutDependsOn; if an id is absent
     * the field stays null and that view's fade is skipped.
     */
    private View blueBgView, flowView;

    private float endOffset;  // 完全显示时的偏移量
    private float startOffset;  // 开始显示时的偏移量

    public BlueBgBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Offsets are 120dp and 144dp in pixels; at density 2 they are 240px and 288px, which
        // gives a 48px fade window.
        final float density = context.getResources().getDisplayMetrics().density;
        startOffset = density * 120;
        endOffset = density * 144;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            if (blueBgView == null) {
                blueBgView = dependency.findViewById(R.id.bg_blue);
            }

            if (flowView == null) {
                flowView = dependency.findViewById(R.id.view_flow);
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            // The bar's top goes from zero to negative as it scrolls up, so negating it gives a
            // distance that grows with scrolling.
            final int offset = -dependency.getTop();

            if (blueBgView != null) {
                if (offset <= startOffset) {
                    if (blueBgView.getAlpha() != 0) {
                        blueBgView.setAlpha(0);
                    }
                } else if (offset >= endOffset) {
                    if (blueBgView.getAlpha() != 1) {
                        blueBgView.setAlpha(1);
                    }
                } else {
                    // With start 240 and end 288, an offset of 264 gives (264 - 240) / 48 = 0.5.
                    blueBgView.setAlpha((offset - startOffset) / (endOffset - startOffset));
                }
            }

            if (flowView != null) {
                if (offset <= 0) {
                    if (flowView.getAlpha() != 1) {
                        flowView.setAlpha(1);
                    }
                } else if (offset >= endOffset) {
                    if (flowView.getAlpha() != 0) {
                        flowView.setAlpha(0);
                    }
                } else {
                    // With end 288, an offset of 264 gives (288 - 264) / 288 ≈ 0.08, so the flow
                    // view is nearly gone while the blue background is only half shown.
                    flowView.setAlpha((endOffset - offset) / endOffset);
                }
            }
        }
        // Returns true even when the dependency is not an AppBarLayout.
        return true;
    }
}
