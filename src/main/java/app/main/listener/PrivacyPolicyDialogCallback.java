/*
 * Receives the yes/no result of the privacy policy dialog. Acceptance stores policyVersion under
 * "show_privacy_policy_version" and then runs the optional onAccepted task. Refusal finishes
 * MainActivity.
 */
package app.main.listener;

import c.m.d.y7.PushHelper;

import com.fennovia.android.ui.main.MainActivity;

import kotlin.jvm.functions.Function1;

public final class PrivacyPolicyDialogCallback implements Function1 {
    public final MainActivity activity;
    public final int policyVersion;
    public final Runnable onAccepted;

    @Override
    public final Object invoke(Object o) {
        // A null argument would throw on unboxing, so callers must always pass true or false.
        Boolean accepted = (Boolean) o;
        if (accepted) {
            PushHelper.saveInt("show_privacy_policy_version", this.policyVersion);
            // A null onAccepted is allowed: the version is still saved and nothing else runs.
            if (this.onAccepted != null) {
                Runnable task = this.onAccepted;
                task.run();
            }
        } else {
            this.activity.finish();
        }
        return kotlin.Unit.INSTANCE;
    }

    public PrivacyPolicyDialogCallback(MainActivity activity, int policyVersion, Runnable onAccepted) {
        this.activity = activity;
        this.policyVersion = policyVersion;
        this.onAccepted = onAccepted;
    }
}
