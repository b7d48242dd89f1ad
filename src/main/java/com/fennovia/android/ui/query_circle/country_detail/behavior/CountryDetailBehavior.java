/*
 * Fades two views inside a CoordinatorLayout child in and out as an AppBarLayout sibling scrolls.
 * layoutDependsOn ties the child to any AppBarLayout and caches the child's bg_top and top_title
 * views the first time it sees one. onDependentViewChanged then turns the bar's scroll distance
 * into one alpha value for both views. The fade runs over a 12 dp band, from 132 dp to 144 dp of
 * upward scroll.
 */
package com.fennovia.android.ui.query_circle.country_detail.behavior;

import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.fennovia.android.R;

public class CountryDetailBehavior extends CoordinatorLayout.Behavior<View>{

    /**
     * Fade band limits in pixels, scaled from dp by the screen density in the constructor.
     */
    private float alphaStartOffset, alphaEndOffset;
    private View backgroundView, titleView;

    public CountryDetailBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        float density = context.getResources().getDisplayMetrics().density;
        alphaStartOffset = 132.f * density;
        alphaEndOffset = 144.f * density;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            if (backgroundView == null)
                backgroundView = child.findViewById(R.id.bg_top);
            if (titleView == null)
                titleView = child.findViewById(R.id.top_title);
            return true;
        } else
            return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            // An app bar scrolled up by 270 px has a top of -270, so y is the distance scrolled.
            // With density 2 the band is 264 to 288 px, and y = 276 gives alpha (276 - 264) / 24 =
            // 0.5.
            int y = -dependency.getTop();

            if (backgroundView != null) {
                // Outside the band setAlpha is skipped when the view already has the target value.
                if (y <= alphaStartOffset) {
                    if (backgroundView.getAlpha() != 0)
                        backgroundView.setAlpha(0);
                    if (titleView.getAlpha() != 0)
                        titleView.setAlpha(0);
                } else if (y >= alphaEndOffset) {
                    if (backgroundView.getAlpha() != 1)
                        backgroundView.setAlpha(1);
                    if (titleView.getAlpha() != 1)
                        titleView.setAlpha(1);
                } else {
                    backgroundView.setAlpha((y - alphaStartOffset) / (alphaEndOffset - alphaStartOffset));
                    titleView.setAlpha((y - alphaStartOffset) / (alphaEndOffset - alphaStartOffset));
                }
            }
        }

        return true;
    }

}
