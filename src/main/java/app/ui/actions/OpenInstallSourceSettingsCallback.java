/*
 * When the user confirms the install-permission dialog, opens the system screen for allowing app
 * installs from unknown sources.
 */
package app.ui.actions;

import android.content.Intent;
import android.provider.Settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenInstallSourceSettingsCallback implements Function0 {
    public final ApkUpdater updater;

    public OpenInstallSourceSettingsCallback(ApkUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final Object invoke() {
        // No package data is set on the intent, so the general settings screen for unknown sources
        // opens rather than this app's own entry.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // Needed because the updater's context may not be an Activity, and Android requires this
        // flag when starting an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        updater.context.startActivity(intent);
        return Unit.INSTANCE;
    }
}
