/*
 * Fades a page's top bar as an AppBarLayout scrolls away inside a CoordinatorLayout. On calls with
 * an AppBarLayout dependency, layoutDependsOn looks up the bar's views inside the child and keeps
 * them in fields. onDependentViewChanged then reads how far the AppBarLayout has moved up and sets
 * each view's alpha for one of three bands: up to start, from end on, or in between. The notified
 * flag keeps state across calls, so the activity's full-screen mode changes only when the scroll
 * passes between the first band and the middle one.
 */
package com.fennovia.android.ui.user_home.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fennovia.android.R;
import com.google.android.material.appbar.AppBarLayout;

import app.base.BaseActivity;

/**
 * 控制蓝色页面滚动时顶部区域的变化
 */
public class BlueBgBehavior extends CoordinatorLayout.Behavior<View> {

    public View topBgView;// 背景图
    public View backWhiteView;// 返回按钮white
    public View backBlackView;// 返回按钮black
    public View topTitleView;// 顶部标题
    public ImageView rightImageWhite;// 右侧图标 white
    public ImageView rightImageBlack;// 右侧图标 black
    public ImageView rightImage2White;// 右侧图标2 white
    public ImageView rightImage2Black;// 右侧图标2 black
    public View topLineView;// 顶部边界线

    public float start;// 使用起来trigger作用，为相关联View 起始/开始 变化的起始距离
    public float end;// 使用起来trigger作用，为相关联View 结束/完全 变化的距离

    public boolean notified = true;// Scrolling状态是否已通知到Activity

    public BaseActivity activity = null;

    @SuppressWarnings("unused")
    public BlueBgBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        // start and end are in pixels. With a density of 2, start = 64 and end = 64 + 128 = 192,
        // so the fade runs over 64 dp after the first 32 dp of scroll.
        final float density = context.getResources().getDisplayMetrics().density;
        start = density * 32f;
        end = start + density * 64f;

        // When the context is not a BaseActivity, activity stays null and both full-screen calls
        // are skipped.
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
    }

    /**
     * Returning true for an AppBarLayout makes CoordinatorLayout call onDependentViewChanged
     * whenever it moves. A view is searched only while its field is null, so a later call can fill
     * one not found before, and a view that was found is never replaced.
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            if (topBgView == null) {
                topBgView = child.findViewById(R.id.top_bg);
            }
            if (backWhiteView == null) {
                backWhiteView = child.findViewById(R.id.back_white);
            }
            if (backBlackView == null) {
                backBlackView = child.findViewById(R.id.back_black);
            }
            if (topTitleView == null) {
                topTitleView = child.findViewById(R.id.top_title);
            }
            if (rightImageWhite == null) {
                rightImageWhite = (ImageView) child.findViewById(R.id.right_image_white);
            }
            if (rightImageBlack == null) {
                rightImageBlack = (ImageView) child.findViewById(R.id.right_image_black);
            }
            if (rightImage2White == null) {
                rightImage2White = (ImageView) child.findViewById(R.id.right_image2_white);
            }
            if (rightImage2Black == null) {
                rightImage2Black = (ImageView) child.findViewById(R.id.right_image2_black);
            }
            if (topLineView == null) {
                topLineView = child.findViewById(R.id.top_line);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            // The AppBarLayout's top goes negative as it scrolls up, so negating it gives the
            // scrolled distance.
            int scroll = -dependency.getTop();
            // Nothing changes until layoutDependsOn has found the background view.
            if (topBgView != null) {

                // In the first band the white icons fade as the scroll grows: with start = 64 and
                // scroll = 32, alpha = (64 - 32) / 64 = 0.5, and the other views stay at 0. A view
                // already at its target alpha is not written again.
                if (scroll <= start) {
                    if (topBgView.getAlpha() != 0f) topBgView.setAlpha(0f);
                    backWhiteView.setAlpha((start - scroll) / start);
                    if (backBlackView.getAlpha() != 0f) backBlackView.setAlpha(0f);
                    if (topTitleView.getAlpha() != 0f) topTitleView.setAlpha(0f);
                    rightImageWhite.setAlpha((start - scroll) / start);
                    if (rightImageBlack.getAlpha() != 0f) rightImageBlack.setAlpha(0f);
                    rightImage2White.setAlpha((start - scroll) / start);
                    if (rightImage2Black.getAlpha() != 0f) rightImage2Black.setAlpha(0f);
                    if (topLineView.getAlpha() != 0f) topLineView.setAlpha(0f);
                    // Coming back here from the middle band turns full-screen off and resets the
                    // flag.
                    if (!notified && activity != null) {
                        activity.setFullScreen(false);
                        notified = true;
                    }
                } else if (scroll >= end) {
                    if (topBgView.getAlpha() != 1f) topBgView.setAlpha(1f);
                    if (backWhiteView.getAlpha() != 0f) backWhiteView.setAlpha(0f);
                    if (backBlackView.getAlpha() != 1f) backBlackView.setAlpha(1f);
                    if (topTitleView.getAlpha() != 1f) topTitleView.setAlpha(1f);
                    if (rightImageWhite.getAlpha() != 0f) rightImageWhite.setAlpha(0f);
                    if (rightImageBlack.getAlpha() != 1f) rightImageBlack.setAlpha(1f);
                    if (rightImage2White.getAlpha() != 0f) rightImage2White.setAlpha(0f);
                    if (rightImage2Black.getAlpha() != 1f) rightImage2Black.setAlpha(1f);
                    if (topLineView.getAlpha() != 1f) topLineView.setAlpha(1f);
                } else {
                    // With start = 64, end = 192 and scroll = 128, percent = (128 - 64) / 128 =
                    // 0.5, shared by the background, title, line and dark icons.
                    float percent = (scroll - start) / (end - start);
                    topBgView.setAlpha(percent);
                    if (backWhiteView.getAlpha() != 0f) backWhiteView.setAlpha(0f);
                    backBlackView.setAlpha(percent);
                    topTitleView.setAlpha(percent);
                    if (rightImageWhite.getAlpha() != 0f) rightImageWhite.setAlpha(0f);
                    rightImageBlack.setAlpha(percent);
                    if (rightImage2White.getAlpha() != 0f) rightImage2White.setAlpha(0f);
                    rightImage2Black.setAlpha(percent);
                    topLineView.setAlpha(percent);
                    // Only the first call in this band while notified is true turns full-screen
                    // on. Later calls do nothing until the first band resets the flag.
                    if (notified && activity != null) {
                        activity.setFullScreen(true);
                        notified = false;
                    }
                }
            }
        }
        return true;
    }
}
