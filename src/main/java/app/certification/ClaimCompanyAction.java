/*
 * Confirm action of AdminInfoCallback's claim dialog. It starts ClaimCompanyActivity from the
 * callback's MeFragment and returns Unit, as Kotlin's Function0 contract requires.
 */
package app.certification;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.fennovia.android.ui.company_info.ClaimCompanyActivity;

import app.base.BaseFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClaimCompanyAction implements Function0 {
    public final AdminInfoCallback callback;

    @Override
    public final Object invoke() {
        AdminInfoCallback self = callback;
        // The same owner is viewed as a Fragment, for startActivity, and as a BaseFragment, for
        // its context field.
        Fragment aheadPage = self.owner;
        BaseFragment basic = self.owner;
        Context context = basic.context;

        Intent intent = new Intent(context, ClaimCompanyActivity.class);
        // The launch goes through the fragment rather than the context, so the fragment's host
        // starts the activity.
        aheadPage.startActivity(intent);
        return Unit.INSTANCE;
    }

    public ClaimCompanyAction(AdminInfoCallback callback) {
        this.callback = callback;
    }
}
