/*
 * Kotlin Function1 handler for the privacy policy answer. On acceptance it saves policyVersion
 * under "show_privacy_policy_version", then runs onAccepted if one was given. On refusal it
 * finishes MainActivity.
 */
package app.main.listener;

import c.m.d.y7.PushHelper;

import com.fennovia.android.ui.main.MainActivity;

import kotlin.jvm.functions.Function1;

public final class PrivacyPolicyCallback implements Function1 {
    public final MainActivity activity;
    public final int policyVersion;
    public final Runnable onAccepted;

    @Override
    public final Object invoke(Object o) {
        // The argument must be a non-null Boolean, because unboxing it in the if throws
        // NullPointerException on null.
        Boolean accepted = (Boolean) o;
        if (accepted) {
            PushHelper.saveInt("show_privacy_policy_version", this.policyVersion);
            if (this.onAccepted != null) {
                Runnable task = this.onAccepted;
                task.run();
            }
        } else {
            this.activity.finish();
        }
        // Unit.INSTANCE is the value a Kotlin Unit-returning Function1 hands back through its
        // Object result.
        return kotlin.Unit.INSTANCE;
    }

    public PrivacyPolicyCallback(MainActivity activity, int policyVersion, Runnable onAccepted) {
        this.activity = activity;
        this.policyVersion = policyVersion;
        this.onAccepted = onAccepted;
    }
}
