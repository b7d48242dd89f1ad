/*
 * Turns pull-to-refresh off while the letter index bar is touched and back on when the touch ends,
 * so dragging over letters does not start a reload.
 */
package app.country;

import com.fennovia.android.ui.country.AllCountryActivity;

import dream.base.widget.sort_letter.LetterListView;

public final class LetterTouchListener implements LetterListView.TouchListener {
    public final AllCountryActivity activity;

    public LetterTouchListener(AllCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTouch(boolean startTouch) {
        activity.refreshLayout.setEnabled(!startTouch);
    }
}
