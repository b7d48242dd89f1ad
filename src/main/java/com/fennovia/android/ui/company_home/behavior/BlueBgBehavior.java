/*
 * Fades a header in and out as an AppBarLayout sibling scrolls on the company home screen.
 * layoutDependsOn ties the child to the app bar and caches seven views found inside the child.
 * onDependentViewChanged turns the app bar's upward scroll into alpha values across three bands:
 * up to startOffset the white back and right icons fade out; between startOffset and endOffset the
 * background, black icons, company name and line fade in; past endOffset they sit at full opacity.
 * isStatusBarDark remembers the last status bar call, so setFullScreen runs only when the band
 * changes it.
 */
package com.fennovia.android.ui.company_home.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fennovia.android.R;
import com.google.android.material.appbar.AppBarLayout;

import app.base.BaseActivity;

/**
 * 企业首页滑动联动
 */
public class BlueBgBehavior extends CoordinatorLayout.Behavior<View> {

    public View topBgView;// 企业首页顶部透明度变化的背景
    public View backWhiteView;// 空间布局默认的返回图标，什么都没改之前的
    public View backBlackView;// 空间布局的返回图标，当顶部白底以后返回图标变成黑色
    public View topCompanyNameView;// 顶部的企业名，顶部出现白底后显示
    public View rightImageWhiteView;// 右边的白色图标，顶部出现白底后隐藏
    public View rightImageBlackView;// 右边的黑色图标，顶部出现白底后显示
    public View topLineView;// 顶部白底展示后的分割线

    public BaseActivity statusListener;// 上面控制状态栏的页面接口实现类
    public boolean isStatusBarDark = true;// 记录状态栏当前状态，避免重复切换
    public float startOffset;// 开始滑动距离
    public float endOffset;// 停止滑动距离

    public BlueBgBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 64dp 为开始变化的滑动距离
        startOffset = 64 * density;
        // endOffset is twice startOffset, so the fade-in window is another 64dp long; at density
        // 2, startOffset is 128px and endOffset is 256px.
        endOffset = startOffset + startOffset;
        // Status bar switching needs a BaseActivity host; any other context leaves statusListener
        // null, and every setFullScreen call below is then skipped.
        if (context instanceof BaseActivity) {
            statusListener = ((BaseActivity) context);
        }
    }

    // 判断是否依赖 AppBarLayout，并取得需要变化的子View
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Each lookup runs only while its field is still null, so repeated layoutDependsOn calls
        // do not search the child again once a view is found. Returning true makes the
        // AppBarLayout the dependency whose changes reach onDependentViewChanged.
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
            if (topCompanyNameView == null) {
                topCompanyNameView = child.findViewById(R.id.top_company_name);
            }
            if (rightImageWhiteView == null) {
                rightImageWhiteView = child.findViewById(R.id.right_image_white);
            }
            if (rightImageBlackView == null) {
                rightImageBlackView = child.findViewById(R.id.right_image_black);
            }
            if (topLineView == null) {
                topLineView = child.findViewById(R.id.top_line);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            // 滑动后top的变化
            int appBarTop = dependency.getTop();
            // 滑动后距离顶部的距离变化
            float scrollY = -appBarTop;
            // 进行View状态切换
            if (topBgView != null) {
                // The app bar's top turns negative as it scrolls up, so scrollY is the scrolled
                // distance; a top of -64 gives 64. Only topBgView is checked for null, so the
                // other six views must exist in the child whenever topBgView does. A scrollY equal
                // to startOffset falls in this first band.
                if (scrollY <= startOffset) {
                    if (topBgView.getAlpha() != 0f) {
                        topBgView.setAlpha(0f);
                    }
                    // White icons fade from 1 at scrollY 0 to 0 at startOffset; with startOffset
                    // at 128px, scrollY 64 gives (128 - 64) / 128 = 0.5.
                    float alpha = (startOffset - scrollY) / startOffset;
                    backWhiteView.setAlpha(alpha);

                    // Comparing with getAlpha first skips setAlpha when the view already has the
                    // target value.
                    if (backBlackView.getAlpha() != 0f) {
                        backBlackView.setAlpha(0f);
                    }
                    if (topCompanyNameView.getAlpha() != 0f) {
                        topCompanyNameView.setAlpha(0f);
                    }
                    rightImageWhiteView.setAlpha(alpha);
                    if (rightImageBlackView.getAlpha() != 0f) {
                        rightImageBlackView.setAlpha(0f);
                    }
                    if (topLineView.getAlpha() != 0f) {
                        topLineView.setAlpha(0f);
                    }
                    // Scrolling back into the first band undoes, once, the status bar switch made
                    // in the later bands.
                    if (!isStatusBarDark && statusListener != null) {
                        statusListener.setFullScreen(false);
                        isStatusBarDark = true;
                    }
                } else if (scrollY >= endOffset) {
                    // Past endOffset the white top bar is fully shown, and the status bar is
                    // switched to match it if it has not been already.
                    if (topBgView.getAlpha() != 1f) {
                        topBgView.setAlpha(1f);
                    }
                    if (backWhiteView.getAlpha() != 0f) {
                        backWhiteView.setAlpha(0f);
                    }
                    if (backBlackView.getAlpha() != 1f) {
                        backBlackView.setAlpha(1f);
                    }
                    if (topCompanyNameView.getAlpha() != 1f) {
                        topCompanyNameView.setAlpha(1f);
                    }
                    if (rightImageWhiteView.getAlpha() != 0f) {
                        rightImageWhiteView.setAlpha(0f);
                    }
                    if (rightImageBlackView.getAlpha() != 1f) {
                        rightImageBlackView.setAlpha(1f);
                    }
                    if (topLineView.getAlpha() != 1f) {
                        topLineView.setAlpha(1f);
                    }
                    if (isStatusBarDark && statusListener != null) {
                        statusListener.setFullScreen(true);
                        isStatusBarDark = false;
                    }
                } else {
                    // The denominator equals startOffset, so alpha rises from 0 to 1 across the
                    // window; with 128px and 256px, scrollY 192 gives (192 - 128) / 128 = 0.5.
                    float alpha = (scrollY - startOffset) / (endOffset - startOffset);
                    topBgView.setAlpha(alpha);
                    if (backWhiteView.getAlpha() != 0f) {
                        backWhiteView.setAlpha(0f);
                    }
                    backBlackView.setAlpha(alpha);
                    topCompanyNameView.setAlpha(alpha);
                    if (rightImageWhiteView.getAlpha() != 0f) {
                        rightImageWhiteView.setAlpha(0f);
                    }
                    rightImageBlackView.setAlpha(alpha);
                    topLineView.setAlpha(alpha);
                    // The status bar switches as soon as scrolling enters the window, not only
                    // once the header is fully opaque.
                    if (isStatusBarDark && statusListener != null) {
                        statusListener.setFullScreen(true);
                        isStatusBarDark = false;
                    }
                }
            }
        }
        return true;
    }
}
