/*
 * Keyboard action listener for the top bar's input. On the search action it hides the soft
 * keyboard for the input view, then runs the optional callback.
 */
package app.widget.topbar.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;

import app.chat.text.CommonUtils;

public final class EditorActionSubmit implements TextView.OnEditorActionListener {
    public final TopWhiteAreaLayout layout;
    public final Runnable runnable;

    public EditorActionSubmit(TopWhiteAreaLayout topWhiteAreaLayout, Runnable runnable) {
        this.layout = topWhiteAreaLayout;
        this.runnable = runnable;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        TopWhiteAreaLayout topWhiteAreaLayout = this.layout;
        Runnable runnable = this.runnable;
        // 3 is the IME "search" action
        if (i == 3) {
            CommonUtils.hideSoftInput(topWhiteAreaLayout.inputKeyView);
            // The callback may be null; in that case the search action only hides the keyboard.
            if (runnable != null) {
                runnable.run();
            }
        }
        // Returning false leaves the event unconsumed for every action, including search.
        return false;
    }
}
