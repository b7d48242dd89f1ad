/*
 * Fades a header's background and title in as the app bar scrolls up, by attaching to a view in a
 * CoordinatorLayout that depends on an AppBarLayout. layoutDependsOn caches both child views when
 * it first sees the AppBarLayout dependency. onDependentViewChanged then maps the bar's scroll
 * distance onto their alpha, so the dependency check has to run before any change arrives.
 */
package com.fennovia.android.ui.query_circle.goods_detail.behavior;

import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.fennovia.android.R;

public class BlueBgBehavior extends CoordinatorLayout.Behavior<View> {

    private View backgroundView;
    private View titleView;

    /**
     * Both thresholds are dp values converted to pixels in the constructor; at a density of 2
     * fading starts after 136px of scroll and completes at 216px.
     */
    private float offsetStart;//开始渐变的偏移
    private float offsetEnd;//完成渐变的偏移

    public BlueBgBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;

        offsetStart = 68 * density;
        offsetEnd = 108 * density;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            // Each lookup happens once, and later layout passes reuse the cached views.
            if (backgroundView == null) {
                backgroundView = child.findViewById(R.id.bg_top);
            }
            if (titleView == null) {
                titleView = child.findViewById(R.id.top_title);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            // The bar's top goes negative as it collapses, so negating it gives a distance that
            // grows with scrolling.
            int scrollDistance = -dependency.getTop();
            if (backgroundView != null) {
                if (scrollDistance <= offsetStart) {
                    // At the clamped ends the setter is skipped when alpha already has the target
                    // value.
                    if (backgroundView.getAlpha() != 0) {
                        backgroundView.setAlpha(0);
                    }
                    if (titleView.getAlpha() != 0) {
                        titleView.setAlpha(0);
                    }
                } else if (scrollDistance >= offsetEnd) {
                    if (backgroundView.getAlpha() != 1) {
                        backgroundView.setAlpha(1);
                    }
                    if (titleView.getAlpha() != 1) {
                        titleView.setAlpha(1);
                    }
                } else {
                    // Linear interpolation between the thresholds: at density 1, a distance of 88
                    // gives (88 - 68) / 40 = 0.5.
                    backgroundView.setAlpha((scrollDistance - offsetStart) / (offsetEnd - offsetStart));
                    titleView.setAlpha((scrollDistance - offsetStart) / (offsetEnd - offsetStart));
                }
            }
        }
        return true;
    }
}
