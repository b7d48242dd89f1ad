/*
 * A no-argument callback that opens CertificationDescActivity from MeFragment's context and
 * returns Unit. Unlike CertificationDescClickListener, it does not check login state.
 */
package app.certification;

import android.content.Intent;

import com.fennovia.android.ui.personal.CertificationDescActivity;

public final class CertificationDescCallback implements kotlin.jvm.functions.Function0 {
    public final MeFragment fragment;

    public CertificationDescCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        fragment.startActivity(new Intent(fragment.context, CertificationDescActivity.class));
        return kotlin.Unit.INSTANCE;
    }
}
