package app.certification;

import android.content.Intent;

import com.fennovia.android.ui.personal.CertificationDescActivity;

public final class CertificationDescCallback implements z.g.a.a {
    public final MeFragment fragment;

    public CertificationDescCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens the certification description when invoked. Unlike CertificationDescClickListener, it
     * does not check login first.
     */
    @Override
    public final Object a() {
        fragment.startActivity(new Intent(fragment.context, CertificationDescActivity.class));
        return z.e.a;
    }
}
