/*
 * Fades a header bar in as a CoordinatorLayout scrolls the AppBarLayout it depends on.
 * layoutDependsOn finds and caches five child views, and onDependentViewChanged maps the app bar's
 * scroll distance onto their alphas in three bands. Below fadeStartOffset only the white back icon
 * shows, fading out; between the offsets the bar, dark back icon, title and line fade in together;
 * past fadeEndOffset they are fully shown. statusBarLight remembers the last mode given to the
 * host, so setFullScreen runs only when a band boundary is crossed.
 */
package com.fennovia.android.ui.goods4.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fennovia.android.R;
import com.google.android.material.appbar.AppBarLayout;

import dream.base.ui.DreamApp;

import app.base.BaseActivity;

public class BlueBgBehavior extends CoordinatorLayout.Behavior<View> {

    public View topBg;
    public View backWhite;
    public View backBlack;
    public View topTitle;
    public View topLine;

    public boolean statusBarLight = true;
    public float fadeEndOffset;
    public float fadeStartOffset;

    public BaseActivity host;

    public BlueBgBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Both offsets are in pixels: with density 3 and a 72 px status bar, fadeEndOffset = 630 -
        // 72 = 558 and fadeStartOffset = 558 - 120 = 438, so the fade band is 40 dp wide.
        fadeEndOffset = 210 * density - DreamApp.getStatusBarHeight();
        fadeStartOffset = fadeEndOffset - 40 * density;
        // For any other context host is left null, and the status-bar calls below are skipped
        // while it is.
        if (context instanceof BaseActivity) {
            this.host = (BaseActivity) context;
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Views are cached only for an AppBarLayout dependency, and each is looked up only until
        // found, so a missing id is retried on later calls.
        if (dependency instanceof AppBarLayout) {
            if (topBg == null) {
                topBg = child.findViewById(R.id.top_bg);
            }
            if (backWhite == null) {
                backWhite = child.findViewById(R.id.back_white);
            }
            if (backBlack == null) {
                backBlack = child.findViewById(R.id.back_black);
            }
            if (topTitle == null) {
                topTitle = child.findViewById(R.id.top_title);
            }
            if (topLine == null) {
                topLine = child.findViewById(R.id.top_line);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            // At rest the app bar's top is 0; as it scrolls up, the negated top grows into the
            // scrolled distance.
            int offset = -dependency.getTop();
            // Only topBg is null-checked, so the child must contain all five ids whenever it
            // contains top_bg.
            if (this.topBg != null) {
                if (offset <= fadeStartOffset) {
                    // The getAlpha checks skip redundant setAlpha calls while scrolling stays
                    // within one band.
                    if (topBg.getAlpha() != 0) {
                        topBg.setAlpha(0);
                    }
                    // Fades the white back icon linearly from 1 at offset 0 to 0 at
                    // fadeStartOffset; with 438 as above, offset 219 gives 0.5.
                    backWhite.setAlpha((fadeStartOffset - offset) / fadeStartOffset);
                    if (backBlack.getAlpha() != 0) {
                        backBlack.setAlpha(0);
                    }
                    if (topTitle.getAlpha() != 0) {
                        topTitle.setAlpha(0);
                    }
                    if (topLine.getAlpha() != 0) {
                        topLine.setAlpha(0);
                    }
                    if (!statusBarLight && host != null) {
                        host.setFullScreen(false);
                        statusBarLight = true;
                    }
                } else if (offset >= fadeEndOffset) {
                    // Past fadeEndOffset everything is fully shown, and the status bar mode is
                    // switched as in the fade band.
                    if (topBg.getAlpha() != 1) {
                        topBg.setAlpha(1);
                    }
                    if (backWhite.getAlpha() != 0) {
                        backWhite.setAlpha(0);
                    }
                    if (backBlack.getAlpha() != 1) {
                        backBlack.setAlpha(1);
                    }
                    if (topTitle.getAlpha() != 1) {
                        topTitle.setAlpha(1);
                    }
                    if (topLine.getAlpha() != 1) {
                        topLine.setAlpha(1);
                    }
                    if (statusBarLight && host != null) {
                        host.setFullScreen(true);
                        statusBarLight = false;
                    }
                } else {
                    // Linear 0 to 1 across the band: with the numbers above, offset 498 gives (498
                    // - 438) / 120 = 0.5.
                    float alphaValue = (offset - fadeStartOffset) / (fadeEndOffset - fadeStartOffset);
                    topBg.setAlpha(alphaValue);
                    if (backWhite.getAlpha() != 0) {
                        backWhite.setAlpha(0);
                    }
                    backBlack.setAlpha(alphaValue);
                    topTitle.setAlpha(alphaValue);
                    topLine.setAlpha(alphaValue);
                    if (statusBarLight && host != null) {
                        host.setFullScreen(true);
                        statusBarLight = false;
                    }
                }
            }
        }
        // Returning true tells CoordinatorLayout the child's size or position changed, and it is
        // returned for every dependency type.
        return true;
    }
}
