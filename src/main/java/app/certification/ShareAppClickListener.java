/*
 * Shares the app from MeFragment with a localized title and description. Non-Chinese locales get a
 * plain text share; otherwise a ShareDialog opens, and its lastShowTime is copied into
 * MeFragment.shareState for onShareWeChat.
 */
package app.certification;

import android.view.View;

import com.fennovia.android.R;

import dream.base.ui.DreamApp;

import app.share.ShareDialog;

import c.m.d.y7.PushHelper;

public final class ShareAppClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public ShareAppClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        String shareTitle = DreamApp.getLocalizedString(R.string.share_app_title);
        String shareDesc = DreamApp.getLocalizedString(R.string.share_app_desc);

        String shareImageUrl = null;
        String shareUrl = "https://mp.platform.example/platform-intro/";

        // Both checks are needed: ShareDialog is built on the host activity, and the fragment must
        // be attached to share.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            if (DreamApp.isNonChinese()) {
                // Title, description and URL are joined with newlines into one text, and
                // shareState is left unchanged on this path.
                PushHelper.shareText(fragment.context, shareTitle + "\n" + shareDesc + "\n" + shareUrl);
            } else {
                new ShareDialog(fragment.getActivity(), shareTitle, shareDesc, shareUrl, shareImageUrl).show();
                // Copied after show(), so shareState holds whatever value ShareDialog.lastShowTime
                // has once the dialog is shown.
                fragment.shareState = ShareDialog.lastShowTime;
            }
        }
    }
}
