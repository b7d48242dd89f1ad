/*
 * Fades the company info page's top bar in as the scroll view moves past the activity's trigger
 * offset, reading and writing shared fields on that activity. While scrollY is at most the offset,
 * the bar layers are transparent and the white back view fades with distance. Beyond it, the bar
 * layers fade in linearly up to a threshold measured once, then stay opaque. The isFirstLoad flag
 * makes setFullScreen run once per crossing of the offset rather than on every scroll event.
 */
package app.company.info.listeners;

import android.util.Log;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.fennovia.android.ui.company_info.CompanyInfoActivity;

import app.chat.text.DimenUtils;

public final class CompanyInfoScrollListener implements NestedScrollView.OnScrollChangeListener {
	public final CompanyInfoActivity activity;
	public final View contentView;
	public final NestedScrollView scrollView;

	public CompanyInfoScrollListener(CompanyInfoActivity activity, View contentView, NestedScrollView scrollView) {
		this.activity = activity;
		this.contentView = contentView;
		this.scrollView = scrollView;
	}

	@Override
	public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		final CompanyInfoActivity activity = this.activity;
		final View contentView = this.contentView;
		final NestedScrollView scrollView = this.scrollView;
		if (scrollY <= activity.scrollTriggerOffset) {
			// The alpha check skips repeating the four setAlpha calls once the layers are already
			// hidden.
			if (activity.bgView.getAlpha() != 0) {
				activity.bgView.setAlpha(0f);
				activity.backBlackView.setAlpha(0f);
				activity.companyNameLayout.setAlpha(0f);
				activity.lineView.setAlpha(0f);
			}
			activity.backWhiteView.setAlpha((activity.scrollTriggerOffset - scrollY) / activity.scrollTriggerOffset);
			if (!activity.isFirstLoad) {
				activity.setFullScreen(false);
				activity.isFirstLoad = true;
			}
		} else {
			// Measured once: how far the content can scroll, capped at 64dp past the trigger offset
			if (!activity.isLoaded) {
				int scrollRange = contentView.getHeight() - scrollView.getHeight();
				activity.scrollThreshold = scrollRange;
				Log.e("cg", "" + activity.scrollThreshold);
				// Example: if 64dp is 192px and the offset is 200, the cap is 392, so a scroll
				// range of 300 gives a threshold of 300.
				activity.scrollThreshold = Math.min(scrollRange, activity.scrollTriggerOffset + DimenUtils.dpToPx(64.0F));
				activity.isLoaded = true;
			}
			// When the content cannot scroll past the trigger offset, the threshold is not greater
			// and no fading happens, which also keeps the denominator below positive.
			if (activity.scrollThreshold > activity.scrollTriggerOffset) {
				if (scrollY > activity.scrollThreshold) {
					if (activity.bgView.getAlpha() != 1) {
						activity.bgView.setAlpha(1f);
						activity.backWhiteView.setAlpha(0f);
						activity.backBlackView.setAlpha(1f);
						activity.companyNameLayout.setAlpha(1f);
						activity.lineView.setAlpha(1f);
					}
					if (activity.isFirstLoad) {
						activity.setFullScreen(true);
						activity.isFirstLoad = false;
					}
				} else {
					// Example: with offset 200 and threshold 328, scrollY 264 gives (264 - 200) /
					// (328 - 200) = 0.5 for every bar layer.
					float alpha = (float) (scrollY - activity.scrollTriggerOffset) / (float) (activity.scrollThreshold - activity.scrollTriggerOffset);
					activity.bgView.setAlpha(alpha);
					activity.backWhiteView.setAlpha(0f);
					activity.backBlackView.setAlpha(alpha);
					activity.companyNameLayout.setAlpha(alpha);
					activity.lineView.setAlpha(alpha);
					if (activity.isFirstLoad) {
						activity.setFullScreen(true);
						activity.isFirstLoad = false;
					}
				}
			}
		}
	}
}
