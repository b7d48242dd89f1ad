/*
 * Fades the edit company screen's top bar in as the scroll view moves past the activity's trigger
 * offset, driving paired white and black back and right-text views. While scrollY is at most the
 * offset, the bar layers are transparent and the white views fade with distance. Beyond it, the
 * bar layers and black views fade in linearly up to a once-measured headerTopOffset, then stay
 * opaque. Here isSaving is the flag that marks that measurement as done. isFirstLoad limits
 * setFullScreen to one call per crossing of the offset.
 */
package app.company.info.listeners;

import android.util.Log;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.fennovia.android.ui.company_info.EditCompanyInfoActivity;

import app.chat.text.DimenUtils;

public final class EditCompanyScrollListener implements NestedScrollView.OnScrollChangeListener {
	public final EditCompanyInfoActivity activity;
	public final View contentView;
	public final NestedScrollView scrollView;

	public EditCompanyScrollListener(EditCompanyInfoActivity activity, View contentView, NestedScrollView scrollView) {
		this.activity = activity;
		this.contentView = contentView;
		this.scrollView = scrollView;
	}

	@Override
	public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		final EditCompanyInfoActivity activity = this.activity;
		final View contentView = this.contentView;
		final NestedScrollView scrollView = this.scrollView;
		if (scrollY <= activity.scrollTriggerOffset) {
			// The alpha check avoids repeating five setAlpha calls once the bar is already hidden.
			if (activity.bgView.getAlpha() != 0) {
				activity.bgView.setAlpha(0f);
				activity.backBlackView.setAlpha(0f);
				activity.companyNameLayout.setAlpha(0f);
				activity.rightTxtBlackView.setAlpha(0f);
				activity.lineView.setAlpha(0f);
			}
			activity.backWhiteView.setAlpha((activity.scrollTriggerOffset - scrollY) / activity.scrollTriggerOffset);
			// Both white views share one fade, so at scrollY 0 they are fully opaque.
			activity.rightTxtWhiteView.setAlpha((activity.scrollTriggerOffset - scrollY) / activity.scrollTriggerOffset);
			if (!activity.isFirstLoad) {
				activity.setFullScreen(false);
				activity.isFirstLoad = true;
			}
		} else {
			// Measured once: how far the content can scroll, capped at 64dp past the trigger offset
			if (!activity.isSaving) {
				int scrollRange = contentView.getHeight() - scrollView.getHeight();
				activity.headerTopOffset = scrollRange;
				Log.e("cg", "" + activity.headerTopOffset);
				// Example: if 64dp is 192px and the offset is 200, the cap is 392, so a scroll
				// range of 500 gives headerTopOffset 392.
				activity.headerTopOffset = Math.min(scrollRange, activity.scrollTriggerOffset + DimenUtils.dpToPx(64.0F));
				activity.isSaving = true;
			}
			// If the content cannot scroll past the offset, headerTopOffset is not greater and no
			// fade runs, which keeps the denominator below positive.
			if (activity.headerTopOffset > activity.scrollTriggerOffset) {
				if (scrollY > activity.headerTopOffset) {
					if (activity.bgView.getAlpha() != 1) {
						activity.bgView.setAlpha(1f);
						activity.backWhiteView.setAlpha(0f);
						activity.backBlackView.setAlpha(1f);
						activity.companyNameLayout.setAlpha(1f);
						// White and black right-text views swap here, mirroring the back views.
						activity.rightTxtWhiteView.setAlpha(0f);
						activity.rightTxtBlackView.setAlpha(1f);
						activity.lineView.setAlpha(1f);
					}
					if (activity.isFirstLoad) {
						activity.setFullScreen(true);
						activity.isFirstLoad = false;
					}
				} else {
					// Example: with offset 200 and headerTopOffset 392, scrollY 296 gives (296 -
					// 200) / (392 - 200) = 0.5.
					float alpha = (float) (scrollY - activity.scrollTriggerOffset) / (float) (activity.headerTopOffset - activity.scrollTriggerOffset);
					activity.bgView.setAlpha(alpha);
					activity.backWhiteView.setAlpha(0f);
					activity.backBlackView.setAlpha(alpha);
					activity.companyNameLayout.setAlpha(alpha);
					activity.rightTxtWhiteView.setAlpha(0f);
					activity.rightTxtBlackView.setAlpha(alpha);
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
