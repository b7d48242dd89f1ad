// Stand-in for the RongCloud IM kit (io.rong.imkit.plugin.IPluginModule): one entry of the chat input's "more" panel.
package io.rong.imkit.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

public interface IPluginModule {
    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    /** Called when the entry is tapped inside the conversation fragment. */
    void onClick(Fragment currentFragment);
}
