package app.session;

import android.view.View;

import java.lang.ref.SoftReference;

/**
 * The unread count of company VIP messages and the badge view on the main screen that shows it.
 * The view is held softly so a destroyed layout is not kept.
 */
public class BadgeHolder {

    public static SoftReference<View> viewRef;

    public static int count;
}
