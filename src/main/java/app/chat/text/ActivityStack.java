package app.chat.text;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The activities of the process that are created and not yet destroyed, oldest first, and the one
 * the user saw last. DreamApp registers the one instance for the whole process; an activity
 * enters during its super.onCreate, so a screen counts itself there.
 */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {

    public static final ActivityStack instance = new ActivityStack();

    /** Same stack as instance. */
    public static final ActivityStack stack = instance;

    /** Same stack as instance; read for its current activity. */
    public static final ActivityStack current = instance;

    /**
     * Copy-on-write, so a caller may finish activities while it walks the list.
     */
    public final List<Activity> activities = new CopyOnWriteArrayList<>();

    /**
     * The activity created or resumed last; null once every activity is destroyed.
     */
    public Activity activity;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public List<Activity> getActivities() {
        return activities;
    }

    @Override
    public void onActivityCreated(Activity created, Bundle savedInstanceState) {
        activities.add(created);
        activity = created;
    }

    @Override
    public void onActivityStarted(Activity started) {
    }

    @Override
    public void onActivityResumed(Activity resumed) {
        activity = resumed;
    }

    @Override
    public void onActivityPaused(Activity paused) {
    }

    @Override
    public void onActivityStopped(Activity stopped) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity saving, Bundle outState) {
    }

    /**
     * When the current activity goes, the newest one left becomes current.
     */
    @Override
    public void onActivityDestroyed(Activity destroyed) {
        activities.remove(destroyed);
        if (activity == destroyed) {
            activity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }
}
