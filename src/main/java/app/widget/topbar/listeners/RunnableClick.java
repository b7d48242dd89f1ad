/*
 * Click handler that runs the supplied callback. A null callback is treated as a no-op, so a
 * button wired without an action does nothing when tapped.
 */
package app.widget.topbar.listeners;

import android.view.View;

import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;

public final class RunnableClick implements View.OnClickListener {
    public final Runnable runnable;

    public RunnableClick(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onClick(View view) {
        Runnable runnable = this.runnable;
        int i = TopWhiteAreaLayout.DEFAULT_FLAG;
        if (runnable != null) {
            runnable.run();
        }
    }
}
