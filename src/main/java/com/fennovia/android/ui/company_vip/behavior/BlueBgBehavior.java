/*
 * Fades a company-name view and a divider line inside the child view in step with how far a
 * sibling AppBarLayout has scrolled up in a CoordinatorLayout. On its first call with an
 * AppBarLayout, layoutDependsOn both marks the app bar as the dependency and finds and hides the
 * two views that onDependentViewChanged later needs. Each later change of the app bar's position
 * maps its upward offset to one alpha value applied to both views.
 */
package com.fennovia.android.ui.company_vip.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fennovia.android.R;
import com.google.android.material.appbar.AppBarLayout;

import app.chat.text.DimenUtils;

public class BlueBgBehavior extends CoordinatorLayout.Behavior<View> {

    // hidden while offset <= fadeStartPx, fully shown once offset >= fadeEndPx, interpolated in between
    public float fadeStartPx, fadeEndPx;

    public View topCompanyNameView;

    public View topLineView;

    public BlueBgBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        // fadeStartPx is 12 dp computed from the display density directly (36 px at density 3),
        // while fadeEndPx comes from DimenUtils for 68 dp.
        fadeStartPx = 12 * context.getResources().getDisplayMetrics().density;
        fadeEndPx = DimenUtils.dpToPx(68f);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            if (topCompanyNameView == null) {
                topCompanyNameView = child.findViewById(R.id.top_company_name);
                topCompanyNameView.setAlpha(0);
            }
            if (topLineView == null) {
                topLineView = child.findViewById(R.id.top_line);
                topLineView.setAlpha(0);
            }

            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            // The app bar's top goes negative as it scrolls up, so negating it gives the distance
            // scrolled.
            int offset = -dependency.getTop();

            if (topCompanyNameView != null) // topCompanyNameView and topLineView are expected to be null together
            {
                if (offset <= fadeStartPx) {
                    // Alpha is only set when it differs, so repeated offsets at either end of the
                    // range skip redundant view updates.
                    if (topCompanyNameView.getAlpha() != 0) {
                        topCompanyNameView.setAlpha(0);
                    }
                    if (topLineView.getAlpha() != 0) {
                        topLineView.setAlpha(0);
                    }
                }
                else if (offset >= fadeEndPx) {
                    if (topCompanyNameView.getAlpha() != 1) {
                        topCompanyNameView.setAlpha(1);
                    }
                    if (topLineView.getAlpha() != 1) {
                        topLineView.setAlpha(1);
                    }
                }
                else {
                    // Linear ramp: with fadeStartPx 36 and fadeEndPx 204, an offset of 120 gives
                    // (120 - 36) / 168 = 0.5.
                    float alpha = (offset - fadeStartPx) / (fadeEndPx - fadeStartPx);
                    topCompanyNameView.setAlpha(alpha);
                    topLineView.setAlpha(alpha);
                }
            }
        }

        return true;
    }

}
