/*
 * Function0 action that opens UserCertificationActivity from MyInfoActivity and then finishes
 * MyInfoActivity. Pressing back on the certification screen therefore does not return to the form.
 */
package app.certification;

import android.app.Activity;
import android.content.Intent;

import com.fennovia.android.ui.personal.MyInfoActivity;
import com.fennovia.android.ui.personal.UserCertificationActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UserCertificationAction implements Function0 {
    public final MyInfoActivity activity;

    @Override
    public final Object invoke() {
        Activity self = activity;
        Intent intent = new Intent(self, UserCertificationActivity.class);
        self.startActivity(intent);
        self.finish();
        return Unit.INSTANCE;
    }

    public UserCertificationAction(MyInfoActivity activity) {
        this.activity = activity;
    }
}
