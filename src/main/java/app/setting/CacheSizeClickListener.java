/*
 * Starts a new CacheClearTask on each settings click and passes it the cache size TextView, looked
 * up by id from the activity.
 */
package app.setting;

import android.view.View;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.ui.setting.SettingActivity;

public final class CacheSizeClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public CacheSizeClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TextView cacheSizeView = activity.findViewById(R.id.cache_size);
        new CacheClearTask(cacheSizeView).execute();
    }
}
