package dream.base.manager;

import android.util.Log;

/**
 * Takes the user actions the screens report by name (for example "collection_country"). No
 * analytics service is linked, so each event goes to the log.
 */
public class AnalyticsManager {

    private static final String TAG = "AnalyticsManager";
    private static final AnalyticsManager instance = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public void onEvent(String eventId) {
        Log.d(TAG, eventId);
    }
}
